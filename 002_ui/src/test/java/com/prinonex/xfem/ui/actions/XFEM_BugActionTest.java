/*
 * Points the netbeans.user property at a temporary directory, sends a bug report through Help >
 * Report Bug and answers the confirmation pane. It then checks that exactly one report file,
 * holding the type and the text, was kept under that directory. The previous value of the property
 * is put back even when the test fails.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.dialogs.ReportBugDialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class XFEM_BugActionTest {

    /** A report written in Help > Report Bug is received by the support server and kept. */
    @Test
    public void sentReportIsKept() throws Exception {
        File userDir = Files.createTempDirectory("nbuser").toFile();
        String old = System.getProperty("netbeans.user");
        // The report is kept under the user directory, so redirecting it keeps the real one
        // untouched and makes the single kept file easy to count.
        System.setProperty("netbeans.user", userDir.getAbsolutePath());
        try {
            SystemAction.get(XFEM_BugAction.class).performAction();
            ReportBugDialog dialog = UiDriver.dialog(ReportBugDialog.class);
            SwingUtilities.invokeAndWait(() -> {
                UiDriver.find(dialog, JTextArea.class).setText("The log track stays empty.");
                for (AbstractButton button : UiDriver.findAll(dialog, AbstractButton.class)) {
                    if ("Send".equals(button.getText())) {
                        // The click is deferred so this invokeAndWait returns before any modal
                        // pane that Send opens can block it.
                        SwingUtilities.invokeLater(button::doClick);
                    }
                }
            });
            // Presses OK on the message pane that follows sending; the pane's text must mention
            // "sent".
            assertTrue(UiDriver.answerOptionPane(JOptionPane.OK_OPTION).contains("sent"));

            // Reports are kept under var/bugreports in the user directory; a fresh temporary
            // directory guarantees that only this report is there.
            File[] kept = new File(userDir, "var/bugreports").listFiles();
            assertEquals(1, kept.length);
            String text = new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8);
            // The file text is passed as the failure message, so a mismatch shows what was
            // written.
            assertTrue(text, text.contains("Type: Bug") && text.contains("The log track stays empty."));
        } finally {
            // Clears the property when it was unset before, because System.setProperty rejects a
            // null value.
            if (old == null) {
                System.clearProperty("netbeans.user");
            } else {
                System.setProperty("netbeans.user", old);
            }
        }
    }
}
