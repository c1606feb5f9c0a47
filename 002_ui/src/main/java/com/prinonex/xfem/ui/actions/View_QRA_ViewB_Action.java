/*
 * Opens the "QRA View B" display for the active project's active well and wellbore. performAction
 * drives the flow. First, _handledMainView prepares the view. Next, loadQRARegistry walks the
 * wellbore's QRA_Cases group so that _loadCaseSettings can set activeCaseName. Then
 * loadQRATrackSettings uses that name to read the stored track settings and unmarshal them into
 * the static descriptor list. The names of the visible descriptors decide which QRA modules run,
 * one call per name, after the matching well windows are cleared. Progress is reported only while
 * the "openingproject" system property is "false", and the project's file-open flag is held true
 * for the whole run and restored afterward.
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
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Log_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Logs_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_XML_Hierarchy;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_QRA_ViewB_Action extends CallableSystemAction {

    /**
     * Set only by _loadCaseSettings, from the case_name entry of an active_case node.
     * loadQRATrackSettings reads it to build the settings path, so loadQRARegistry has to run
     * first.
     */
    private String activeCaseName;
    /**
     * Static, so every instance of the action shares the last loaded settings. performAction reads
     * it after loadQRATrackSettings to collect the visible track names, and passes the whole list
     * to each module call.
     */
    private static List<QRA_ViewB_Descriptor> _QRATrackSettingsDescriptor;

    /**
     * Saves the current view, activates "QRA View B", clears the registry data for the active
     * project, well and wellbore, and installs a master panel on each open well window that shows
     * that well and wellbore.
     */
    private void _handledMainView() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        XKria_Views_Utility.getInstance().saveView();
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "QRA View B");
        if (activeProject != null) {

            ObjWell activeWell = activeProject.getActiveWell();
            String wellName = activeWell.getUid();
            String wellBore = activeProject.getActiveWellbore(wellName);
            String projectName = activeProject.getProject_Properties().getProjectName();

            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, wellName, wellBore);
            WellTopComponent wellTopComponent;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    wellTopComponent = (WellTopComponent) t;

                    // The well UID and the wellbore ID are both compared case-insensitively. The
                    // loop does not stop at the first match, so every matching window gets a
                    // panel.
                    if (wellTopComponent.getWell().getUid().equalsIgnoreCase(wellName) && wellTopComponent.getWellBoreId().equalsIgnoreCase(wellBore)) {
                        // The master panel is looked up by well name together with the window's
                        // active bore ID.
                        Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellName, wellTopComponent.getActiveBoreID(), true);
                        wellTopComponent.setCurrentPanel(masterPanel);
                    }
                }
            }
        }
    }

    @Override
    public void performAction() {
        // The "QRA View B" system property is "true" from here until the last line of this method
        // sets it back to "false".
        System.setProperty("QRA View B", "true");
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("QRA View B");
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Remembers whether the file was open so the flag can be restored at the end. Forcing it
        // true here matters because _invokeQRAModel skips modules when the flag is false.
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }

        // Progress is reported only when this property equals "false", ignoring case. Any other
        // value suppresses every progress update below.
        String property = System.getProperty("openingproject");
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 100);
        }

        _handledMainView();

        // Clears the shared master panel after the view switch and before any case or settings
        // data is loaded.
        XKria_Views_Utility.getInstance().clearMasterPanel();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
        }
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFileName = activeProject.getProject_Properties().getHDFFilePath();
        ObjWell activeWell = activeProject.getActiveWell();
        String uid = activeWell.getUid();
        // uid and wellName hold the same well UID. wellBore is used only to match the well
        // windows.
        String wellName = activeWell.getUid();
        String wellBore = activeProject.getActiveWellbore(wellName);

        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFileName);

        PB_Log_IO_Manager.getInstance(hdfFileName);

        H5File hdfFile = activeProject.getHdfFile();

        // The order of these two calls matters: loading the registry sets activeCaseName, and the
        // track settings path is built from that name.
        loadQRARegistry(hdfFile);

        loadQRATrackSettings();

        // loadQRATrackSettings closes the H5File it gets from the project, so the file is opened
        // again here before the view lookups read it. A failure to open is only printed, and the
        // steps below still run.
        try {
            hdfFile.open();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        // Collects, in list order, the names of descriptors whose visibility is "true" (ignoring
        // case). Each name becomes one module call. If no settings were found, the list stays
        // empty and no module runs.
        List<String> QRATypes = new ArrayList<>();

        if (_QRATrackSettingsDescriptor != null) {
            for (int i = 0; i <= _QRATrackSettingsDescriptor.size() - 1; i++) {
                if (_QRATrackSettingsDescriptor.get(i).getVisibility().equalsIgnoreCase("true")) {
                    QRATypes.add(_QRATrackSettingsDescriptor.get(i).getName().toString());
                }
            }
        }

        // When no view list comes back, the view is neither selected nor created, but the modules
        // below still run.
        List<String> viewIDs = wellBore_IO_Manager.getViewNodesList(hdfFile, projectName, uid, activeProject.getActiveWellbore(uid));
        if (viewIDs != null) {

            boolean QRA_viewBPresent = false;
            for (String viewID : viewIDs) {
                String viewName = wellBore_IO_Manager.getViewNameForViewID(projectName, uid, activeProject.getActiveWellbore(uid), hdfFile, viewID);
                // The view name is trimmed and compared case-insensitively, so " qra view b "
                // counts as present.
                if (viewName != null && viewName.trim().equalsIgnoreCase("QRA View B")) {
                    QRA_viewBPresent = true;
                    break;
                }
            }

            if (QRA_viewBPresent) {
                // An existing view is made current for this wellbore and the title of the matching
                // well window is relabelled. If no such view exists, a new view with this name is
                // created instead.
                String viewIDTemp = wellBore_IO_Manager.getViewIDForViewName(projectName, uid, activeProject.getActiveWellbore(uid), hdfFile, "QRA View B");

                XKria_View_Manager.getInstance().setCurrentViewForWellbore(uid, activeProject.getActiveWellbore(uid), viewIDTemp);

                WellTopComponent wellTopComponent;
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                for (TopComponent t : set) {
                    if (t instanceof WellTopComponent) {
                        wellTopComponent = (WellTopComponent) t;
                        if (wellTopComponent.getWell().getUid().equalsIgnoreCase(uid) && wellTopComponent.getWellBoreId().equalsIgnoreCase(wellBore)) {
                            String boreNameTemp = "";
                            String space = "    ";
                            // The wellbore name lookup uses the open H5File when the project has
                            // one, and the HDF file path otherwise. Both branches go through the
                            // wellbore manager for the project's HDF path.
                            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                                PB_WellBore_IO_Manager wellboreManager = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
                                boreNameTemp = wellboreManager.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), wellTopComponent.getActiveBoreID());
                            } else {
                                PB_WellBore_IO_Manager wellboreManager = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
                                boreNameTemp = wellboreManager.getWellboreNameForWellboreID(projectName, uid, hdfFileName, wellTopComponent.getActiveBoreID());
                            }

                            // With well name W1 and bore name Main, the title reads "W1_Main [ QRA
                            // View B ]" in bold blue Calibri. The break means only the first
                            // matching window is relabelled.
                            String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + boreNameTemp + " [ QRA View B ] " + space + "</b>" + "</FONT> </html>";
                            wellTopComponent.setHtmlDisplayName(labelText);
                            break;
                        }
                    }
                }

            } else {
                XFEM_Add_View_Action action_Add_View_Action = SystemAction.get(XFEM_Add_View_Action.class);
                action_Add_View_Action.createView("QRA View B");

            }

        }
        // Progress restarts at 10 out of count + 10, so each type adds one step. With 3 visible
        // types the bar reads 10, 10, 11 and 12 of 13, then jumps to 70 of 100.
        int count = QRATypes.size();
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(10, count + 10);
        }
        // Empties every open well window for the active well and wellbore before the modules add
        // their tracks.
        clearMasterPanel();

        for (int i = 0; i < QRATypes.size(); i++) {
            if (property.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(i + 10, 10 + count);
            }

            // Each module call receives the whole descriptor list, not just the entry for this
            // type.
            _invokeQRAModel(QRATypes.get(i), _QRATrackSettingsDescriptor);
        }
        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);
        }

        if (property.equalsIgnoreCase("false")) {
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
        }

        XKria_Views_Utility.getInstance().activateWellTopCompnent();
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().updateSettings(activeProject, "QRA View B");
        }
        PerformanceUtils.getInstance().printCount();
        // The file-open flag is put back to false only if it was false before the action started.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        // Refresh the display settings
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        // When no shared ShowDisplaySettingAction instance exists, a new one is created, so
        // updateDisplay is always called.
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }

        action.updateDisplay();

        System.setProperty("QRA View B", "false");
    }

    /**
     * Builds the path of the active wellbore's QRA_Cases group and hands its sub-node paths to
     * _loadCaseSettings. It returns without changing anything when there is no active project, or
     * when the well or wellbore ID is null or empty. In those cases activeCaseName keeps its
     * previous value. When no handle is passed in, one is built from the project's HDF file path.
     */
    public void loadQRARegistry(H5File hdfFile) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String wellID = activeProject.getActiveWell().getUid();
            if (wellID == null || wellID.isEmpty()) {
                return;
            }
            String wellboreID = activeProject.getActiveWellbore(wellID);
            if (wellboreID == null || wellboreID.isEmpty()) {
                return;
            }
            String projectID = activeProject.getProject_Properties().getProjectName();
            // The project name is trimmed, but the well and wellbore IDs are used as they are. For
            // example, project " P1 ", well W and bore B give /P1/Wells/W/Wellbores/B/QRA_Cases.
            String nodeToBrowse = "/" + projectID.trim() + "/Wells/" + wellID + "/Wellbores/" + wellboreID + "/QRA_Cases";
            if (hdfFile == null)
                hdfFile = new H5File(activeProject.getProject_Properties().getHDFFilePath());

            List<String> subNodePathsForGroup = PB_DataBrowserSearchUtil.getSubNodePathsForGroup(nodeToBrowse, hdfFile, 6, false);
            // Only the file's absolute path is passed on, and _loadCaseSettings reads each node
            // again by that path.
            _loadCaseSettings(subNodePathsForGroup, hdfFile.getAbsolutePath());
        }
    }

    /**
     * Returns the shared static list, which keeps the last successful load, when IDs are missing
     * or parsing fails. Returns null and clears the list when the settings dataset is absent.
     */
    private List<QRA_ViewB_Descriptor> loadQRATrackSettings() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String wellID = activeProject.getActiveWell().getUid();
            if (wellID == null || wellID.isEmpty()) {
                return _QRATrackSettingsDescriptor;
            }
            String wellboreID = activeProject.getActiveWellbore(wellID);
            if (wellboreID == null || wellboreID.isEmpty()) {
                return _QRATrackSettingsDescriptor;
            }
            String projectID = activeProject.getProject_Properties().getProjectName();

            String hdfFilepath = activeProject.getProject_Properties().getHDFFilePath();
            // Falls back to a handle built from the project's HDF file path when the project holds
            // none.
            H5File hdfFile = activeProject.getHdfFile();
            if(hdfFile==null)
                hdfFile = new H5File(hdfFilepath);

            if (hdfFile != null) {
                try {
                    String hdfPath = hdfFile.getAbsolutePath();
                    String case_projectID = hdfFile.getName();
                    // The handle is closed here. The dataset is then read by file path through
                    // PrinonexHDF_FileIO2, not through this handle.
                    hdfFile.close();
                    case_projectID = case_projectID.split(".petrabytes")[0];

                    // If no active_case node was read, activeCaseName is null and appears as
                    // "null" in the path, so no settings are found.
                    String node = "/" + projectID.trim() + "/Wells/" + wellID + "/Wellbores/" + wellboreID + "/QRA_Cases/" + activeCaseName + "/QRA_Track_Settings";
                    String xmlInputString  = PrinonexHDF_FileIO2.getDatasetasString(hdfPath, node);

                    if (xmlInputString == null) {
                        _QRATrackSettingsDescriptor = null;
                        return null;
                    }

                    // The stored settings are written to the resources folder and parsed from there
                    String filePath = System.getProperty("user.dir") + File.separator + "resources" + File.separator;
                    // Every load overwrites this single file, whatever the project or case.
                    File qraSettings = new File(filePath + "QRA_Track_Settings.xml");

                    BufferedWriter bw = null;
                    try {
                        bw = new BufferedWriter(new FileWriter(qraSettings));
                        bw.write(xmlInputString);
                    } catch (java.io.IOException ex) {
                        Exceptions.printStackTrace(ex);
                    } finally {
                        if (bw != null) {
                            try {
                                bw.close();
                            } catch (IOException ex) {
                                Exceptions.printStackTrace(ex);
                            }
                        }
                    }

                    // The context knows the hierarchy root and its nested descriptor types.
                    // Unmarshalling anything other than a hierarchy skips the branch below, and
                    // the method falls through to return the previously stored list.
                    JAXBContext jAXBContext = JAXBContext.newInstance(QRA_ViewB_XML_Hierarchy.class, QRA_ViewB_Descriptor.class, QRA_ViewB_Logs_Descriptor.class, QRA_ViewB_Log_Descriptor.class);

                    Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
                    XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
                    // DTD support and external entities are turned off on the stream reader before
                    // it parses the written file.
                    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                    XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StreamSource(qraSettings));
                    Object generatedObj;
                    generatedObj = unmarshaller.unmarshal(xmlReader);
                    if (generatedObj instanceof QRA_ViewB_XML_Hierarchy) {
                        QRA_ViewB_XML_Hierarchy qraViewBHierarchy = (QRA_ViewB_XML_Hierarchy) generatedObj;
                        _QRATrackSettingsDescriptor = qraViewBHierarchy.getChildDescriptors();
                        return _QRATrackSettingsDescriptor;
                    }

                } catch (JAXBException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (XMLStreamException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (HDF5Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
        return _QRATrackSettingsDescriptor;
    }

    /**
     * Does nothing unless the project has an H5File and its file-open flag is set. The parameter
     * shadows the static field of the same name, and performAction passes that field in.
     */
    private void _invokeQRAModel(String type, List<QRA_ViewB_Descriptor> _QRATrackSettingsDescriptor) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            TempleteAction.invokeQRA_Module(activeProject.getHdfFile(), type, _QRATrackSettingsDescriptor);
        }
    }

    /**
     * Unlike _handledMainView, this only calls clear() on each matching window. There is no break,
     * so every window for the same well and wellbore is cleared.
     */
    private void clearMasterPanel() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String wellName = activeWell.getUid();
            String wellBore = activeProject.getActiveWellbore(wellName);

            WellTopComponent wellTopComponent;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    wellTopComponent = (WellTopComponent) t;
                    if (wellTopComponent.getWell().getUid().equalsIgnoreCase(wellName) && wellTopComponent.getWellBoreId().equalsIgnoreCase(wellBore)) {
                        wellTopComponent.clear();
                    }
                }
            }
        }
    }

    /**
     * The registry and the active case name are emptied first, so a wellbore with no active_case
     * node leaves them empty. Only nodes ending in "active_case" with dataset content are read. If
     * several match, the last one read sets the active case name.
     */
    private void _loadCaseSettings(List<String> subNodePathsForGroup, String hdfPath) {
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        objectRegistry.clearObjectRegistry();
        activeCaseName = null;

        String activeCaseID = "";

        for (String node : subNodePathsForGroup) {
            // Each sub-node path is printed to standard output and its dataset is read, including
            // nodes that are not active_case.
            System.out.println(node);

            String xmlInputString =  PrinonexHDF_FileIO2.getDatasetasString(hdfPath, node);


            if (node.endsWith("active_case") && xmlInputString != null) {
                // getBytes converts the stored XML back to bytes using the platform default
                // charset before loadFromXML parses it.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlInputString.getBytes());
                PB_ObjectProperties property = new PB_ObjectProperties();
                try {
                    property.loadFromXML(byteArrayInputStream);
                    activeCaseID = (String) property.get("case_id");
                    activeCaseName = (String) property.get("case_name");
                    objectRegistry.setActiveCaseName(activeCaseName);
                } catch (IOException ex) {
                    // An active_case node that fails to load is printed and skipped, so any name
                    // set by an earlier match stays in place.
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * The action's name is empty; performAction labels its progress with the literal view name
     * instead.
     */
    @Override
    public String getName() {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
