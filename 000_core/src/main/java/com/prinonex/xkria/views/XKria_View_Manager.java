package com.prinonex.xkria.views;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the current view of the project and of each wellbore, and creates views in the project.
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
        // GAP: store a new view (fresh unique view ID, the name) under the project in the HDF5 file, so that PB_WellBore_IO_Manager.getProjectViewIDForViewName finds it.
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
}
