/*
 * Tests Save As on a project file: each test creates P1 through ProjectFiles, opens it, hands
 * answerNextDialog the target file and the buttons to press, then runs the action synchronously on
 * the event thread. Results are read back from the HDF files with the project and well IO
 * managers. The two failure tests break the save on purpose, one by placing the cache folder below
 * a plain file and one by choosing a folder that does not exist. Both then prove P1 is locked
 * again by failing to take a lock on it.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class SaveAsXFEMProjectActionTest {

    /** Save As writes P2 beside P1 under the new name and goes on working on P2; P1 is kept. */
    @Test
    public void saveAsWritesNewProjectFileBeside() throws Exception {
        ProjectFiles.setUp();
        File p1 = ProjectFiles.create("P1");
        PetraBytes_Project project = ProjectFiles.open(p1);
        // P2 sits in the same folder as P1, with the .petrabytes extension.
        File p2 = new File(p1.getParentFile(), "P2.petrabytes");

        // The answers are set up before the action runs, because invokeAndWait below blocks the
        // test thread until the action returns; Yes and OK are the labels given.
        ProjectFiles.answerNextDialog(p2, "Yes", "OK");
        SwingUtilities.invokeAndWait(() -> SystemAction.get(SaveAsXFEMProjectAction.class).performAction());
        ProjectFiles.flushEvents();

        assertTrue(p2.exists());
        // After Save As the open project object itself refers to P2: both the original path and
        // the display name follow the new file.
        assertEquals(p2.getAbsolutePath(), project.getProject_Properties().getOriginalPath());
        assertEquals("P2", project.getProject_Properties().getProjectDisplayName());
        // In P2's HDF file the group /P1 keeps its key but its name attribute reads P2, and well
        // W1 is present with its name.
        assertEquals("P2", PrinonexHDF_FileIO2.getAttributeForKey(p2.getAbsolutePath(), "/P1", "name"));
        assertEquals("Well 1", PB_Well_IO_Manager.getInstance(p2.getAbsolutePath()).getWellName("P1", "W1"));
        // P1 on disk keeps its old name, and the two files report different project file ids, so
        // P2 is a separate project file.
        assertEquals("P1", PrinonexHDF_FileIO2.getAttributeForKey(p1.getAbsolutePath(), "/P1", "name"));
        assertNotEquals(PB_Project_IO_Manager.getInstance(p1.getAbsolutePath()).getProjectFileId(),
                PB_Project_IO_Manager.getInstance(p2.getAbsolutePath()).getProjectFileId());
        // The working copy the project now uses exists on disk.
        assertTrue(new File(project.getProject_Properties().getHDFFilePath()).exists());
    }

    /** A move into the cache folder that fails is not reported as saved, and P1 is locked again. */
    @Test
    public void failedMoveIsNotReportedAndRelocksProject() throws Exception {
        ProjectFiles.setUp();
        File p1 = ProjectFiles.create("P1");
        ProjectFiles.open(p1);
        File plain = new File(p1.getParentFile(), "plain.txt");
        Files.write(plain.toPath(), new byte[]{1});
        // No folder can be created below a plain file, so the move into the cache fails;
        // CACHE_BASE_DIR is static and is not put back by this test.
        PetraBytes_Project.CACHE_BASE_DIR = new File(plain, "cache").getAbsolutePath();

        // Only Yes is given, with no OK, since no message is expected.
        ProjectFiles.answerNextDialog(new File(p1.getParentFile(), "P2.petrabytes"), "Yes");
        SwingUtilities.invokeAndWait(() -> SystemAction.get(SaveAsXFEMProjectAction.class).performAction());
        ProjectFiles.flushEvents();

        // No option pane is left showing, so nothing reported the save.
        assertNull(UiDriver.showing(JOptionPane.class));
        // tryLock throws OverlappingFileLockException when this JVM already holds an overlapping
        // lock on the file; reaching fail means P1 is not locked by the process.
        try (FileChannel channel = FileChannel.open(p1.toPath(), StandardOpenOption.WRITE)) {
            channel.tryLock();
            fail("P1 is not locked");
        } catch (OverlappingFileLockException locked) {
        }
    }

    /** A copy that fails (a folder that does not exist) says so, keeps P1 as the project's file and locks it again. */
    @Test
    public void failedCopyIsNotReportedAndRelocksProject() throws Exception {
        ProjectFiles.setUp();
        File p1 = ProjectFiles.create("P1");
        PetraBytes_Project project = ProjectFiles.open(p1);
        // A one-element array lets the lambda, run on the event thread, hand back the message it
        // saw.
        String[] shown = new String[1];

        // The folder missing does not exist, so writing P2 there fails; the Consumer records the
        // message of the dialog that follows and presses its OK button.
        ProjectFiles.answerNextDialog(new File(p1.getParentFile(), "missing/P2.petrabytes"), "Yes",
                (java.util.function.Consumer<JDialog>) dialog -> {
                    shown[0] = String.valueOf(UiDriver.find(dialog, JOptionPane.class).getMessage());
                    ProjectFiles._button(dialog, "OK").doClick();
                });
        SwingUtilities.invokeAndWait(() -> SystemAction.get(SaveAsXFEMProjectAction.class).performAction());
        ProjectFiles.flushEvents();

        // The exact wording of the failure message is checked.
        assertEquals("Unable to save because of Access Denied !", shown[0]);
        // The project still points at P1 after the failed copy.
        assertEquals(p1.getAbsolutePath(), project.getProject_Properties().getOriginalPath());
        try (FileChannel channel = FileChannel.open(p1.toPath(), StandardOpenOption.WRITE)) {
            channel.tryLock();
            fail("P1 is not locked");
        } catch (OverlappingFileLockException locked) {
        }
    }
}
