/*
 * Menu action that builds an empty track chart for the active well and wellbore, switches it to an
 * area renderer, applies the default display settings, places it next to the selected track of the
 * active well window and recomputes the window's depth range.
 */
package com.prinonex.xkria.energy.plots.actions;

import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Adds a new area (a group of tracks) to the active well window. Enabled while the project has wells.
 */
public class AddNewArea_Action extends CallableSystemAction {

    public AddNewArea_Action() {
        // Starts disabled; nothing in this class enables it.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        Xkria_Log_Master_Panel masterPanel = XKria_Well_Window_Manager.getActiveMasterPanel();
        WellTopComponent wellTC = XKria_Well_Window_Manager.getActiveWellWindow();
        // Without an active master panel nothing is added.
        if (masterPanel == null) {
            return;
        }
        // an area track: its curves are drawn as filled areas
        GenericChartPanel track = new GenericChartPanel(GenericChartPanel.createTrackChart("", "MD"),
                wellTC.getWellId(), wellTC.getWellBoreId());
        track.getChart().getXYPlot().setRenderer(new XYAreaRenderer(XYAreaRenderer.AREA));
        // Applied after the renderer swap and before the track is placed in the window.
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
        masterPanel.addLogNextToCurrentSelectedLog(track);
        // Recomputed after the track was added, in the window's current TVD or MD mode.
        masterPanel.updateDepthRange(masterPanel.isTVDMode(), true);
    }

    @Override
    public String getName() {
        return "Add New Area";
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
