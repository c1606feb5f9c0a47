/*
 * Creates two project files, adds both to an opened project browser, runs Auto Navigate and waits
 * for it, then checks what is left: no active project, P2 then P1 at the head of the recent-files
 * list, and no files in the project cache folder.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.windows.PB_Projects_BrowserTopComponent;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import java.io.File;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class AutoNavigationProjectActionTest {

    /** Auto Navigate opens and closes every project listed in the project browser, in turn. */
    @Test
    public void opensAndClosesEveryBrowserProject() throws Exception {
        ProjectFiles.setUp();
        // Installs the XFEM event handler as the shared singleton before any project is opened.
        Prinonex_EventHandler.setSingleton(new XFEM_EventHandler());
        File p1 = ProjectFiles.create("P1");
        File p2 = ProjectFiles.create("P2");
        PB_Projects_BrowserTopComponent browser = new PB_Projects_BrowserTopComponent();
        SwingUtilities.invokeAndWait(() -> {
            browser.open();
            browser.getBrowserPanel().getPb_Project_Browser_Event_Handeler().addPetrabytesFileToProjectBrowser(p1, false);
            browser.getBrowserPanel().getPb_Project_Browser_Event_Handeler().addPetrabytesFileToProjectBrowser(p2, true);
        });

        // The action runs on its own thread rather than the event thread. join waits for it to
        // return, and flushEvents comes before the checks.
        Thread run = new Thread(() -> SystemAction.get(AutoNavigationProjectAction.class).performAction());
        run.start();
        run.join();
        ProjectFiles.flushEvents();

        assertNull(PetraBytes_Manager.getInstance().getActiveProject());
        // Most recent first, so P2 at index 0 means P2 was opened after P1.
        assertEquals(p2.getAbsolutePath(), MRUFilesOptions.getInstance().getMRUFileList().get(0));
        assertEquals(p1.getAbsolutePath(), MRUFilesOptions.getInstance().getMRUFileList().get(1));
        // list() gives null when the cache folder does not exist, and the test counts that as zero
        // files.
        String[] left = new File(PetraBytes_Project.CACHE_BASE_DIR).list();
        assertEquals(0, left == null ? 0 : left.length);
    }
}
