/*
 * Creates a new well from a two-step modal wizard that asks for the well and its first wellbore.
 * After a non-cancelled, valid finish, _createWell gives a WITSML well a generated uid, saves it
 * with its extended information to the project file and adds it to the project. It then stores the
 * first wellbore through storeWellbore, makes that wellbore active and shows it through
 * showWellboreInWindow, and finally runs the updateUIAfterCreationOfWell hook. The two static
 * helpers are package-level so the well information action can reuse them when adding a wellbore
 * to an existing well. In both helpers, data is written to the project file before the in-memory
 * project is updated.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.well.common.ui.panels.XKria_WellDefinitionPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.lang.ref.WeakReference;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * New well: a wizard asking for the well and its first wellbore; after the well is created in
 * the active project, updateUIAfterCreationOfWell() is called.
 */
public class XKria_Well_Wizard_Action extends CallableSystemAction {

    /** Name given to a wellbore whose name was left empty. */
    static final String DEFAULT_WELLBORE_NAME = "Wellbore 1";

    @Override
    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project the action returns silently; no dialog is shown.
        if (activeProject == null) {
            return;
        }

        XKria_WellDefinitionPanel wellPanel = new XKria_WellDefinitionPanel();
        XKria_WellBoreDefinitionPanel wellborePanel = new XKria_WellBoreDefinitionPanel();
        wellborePanel.setDepthUnit(activeProject.getProjectSettings().getMeasuredDepthUnit());
        // The casing size unit is taken from the project category named "Casing Size", just as in
        // the well information action.
        wellborePanel.setCasingSizeUnit(activeProject.getProjectSettings().getUnitCategoryByName("Casing Size").getUnitString());

        ProcessWizard processWizard = new ProcessWizard();
        processWizard.addWizardStep(new WizardStep("Well", "Well Definition", wellPanel));
        processWizard.addWizardStep(new WizardStep("Wellbore", "Wellbore Definition", wellborePanel));

        JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
        ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(processWizard, mainFrame, true);
        dialog.setTitle("New Well");
        dialog.initWizardStep(0);
        dialog.setLocationRelativeTo(mainFrame);
        dialog.setVisible(true);

