/*
 * Drives Close Project and the exit hook on projects from ProjectFiles, answering the save
 * question ahead of time. The tests check that No keeps the saved file and deletes the working
 * copy, that Yes writes changes back, and that the menus return to their no-project state. They
 * also check that closing interrupts a running worker thread but not the event thread, and that
 * with caching off the user's file is never deleted.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.xfem.ui.mod.Installer;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class XFEM_Close_Project_ActionTest {

    @After
    public void cachingBackOn() {
        // One test turns caching off through this property, so it is cleared after every test.
        System.clearProperty("CACHING_ENABLED");
    }

    /** Close Project as the menu runs it, on the event thread. */
    private static boolean _close() throws Exception {
        // A one-element array lets the lambda pass closeProject's result out of invokeAndWait.
        boolean[] closed = new boolean[1];
        SwingUtilities.invokeAndWait(() -> closed[0] = SystemAction.get(XFEM_Close_Project_Action.class).closeProject());
        return closed[0];
    }

    private static void _changeDescription(PetraBytes_Project project, String text) {
        // Changes only the open copy's description, so the stored file shows whether the close
        // saved it.
        PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .setProjectsDecription(project.getProject_Properties().getProjectName(), text);
    }

    private static String _storedDescription(File file) {
        return PB_Project_IO_Manager.getInstance(file.getAbsolutePath()).getProjectDecription("P1");
    }

    /** Closing without saving keeps the last saved file and drops the working copy; Yes writes it. */
    @Test
    public void closeAsksToSaveAndKeepsOrWritesTheFile() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        PetraBytes_Project project = ProjectFiles.open(file);
        // With caching on, the project works on this copy, not on the file the user opened.
        String workingCopy = project.getProject_Properties().getHDFFilePath();
        _changeDescription(project, "changed, not saved");

        // Answers the save question that closing will ask.
        ProjectFiles.answerNextDialog("No");
        assertTrue(_close());
        assertNull(PetraBytes_Manager.getInstance().getActiveProject());
        // No discards the working copy and keeps the description written by ProjectFiles.create.
        assertFalse(new File(workingCopy).exists());
        assertEquals("Description of P1", _storedDescription(file));

        project = ProjectFiles.open(file);
        _changeDescription(project, "changed and saved");
        ProjectFiles.answerNextDialog("Yes");
        assertTrue(_close());
        assertEquals("changed and saved", _storedDescription(file));
    }

    /** After the close the menus are those of no project: New on, Save and Import LAS off. */
    @Test
    public void closeResetsTheMenus() throws Exception {
        ProjectFiles.setUp();
        ProjectFiles.open(ProjectFiles.create("P1"));
        // While a project is open, New is disabled and Save is enabled; closing must swap both and
        // disable LAS import.
        assertFalse(SystemAction.get(NewXFEMProjectAction.class).isEnabled());
        assertTrue(SystemAction.get(Save_XFEMProject_Action.class).isEnabled());
        ProjectFiles.answerNextDialog("No");
        assertTrue(_close());
        assertTrue(SystemAction.get(NewXFEMProjectAction.class).isEnabled());
        assertFalse(SystemAction.get(Save_XFEMProject_Action.class).isEnabled());
        assertFalse(SystemAction.get(PB_LAS_Import_Action.class).isEnabled());
    }

    /** Close stops a worker thread of the project still running, but not the event thread it runs on. */
    @Test
    public void closeInterruptsWorkersButNotTheEventThread() throws Exception {
        ProjectFiles.setUp();
        ProjectFiles.open(ProjectFiles.create("P1"));
        // The worker spins until interrupted, standing in for project work still running; as a
        // daemon it cannot keep the JVM alive.
        Thread worker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                Thread.onSpinWait();
            }
        });
        worker.setDaemon(true);
        worker.start();
        ProjectFiles.answerNextDialog("No");
        boolean[] interrupted = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            SystemAction.get(XFEM_Close_Project_Action.class).closeProject();
            // Thread.interrupted also clears the flag, so an interrupt that reached the event
            // thread is not carried into later events.
            interrupted[0] = Thread.interrupted();
        });
        // Gives the close up to 5 s to have stopped the worker.
        worker.join(5000);
        worker.interrupt();
        assertFalse(interrupted[0]);
        assertFalse(worker.isAlive());
    }

    /** At exit the save question is asked; Yes writes the project, and exit goes on. */
    @Test
    public void exitQuestionSavesTheProject() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        _changeDescription(ProjectFiles.open(file), "saved at exit");
        ProjectFiles.answerNextDialog("Yes");
        boolean[] exits = new boolean[1];
        // closing returns whether exit may go on; it asks the save question, which is answered Yes
        // above.
        SwingUtilities.invokeAndWait(() -> exits[0] = new Installer().closing());
        assertTrue(exits[0]);
        assertNull(PetraBytes_Manager.getInstance().getActiveProject());
        assertEquals("saved at exit", _storedDescription(file));
    }

    /** With caching off the project works on the user's file: discarding must not delete it. */
    @Test
    public void discardWithCachingOffKeepsTheUsersFile() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        // Set before opening, so the project is opened directly on the user's file instead of on a
        // copy.
        System.setProperty("CACHING_ENABLED", "false");
        PetraBytes_Project project = ProjectFiles.open(file);
        assertEquals(file.getAbsolutePath(), project.getProject_Properties().getHDFFilePath());
        ProjectFiles.answerNextDialog("No");
        assertTrue(_close());
        assertTrue(file.exists());
    }
}
