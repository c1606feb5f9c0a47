/*
 * Drives the well window's track actions the way a user would, on a project whose W1 window shows
 * the log GR. WellViewsTest helpers open the project, run each step on the Swing event thread and
 * read the track order. One event-thread block chains the steps, so each assertion depends on the
 * track layout the earlier actions left. The cleanup after the test is shared with WellViewsTest.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.data.Range;
import org.junit.After;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * The track tools on the well window of a project showing the log GR.
 */
public class WellTrackToolsTest {

    /**
     * Reuses WellViewsTest's cleanup, which closes every window and dialog and clears the projects
     * and the HDF cache, so the next test opens its file from scratch.
     */
    @After
    public void closeProject() throws Exception {
        new WellViewsTest().closeProject();
    }

    /** Zoom, fit, move and add tracks on the active well window. */
    @Test
    public void trackToolsWorkOnTheActiveWindow() throws Exception {
        WellViewsTest._openWithGR();
        // All the actions and assertions run in one block on the event thread. A failed assertion
        // is an Error, so it reaches the test wrapped in an InvocationTargetException by
        // invokeAndWait.
        WellViewsTest.onEdt(() -> {
            Xkria_Log_Master_Panel master = WellViewsTest._master();
            // Adds an empty track after GR, so the master panel holds two tracks, GR and an empty
            // one.
            SystemAction.get(AddNewTrack_Action.class).performAction();
            Component[] tracks = master.getChartCollectionPanel().getComponents();
            // Selects GR so that the move actions shift that track and not the empty one.
            master.setSelectedTrack((Resizable) tracks[0]);
            // Moving GR one slot right swaps it with the empty track, which shows as "" in the
            // list. Moving it back restores the order.
            SystemAction.get(MoveChartPanelNextAction.class).performAction();
            assertEquals("[, GR]", WellViewsTest._trackLogs().toString());
            SystemAction.get(MoveChartPanelPreviousAction.class).performAction();
            assertEquals("[GR, ]", WellViewsTest._trackLogs().toString());
            // GR is still selected, and the test expects the new depth track at index 1, between
            // GR and the empty track, giving three tracks.
            SystemAction.get(AddDepthTrack_Action.class).performAction();
            Component depth = master.getChartCollectionPanel().getComponent(1);
            assertTrue(((Resizable) depth).getComp() instanceof CompareResultChartPanel);

            GenericChartPanel gr = master.getTracks().get(0);
            // Zooming GR alone to 1000.2–1000.4 must reach track 2, the empty track, which shows
            // that the tracks share one zoomed range.
            gr.getChart().getXYPlot().getRangeAxis().setRange(1000.2, 1000.4);
            assertEquals("all tracks follow the zoom", new Range(1000.2, 1000.4),
                    master.getTracks().get(2).getChart().getXYPlot().getRangeAxis().getRange());
            // Zooming out returns GR to the log's full depth range of 1000 to 1001.
            SystemAction.get(MasterPanelZoomOutAction.class).performAction();
            assertEquals(new Range(1000, 1001), gr.getChart().getXYPlot().getRangeAxis().getRange());

            SystemAction.get(FitToScreenAction.class).performAction();
            // Fitting splits the viewport's visible width among the three tracks, with 40 pixels
            // as the floor. For example, a 900-pixel viewport gives 300 per track, and a 90-pixel
            // one gives 30, so 40 is expected.
            int width = master.getjScrollPane1().getViewport().getExtentSize().width / 3;
            for (Component track : master.getChartCollectionPanel().getComponents()) {
                assertEquals(Math.max(40, width), track.getPreferredSize().width);
            }
            // The zoom action toggles mouse-wheel zoom, so the first call turns it off and the
            // second turns it back on.
            SystemAction.get(EnableDisableZoomAction.class).performAction();
            assertFalse(gr.isMouseWheelEnabled());
            SystemAction.get(EnableDisableZoomAction.class).performAction();
            assertTrue(gr.isMouseWheelEnabled());
            SystemAction.get(EnableChartPanelDragAction.class).performAction();
            assertTrue(master.isDragEnabled());
            return null;
        });
    }

}
