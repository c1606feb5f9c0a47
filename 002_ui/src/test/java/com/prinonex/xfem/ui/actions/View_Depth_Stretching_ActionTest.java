/*
 * Stores a gamma log at 5000 and 10000 ft for W1/B1, opens the Depth Stretching view, enters two
 * depth pairs in its table and applies them. It then checks both the redrawn log depths and the
 * pairs written to the project file.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class View_Depth_Stretching_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth Stretching: two depth pairs stretch the wellbore's log linearly between them; the
     * pairs are kept in the project.
     */
    @Test
    public void depthPairsStretchTheLogs() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        DataSeries gr = WBS_TestProject.log("GR", "gAPI", 50, 80);
        PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).addLogsToHDFWithRunAndGetID(project,
                new DataSeries[]{gr}, WBS_TestProject.WELL, WBS_TestProject.BORE, "gr.las", "Log", "Gamma", null);

        SwingUtilities.invokeAndWait(() -> new View_Depth_Stretching_Action().performAction());
        XKria_Depth_Stretching_Master_Panel_U1 view = (XKria_Depth_Stretching_Master_Panel_U1) WBS_TestProject.currentPanel();
        // Each press adds one empty row to the pair table, and both rows must exist before
        // setValueAt writes rows 0 and 1.
        WBS_TestProject.press(view, "Add Pair");
        WBS_TestProject.press(view, "Add Pair");
        SwingUtilities.invokeAndWait(() -> {
            JTable pairs = WBS_TestProject.find(view, JTable.class, 0);
            // Column 0 holds the depth to move and column 1 its new depth, so 4000 stays put and
            // 12000 maps to 10000, squeezing the interval between them by 6000 / 8000.
            pairs.setValueAt("4000", 0, 0);
            pairs.setValueAt("4000", 0, 1);
            pairs.setValueAt("12000", 1, 0);
            pairs.setValueAt("10000", 1, 1);
        });
        WBS_TestProject.press(view, "Apply");

        // The first component of the chart collection is the stretched log's track, and series 0
        // of dataset 0 holds its two points.
        GenericChartPanel track = (GenericChartPanel) ((Resizable) view.getWellSelectionSettingPanel()
                .getChartCollectionPanel().getComponent(0)).getComp();
        XYDataset drawn = track.getChart().getXYPlot().getDataset(0);
        // 4000 + (5000 - 4000) * 6000 / 8000 and 4000 + 6000 * 6000 / 8000, in the display unit
        String unit = track.getDepthUnit();
        // The chart may draw depths in another unit, so each value is converted to feet before
        // comparing.
        assertEquals(4750, com.prinonex.unitsystem.UOM.convertValue(drawn.getYValue(0, 0), unit, "ft"), 1e-6);
        assertEquals(8500, com.prinonex.unitsystem.UOM.convertValue(drawn.getYValue(0, 1), unit, "ft"), 1e-6);
        // The pairs are read back from the wellbore's DepthStretching dataset as text, one pair
        // per line in table order.
        assertEquals("4000.0 4000.0\n12000.0 10000.0\n", PrinonexHDF_FileIO2.getDatasetasString(
                project.getProject_Properties().getHDFFilePath(), "/P1/Wells/W1/Wellbores/B1/DepthStretching"));
    }
}
