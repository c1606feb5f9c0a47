/*
 * Opens projects written by ProjectFiles and checks what the loaded project and the UI show. The
 * project is read from a working copy under the cache folder, while its original path stays the
 * chosen file. A file with two project nodes yields the second node's project, and with
 * showallnode.enabled the working copy is named by the file ID.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import java.io.File;
import java.util.Arrays;
import javax.swing.SwingUtilities;
import com.prinonex.petrabytes.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import org.junit.Test;
import org.openide.windows.TopComponent;
import org.openide.util.actions.SystemAction;

public class OpenXFEMProjectActionTest {

    /** Open reads the project from a working copy in the cache: its well and wellbore come back. */
    @Test
    public void openReadsProjectFromWorkingCopy() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        OpenXFEMProjectAction open = SystemAction.get(OpenXFEMProjectAction.class);
        // Opening runs on the EDT, and pending events are flushed before the checks.
        SwingUtilities.invokeAndWait(() -> open.openProjectWithPath(file, true));
        ProjectFiles.flushEvents();

        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        assertNotNull(project);
        assertEquals("P1", project.getProject_Properties().getProjectName());
        assertEquals(file.getAbsolutePath(), project.getProject_Properties().getOriginalPath());
        // The HDF path differs from the original and lies under CACHE_BASE_DIR, so reads go to the
        // working copy, not the chosen file.
        assertNotEquals(file.getAbsolutePath(), project.getProject_Properties().getHDFFilePath());
        assertTrue(project.getProject_Properties().getHDFFilePath().startsWith(PetraBytes_Project.CACHE_BASE_DIR));
        assertEquals("Well 1", project.getWell("W1").getName());
        assertEquals("WB1", project.getActiveWellbore("W1"));
        // The open also shows a well window for W1.
        assertTrue(TopComponent.getRegistry().getOpened().stream()
                .anyMatch(tc -> tc instanceof WellTopComponent && "W1".equals(((WellTopComponent) tc).getWellId())));
        DataBrowserTopComponent browser = new DataBrowserTopComponent();
        browser.insertProjectsInDataBrowserTree(Arrays.asList("P1"));
        // The hierarchy's first child is the well and its first child the wellbore, whose first
        // child is the GR log.
        DataBrowserXmlNode wellbore = browser.getDataBrowserPanel().getHierarchy().getChildren().get(0).getChildren().get(0);
        assertEquals("Wellbore 1", wellbore.getName());
        assertEquals("GR", wellbore.getChildren().get(0).getName());
    }

    /** A file with two project nodes: the project read from the second node gets that node's wells. */
    @Test
    public void openReadsTheWellsOfEachProjectNode() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        // Adds a second project node P2 to the same file and saves well W2 under that node only.
        com.prinonex.petrabytes.io.PB_Project_IO_Manager.getInstance(file.getAbsolutePath()).createProjectNode("P2", "P2");
        org.witsml.schemas.x1Series.ObjWell well = org.witsml.schemas.x1Series.ObjWell.Factory.newInstance();
        well.setUid("W2");
        well.setName("Well 2");
        com.prinonex.petrabytes.io.PB_Well_IO_Manager.getInstance(file.getAbsolutePath()).saveWell("P2", well, null);
        PetraBytes_Project project = ProjectFiles.open(file);
        assertEquals("P2", project.getProject_Properties().getProjectName());
        assertEquals("Well 2", project.getWell("W2").getName());
        // W1 belongs to P1's node, so the project read from P2 must not see it.
        assertNull(project.getWell("W1"));
    }

    /** With showallnode.enabled the project is read in one go from its working copy, named by its file ID. */
    @Test
    public void openAtOneShotReadsProjectFromWorkingCopy() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        // The property is cleared in finally, so other tests open projects the usual way.
        System.setProperty("showallnode.enabled", "true");
        PetraBytes_Project project;
        try {
            project = ProjectFiles.open(file);
        } finally {
            System.clearProperty("showallnode.enabled");
        }
        String fileId = com.prinonex.petrabytes.io.PB_Project_IO_Manager.getInstance(file.getAbsolutePath()).getProjectFileId();
        // The working copy's file name is the project file ID inside CACHE_BASE_DIR.
        assertEquals(new File(PetraBytes_Project.CACHE_BASE_DIR, fileId), new File(project.getProject_Properties().getHDFFilePath()));
        assertEquals(file.getAbsolutePath(), project.getProject_Properties().getOriginalPath());
        assertEquals("Well 1", project.getWell("W1").getName());
        assertEquals("WB1", project.getActiveWellbore("W1"));
    }
}
