/*
 * Opens P1 and imports P2 through the Import Project action, with the next dialog answered by P2's
 * file. In P1's HDF file, a second well must appear with a fresh UID, keeping the name Well 1,
 * wellbore WB1 and a single GR log. The active well must stay W1.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class XFEM_PB_ImportProjectActionTest {

    /** Import Project copies the other project's well, wellbore and log; a clashing well UID gets a new one. */
    @Test
    public void importCopiesWellsOfOtherProject() throws Exception {
        ProjectFiles.setUp();
        File p1 = ProjectFiles.create("P1");
        File p2 = ProjectFiles.create("P2");
        PetraBytes_Project project = ProjectFiles.open(p1);
        // The HDF path is read once here and reused by the I/O managers after the import.
        String hdf = project.getProject_Properties().getHDFFilePath();

        ProjectFiles.answerNextDialog(p2);
        SwingUtilities.invokeAndWait(() -> SystemAction.get(XFEM_PB_ImportProjectAction.class).performAction());

        List<String> wells = PB_Well_IO_Manager.getInstance(hdf).getWellNodesList(hdf, "P1");
        // Index 0 is the existing W1 and index 1 is the imported well, so the order returned by
        // getWellNodesList matters here.
        assertEquals(2, wells.size());
        String imported = wells.get(1);
        assertNotEquals("W1", imported);
        assertEquals(imported, project.getWell(imported).getUid());
        assertEquals("Well 1", project.getWell(imported).getName());
        assertEquals("WB1", project.getActiveWellbore(imported));
        assertEquals(Arrays.asList("GR"), PB_Log_IO_Manager.getInstance(hdf).getLogList("P1", imported, "WB1"));
        assertEquals("W1", project.getActiveWell().getUid());
    }
}
