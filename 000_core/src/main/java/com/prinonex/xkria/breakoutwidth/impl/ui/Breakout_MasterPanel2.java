package com.prinonex.xkria.breakoutwidth.impl.ui;

import com.prinonex.interfaces.Refreshable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Breakout Width view of a wellbore: the log tracks panel holding the stresses, the mud weight
 * window, the UCS and the breakout width.
 */
public class Breakout_MasterPanel2 extends JPanel implements WellDisplayPanelInterface {

    private final String wellId;
    private final String wellboreId;
    private Xkria_Log_Master_Panel logMasterPanel;

    public Breakout_MasterPanel2(String wellId, String wellboreId) {
        super(new BorderLayout());
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    /**
     * Lays out and repaints the panel once it is shown in the well window; the tracks are built
     * the first time.
     */
    public void adjustUI() {
        if (logMasterPanel == null) {
            logMasterPanel = new Xkria_Log_Master_Panel(false);
            logMasterPanel.setWellID(wellId);
            _addTrack("Stresses", new String[][]{
                {"xkria.overburden", "xkria.overburden.output1"},
                {"horizontal.stress", "horizontal.stress.output.shmax"},
                {"horizontal.stress", "horizontal.stress.output.shmin"},
                {"xkria.porepressure.composite", "interpretation.pp.composite"}});
            _addTrack("Mud Weight", new String[][]{
                {"xkria.compositor.mudweight", "xkria.compositor.mud_weight.output1"},
                {"xkria.porepressure.composite", "interpretation.pp.composite"},
                {"xkria.fracgradient.composite", "xkria.fracgradient.composite.output1"}});
            _addTrack("UCS", new String[][]{{"rockproperties.ucs", "rockproperties.ucs.output1"}});
            _addTrack("Breakout Width", new String[][]{{"breakout.width", "breakout.width.output1"}});
            add(logMasterPanel, BorderLayout.CENTER);
            logMasterPanel.updateDepthRange(false, true);
        }
        revalidate();
        repaint();
    }

    private void _addTrack(String title, String[][] dataIDs) {
        ModuleTrackPanel track = new ModuleTrackPanel(GenericChartPanel.createTrackChart("", "MD"), title, wellId, wellboreId);
        for (String[] id : dataIDs) {
            track.addCurve(id[0], id[1]);
        }
        track.setType("breakout.width." + title);
        track.refresh();
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
        logMasterPanel.addLogNextToCurrentSelectedLog(track);
    }

    /**
     * The log tracks panel of the view, or null while no tracks are built.
     */
    public Xkria_Log_Master_Panel getLogMasterPanel() {
        return logMasterPanel;
    }

    /**
     * Reads the logs of the tracks again (after a calculation) and redraws them.
     */
    public void updateDisplay() {
        if (logMasterPanel == null) {
            return;
        }
        for (GenericChartPanel track : logMasterPanel.getTracks()) {
            if (track instanceof Refreshable) {
                ((Refreshable) track).refresh();
            }
        }
        logMasterPanel.updateDepthRange(logMasterPanel.isTVDMode(), true);
        logMasterPanel.fireComponentUpdated();
    }
}
