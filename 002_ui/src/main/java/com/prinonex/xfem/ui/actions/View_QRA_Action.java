/*
 * Opens the "QRA View" for the active well and wellbore and runs one QRA module per QRA type
 * stored for the active case. performAction first waits for any running update calculation and
 * prepares the window. It then reads the QRA_Cases group of the project's HDF file, which clears
 * the PB_QRA_Registry singleton and sets the activeCaseName field. That name selects the QRA types
 * to list. Next it makes sure a stored view named "QRA View" exists: an existing one is made
 * current and the window title is relabelled, otherwise the view is created. Finally the window is
 * cleared, each type's module runs with progress, settings are saved and the file-open flag is
 * restored.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.databrowser.util.PB_DataBrowserSearchUtil;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_ObjectProperties;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_QRA_Action extends CallableSystemAction {

    /**
     * Set only by _loadCaseSettings and read by performAction when it lists QRA types. It stays
     * null when no readable active_case node is found.
     */
    private String activeCaseName;

    @Override
    public void performAction() {
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("QRA View");
        // Progress is shown only when this property equals "false", ignoring case.
        String projectOpened = System.getProperty("openingproject");

        if (projectOpened.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }

        // This runs before the null check on the project. It blocks until the update calculation
        // stops, then switches to and prepares the view.
        _handledMainView();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            // The flag is restored only inside this block, after the modules have run.
            boolean bOpen = project.isFileOpen();
            if (bOpen == false) {
                project.setFileOpen(true);
            }
            // Empties every open window for the active well and wellbore before the view lookup.
            clearMasterPanel();
            String projectID = project.getProject_Properties().getProjectName();
            // The IO managers are obtained per HDF file path.
            String hdfPath = project.getProject_Properties().getHDFFilePath();
            ObjWell well = project.getActiveWell();
            String wellID = well.getUid();
            String wellName = well.getUid();
            String wellboreID = project.getActiveWellbore(wellID);
            PB_WellBore_IO_Manager wellbore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfPath);
            PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hdfPath);
            H5File hdfFile = project.getHdfFile();
            // This must come before getAllQRATypes, because it sets activeCaseName, which is the
            // case passed to it. If the file has no active_case node, activeCaseName is null.
            loadQRARegistry(hdfFile);
            // If opening fails, the stack trace is printed and the same handle is still passed to
            // the reads below.
            try {
                hdfFile.open();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            List<String> qraTypes = log_IO_Manager.getAllQRATypes(hdfFile, projectID, wellName, wellboreID, activeCaseName);
            List<String> viewNodesList = wellbore_IO_Manager.getViewNodesList(hdfFile, projectID, wellID, project.getActiveWellbore(wellID));
            // When the wellbore has no list of view nodes, the view is neither selected nor
            // created, but the modules still run.
            if (viewNodesList != null) {
                boolean isViewPresent = false;
                // Stored names are trimmed and compared ignoring case. The loop stops at the first
                // match.
                for (String viewID : viewNodesList) {
                    String viewNameForViewID = wellbore_IO_Manager.getViewNameForViewID(projectID, wellID, project.getActiveWellbore(wellID), hdfFile, viewID);
                    if (viewNameForViewID != null && viewNameForViewID.trim().equalsIgnoreCase("QRA View")) {
                        isViewPresent = true;
                        break;
                    }
                }
                if (isViewPresent == true) {
                    //this view is present
                    String viewIDForViewName = wellbore_IO_Manager.getViewIDForViewName(projectID, wellID, project.getActiveWellbore(wellID), hdfFile, "QRA View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, project.getActiveWellbore(wellID), viewIDForViewName);
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    for (TopComponent t : set) {
                        if (t instanceof WellTopComponent) {
                            WellTopComponent top = (WellTopComponent) t;
                            if (top.getWell().getUid().equalsIgnoreCase(wellID)) {
                                if (top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                    String spaces = "    ";
                                    String wellboreNameForWellboreID = "";
                                    // The wellbore name is read through the open HDF handle when
                                    // there is one, and by file path otherwise.
                                    if (project.isFileOpen() == true && project.getHdfFile() != null) {
                                        wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectID, wellID, project.getHdfFile(), top.getActiveBoreID());
                                    } else {
                                        wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(projectID, wellID, hdfPath, top.getActiveBoreID());
                                    }
                                    // The title is well name, underscore, wellbore name, "[ QRA
                                    // View ]" and four spaces, in bold blue Calibri size 4. For
                                    // well "W1" and wellbore "B2" the text reads "W1_B2 [ QRA View
                                    // ]".
                                    String labelText = "<html>"
                                            + "<FONT COLOR=" + "BLUE" + " FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + "QRA View" + " ] " + spaces + "</b>"
                                            + "</FONT> "
                                            + "</html>";
                                    top.setHtmlDisplayName(labelText);


                                    // Only the first matching window is relabelled.
                                    break;
                                }
                            }
                        }
                    }

                } else {
                    //Import the new view
                    XFEM_Add_View_Action importViewAction = SystemAction.get(XFEM_Add_View_Action.class);
                    // With no stored "QRA View", a new view of that name is created through the
                    // add-view action.
                    importViewAction.createView("QRA View");
                }


            }


            // The progress total is 10 plus the number of types. With 3 types the total is 13, the
            // loop reports 10, 11 and 12, and the end jumps to 100 of 100.
            int progressRef = qraTypes.size();
            if (projectOpened.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10 + progressRef);
            }

            // The window is cleared again, which removes anything the view switching put there
            // before the modules run.
            clearMasterPanel();
            for (int j = 0; j < qraTypes.size(); j++) {
                if (projectOpened.equalsIgnoreCase("false")) {
                    PrinonexProgressPanel.getInstance().setProxyProgress(j + 10, 10 + progressRef);
                }
                // Each type is passed on its own. A module runs only if the project has an HDF
                // handle, because the open flag is already forced on.
                _invokeAppropriateQRAModule(qraTypes.get(j));
            }
            if (projectOpened.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
                PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
            }
            XKria_Views_Utility.getInstance().activateWellTopCompnent();
            // Because it is protected, a subclass can override which view's settings are saved.
            updateSettings(project);
            if (bOpen == false) {
                project.setFileOpen(false);
            }


        }
        PerformanceUtils.getInstance().printCount();

        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();


    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    private void _invokeAppropriateQRAModule(String qraType) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an HDF handle or an open file, the type is skipped without any message.
        if (project.getHdfFile() != null && project.isFileOpen() == true) {
            TempleteAction.invokeQRA_Module(project.getHdfFile(), qraType, null);
        }

    }

    /**
     * Saves the settings under the view name "QRA View".
     */
    protected void updateSettings(PetraBytes_Project project) {
        XKria_Views_Utility.getInstance().updateSettings(project, "QRA View");
    }

    /**
     * Saves the current view, activates "QRA View" and clears registry data. It then makes sure
     * each matching well window shows an Xkria_Log_Master_Panel, and keeps one that is already
     * shown.
     */
    private void _handledMainView() {
        // Polls every 200 ms for as long as the calculation reports running, with no time limit.
        // An interrupt is printed and the polling goes on.
        while (XFEM_UpdateCalculation_Action.isRunning()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        XKria_Views_Utility.getInstance().saveView();
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(project, "QRA View");
        if (project != null) {
            ObjWell well = project.getActiveWell();
            String wellID = well.getUid();
            String wellboreID = project.getActiveWellbore(wellID);
            String projectID = project.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectID, wellID, wellboreID);

            /**
             * master panel
             */
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(wellID)) {
                        if (top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                            if (!(top.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                                Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellID, top.getActiveBoreID(), true);
                                top.setCurrentPanel(masterPanel);
                            }
                        }

                    }
                }
            }
        }


    }

    /**
     * Calls clear on every open well window whose well uid and wellbore id match the active ones,
     * ignoring case.
     */
    private void clearMasterPanel() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            ObjWell well = project.getActiveWell();
            String wellID = well.getUid();
            String wellboreID = project.getActiveWellbore(wellID);


            /**
             * master panel
             */
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(wellID)) {
                        if (top.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                            top.clear();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early if the well or wellbore id is null or empty. In that case the registry and
     * activeCaseName are left as they were from the previous load.
     */
    public void loadQRARegistry(H5File hdfFile) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {


            String wellID = project.getActiveWell().getUid();
            if (wellID == null || wellID.isEmpty() == true) {
                return;
            }
            String wellBoreID = project.getActiveWellbore(wellID);
            if (wellBoreID == null || wellBoreID.isEmpty() == true) {
                return;
            }
            String projectID = project.getProject_Properties().getProjectName();

            // Only the project name is trimmed. For project "Demo ", well "W1" and wellbore "B1"
            // the path is "/Demo/Wells/W1/Wellbores/B1/QRA_Cases".
            String groupPath = "/" + projectID.trim() + "/Wells/" + wellID + "/Wellbores/" + wellBoreID + "/QRA_Cases";
            // With no handle given, one is built from the project's HDF path. It is not opened
            // here.
            if (hdfFile == null) {
                hdfFile = new H5File(project.getProject_Properties().getHDFFilePath());
            }

            List<String> subNodePathsForGroup = PB_DataBrowserSearchUtil.getSubNodePathsForGroup(groupPath, hdfFile, 6, false);

            // Passes the file's absolute path, because the datasets are read by path.
            _loadCaseSettings(subNodePathsForGroup, hdfFile.getAbsolutePath());
        }
    }

    /**
     * The registry and the active case name are emptied first, so afterwards they reflect only
     * this file. Only nodes whose path ends in "active_case" and that have a dataset string are
     * parsed, as XML properties.
     */
    private void _loadCaseSettings(List<String> subNodePathsForGroup, String hdfPath) {
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        objectRegistry.clearObjectRegistry();
        activeCaseName = null;


        String activeCaseID = "";
        for (String node : subNodePathsForGroup) {
            System.out.println(node);

            // The dataset is read for every node, including nodes that are not active_case nodes.
            String xmlInputString = PrinonexHDF_FileIO2.getDatasetasString(hdfPath, node);
            // If several active_case nodes exist, the last one parsed sets the name. Each one also
            // overwrites the registry's active case name.
            if (node.endsWith("active_case") && xmlInputString != null) {
                // getBytes uses the platform's default charset.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlInputString.getBytes());
                PB_ObjectProperties property = new PB_ObjectProperties();
                try {
                    property.loadFromXML(byteArrayInputStream);
                    activeCaseID = (String) property.get("case_id");
                    activeCaseName = (String) property.get("case_name");
                    // If the XML has no case_name entry, the registry receives null.
                    objectRegistry.setActiveCaseName(activeCaseName);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }


    }
}
