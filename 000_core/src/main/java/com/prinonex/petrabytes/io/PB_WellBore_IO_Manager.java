package com.prinonex.petrabytes.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

/**
 * Reads and updates the wellbores of a project file and their views, one manager per HDF5 file path.
 * <p>
 * A wellbore is the group {@code /<project>/Wells/<wellUid>/Wellbores/<wellboreId>} with the string
 * attributes {@code name} and {@code offsetWellboreId} (blank for an ordinary wellbore). It holds the
 * string datasets {@code Wellbore} (ObjWellbore XML), {@code Trajectory} (ObjTrajectory XML, absent
 * for a vertical wellbore), {@code ExtraTrajectory}, {@code Tubular} (ObjTubular XML),
 * {@code TubularExtInfo} (Tubing_Ext_Info XML), {@code FormationMarkers} (WITSML formation markers
 * XML) and the group {@code Views/<viewId>} (attribute {@code name}, dataset {@code Settings} with
 * the view XML). Project views live in {@code /<project>/Views/<viewId>} the same way.
 * Every method taking an open {@link H5File} reads the file the handle names.
 */
public class PB_WellBore_IO_Manager {

    private static final Map<String, PB_WellBore_IO_Manager> INSTANCES = new HashMap<String, PB_WellBore_IO_Manager>();

    private final String hdfFilePath;

