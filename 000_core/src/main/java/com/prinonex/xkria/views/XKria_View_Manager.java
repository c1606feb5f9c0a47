package com.prinonex.xkria.views;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the current view of the project and of each wellbore, and creates, reads and stores the
 * views in the project file: {@code Views/<viewId>} (attribute name, dataset Settings holding the
 * view's tracks as XKria_MasterPanel_Settings XML) under the project or the wellbore.
 */
public class XKria_View_Manager {

    private static XKria_View_Manager instance;

    private final Map<String, String> projectViews = new HashMap<String, String>();
    private final Map<String, String> wellboreViews = new HashMap<String, String>();

    private XKria_View_Manager() {
    }

    public static synchronized XKria_View_Manager getInstance() {
        if (instance == null) {
            instance = new XKria_View_Manager();
        }
        return instance;
    }

    /**
     * Creates a named view of the project and stores it in the project file.
     */
    public void createProjectView(String projectName, String hdfFilePath, String viewName) {
        String settings = AbstractTemplateManager.createSettingsXML(new XKria_MasterPanel_Settings());
        PB_WellBore_IO_Manager.getInstance(hdfFilePath).saveView(projectName, null, null, _newViewID(), viewName, settings);
    }

    /**
     * Creates a named, empty view of the wellbore in the project file; its ID.
     */
    public String createWellboreView(PetraBytes_Project project, String wellUID, String wellboreID, String viewName) {
        String viewID = _newViewID();
        String settings = AbstractTemplateManager.createSettingsXML(new XKria_MasterPanel_Settings());
        PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).saveView(
                project.getProject_Properties().getProjectName(), wellUID, wellboreID, viewID, viewName, settings);
        return viewID;
    }

    /**
     * The names of the wellbore's stored views, in stored order.
     */
    public List<String> getViewNames(PetraBytes_Project project, String wellUID, String wellboreID) {
        List<String> names = new ArrayList<String>();
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager manager = PB_WellBore_IO_Manager.getInstance(hdfPath);
        List<String> viewIDs = manager.getViewNodesList(hdfPath, projectName, wellUID, wellboreID);
        if (viewIDs != null) {
            for (String viewID : viewIDs) {
                String name = manager.getViewNameForViewID(projectName, wellUID, wellboreID, hdfPath, viewID);
                if (name != null) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    /**
     * The stored tracks of the wellbore's view; null when the view or its settings are missing.
     */
    public XKria_MasterPanel_Settings getViewSettings(PetraBytes_Project project, String wellUID, String wellboreID, String viewID) {
        if (project == null || viewID == null) {
            return null;
        }
        String xml = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                _viewPath(project.getProject_Properties().getProjectName(), wellUID, wellboreID, viewID) + "/Settings");
        return xml == null || xml.trim().isEmpty() ? null : AbstractTemplateManager.parseSettingsXML(xml);
    }

    /**
     * Stores the tracks of the wellbore's view (keeping its name).
     */
    public void saveViewSettings(PetraBytes_Project project, String wellUID, String wellboreID, String viewID,
            XKria_MasterPanel_Settings settings) {
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager manager = PB_WellBore_IO_Manager.getInstance(hdfPath);
        String name = manager.getViewNameForViewID(projectName, wellUID, wellboreID, hdfPath, viewID);
        if (name == null) {
            return;
        }
        manager.saveView(projectName, wellUID, wellboreID, viewID, name, AbstractTemplateManager.createSettingsXML(settings));
    }

    /**
     * The logs stored for the wellbore, keyed by log ID.
     */
    public Map<String, DataSeries> getStoredLogs(PetraBytes_Project project, String wellUID, String wellboreID) {
        Map<String, DataSeries> logs = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogsFromHDFWithID(project, wellUID, wellboreID);
        return logs == null ? new HashMap<String, DataSeries>() : logs;
    }

    public void setCurrentViewForProject(String projectName, String viewID) {
        projectViews.put(projectName, viewID);
    }

    public void setCurrentViewForWellbore(String wellUID, String wellboreID, String viewID) {
        wellboreViews.put(key(wellUID, wellboreID), viewID);
    }

    /**
     * The ID of the view currently shown for the wellbore, or null.
     */
    public String getCurrentViewIDForWellbore(String wellUID, String wellboreID) {
        return wellboreViews.get(key(wellUID, wellboreID));
    }

    /**
     * Forgets all current views (project closed).
     */
    public void clear() {
        projectViews.clear();
        wellboreViews.clear();
    }

    private static String key(String wellUID, String wellboreID) {
        return wellUID + "/" + wellboreID;
    }

    private static String _newViewID() {
        return "view_" + UUID.randomUUID().toString().replace("-", "");
    }

    private static String _viewPath(String projectName, String wellUID, String wellboreID, String viewID) {
        return "/" + projectName + (wellUID == null ? "" : "/Wells/" + wellUID + "/Wellbores/" + wellboreID) + "/Views/" + viewID;
    }
}
