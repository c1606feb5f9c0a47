/*
 * Runs Import LAS Data on project P5L and picks a generated LAS file in the file chooser. It then
 * presses import in the log data dialog and declines the compositor view. Finally it checks both
 * the stored log names and the descriptors the dialog built for the data browser. Each step starts
 * through invokeLater or onEdt while the test thread waits for the next window.
 */
package com.prinonex.xfem.ui.actions;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import com.prinonex.xfem.ui.dialogs.XFEM_Import_Log_Data_Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/** Import LAS Data: the LAS file chosen in the file chooser is read, its curves stored, and described for the data browser. */
public class PB_LAS_Import_ActionTest {

    @Test
    public void chosenLasFileIsStoredAndDescribedForDataBrowser() throws Exception {
        openProject("P5L");
        File las = lasFile(50);
        // invokeLater lets the test thread wait for the chooser dialog the action opens.
        SwingUtilities.invokeLater(() -> SystemAction.get(PB_LAS_Import_Action.class).performAction());
        JDialog chooserDialog = awaitWindow(JDialog.class);
        onEdt(() -> {
            JFileChooser chooser = find(chooserDialog, JFileChooser.class, null);
            chooser.setSelectedFile(las);
            chooser.approveSelection();
            return null;
        });
        XFEM_Import_Log_Data_Dialog dialog = awaitWindow(XFEM_Import_Log_Data_Dialog.class);
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class, "import").doClick());
        awaitHidden(dialog);
        answer("Log Import", "No"); // do not open the compositor view
        flush();

        assertEquals(Arrays.asList("DT", "GR", "RESD", "RHOB"), logNames());
        List<String> described = new ArrayList<String>();
        for (DataDescriptor descriptor : dialog.getImportDataDescriptorList()) {
            described.add(descriptor.getName() + "@" + descriptor.getWellboreID());
        }
        // Sorting makes the check independent of the order the descriptors come in; each one must
        // name WB1.
        Collections.sort(described);
        assertEquals(Arrays.asList("DT@WB1", "GR@WB1", "RESD@WB1", "RHOB@WB1"), described);
    }
}
