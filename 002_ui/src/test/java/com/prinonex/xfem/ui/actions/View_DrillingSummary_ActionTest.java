/*
 * Enters two drilling reports in the Drilling Reports view, saves them and rebuilds the panel from
 * the project file. It then checks the mud weight log the reports publish. It also checks the
 * Drilling Report track that this log gives in the Breakout Width view and in the Default View.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class View_DrillingSummary_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Drilling Reports view: two reports entered and saved are there after reopening, published
     * as ddr.events.Mud_Weight and drawn by Add Drilling Report Track in the Breakout Width view
     * and in the Default View.
     */
    @Test
    public void enteredReportsAreKeptAndDrawnAsTrack() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        SwingUtilities.invokeAndWait(() -> new View_DrillingSummary_Action().performAction());
        DDR_MasterPanel view = (DDR_MasterPanel) WBS_TestProject.currentPanel();
        WBS_TestProject.press(view, "Add Report");
        WBS_TestProject.press(view, "Add Report");
        SwingUtilities.invokeAndWait(() -> {
            JTable table = WBS_TestProject.find(view, JTable.class, 0);
            // Each row fills the seven table columns: column 1 is the depth, column 3 the mud
            // weight and column 6 the remark, while columns 2 and 4 stay null.
            Object[][] rows = {{"1/02/2024", "5000", null, "10.5", null, "WBM", "Casing 9 5/8"},
                {"1/05/2024", "8000", null, "11.2", null, "WBM", "Tight hole"}};
            for (int r = 0; r < 2; r++) {
                for (int c = 0; c < 7; c++) {
                    table.setValueAt(rows[r][c], r, c);
                }
            }
        });
        WBS_TestProject.press(view, "Save");

        // Clearing the file cache makes the new panel read the reports from the file rather than
        // from memory.
        PrinonexHDF_FileIO2.clearCache();
        DDR_MasterPanel reopened = new DDR_MasterPanel(WBS_TestProject.WELL, WBS_TestProject.BORE);
        JTable table = WBS_TestProject.find(reopened, JTable.class, 0);
        assertEquals(2, table.getRowCount());
        assertEquals("Tight hole", table.getValueAt(1, 6));
        // The published log takes 11.2 at 8000 ft from the second report's mud weight.
        assertEquals(11.2, WBS_TestProject.value("xkria.ddr.mod", "ddr.events.Mud_Weight", 8000), 1e-9);

        SwingUtilities.invokeAndWait(() -> new View_Breakoutwidth_Action().performAction());
        Breakout_MasterPanel2 breakout = (Breakout_MasterPanel2) WBS_TestProject.currentPanel();
        // The Drilling Report action appends a track to the current view's log panel, so the last
        // track is the new one. Its series has one point per saved report.
        SwingUtilities.invokeAndWait(() -> new XFEM_DrillingReport_Action().performAction());
        List<GenericChartPanel> tracks = breakout.getLogMasterPanel().getTracks();
        GenericChartPanel reports = tracks.get(tracks.size() - 1);
        assertEquals("ddr.events.Mud_Weight", reports.getType());
        assertEquals(2, reports.getSeriesList().get(0).getItemCount());

        // Switching to the Default View replaces the current panel, and the same action must add
        // the track there as well.
        SwingUtilities.invokeAndWait(() -> XKria_Views_Utility.getInstance().handleViewAction("Default View"));
        SwingUtilities.invokeAndWait(() -> new XFEM_DrillingReport_Action().performAction());
        tracks = ((Xkria_Log_Master_Panel) WBS_TestProject.currentPanel()).getTracks();
        assertEquals("ddr.events.Mud_Weight", tracks.get(tracks.size() - 1).getType());
    }
}
