/*
 * An integration test that writes a project file in a new temporary directory through the project,
 * well, wellbore, data and log IO managers, clears the HDF file cache, and then reads everything
 * back. The managers are fetched per file path with getInstance(path). Writes go parent before
 * child, in the same nesting as the /P1/Wells/W1/Wellbores/WB1 paths read later. The checks cover
 * node lists, names, attributes, a trajectory, a view, log values with their units, and the
 * project's unit categories.
 */
package com.prinonex.petrabytes.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

public class PB_Project_IO_ManagerTest {

    /** A project with a well, a wellbore, a trajectory and a log, written, forgotten and read back. */
    @Test
    public void projectWellWellboreTrajectoryAndLogRoundTrip() throws Exception {
        // A new temporary directory on each run means no earlier project file is reused.
        String path = new File(Files.createTempDirectory("pbio").toFile(), "P1.petrabytes").getAbsolutePath();
        PB_Project_IO_Manager projectIO = PB_Project_IO_Manager.getInstance(path);
        projectIO.createProjectFile(path, true);
        projectIO.createProjectNode("P1", "Project One");
        projectIO.setProjectsDecription("P1", "first project");
        PetraBytes_Project project = PetraBytes_Manager.getInstance().createProject("P1", "Project One", false, path);
        // Sets up the master unit categories that saveProjectUnits writes. Their count is compared
        // after reloading.
        project.initMasterUnitCategories();
        projectIO.saveProjectUnits(project);

        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("W1");
        well.setName("Well 1");
        // The well's extended information is saved as a raw XML string.
        PB_Well_IO_Manager.getInstance(path).saveWell("P1", well, "<ext/>");
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        wellbore.setUid("WB1");
        wellbore.setName("Wellbore 1");
        PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(path);
        wellboreIO.saveWellbore("P1", "W1", wellbore, null);
        ObjTrajectory trajectory = ObjTrajectory.Factory.newInstance();
        trajectory.setName("Survey");
        // The trajectory is stored as XML text under the dataset name "Trajectory" and parsed back
        // later with the same factory.
        wellboreIO.saveWellboreDataset("P1", "W1", "WB1", "Trajectory", trajectory.xmlText());
        // Passing null for the well and the wellbore saves the view at project level. It is found
        // later by name and is absent from the wellbore's view list.
        wellboreIO.saveView("P1", null, null, "V1", "Default View", "<view/>");

        DataSeries gr = new DataSeries("GR", false, true);
        gr.add(45.5, 1000.0);
        gr.add(60.25, 1000.5);
        // In these UOM constructors the third argument is read back through getCategory and the
        // fourth through getCurrentUnitSymbol.
        gr.setXunits(new UOM("gamma", "gamma", "gamma", "gAPI"));
        gr.setYunits(new UOM("length", "length", "Measured Depth", "ft"));
        project.addWell(well);
        // The returned map is keyed by the stored log's id. With a single series, its first key is
        // the id of GR.
        String logID = PB_Data_Accessor.getInstance(path)
                .addLogsToHDFandGetID(project, new DataSeries[]{gr}, "WB1", "/data/a.las", "LAS", "Gamma")
                .keySet().iterator().next();

        // Clearing the cache makes the reads below come from the file rather than from what the
        // writes left in memory.
        PrinonexHDF_FileIO2.clearCache();

        assertEquals(Arrays.asList("P1"), projectIO.getPorjectNodesList(path));
        assertEquals("Project One", PrinonexHDF_FileIO2.getAttributeForKey(path, "/P1", "name"));
        assertEquals("first project", projectIO.getProjectDecription("P1"));
        // The project file id must consist of decimal digits only.
        assertTrue(projectIO.getProjectFileId().matches("\\d+"));
        assertTrue(projectIO.getDataSetEnabled(path));
        assertEquals(Arrays.asList("W1"), PB_Well_IO_Manager.getInstance(path).getWellNodesList(path, "P1"));
        assertEquals("Well 1", PB_Well_IO_Manager.getInstance(path).getWellName("P1", "W1"));
        assertEquals(Arrays.asList("WB1"), wellboreIO.getWellboreNodesList(path, "P1", "W1"));
        // Casting null to H5File selects the overload that takes a file object.
        assertEquals("Wellbore 1", wellboreIO.getWellboreNameForWellboreID("P1", "W1", (ncsa.hdf.object.h5.H5File) null, "WB1"));
        assertEquals("Survey", ObjTrajectory.Factory.parse(wellboreIO.getTrajectory("P1", "W1", "WB1")).getName());
        assertEquals("V1", wellboreIO.getProjectViewIDForViewName("P1", path, "Default View"));
        assertEquals(Arrays.asList("GR"), PB_Log_IO_Manager.getInstance(path).getLogList("P1", "W1", "WB1"));
        // The category given when adding the log is stored as an attribute of the log's node,
        // which is named by its id.
        assertEquals("Gamma", PrinonexHDF_FileIO2.getAttributeForKey(path, "/P1/Wells/W1/Wellbores/WB1/Logs/" + logID, "category"));

        HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(path).getLogsFromHDFWithID(project, "W1", "WB1");
        DataSeries back = logs.get(logID);
        assertEquals("GR", back.getKey());
        assertEquals(2, back.getItemCount());
        // Checking the second point confirms the order and values of the pairs, and that x and y
        // were not swapped.
        assertEquals(60.25, back.getX(1).doubleValue(), 1e-9);
        assertEquals(1000.5, back.getY(1).doubleValue(), 1e-9);
        assertEquals("gAPI", back.getXunits().getCurrentUnitSymbol());
        assertEquals("Measured Depth", back.getYunits().getCategory());

        // A fresh project object for the same file. Loading units into it must give as many
        // display unit categories as the original had.
        PetraBytes_Project reread = PetraBytes_Manager.getInstance().createProject("P1", "Project One", false, path);
        projectIO.loadProjectUnits2(reread);
        assertEquals(project.getProjectSettings().getDisplayUnitCategories().size(),
                reread.getProjectSettings().getDisplayUnitCategories().size());
        // The view was saved without a well or wellbore, so this wellbore has no view nodes and
        // the list is null.
        assertNull(wellboreIO.getViewNodesList(path, "P1", "W1", "WB1"));
    }
}
