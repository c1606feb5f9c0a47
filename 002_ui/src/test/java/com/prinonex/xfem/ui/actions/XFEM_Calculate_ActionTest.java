/*
 * Exercises Calculate in the Pore Pressure View of well W1, wellbore B1, and offers static helpers
 * that other action tests reuse. createProject rebuilds an empty active project backed by a
 * temporary HDF file and resets the registries and caches that would otherwise carry state between
 * tests. importLogs stores synthetic logs, and calculateAndWait runs the action and blocks until
 * the background calculation ends. stored and at then read a module output and its value at a
 * depth, which the tests compare with expected values.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.lithology.util.LithologyRegistry;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Calculate in the Pore Pressure View of W1/B1: the modules of the view and those depending on
 * them run on the imported logs and their outputs land in the project file.
 */
public class XFEM_Calculate_ActionTest {

    /**
     * Static, so the static helpers used by other test classes act on the project that
     * createProject built last.
     */
    private static PetraBytes_Project project;

    @Before
    public void setUp() throws Exception {
        createProject();
    }

    /** Project P1 with W1/B1 whose current view is the Pore Pressure View, as the active project. */
    static void createProject() throws Exception {
        // Runs the module's start-up code, as the application does, before any project exists.
        new Installer().restored();
        System.setProperty("openingproject", "false");
        // Clears projects, the data-series registry and the HDF cache, which are process-wide, so
        // one test's data cannot leak into the next.
        PetraBytes_Manager.getInstance().clearProjects();
        PB_DataSeriesRegistry.clearRegistory();
        PrinonexHDF_FileIO2.clearCache();
        // as closing a project does: the module managers of W1/B1 forget their settings
        LithologyRegistry.getInstance().clearRegistery();
        // Builds a manager for every module descriptor on W1/B1 and clears its cache;
        // createModuleManager may return null for a descriptor, and that case is skipped.
        for (ModuleDescriptor d : DataFlow_Registry.getInstance().getDefaultEncapsulator().getModuleDescriptors()) {
            XKria_Module_Manageable manager = DataFlow_Registry.getInstance().createModuleManager(d, "W1", "B1");
            if (manager != null) {
                manager.clearCache();
            }
        }
        String hdf = new File(Files.createTempDirectory("p7calc").toFile(), "p.h5").getAbsolutePath();
        // The file gets a description dataset before createProject opens it.
        PrinonexHDF_FileIO2.writeDataset(hdf, "/P1/Description", "test");
        project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, hdf);
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("W1");
        well.setName("Well 1");
        project.addWell(well);
        project.setActiveWellBoreForWell("W1", "B1");
        // Creates the Pore Pressure View for the wellbore and makes it current, because Calculate
        // acts on the current view.
        String view = XKria_View_Manager.getInstance().createWellboreView(project, "W1", "B1", "Pore Pressure View");
        XKria_View_Manager.getInstance().setCurrentViewForWellbore("W1", "B1", view);
    }

    /** Logs from 3000 to 9000 ft that follow exact normal compaction trends; GR alternates shale and sand. */
    static void importLogs() {
        DataSeries gr = log("GR", "gamma", "gAPI");
        DataSeries dt = log("DT", "slowness", "us/ft");
        DataSeries rhob = log("RHOB", "density", "g/cc");
        DataSeries resd = log("RESD", "resistivity", "ohm.m");
        // Samples every 20 ft from 3000 to 9000 inclusive, 301 depths in all.
        for (double z = 3000; z <= 9000; z += 20) {
            // GR alternates every 500 ft: at 3000 ft, 3000/500 is 6, which is even and gives 110
            // (shale); at 3500 ft, 7 is odd and gives 40 (sand).
            gr.add(((int) (z / 500)) % 2 == 0 ? 110 : 40, z);
            // DT falls and RHOB and RESD rise exponentially with depth, so every sample lies
            // exactly on its trend.
            dt.add(150 * Math.exp(-0.00005 * z), z);
            rhob.add(2.0 * Math.exp(0.00002 * z), z);
            resd.add(0.6 * Math.exp(0.0001 * z), z);
        }
        // Writes all four logs to the project file in one call, as from a LAS file named logs.las
        // on W1/B1.
        PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).addLogsToHDFWithRunAndGetID(
                project, new DataSeries[]{gr, dt, rhob, resd}, "W1", "B1", "logs.las", "LAS", "", null);
    }

    private static DataSeries log(String name, String category, String unit) {
        DataSeries s = new DataSeries(name, false, true);
        // The log value is the x axis and measured depth in feet is the y axis, which is why at()
        // looks up depth and returns x.
        s.setXunits(new UOM(name, category, category, unit));
        s.setYunits(new UOM("Measured Depth", "md", "Measured Depth", "ft"));
        return s;
    }

    /**
     * Reads a module's output for W1/B1 by the publisher's uid and the data id; the tests expect
     * null when nothing was stored.
     */
    static DataSeries stored(String publisherUID, String dataID) {
        return ModuleDataAccessor.getInstance().getData(publisherUID, dataID, "W1", "B1");
    }

    static double at(DataSeries s, double depthFt) {
        // Takes the sample nearest the requested depth, so depths between the 20 ft samples
        // resolve to a neighbour.
        return s.getX(s.getNearestIndex(depthFt)).doubleValue();
    }

    static void calculateAndWait() throws Exception {
        XFEM_Calculate_Action action = SystemAction.get(XFEM_Calculate_Action.class);
        // performAction runs on the event thread, as from the menu; the calculation itself
        // continues in the background.
        SwingUtilities.invokeAndWait(action::performAction);
        waitForCalculation();
    }

    static void waitForCalculation() throws Exception {
        // Polls every 100 ms for at most 600 rounds, about 60 seconds, and then goes on even if
        // the calculation is still running.
        for (int i = 0; i < 600 && PrinonexProgressPanel.getInstance().isCalculationRunning(); i++) {
            Thread.sleep(100);
        }
        // An empty task waits for the events the calculation queued before it finished to be
        // processed.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    @Test
    public void calculateStoresPorePressureChainThatSurvivesReopen() throws Exception {
        importLogs();
        calculateAndWait();

        DataSeries obg = stored("xkria.overburden", "xkria.overburden.output1");
        // Overburden must grow with depth.
        assertTrue(at(obg, 9000) > at(obg, 3000));
        // the logs follow their normal trends, so every Eaton pore pressure is hydrostatic
        assertEquals(1.03, at(stored("xkria.nct.sonic.pp", "xkria.nct.sonic.pp.output1"), 6000), 1e-6);
        assertEquals(1.03, at(stored("xkria.porepressure.composite", "interpretation.pp.composite"), 6000), 1e-6);
        assertNotNull(stored("xkria.porepressure", "xkria.porepressure.bower"));

        // Dropping the registry and the HDF cache forces the next read to come from the file
        // itself, as after reopening the project.
        PB_DataSeriesRegistry.clearRegistory();
        PrinonexHDF_FileIO2.clearCache();
        assertEquals(1.03, at(stored("xkria.porepressure.composite", "interpretation.pp.composite"), 6000), 1e-6);
    }

    /** The first Calculate gives the fracture gradient that a second one gives. */
    @Test
    public void firstCalculateGivesTheLastingFractureGradient() throws Exception {
        importLogs();
        calculateAndWait();
        double eaton = at(stored("xkria.fracgradient", "xkria.fracgradient.eaton"), 6000);
        calculateAndWait();
        // A second run must not change the fracture gradient that the first run stored, at 6000 ft
        // to within 1e-9.
        assertEquals(eaton, at(stored("xkria.fracgradient", "xkria.fracgradient.eaton"), 6000), 1e-9);
    }

    @Test
    public void calculateWithoutLogsStoresNothing() throws Exception {
        calculateAndWait();

        // With no logs imported, Calculate stores neither the composite nor the overburden.
        assertNull(stored("xkria.porepressure.composite", "interpretation.pp.composite"));
        assertNull(stored("xkria.overburden", "xkria.overburden.output1"));
    }

    /** A stored correlation that does not parse fails the run, which still ends: later runs are not refused. */
    @Test
    public void failedCalculationLeavesNoCalculationRunning() throws Exception {
        // Writes a correlation under /P1/Correlations whose text is not an equation, so the run
        // fails.
        PrinonexHDF_FileIO2.writeDataset(project.getProject_Properties().getHDFFilePath(), "/P1/Correlations/bad", "no equation");
        calculateAndWait();

        // The failed run must still clear the running flag, or a later Calculate would be refused.
        assertFalse(PrinonexProgressPanel.getInstance().isCalculationRunning());
        // The failed run leaves the nct.notify.update property set to "none".
        assertEquals("none", System.getProperty("nct.notify.update"));
    }
}
