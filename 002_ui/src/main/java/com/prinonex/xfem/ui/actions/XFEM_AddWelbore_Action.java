/*
 * Adds a wellbore to a well by reusing the well-information wizard flow inherited from
 * XKria_Well_Information_Action. performAction warns when no project is active and shows an
 * information message while another calculation is running; otherwise it calls the parent. The
 * overridden showWellboreWizardStep jumps the wizard to the step whose panel is an
 * XKria_WellBoreDefinitionPanel. The constructor leaves the action disabled.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.actions.XKria_Well_Information_Action;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.util.List;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;

public class XFEM_AddWelbore_Action extends XKria_Well_Information_Action {

    public XFEM_AddWelbore_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // The project check comes first, so the running-calculation check is made only when a
        // project exists.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Needs an active project and no running calculation before the inherited well-information
        // flow runs.
        if (activeProject != null) {
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            } else {
                super.performAction();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Create/open a project with well.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Returns TRUE only when no project is active and FALSE otherwise.
     */
    public Boolean XFEM_AddWelbore_Action_Status() {

        Boolean flag = false;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            flag = true;
        }
        return flag;
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        return PetrabytesIconLoader.getInstance().getIconPath(key);
    }

    @Override
    public String getName() {
        return "Add Wellbore to Well";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    protected void showWellboreWizardStep(ProcessWizard_Dialog dialog) {
        // Walks the steps in order with a zero-based index and starts the first one whose panel is
        // an XKria_WellBoreDefinitionPanel. With two other steps before the wellbore panel,
        // initWizardStep(2) is called. If no step matches, no step is initialized.
        ProcessWizard processWizard = dialog.getProcessWizard();
        List<WizardStep> wizardSteps = processWizard.getWizardSteps();
        int index = 0;
        for (WizardStep wizardStep : wizardSteps) {
            if (wizardStep.getComponentPanel() instanceof XKria_WellBoreDefinitionPanel) {
                dialog.initWizardStep(index);
                break;
            }
            index++;
        }
    }
}
