package com.prinonex.well.common.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Well information: a wizard showing the active well and a wellbore definition step; on finish
 * the well/wellbore definition is stored in the project.
 */
public class XKria_Well_Information_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Active well not found", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }

        JPanel wellPanel = new JPanel(new BorderLayout());
        wellPanel.add(new JLabel("Well: " + activeProject.getActiveWell().getName()), BorderLayout.NORTH);
        XKria_WellBoreDefinitionPanel wellborePanel = new XKria_WellBoreDefinitionPanel();

        ProcessWizard processWizard = new ProcessWizard();
        processWizard.addWizardStep(new WizardStep("Well", "Well Information", wellPanel));
        processWizard.addWizardStep(new WizardStep("Wellbore", "Wellbore Definition", wellborePanel));

        JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
        ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(processWizard, mainFrame, true);
        dialog.setTitle("Well Information ( Well: " + activeProject.getActiveWell().getName() + " )");
        showWellboreWizardStep(dialog);
        dialog.setLocationRelativeTo(mainFrame);
        dialog.setVisible(true);

        if (!dialog.isCancel()) {
            // GAP: store the edited well information and, when a wellbore name was given, create
            // the wellbore (ObjWellbore) in the active well, add it to the project and write it to
            // the project HDF5 file; then refresh the data browser.
        }
    }

    /**
     * Chooses the step the wizard starts at; the first step by default.
     */
    protected void showWellboreWizardStep(ProcessWizard_Dialog dialog) {
        dialog.initWizardStep(0);
    }

    @Override
    public String getName() {
        return "Well Information";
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