        // A cancelled wizard returns before anything is created or stored.
        if (dialog.isCancel()) {
            return;
        }
        String wellName = wellPanel.getWellName();
        // The empty-name check runs before the panel's own input check, so its message takes
        // precedence.
        if (wellName.isEmpty()) {
            JOptionPane.showMessageDialog(mainFrame, "Well name is empty", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String inputError = wellPanel.getInputError();
        if (inputError != null) {
            JOptionPane.showMessageDialog(mainFrame, inputError, "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // _createWell returns true whenever it finishes, so the hook runs after every creation
        // that passes validation without throwing.
        if (_createWell(activeProject, wellPanel, wellborePanel)) {
            updateUIAfterCreationOfWell();
        }
    }

    /**
     * Stores the new well (WITSML well and its extended information) and its first wellbore in the
     * project file, adds them to the project as the active well and wellbore and opens the well's
     * window.
     */
    private boolean _createWell(PetraBytes_Project project, XKria_WellDefinitionPanel wellPanel,
            XKria_WellBoreDefinitionPanel wellborePanel) {
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        // The uid is "well_" followed by a generated ID and is set before the panel fills in the
        // rest of the well.
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("well_" + PrinonexUniqueIDGenerator.getUniqueID());
        wellPanel.fillWell(well);
        Well_Ext_Info extInfo = new Well_Ext_Info();
        wellPanel.fillExtInfo(extInfo);
        // The well is saved to the file before it is added to the project, and its first wellbore
        // is stored only after that.
        PB_Well_IO_Manager.getInstance(properties.getHDFFilePath()).saveWell(properties.getProjectName(), well,
                JAXBContext_Converter.getStringFromObjectInfo(extInfo));
        project.addWell(well);

        ObjWellbore wellbore = storeWellbore(project, well, wellborePanel);
        // The wellbore is made active before the window is shown, so the window opens on it.
        project.setActiveWellBoreForWell(well.getUid(), wellbore.getUid());
        showWellboreInWindow(project, well, wellbore);
        return true;
    }

    /**
     * Stores a new wellbore of the well as the panel defines it (its group, WITSML wellbore and,
     * with survey stations, its trajectory; with casing shoes, its Tubular and TubularExtInfo) and adds it to the project with its datum and well
     * path.
     */
    static ObjWellbore storeWellbore(PetraBytes_Project project, ObjWell well,
            XKria_WellBoreDefinitionPanel wellborePanel) {
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        // An empty name becomes "Wellbore 1", and the same name is given to the trajectory below.
        String wellboreName = wellborePanel.getWellboreName().isEmpty() ? DEFAULT_WELLBORE_NAME
                : wellborePanel.getWellboreName();
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        // The uid is "wellbore_" followed by a generated ID; the owning well's uid and name are
        // copied into the wellbore.
        wellbore.setUid("wellbore_" + PrinonexUniqueIDGenerator.getUniqueID());
        wellbore.setName(wellboreName);
        wellbore.setUidWell(well.getUid());
        wellbore.setNameWell(well.getName());
        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(properties.getHDFFilePath());
        // The wellbore itself is saved before any of its datasets.
        wellboreIOManager.saveWellbore(properties.getProjectName(), well.getUid(), wellbore, null);

        ObjTrajectory trajectory = wellborePanel.getTrajectory(well.getUid(), well.getName(), wellbore.getUid(),
                wellboreName);
        // The panel returns null when no trajectory was defined. In that case no "Trajectory"
        // dataset is written and the well path below is set to null.
        if (trajectory != null) {
            wellboreIOManager.saveWellboreDataset(properties.getProjectName(), well.getUid(), wellbore.getUid(),
                    "Trajectory", trajectory.xmlText());
        }
        ObjTubular tubular = wellborePanel.getCasingTubular();
        // A casing tubular is stored as two datasets, its XML under "Tubular" and its extended
        // information under "TubularExtInfo"; both are written only when the tubular exists.
        if (tubular != null) {
            wellboreIOManager.saveWellboreDataset(properties.getProjectName(), well.getUid(), wellbore.getUid(),
                    "Tubular", tubular.xmlText());
            wellboreIOManager.saveWellboreDataset(properties.getProjectName(), well.getUid(), wellbore.getUid(),
                    "TubularExtInfo", JAXBContext_Converter.getStringFromObjectInfo(wellborePanel.getCasingExtInfo()));
        }
        // The wellbore is added to the project only after the file writes. Its datum index comes
        // from the panel, and lithology fill starts off.
        project.addWellbore(well.getUid(), wellbore);
        project.setWellBoreDatum(wellbore.getUid(), wellborePanel.getDatumIndex());
        project.setFillLitholgy(well.getUid(), wellbore.getUid(), false);
        // The well path encapsulator is set under the wellbore uid even without a trajectory, in
        // which case it is set to null.
        WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellbore.getUid(),
                trajectory == null ? null : XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory));
        return wellbore;
    }

    /**
     * Shows the wellbore in the well's window (opening one when the well has none): a log master
     * panel of the wellbore, titled "<well>_<wellbore> [ Default View ]", brought to front.
     */
    static void showWellboreInWindow(PetraBytes_Project project, ObjWell well, ObjWellbore wellbore) {
        WellTopComponent window = null;
        // The loop does not break, so when several windows match the well uid (ignoring case), the
        // last one in the registry is used.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent && well.getUid().equalsIgnoreCase(((WellTopComponent) tc).getWellId())) {
                window = (WellTopComponent) tc;
            }
        }
        if (window == null) {
            // A new window holds only a weak reference to the project's copy of the well.
            window = new WellTopComponent(new WeakReference<ObjWell>(project.getWell(well.getUid())));
        }
        Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(well.getUid(), wellbore.getUid(),
                true);
        window.setActiveBoreID(wellbore.getUid());
        window.setCurrentPanel(masterPanel);
        window.setName(well.getName());
        // For well "W-1" and wellbore "Wellbore 1", the tab reads "W-1_Wellbore 1 [ Default View
        // ]" in bold blue.
        window.setHtmlDisplayName("<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + well.getName() + "_"
                + wellbore.getName() + " [ Default View ]     </b></FONT> </html>");
        // The window is opened before the master panel builds its well design and plot, and it is
        // activated last so it comes to the front.
        window.open();
        masterPanel.initWellDesign();
        masterPanel.updateWellBorePlot();
        window.requestActive();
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
        // Returning false runs performAction on the calling thread, which the Swing dialogs above
        // need.
        return false;
    }
}
