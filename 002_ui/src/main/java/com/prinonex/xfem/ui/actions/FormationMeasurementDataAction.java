/*
 * Builds a wizard of eight formation-measurement entry panels for the active project's active well
 * and wellbore, shows it in a dialog owned by the platform main window, and refreshes dependent
 * plots afterwards unless the wizard was cancelled. performAction hands the work to the Swing
 * event thread. There, _importMeasurementData checks for an active well and an idle calculation,
 * adds the steps in a fixed order, and looks up the wellbore's display name in the project's HDF
 * file for the dialog title. Once the dialog returns, _triggerPlotUpdate passes a list of chart
 * panel class names to the shared log plot manager. Whether the toolbar button is visible depends
 * on which product is registered as current.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.panels.Friction_Angle_Panel;
import com.prinonex.well.common.ui.panels.LeakOffTestPanel;
import com.prinonex.well.common.ui.panels.LostCirclePanel;
import com.prinonex.well.common.ui.panels.RFT_Panel;
import com.prinonex.well.common.ui.panels.SHMax_Panel;
import com.prinonex.well.common.ui.panels.Tensile_Strength_Panel;
import com.prinonex.well.common.ui.panels.UCSPanel;
import com.prinonex.well.common.ui.panels.Youngs_Modulus_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

public class FormationMeasurementDataAction extends CallableSystemAction {

    public FormationMeasurementDataAction() {
        // The action starts disabled and can't be invoked from a menu or toolbar until
        // setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // The panels and the dialog are created later on the Swing event dispatch thread, not
        // inside performAction itself.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                _importMeasurementData();

            }
        });
    }

    private void _importMeasurementData() {

        PetraBytes_Manager pb_Manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = pb_Manager.getActiveProject();
        
        // Without an active project and an active well there is no well id to give the panels, so
        // the action quietly does nothing.
        if(activeProject==null || activeProject.getActiveWell()==null){
            return;
        }
        
        // While the shared progress panel reports a running calculation, the user gets a message
        // instead of the wizard and no panel is created.
        if (PrinonexProgressPanel.getInstance().isRunning()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Please wait, calculation is running",
                    "Calculation is Running",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }


        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
        String activeWellId = activeProject.getActiveWell().getUid();
        // The active wellbore is looked up by well id, and every panel constructor receives this
        // same well/wellbore pair, so all steps edit data for one wellbore.
        String activeWellbore = activeProject.getActiveWellbore(activeWellId);


        // Steps appear in the order they are added: leak-off test, RFT, SHmax, lost circulation,
        // UCS, friction angle, Young's modulus, tensile strength.
        ProcessWizard processWizard = new ProcessWizard();

        LeakOffTestPanel componentPanel = new LeakOffTestPanel(activeWellId, activeWellbore);
        WizardStep wizardStep = new WizardStep("Leak-Off Test", "Leak-Off Test", componentPanel);
        processWizard.addWizardStep(wizardStep);

        RFT_Panel rftPanel = new RFT_Panel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("RFT", "RFT", rftPanel);
        processWizard.addWizardStep(wizardStep);


        SHMax_Panel sHMax_Panel = new SHMax_Panel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("SHmax", "SHmax", sHMax_Panel);
        processWizard.addWizardStep(wizardStep);

        LostCirclePanel lostCirclePanel = new LostCirclePanel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("Lost Circulation", "Lost Circulation", lostCirclePanel);
        processWizard.addWizardStep(wizardStep);


        UCSPanel ucsPanel = new UCSPanel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("UCS", "UCS", ucsPanel);
        processWizard.addWizardStep(wizardStep);

        Friction_Angle_Panel frictionAnglePanel = new Friction_Angle_Panel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("Friction Angle", "Friction Angle", frictionAnglePanel);
        processWizard.addWizardStep(wizardStep);

        Youngs_Modulus_Panel youngs_Modulus_Panel = new Youngs_Modulus_Panel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("Young's Modulus", "Young's Modulus", youngs_Modulus_Panel);
        processWizard.addWizardStep(wizardStep);


        Tensile_Strength_Panel tensileStrengthPanel = new Tensile_Strength_Panel(activeWellId, activeWellbore);
        wizardStep = new WizardStep("Tensile Strength", "Tensile Strength", tensileStrengthPanel);
        processWizard.addWizardStep(wizardStep);


        // The cast expects the platform main window to be a JFrame, because the dialog constructor
        // takes a JFrame as owner.
        JFrame mainPrinonexFrame = (JFrame) WindowManager.getDefault().getMainWindow();

        ProcessWizard_Dialog wizardDialog = new ProcessWizard_Dialog(processWizard, mainPrinonexFrame, true);
        
        // Pressing Escape closes the wizard dialog.
        PrinonexKeyBoardUtil.installEscapeCloseOperation(wizardDialog);

        // The IO manager is fetched per HDF file path and turns the wellbore id into its display
        // name, so a title reads like "Formation Measurement Data ( Well: W1, WellBore : WB1)".
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        String wellBoreName = wellBore_IO_Manager.getWellboreNameForWellboreID(project_Properties.getProjectName(), activeWellId, project_Properties.getHDFFilePath(), activeWellbore);

        wizardDialog.setTitle("Formation Measurement Data" + " ( Well: " + activeProject.getActiveWell().getName() + ", WellBore : " + wellBoreName + ")");
        // The location is set after the title and before showing, so the dialog opens centred on
        // the main frame.
        wizardDialog.setLocationRelativeTo(mainPrinonexFrame);
        wizardDialog.setVisible(true);

        // Plots are refreshed only if the dialog reports it was not cancelled.
        if (!wizardDialog.isCancel()) {
            _triggerPlotUpdate();
        }
    }
    
    
    /**
     * Refreshes the chart panels that show measurement-dependent results by naming them to the log
     * plot manager, instead of running a calculation.
     */
    private void _triggerPlotUpdate() {
        XFEM_Calculate_Action calculateAction =
                SystemAction.get(XFEM_Calculate_Action.class);

        // The plot manager gets panel types as fully qualified class-name strings: the rock
        // properties output chart, the horizontal stress chart and the interpretation panel.
        ArrayList<String> _updatableListClassNames = new ArrayList();

        _updatableListClassNames.add(
                "com.prinonex.xkria.rockproperties.impl.util.RockPropertiesOutputChartPanel1");

        _updatableListClassNames.add(
                "com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");

        _updatableListClassNames.add(
                "com.prinonex.interpretation.ui.XKria_Interpretation_Panel");



        // now simulate the calculate/update 
        Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(
                _updatableListClassNames,
                null);

    }


    @Override
    public String getName() {
        return "Formation Measurement Data";
    }

    @Override
    protected String iconResource() {
        // The icon path is looked up in the shared icon loader, keyed by this class's fully
        // qualified name.
        String key = this.getClass().getName();
        PetrabytesIconLoader pLoader = PetrabytesIconLoader.getInstance();
        String path = pLoader.getIconPath(key);
        return path;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // false tells the platform to call performAction synchronously rather than in its own
        // thread; the wizard itself is still deferred with invokeLater.
        return false;
    }
    
    
    @Override
    public Component getToolbarPresenter() {
        // The button is shown for one product id and hidden for another; for any other product the
        // visibility from the superclass stays as it is.
        Component component = super.getToolbarPresenter();

        ProductInfoRegistry productInfoRegistry=ProductInfoRegistry.getInstance();
        
        if (productInfoRegistry.isCurrentProduct("GEOSmart")) {
            component.setVisible(true);
            
        } else if (productInfoRegistry.isCurrentProduct("PetraView")) {
            component.setVisible(false);
            
        }

        return component;
    }
    
}