    private PB_WellBore_IO_Manager(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static synchronized PB_WellBore_IO_Manager getInstance(String hdfFilePath) {
        PB_WellBore_IO_Manager manager = INSTANCES.get(hdfFilePath);
        if (manager == null) {
            manager = new PB_WellBore_IO_Manager(hdfFilePath);
            INSTANCES.put(hdfFilePath, manager);
        }
        return manager;
    }

    /**
     * IDs of the wellbores of the well; null when the well is unknown.
     */
    public List<String> getWellboreNodesList(String hdfPath, String projectName, String wellUID) {
        // GAP: the group names under /<projectName>/Wells/<wellUID>/Wellbores of the file at hdfPath
        // (null when the well group is missing).
        return new ArrayList<String>();
    }

    public List<String> getWellboreNodesList(H5File file, String projectName, String wellUID) {
        return getWellboreNodesList(file.getAbsolutePath(), projectName, wellUID);
    }

    /**
     * Display name of the wellbore; null when unknown.
     */
    public String getWellboreNameForWellboreID(String projectName, String wellUID, String hdfPath,
            String wellboreID) {
        // GAP: the "name" attribute of /<projectName>/Wells/<wellUID>/Wellbores/<wellboreID>.
        return null;
    }

    public String getWellboreNameForWellboreID(String projectName, String wellUID, H5File file, String wellboreID) {
        return getWellboreNameForWellboreID(projectName, wellUID, file.getAbsolutePath(), wellboreID);
    }

    /**
     * ID of the wellbore of the well with that display name; null when none.
     */
    public String getWellboreIDForWellboreName(String projectName, String wellUID, String hdfPath,
            String wellboreName) {
        List<String> wellboreIDs = getWellboreNodesList(hdfPath, projectName, wellUID);
        if (wellboreIDs != null && wellboreName != null) {
            for (String wellboreID : wellboreIDs) {
                String name = getWellboreNameForWellboreID(projectName, wellUID, hdfPath, wellboreID);
                if (name != null && name.trim().equals(wellboreName.trim())) {
                    return wellboreID;
                }
            }
        }
        return null;
    }

    /**
     * ID of the offset wellbore the wellbore is linked to; null or blank for an ordinary wellbore.
     */
    public String getOffsetWellboreIDForWellboreID(String projectName, String wellUID, String hdfPath,
            String wellboreID) {
        // GAP: the "offsetWellboreId" attribute of the wellbore group.
        return null;
    }

    public String getOffsetWellboreIDForWellboreID(String projectName, String wellUID, H5File file, String wellboreID) {
        return getOffsetWellboreIDForWellboreID(projectName, wellUID, file.getAbsolutePath(), wellboreID);
    }

    /**
     * IDs of the views stored for the wellbore; null when none.
     */
    public List<String> getViewNodesList(String hdfPath, String projectName, String wellUID, String wellboreID) {
        // GAP: the group names under .../Wellbores/<wellboreID>/Views of the file at hdfPath.
        return null;
    }

    public List<String> getViewNodesList(H5File file, String projectName, String wellUID, String wellboreID) {
        return getViewNodesList(file.getAbsolutePath(), projectName, wellUID, wellboreID);
    }

    /**
     * Display name of the stored view (e.g. "Compositor View"); null when unknown.
     */
    public String getViewNameForViewID(String projectName, String wellUID, String wellboreID, String hdfPath,
            String viewID) {
        // GAP: the "name" attribute of .../Wellbores/<wellboreID>/Views/<viewID>.
        return null;
    }

    public String getViewNameForViewID(String projectName, String wellUID, String wellboreID, H5File file,
            String viewID) {
        return getViewNameForViewID(projectName, wellUID, wellboreID, file.getAbsolutePath(), viewID);
    }

    /**
     * ID of the wellbore's view with that name (trimmed, ignoring case); null when none.
     */
    public String getViewIDForViewName(String projectName, String wellUID, String wellboreID, String hdfPath,
            String viewName) {
        List<String> viewIDs = getViewNodesList(hdfPath, projectName, wellUID, wellboreID);
        if (viewIDs != null && viewName != null) {
            for (String viewID : viewIDs) {
                String name = getViewNameForViewID(projectName, wellUID, wellboreID, hdfPath, viewID);
                if (name != null && name.trim().equalsIgnoreCase(viewName.trim())) {
                    return viewID;
                }
            }
        }
        return null;
    }

    public String getViewIDForViewName(String projectName, String wellUID, String wellboreID, H5File file,
            String viewName) {
        return getViewIDForViewName(projectName, wellUID, wellboreID, file.getAbsolutePath(), viewName);
    }

    /**
     * ID of the project-level view with that name (e.g. "Default View"); null when none.
     */
    public String getProjectViewIDForViewName(String projectName, String hdfPath, String viewName) {
        // GAP: the group under /<projectName>/Views whose "name" attribute equals viewName.
        return null;
    }

    /**
     * Renames the stored view.
     */
    public void updateViewName(String projectName, String wellUID, String wellboreID, String viewID,
            String newName) {
        // GAP: set the "name" attribute of .../Wellbores/<wellboreID>/Views/<viewID> to newName
        // in the file of this manager.
    }

    public void updateViewName(H5File file, String projectName, String wellUID, String wellboreID, String viewID,
            String newName) {
        getInstance(file.getAbsolutePath()).updateViewName(projectName, wellUID, wellboreID, viewID, newName);
    }

    /**
     * WITSML trajectory XML of the wellbore; "" when the wellbore is vertical (no trajectory).
     */
    public String getTrajectory(String projectName, String wellUID, String wellboreID) {
        // GAP: the "Trajectory" dataset of the wellbore in the file of this manager, "" when absent.
        return "";
    }

    public String getTrajectory(H5File file, String projectName, String wellUID, String wellboreID) {
        return getInstance(file.getAbsolutePath()).getTrajectory(projectName, wellUID, wellboreID);
    }

    /**
     * Extra trajectory data of the wellbore; "" when none.
     */
    public String getExtraTrajectory(H5File file, String projectName, String wellUID, String wellboreID) {
        // GAP: the "ExtraTrajectory" dataset of the wellbore, "" when absent.
        return "";
    }

    /**
     * WITSML tubular XML of the wellbore; null when the wellbore has no casing.
     */
    public String getTubularData(H5File file, String projectName, String wellUID, String wellboreID) {
        // GAP: the "Tubular" dataset of the wellbore, null when absent.
        return null;
    }

    /**
     * Tubing_Ext_Info XML of the wellbore's tubular; "" when none.
     */
    public String getTubularExtraData(H5File file, String projectName, String wellUID, String wellboreID) {
        // GAP: the "TubularExtInfo" dataset of the wellbore, "" when absent.
        return "";
    }

    /**
     * WITSML formation markers XML of the wellbore; null when none.
     */
    public String getFormationDataset(String projectName, String wellUID, String wellboreID) {
        // GAP: the "FormationMarkers" dataset of the wellbore in the file of this manager, null when absent.
        return null;
    }

    public String getFormationDataset(H5File file, String projectName, String wellUID, String wellboreID) {
        return getInstance(file.getAbsolutePath()).getFormationDataset(projectName, wellUID, wellboreID);
    }
}
