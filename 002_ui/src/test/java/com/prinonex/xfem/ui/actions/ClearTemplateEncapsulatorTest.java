/*
 * Opens a fresh project, stores a template T1 and a one-node workflow through the IO manager, runs
 * Clear Templates, and then checks both the HDF file and the in-memory template list.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.xkria.views.AbstractTemplateManager;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class ClearTemplateEncapsulatorTest {

    /** Clear Templates empties the stored workflow and removes the project's templates. */
    @Test
    public void clearRemovesTemplatesAndWorkflow() throws Exception {
        ProjectFiles.setUp();
        PetraBytes_Project project = ProjectFiles.open(ProjectFiles.create("P1"));
        String hdf = project.getProject_Properties().getHDFFilePath();
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(hdf);
        io.addTamplateToProject("P1", "T1", "<template/>");
        io.saveProjectWorkFlow("P1", "<prinonexAppProcess><node/></prinonexAppProcess>");

        SystemAction.get(ClearTemplateEncapsulator.class).performAction();

        assertNull(io.getProjectTemplate("P1", "T1"));
        // The Templates group is still there: clearing removes its content, not the group.
        assertTrue(PrinonexHDF_FileIO2.isGroup(hdf, "/P1/Templates"));
        // Matched with a newline between the tags, so this check depends on the exact text the
        // action writes for an empty workflow.
        assertTrue(io.getProjectWorkFlow("P1").contains("<prinonexAppProcess>\n</prinonexAppProcess>"));
        // The in-memory encapsulator must be emptied too, not just the file.
        assertEquals(0, AbstractTemplateManager.getInstance().getTemplateEncapsulator().getTemplates().size());
    }
}
