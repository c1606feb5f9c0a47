/*
 * Registers the test's own LogAction under Actions/View in the configuration file system, runs
 * Help > IDE Log and waits until that action's flag is set; the registration is deleted
 * afterwards.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.actions.SystemAction;

public class IDE_logActionTest {

    /**
     * Volatile because the action may set it on another thread while waitFor polls it.
     */
    static volatile boolean logShown;

    /** The platform's log action, as the core module registers it. */
    public static class LogAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            logShown = true;
        }
    }

    /** Help > IDE Log runs the log action the platform registers under Actions/View. */
    @Test
    public void runsThePlatformLogAction() throws Exception {
        FileObject folder = FileUtil.createFolder(FileUtil.getConfigRoot(), "Actions/View");
        FileObject instance = folder.createData("org-netbeans-core-actions-LogAction", "instance");
        // The instanceClass attribute makes the .instance file create this class.
        instance.setAttribute("instanceClass", LogAction.class.getName());
        try {
            SystemAction.get(IDE_logAction.class).performAction();
            UiDriver.waitFor(() -> logShown ? Boolean.TRUE : null);
            assertTrue(logShown);
        } finally {
            instance.delete();
        }
    }
}
