/*
 * Opens Settings > Application Settings, edits two folder fields and confirms with OK. It then
 * checks that the filled field is stored as a property and that the cleared one is removed. Both
 * properties are restored afterwards, so other tests see the values they had before.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.xfem.ui.dialogs.XFEM_AppPreferences_Dialog;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class XFEM_AppSettings_ActionTest {

    /** Settings > Application Settings stores a changed folder and removes a cleared one. */
    @Test
    public void okStoresChangedAndRemovesClearedSettings() throws Exception {
        // Saves the current values, possibly null, so the finally block can put them back.
        String oldTutorials = PrinonexAppUtilities.getProperty("tutorials.path");
        String oldOpen = PrinonexAppUtilities.getProperty("OPEN_PROJECT_LOCATION");
        PrinonexAppUtilities.setProperty("OPEN_PROJECT_LOCATION", "/data/projects");
        try {
            SystemAction.get(XFEM_AppSettings_Action.class).performAction();
            // UiDriver.dialog waits until a dialog of this class is showing and returns it.
            XFEM_AppPreferences_Dialog dialog = UiDriver.dialog(XFEM_AppPreferences_Dialog.class);
            SwingUtilities.invokeAndWait(() -> {
                List<JTextField> fields = UiDriver.findAll(dialog, JTextField.class);
                // Text fields are addressed by position: index 0 shows OPEN_PROJECT_LOCATION and
                // index 3 is the tutorials folder, so reordering the dialog's fields breaks the
                // test.
                assertEquals("/data/projects", fields.get(0).getText());
                fields.get(0).setText("");
                fields.get(3).setText("/data/tutorials");
                for (AbstractButton button : UiDriver.findAll(dialog, AbstractButton.class)) {
                    if ("OK".equals(button.getText())) {
                        // invokeLater defers the click until after this invokeAndWait block
                        // returns, so a modal OK handler cannot block the test thread inside
                        // invokeAndWait.
                        SwingUtilities.invokeLater(button::doClick);
                    }
                }
            });
            // waitFor polls until the callable returns non-null, which here means until the dialog
            // has been hidden.
            UiDriver.waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
            assertEquals("/data/tutorials", PrinonexAppUtilities.getProperty("tutorials.path"));
            // Clearing a field removes the property, so getProperty returns null rather than an
            // empty string.
            assertNull(PrinonexAppUtilities.getProperty("OPEN_PROJECT_LOCATION"));
        } finally {
            PrinonexAppUtilities.setProperty("tutorials.path", oldTutorials);
            PrinonexAppUtilities.setProperty("OPEN_PROJECT_LOCATION", oldOpen);
        }
    }
}
