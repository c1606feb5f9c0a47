/*
 * Opens the About dialog through its action, collects the text of every label in it, and checks
 * that the Java version and the working directory each appear as the full text of some label.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertTrue;

import com.prinonex.xfem.ui.dialogs.About_XFEM_Dialog;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class About_XFEM_ProductActionTest {

    /** Help > About shows the Java version and the folder the program was started in. */
    @Test
    public void aboutShowsJavaVersionAndInstallFolder() throws Exception {
        SystemAction.get(About_XFEM_ProductAction.class).performAction();
        About_XFEM_Dialog dialog = UiDriver.dialog(About_XFEM_Dialog.class);
        List<String> texts = new ArrayList<String>();
        for (JLabel label : UiDriver.findAll(dialog, JLabel.class)) {
            texts.add(label.getText());
        }
        // Disposed before the asserts, so a failing check does not leave the dialog open.
        SwingUtilities.invokeAndWait(dialog::dispose);
        // The collected texts are the failure message, which shows what the dialog actually
        // displayed.
        assertTrue(texts.toString(), texts.contains(System.getProperty("java.version")));
        assertTrue(texts.toString(), texts.contains(System.getProperty("user.dir")));
    }
}
