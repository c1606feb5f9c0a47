package com.petrabytes.data.filter.actions;

import com.petrabytes.data.filter.ui.DataFilter_Dialog;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Filters the points of the track set just before performAction() (the track whose popup entry
 * was chosen) by a value range of one of its logs. Enabled while a project with wells is open.
 */
public class DataFilter_Action extends CallableSystemAction {

    /**
     * The instance while it is enabled: nothing else holds it (it is in no menu), and the
     * platform would drop it and make a new, disabled one in its place.
     */
    private static DataFilter_Action enabledInstance;

    private ChartPanel chartPanel;

    public DataFilter_Action() {
        setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        enabledInstance = enabled ? this : null;
    }

    public void setChartPanel(ChartPanel chartPanel) {
        this.chartPanel = chartPanel;
    }

    @Override
    public void performAction() {
        ChartPanel panel = chartPanel;
        chartPanel = null;
        List<DataSeries> logs = panel instanceof GenericChartPanel
                ? ((GenericChartPanel) panel).getSeriesList() : new ArrayList<DataSeries>();
        if (logs.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "The track shows no log to filter.", "Data Filter", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        GenericChartPanel track = (GenericChartPanel) panel;
        DataFilter_Dialog dialog = new DataFilter_Dialog(track.getWellUid(), track.getWellBore(), logs);
        dialog.setVisible(true);
        DataSeries changed = dialog.getChangedLog();
        dialog.dispose();
        if (changed != null) {
            _redraw(track, changed);
        }
    }

    /** Draws again the track and every track of its well window that shows the log. */
    private static void _redraw(GenericChartPanel track, DataSeries log) {
        List<GenericChartPanel> tracks = new ArrayList<GenericChartPanel>();
        tracks.add(track);
        Xkria_Log_Master_Panel master = (Xkria_Log_Master_Panel) SwingUtilities.getAncestorOfClass(Xkria_Log_Master_Panel.class, track);
        if (master != null) {
            for (GenericChartPanel other : master.getTracks()) {
                if (other != track && other.getSeriesList().contains(log)) {
                    tracks.add(other);
                }
            }
        }
        for (GenericChartPanel t : tracks) {
            t.updateUnits();
        }
    }

    @Override
    public String getName() {
        return "Data Filter";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
