/*
 * Menu action that adds a depth track to the active well window. When the selected track is a
 * comparison result chart, a depth axis panel for the wellbore's datum is inserted right after it
 * through the plot manager; otherwise the master panel adds its own depth track.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.util.Arrays;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a depth track to the active well window. Enabled while the project has wells.
 */
public class AddDepthTrack_Action extends CallableSystemAction {

    /**
     * Starts disabled; nothing in this class enables it.
     */
    public AddDepthTrack_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        Xkria_Log_Master_Panel masterPanel = XKria_Well_Window_Manager.getActiveMasterPanel();
        WellTopComponent wellTC = XKria_Well_Window_Manager.getActiveWellWindow();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an active master panel or an active project the action does nothing.
        if (masterPanel == null || project == null) {
            return;
        }
        int datum = project.getWellBoreDatum(wellTC.getWellBoreId());
        Resizable selected = masterPanel.getSelectedTrack();
        if (selected != null && selected.getComp() instanceof CompareResultChartPanel) {
            // Position of the selected track among the chart collection's components; a depth axis
            // for a track at position 2 goes in at position 3.
            int index = Arrays.asList(masterPanel.getChartCollectionPanel().getComponents()).indexOf(selected);
            Xkria_Log_Plot_Manager.getInstance().addDepthAxisPanel(index + 1, (CompareResultChartPanel) selected.getComp(), datum);
            return;
        }
        masterPanel.addDepthTrack();
    }

    @Override
    public String getName() {
        return "Add Depth Track";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * performAction is run synchronously rather than in a background thread.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
