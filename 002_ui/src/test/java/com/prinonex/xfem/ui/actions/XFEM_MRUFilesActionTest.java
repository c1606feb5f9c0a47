/*
 * Checks the Recent Projects round trip. P1 is opened and closed, then P2 is opened so that it
 * heads the list. Clicking the menu item for P1 must reopen P1 and move it back to the head of the
 * list.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import java.awt.Component;
import java.io.File;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class XFEM_MRUFilesActionTest {

    /** An opened project heads Recent Projects; its item closes the open project (after the question) and reopens it. */
    @Test
    public void recentProjectItemReopensProject() throws Exception {
        ProjectFiles.setUp();
        File p1 = ProjectFiles.create("P1");
        File p2 = ProjectFiles.create("P2");
        ProjectFiles.open(p1);
        // The answer is queued before the close, so the question the close raises gets "No"
        // without a user.
        ProjectFiles.answerNextDialog("No");
        SwingUtilities.invokeAndWait(() -> SystemAction.get(XFEM_Close_Project_Action.class).closeProject());
        ProjectFiles.open(p2);
        assertEquals(p2.getAbsolutePath(), MRUFilesOptions.getInstance().getMRUFileList().get(0));

        JMenu menu = (JMenu) SystemAction.get(XFEM_MRUFilesAction.class).getMenuPresenter();
        JMenuItem p1Item = null;
        for (Component item : menu.getMenuComponents()) {
            // Items are matched by their action command, which holds the absolute project path.
            if (item instanceof JMenuItem && p1.getAbsolutePath().equals(((JMenuItem) item).getActionCommand())) {
                p1Item = (JMenuItem) item;
            }
        }
        // p1Item is reassigned in the loop, so it is copied to an effectively final variable for
        // the method reference. If no item matched, evaluating click::doClick throws a
        // NullPointerException on the test thread.
        JMenuItem click = p1Item;
        ProjectFiles.answerNextDialog("No");
        SwingUtilities.invokeAndWait(click::doClick);
        ProjectFiles.flushEvents();

        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        assertEquals("P1", project.getProject_Properties().getProjectName());
        assertEquals(p1.getAbsolutePath(), MRUFilesOptions.getInstance().getMRUFileList().get(0));
    }
}
