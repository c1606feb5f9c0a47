/*
 * A Swing test that builds a project file with one well, one wellbore and one gamma log. It then
 * opens DataBrowserTopComponent's group dialog while a helper thread picks a group name and
 * presses OK. invokeAndWait blocks the test thread until that dialog closes, which is why the
 * answer has to come from a thread started beforehand. A second browser then rebuilds its tree
 * from the project. The test checks that the wellbore holds exactly one group node and that the
 * log sits inside it.
 */
package com.prinonex.well.common.ui.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

public class DataBrowserTopComponentTest {

    /** Imported logs put into a group show under it, and the grouping is kept in the project. */
    @Test
    public void groupOfImportedLogsIsStoredAndShownAgain() throws Exception {
        String path = new File(Files.createTempDirectory("pbdb").toFile(), "P1.petrabytes").getAbsolutePath();
        PB_Project_IO_Manager.getInstance(path).createProjectFile(path, true);
        PB_Project_IO_Manager.getInstance(path).createProjectNode("P1", "P1");
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("W1");
        well.setName("Well 1");
        PB_Well_IO_Manager.getInstance(path).saveWell("P1", well, null);
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        wellbore.setUid("WB1");
        wellbore.setName("Wellbore 1");
        PB_WellBore_IO_Manager.getInstance(path).saveWellbore("P1", "W1", wellbore, null);
        // PetraBytes_Manager is a shared singleton. Clearing it keeps earlier projects out of the
        // tree built later.
        PetraBytes_Manager.getInstance().clearProjects();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, path);
        project.addWell(well);
        DataSeries gr = new DataSeries("GR", false, true);
        gr.add(50.0, 1000.0);
        String logID = PB_Data_Accessor.getInstance(path).addLogsToHDFandGetID(project, new DataSeries[]{gr}, "WB1",
                "gr.las", "LAS", "gamma").keySet().iterator().next();

        DataBrowserTopComponent browser = new DataBrowserTopComponent();
        // Started before the dialog exists. The thread polls until the dialog appears.
        _answerGroup("Gamma Logs");
        SwingUtilities.invokeAndWait(() -> browser.invokeGroupSelectionDialog(new ArrayList<>(Arrays.asList(
                new DataDescriptor(logID, "GR", "gamma", "P1", path, "W1", "WB1")))));
        // A false value shows the dialog ended through OK rather than being cancelled.
        assertFalse(browser.isCancellLogDialog);

        DataBrowserTopComponent reopened = new DataBrowserTopComponent();
        reopened.updateProjectDataBrowserTree();
        // Takes the first child of the first child of the hierarchy root as the wellbore node.
        DataBrowserXmlNode shownWellbore = reopened.getDataBrowserPanel().getHierarchy().getChildren().get(0)
                .getChildren().get(0);
        DataBrowserXmlNode group = shownWellbore.getChildren().get(0);
        assertEquals(DataBrowserXmlNode.GROUP, group.getType());
        assertEquals("Gamma Logs", group.getName());
        assertEquals("GR", group.getChildren().get(0).getName());
        // Exactly one child: the log appears only inside the group, not also directly under the
        // wellbore.
        assertEquals(1, shownWellbore.getChildren().size());
    }

    /** Types the group into the next question's combo box and presses OK. */
    private static void _answerGroup(String group) {
        // Polls up to 200 times, 50 ms apart, which is about 10 seconds. The first showing JDialog
        // found is answered and the thread ends.
        Thread answer = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        // The components are touched on the event thread. While the modal dialog
                        // is open, its event loop still runs this task.
                        SwingUtilities.invokeLater(() -> {
                            // Takes the first combo box in the dialog. If the dialog has none, the
                            // task fails with a NullPointerException.
                            _find((Container) window, JComboBox.class).setSelectedItem(group);
                            // Every button labelled "OK" is clicked.
                            for (JButton button : _buttons((Container) window, new ArrayList<>())) {
                                if ("OK".equals(button.getText())) {
                                    button.doClick();
                                }
                            }
                        });
                        // Returns after scheduling one answer and does not check whether the click
                        // closed the dialog.
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    // An interrupt stops the polling without answering.
                    return;
                }
            }
        });
        // As a daemon thread, a poll still running cannot keep the JVM alive after the test ends.
        answer.setDaemon(true);
        answer.start();
    }

    /**
     * A depth-first search in component order. Returns the first component of the given type, or
     * null when none is found.
     */
    private static <T> T _find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            // When a nested container holds a match, that container is searched a second time to
            // return the component.
            if (component instanceof Container && _find((Container) component, type) != null) {
                return _find((Container) component, type);
            }
        }
        return null;
    }

    /**
     * Adds every JButton in the tree to the given list and returns it. A button's own children are
     * not searched.
     */
    private static ArrayList<JButton> _buttons(Container container, ArrayList<JButton> buttons) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton) {
                buttons.add((JButton) component);
            } else if (component instanceof Container) {
                _buttons((Container) component, buttons);
            }
        }
        return buttons;
    }
}
