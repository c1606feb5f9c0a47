/*
 * Starts the assembled application with every cluster and module enabled as it is launched. It
 * runs New Project through the real menu action to check that the project file is written and read
 * back across the module class paths. Actions are posted to the event thread with invokeLater
 * while the test thread polls Window.getWindows() for each dialog, so the test is never held by a
 * dialog. The finally block clears the projects so the application has none to ask about on exit.
 */
package com.prinonex.xfem.application;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.unitsystem.ui.UnitCategoriesDialog;
import com.prinonex.xfem.ui.actions.NewXFEMProjectAction;
import com.prinonex.xfem.ui.dialogs.XFEMProjectDialog;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import junit.framework.Test;
import org.netbeans.junit.NbModuleSuite;
import org.netbeans.junit.NbTestCase;
import org.openide.util.actions.SystemAction;

/**
 * Runs a job in the built application: its clusters, its modules and their class paths, as the
 * launcher loads them, so that a library missing from a module's class path fails here.
 */
public class ApplicationIT extends NbTestCase {

    /**
     * NbTestCase runs the test method whose name is given here.
     */
    public ApplicationIT(String name) {
        super(name);
    }

    public static Test suite() {
        // clusters and enableModules take regular expressions, so ".*" enables all of them.
        // Classpath modules are off, so classes load through module class loaders only. gui(true)
        // gives a real window system.
        return NbModuleSuite.createConfiguration(ApplicationIT.class).clusters(".*").enableModules(".*").enableClasspathModules(false).gui(true).suite();
    }

    /** New Project writes the project file through the stand-in HDF5 library, and it reads back. */
    public void testNewProjectThroughTheModules() throws Exception {
        // The work folder is emptied first so a P1.petrabytes from an earlier run cannot satisfy
        // the file check.
        clearWorkDir();
        File folder = getWorkDir();
        // invokeLater returns at once, letting the test thread poll for the dialog while the
        // action runs on the event thread.
        SwingUtilities.invokeLater(() -> SystemAction.get(NewXFEMProjectAction.class).performAction());
        XFEMProjectDialog dialog = (XFEMProjectDialog) _waitForDialog(XFEMProjectDialog.class);
        SwingUtilities.invokeLater(() -> {
            List<JTextField> fields = new ArrayList<>();
            _collect(dialog, fields);
            // Fields are taken in component order: the first is the project name, the second its
            // folder.
            fields.get(0).setText("P1");
            fields.get(1).setText(folder.getAbsolutePath());
            dialog.getRootPane().getDefaultButton().doClick();
        });
        String path = new File(folder, "P1.petrabytes").getAbsolutePath();
        try {
            // Waits up to 300 × 100 ms, about 30 s, for the dialog to close.
            for (int i = 0; i < 300 && dialog.isShowing(); i++) {
                Thread.sleep(100);
            }
            assertFalse("New Project closes its dialog", dialog.isShowing());
            // OK in the unit settings that New Project opens last writes the project file.
            JDialog units = _waitForDialog(UnitCategoriesDialog.class);
            SwingUtilities.invokeLater(() -> _okButton(units).doClick());
            // Polls the same way, up to about 30 s, for the project file to appear after OK.
            for (int i = 0; i < 300 && !new File(path).exists(); i++) {
                Thread.sleep(100);
            }
            // The name attribute of the /P1 node read back from the written file must be P1.
            assertEquals("P1", PrinonexHDF_FileIO2.getAttributeForKey(path, "/P1", "name"));
        } finally {
            // No project is left for the exit to ask about.
            PetraBytes_Manager.getInstance().clearProjects();
        }
    }

    /**
     * Polls every 100 ms up to 600 times, about 60 s, for a showing window of the type. The cast
     * means the type must be a JDialog.
     */
    private static JDialog _waitForDialog(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    /**
     * Searches depth first and returns the first button labelled exactly OK, or null when none is
     * found.
     */
    private static JButton _okButton(Container container) {
        for (Component component : container.getComponents()) {
            JButton found = component instanceof JButton && "OK".equals(((JButton) component).getText()) ? (JButton) component
                    : component instanceof Container ? _okButton((Container) component) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds the text fields depth first in component order, which fixes the field indices the
     * caller relies on.
     */
    private static void _collect(Container container, List<JTextField> fields) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField) {
                fields.add((JTextField) component);
            } else if (component instanceof Container) {
                _collect((Container) component, fields);
            }
        }
    }
}
