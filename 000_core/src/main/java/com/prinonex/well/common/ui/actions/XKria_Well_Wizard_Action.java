package com.prinonex.well.common.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * New well: a wizard asking for the well and its first wellbore; after the well is created in
 * the active project, updateUIAfterCreationOfWell() is called.
 */
public class XKria_Well_Wizard_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        JTextField wellNameField = new JTextField(20);
        JPanel wellPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        wellPanel.add(new JLabel("Well Name:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        wellPanel.add(wellNameField, c);
        XKria_WellBoreDefinitionPanel wellborePanel = new XKria_WellBoreDefinitionPanel();

        ProcessWizard processWizard = new ProcessWizard();
        processWizard.addWizardStep(new WizardStep("Well", "Well Definition", wellPanel));
        processWizard.addWizardStep(new WizardStep("Wellbore", "Wellbore Definition", wellborePanel));

        JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
        ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(processWizard, mainFrame, true);
        dialog.setTitle("New Well");
        dialog.initWizardStep(0);
        dialog.setLocationRelativeTo(mainFrame);
        dialog.setVisible(true);

        if (dialog.isCancel()) {
            return;
        }
        String wellName = wellNameField.getText().trim();
        if (wellName.isEmpty()) {
            JOptionPane.showMessageDialog(mainFrame, "Well name is empty", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (_createWell(activeProject, wellName, wellborePanel.getWellboreName())) {
            updateUIAfterCreationOfWell();
        }
    }

    private boolean _createWell(PetraBytes_Project project, String wellName, String wellboreName) {
        // GAP: create the ObjWell (new uid, name) and its first ObjWellbore, add them to the
        // project (addWell/addWellbore, active well and wellbore), write them to the project HDF5
        // file, open its well window, and return true.
        return false;
    }

    /**
     * Called after the well was created, to refresh the browser, views and menus.
     */
    protected void updateUIAfterCreationOfWell() {
    }

    @Override
    public String getName() {
        return "New Well";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
