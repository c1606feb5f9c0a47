/*
 * Runs the memory test dialog on a freshly created project P1. The project file is answered to the
 * Browse chooser, the repeat count is set to 2, and OK is clicked. The test then checks that no
 * project is left active and that the file heads the recent-files list. It also checks that the
 * working-copy cache folder is empty or absent and that the project file still reads back with its
 * description.
 */
package com.prinonex.xfem.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.xfem.ui.actions.ProjectFiles;
import java.io.File;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class MemoryTestDialogTest {

    /** The memory test opens and closes the chosen project the given number of times, leaving no working copy. */
    @Test
    public void opensAndClosesProjectGivenTimes() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        MemoryTestDialog dialog = new MemoryTestDialog(null, false);
        // The chooser's answer is queued before Browse is clicked so the path is filled without
        // user input.
        ProjectFiles.answerNextDialog(file);
        SwingUtilities.invokeAndWait(() -> ProjectFiles._button(dialog, "Browse...").doClick());
        ProjectFiles.flushEvents();
        SwingUtilities.invokeAndWait(() -> {
            // The first text field is the path. The count field is the other text field in the
            // same row, so it is found by sharing that parent.
            JTextField path = ProjectFiles._find(dialog, JTextField.class);
            java.awt.Container row = path.getParent();
            for (java.awt.Component component : row.getComponents()) {
                if (component instanceof JTextField && component != path) {
                    ((JTextField) component).setText("2");
                }
            }
            ProjectFiles._button(dialog, "OK").doClick();
        });
        // Events are flushed so the open and close cycles have finished before the state is
        // checked.
        ProjectFiles.flushEvents();

        assertNull(PetraBytes_Manager.getInstance().getActiveProject());
        assertEquals(file.getAbsolutePath(), MRUFilesOptions.getInstance().getMRUFileList().get(0));
        String[] left = new File(PetraBytes_Project.CACHE_BASE_DIR).list();
        // A cache folder that does not exist counts the same as an empty one.
        assertEquals(0, left == null ? 0 : left.length);
        assertEquals("Description of P1", PB_Project_IO_Manager.getInstance(file.getAbsolutePath()).getProjectDecription("P1"));
        assertTrue(file.exists());
    }
}
