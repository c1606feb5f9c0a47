/*
 * Starts the modal Rock Type Definition dialog through its action, fills in the name, bulk density
 * and UCS equation, presses Save, and then reads the project's RockTypes dataset back as XML text.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertTrue;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.lithology.dialog.RockType_Definition_Dialog;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Rock Types: a rock type defined in the dialog, with its typed UCS equation, is added to the
 * project's rock types.
 */
public class CreateNewRockTypeActionTest {

    @Test
    public void savedRockTypeLandsInTheProjectFile() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        // The action is passed in, not called, so the helper can start it and hand back the dialog
        // titled Rock Type Definition.
        JDialog dialog = WBS_TestProject.startModal(SystemAction.get(CreateNewRockTypeAction.class)::performAction,
                "Rock Type Definition");
        SwingUtilities.invokeAndWait(() -> {
            ((RockType_Definition_Dialog) dialog).getNameField().setText("Marl");
            // Controls are found by their position in the content pane, so reordering the dialog's
            // controls breaks this test.
            WBS_TestProject.find(dialog.getContentPane(), JTextField.class, 1).setText("2.68");
            // typed, without Enter
            JComboBox<?> ucs = WBS_TestProject.find(dialog.getContentPane(), JComboBox.class, 2);
            ((JTextField) ucs.getEditor().getEditorComponent()).setText("UCS = 20*(304.8/DT)");
        });
        WBS_TestProject.press(dialog.getContentPane(), "Save");

        // Save must also close the dialog.
        assertTrue(!dialog.isShowing());
        String hdf = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        String rockTypes = PrinonexHDF_FileIO2.getDatasetasString(hdf, "/P1/RockTypes");
        assertTrue(rockTypes, rockTypes.contains("<rockName>Marl</rockName>") && rockTypes.contains("<bulkDensity>2.68</bulkDensity>")
                && rockTypes.contains("UCS = 20*(304.8/DT)"));
    }
}
