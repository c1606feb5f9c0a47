/*
 * Opens a project through ProjectFiles and runs the View Project Summary action on the event
 * thread. A handler registered beforehand reads the dialog the action shows. The test then checks
 * the description and the file path that the dialog displayed.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.well.common.ui.Dialogs.ProjectSummaryDialog;
import java.io.File;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class ViewProjectSummary_ActionTest {

    /** Summary shows the stored project description and the project file's location. */
    @Test
    public void summaryShowsDescriptionAndLocation() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        ProjectFiles.open(file);
        // The handler lambda cannot assign local variables, so it writes the editor text to slot 0
        // and the path field text to slot 1 of this array.
        String[] shown = new String[2];
        Consumer<JDialog> read = dialog -> {
            ProjectSummaryDialog summary = (ProjectSummaryDialog) dialog;
            shown[0] = ProjectFiles._find(summary, JEditorPane.class).getText();
            shown[1] = summary.getjTextField1().getText();
            summary.dispose();
        };
        ProjectFiles.answerNextDialog(ProjectFiles.on(ProjectSummaryDialog.class, read));
        SwingUtilities.invokeAndWait(() -> SystemAction.get(ViewProjectSummary_Action.class).performAction());
        ProjectFiles.flushEvents();

        assertTrue(shown[0].contains("Description of P1"));
        assertEquals(file.getAbsolutePath(), shown[1]);
    }
}
