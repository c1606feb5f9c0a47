/*
 * Shows the active well in a two-step modal wizard and saves any edits. The dialog is filled with
 * the well, its cached extended information and the names of its stored wellbores. After a finish
 * that is not cancelled, the well input is validated, and the well and its extended information
 * are written back to the project file. Open well windows are then renamed, a new wellbore is
 * stored through the wizard action's static helpers when a name was given, and the data browser
 * tree is rebuilt. Subclasses choose the opening step by overriding showWellboreWizardStep.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.well.common.ui.panels.XKria_WellDefinitionPanel;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * Well information: a wizard showing the active well (editable) and a wellbore definition step
 * listing its wellbores; on finish the well is stored again and, when a wellbore name was given,
 * a new wellbore is added to the well (and made active when asked).
 */
public class XKria_Well_Information_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an active well there is nothing to show, so the user gets a warning and nothing
        // else happens.
        if (activeProject == null || activeProject.getActiveWell() == null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Active well not found", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        ObjWell well = activeProject.getActiveWell();
        PetraBytes_Project_Properties properties = activeProject.getProject_Properties();
        String hdfFilePath = properties.getHDFFilePath();
        String projectName = properties.getProjectName();

        // The cached extended information object is shown by the panel and later filled and saved,
        // so the same instance carries the edits.
        Well_Ext_Info extInfo = WellInfoCacheRegistery.getInstance().getWellExtInfo(well.getUid());
        XKria_WellDefinitionPanel wellPanel = new XKria_WellDefinitionPanel();
        wellPanel.setValues(well, extInfo);
        XKria_WellBoreDefinitionPanel wellborePanel = new XKria_WellBoreDefinitionPanel();
        wellborePanel.setDepthUnit(activeProject.getProjectSettings().getMeasuredDepthUnit());
        // The casing size unit is the unit of the project category named "Casing Size". The lookup
        // result is used without a null check.
        wellborePanel.setCasingSizeUnit(activeProject.getProjectSettings().getUnitCategoryByName("Casing Size").getUnitString());
        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        List<String> wellboreNames = new ArrayList<String>();
        // Wellbore IDs are read from the project file, and each is resolved to its name in the
        // same order. A null list leaves the name list empty.
        List<String> wellboreIDs = wellboreIOManager.getWellboreNodesList(hdfFilePath, projectName, well.getUid());
        if (wellboreIDs != null) {
            for (String wellboreID : wellboreIDs) {
                wellboreNames.add(wellboreIOManager.getWellboreNameForWellboreID(projectName, well.getUid(),
                        hdfFilePath, wellboreID));
            }
        }
        wellborePanel.setExistingWellbores(wellboreNames);

        ProcessWizard processWizard = new ProcessWizard();
        processWizard.addWizardStep(new WizardStep("Well", "Well Information", wellPanel));
        processWizard.addWizardStep(new WizardStep("Wellbore", "Wellbore Definition", wellborePanel));

        // The cast requires the main window to be a JFrame.
        JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
        ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(processWizard, mainFrame, true);
        dialog.setTitle("Well Information ( Well: " + activeProject.getActiveWell().getName() + " )");
        // Called before the dialog is shown, so the dialog opens at the step the hook chooses.
        showWellboreWizardStep(dialog);
        dialog.setLocationRelativeTo(mainFrame);
        // The dialog is modal, so the lines below run only after it closes.
        dialog.setVisible(true);

        if (!dialog.isCancel()) {
            // An empty well name is reported in place of the panel's own check. Any error message
            // stops the action before anything is written.
            String inputError = wellPanel.getWellName().isEmpty() ? "Well name is empty" : wellPanel.getInputError();
            if (inputError != null) {
                JOptionPane.showMessageDialog(mainFrame, inputError, "Warning", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The edits are copied into the project's own well object and the cached extended
            // information, and the extended information is saved as a string from the JAXB
            // converter.
            wellPanel.fillWell(well);
            wellPanel.fillExtInfo(extInfo);
            PB_Well_IO_Manager.getInstance(hdfFilePath).saveWell(projectName, well,
                    JAXBContext_Converter.getStringFromObjectInfo(extInfo));
            // Open well windows whose well ID matches, ignoring case, take the possibly changed
            // well name as their title and tooltip.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof WellTopComponent && well.getUid().equalsIgnoreCase(((WellTopComponent) tc).getWellId())) {
                    tc.setName(well.getName());
                    tc.setToolTipText(well.getName());
                }
            }

            // An empty wellbore name means no wellbore is added, so storeWellbore's default name
            // is never used from here.
            if (!wellborePanel.getWellboreName().isEmpty()) {
                ObjWellbore wellbore = XKria_Well_Wizard_Action.storeWellbore(activeProject, well, wellborePanel);
                if (wellborePanel.isMakeActive()) {
                    // The new wellbore becomes the active one in the project before it is shown,
                    // and showing it also brings its window to the front.
                    activeProject.setActiveWellBoreForWell(well.getUid(), wellbore.getUid());
                    XKria_Well_Wizard_Action.showWellboreInWindow(activeProject, well, wellbore);
                }
            }

            // The browser tree is rebuilt only when that window is found and has the expected
            // type; otherwise this step is skipped.
            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
            if (tc instanceof DataBrowserTopComponent) {
                ((DataBrowserTopComponent) tc).updateProjectDataBrowserTree();
            }
        }
    }

    /**
     * Chooses the step the wizard starts at; the first step by default.
     */
    protected void showWellboreWizardStep(ProcessWizard_Dialog dialog) {
        // Index 0 is the "Well" step, the first one added to the wizard.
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
