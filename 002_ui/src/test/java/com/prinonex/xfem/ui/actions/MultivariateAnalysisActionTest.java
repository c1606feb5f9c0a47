/*
 * Builds project P1 with a second well and wellbore carrying 40 GR samples, opens it and runs
 * Multi Well Statistics. It picks both GR logs in the list dialog and checks the tabs, the sample
 * counts and the CSV written for the second wellbore. user.home points at a temp folder for the
 * run so the CSV lands where the test can read it; the value is restored in finally. The scratch
 * project only serves to write the log and is cleared before the real open.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.mv.ui.mod.MultiVariateTopComponent;
import com.prinonex.petrabytes.mv.util.WellLogListDialog;
import com.prinonex.unitsystem.UOM;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * Analysis > Multi Well Statistics, called directly: the action stays disabled without the
 * multivariate licence.
 */
public class MultivariateAnalysisActionTest {

    /** The chosen logs of two wells are written to CSV and R's statistics and plots are shown. */
    @Test
    public void showsStatisticsOfLogsOfTwoWells() throws Exception {
        String oldHome = System.getProperty("user.home");
        File home = Files.createTempDirectory("mvhome").toFile();
        // The CSV is read below from dump/MultiVariate under this folder.
        System.setProperty("user.home", home.getAbsolutePath());
        try {
            ProjectFiles.setUp();
            File file = ProjectFiles.create("P1");
            String path = file.getAbsolutePath();
            ObjWell well = ObjWell.Factory.newInstance();
            well.setUid("well_2");
            well.setName("Well 2");
            PB_Well_IO_Manager.getInstance(path).saveWell("P1", well, null);
            ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
            wellbore.setUid("wellbore_2");
            wellbore.setName("Wellbore 2");
            PB_WellBore_IO_Manager.getInstance(path).saveWellbore("P1", "well_2", wellbore, null);
            DataSeries gr = new DataSeries("GR", false, true);
            for (int i = 0; i < 40; i++) {
                // GR values run from 40 to 79 at depths 1000 to 1039, so the first CSV row is
                // 1000.0,40.0 and the count is 40.
                gr.add(40.0 + i, 1000.0 + i);
            }
            gr.setXunits(new UOM("gamma", "gamma", "gamma", "gAPI"));
            gr.setYunits(new UOM("length", "length", "Measured Depth", "ft"));
            // A project object is needed to add logs to the file; it is cleared once the log is
            // written, so the open below starts from the file.
            PetraBytes_Project scratch = PetraBytes_Manager.getInstance().createProject("P1", "P1", false, path);
            PB_Data_Accessor.getInstance(path).addLogsToHDFWithRunAndGetID(scratch, new DataSeries[]{gr}, "well_2",
                    "wellbore_2", "gr.las", "LAS", "gamma", null);
            PetraBytes_Manager.getInstance().clearProject(scratch);
            OpenXFEMProjectAction open = SystemAction.get(OpenXFEMProjectAction.class);
            SwingUtilities.invokeAndWait(() -> open.openProjectWithPath(file, true));
            ProjectFiles.flushEvents();

            // invokeLater leaves the test thread free to wait for the dialog the action opens.
            SwingUtilities.invokeLater(() -> SystemAction.get(MultivariateAnalysisAction.class).performAction());
            WellLogListDialog dialog = UiDriver.dialog(WellLogListDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                JList<?> logs = UiDriver.find(dialog, JList.class);
                // One GR log per wellbore gives two entries, and both are selected.
                assertEquals(2, logs.getModel().getSize());
                logs.setSelectionInterval(0, 1);
                for (AbstractButton button : UiDriver.findAll(dialog, AbstractButton.class)) {
                    if ("OK".equals(button.getText())) {
                        // Clicking later lets this invokeAndWait return before the dialog's OK
                        // handling runs.
                        SwingUtilities.invokeLater(button::doClick);
                    }
                }
            });
            MultiVariateTopComponent window = UiDriver.waitFor(() -> UiDriver.showing(MultiVariateTopComponent.class));
            JTabbedPane tabs = UiDriver.find(window, JTabbedPane.class);
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            assertEquals("[Statistics, Correlation, Histograms, Box Plot, Cross Plots]", titles.toString());
            JTable statistics = UiDriver.find(tabs.getComponentAt(0), JTable.class);
            List<String> rows = new ArrayList<String>();
            for (int row = 0; row < statistics.getRowCount(); row++) {
                rows.add(statistics.getValueAt(row, 0) + " n=" + statistics.getValueAt(row, 1));
            }
            // Well 1's GR is expected with 2 samples and Well 2's with all 40.
            assertTrue(rows.toString(), rows.contains("Well 1 / Wellbore 1 / GR n=2") && rows.contains("Well 2 / Wellbore 2 / GR n=40"));
            String csv = new String(Files.readAllBytes(new File(home, "dump/MultiVariate/well_2__wellbore_2.csv").toPath()),
                    StandardCharsets.UTF_8);
            // The header names DEPTH and the quoted log name; each row then gives the depth before
            // the value.
            assertTrue(csv, csv.startsWith("DEPTH,\"GR\"\n1000.0,40.0\n"));
            // Closing the window keeps it from showing in later tests.
            SwingUtilities.invokeAndWait(window::close);
        } finally {
            // Restored even when an assertion fails, so later tests see the real home folder.
            System.setProperty("user.home", oldHome);
        }
    }
}
