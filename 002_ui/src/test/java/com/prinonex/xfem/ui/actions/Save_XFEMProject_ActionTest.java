/*
 * Checks plain Save: a description is written into the working HDF copy the open project uses, the
 * save action runs on the event thread, and the description must then be readable from the project
 * file itself, with the same project object still active.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class Save_XFEMProject_ActionTest {

    /** Save writes the working copy to the project file; the project stays open. */
    @Test
    public void saveWritesWorkingCopyToProjectFile() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        PetraBytes_Project project = ProjectFiles.open(file);
        // The change goes to the working copy at getHDFFilePath, not to the file P1 was created
        // as, so the later read proves Save carried it across.
        PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .setProjectsDecription("P1", "saved description");

        SwingUtilities.invokeAndWait(() -> SystemAction.get(Save_XFEMProject_Action.class).performAction());
        ProjectFiles.flushEvents();

        assertEquals("saved description", PB_Project_IO_Manager.getInstance(file.getAbsolutePath()).getProjectDecription("P1"));
        // assertSame demands the very same object, not a reopened project.
        assertSame(project, PetraBytes_Manager.getInstance().getActiveProject());
    }
}
