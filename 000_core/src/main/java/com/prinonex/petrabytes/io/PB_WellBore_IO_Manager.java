package com.prinonex.petrabytes.io;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

import org.witsml.schemas.x1Series.ObjWellbore;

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

    private static String _path(H5File file, String hdfPath) {
        return file == null ? hdfPath : file.getAbsolutePath();
    }

    private static String _wellborePath(String projectName, String wellUID, String wellboreID) {
        return "/" + projectName + "/Wells/" + wellUID + "/Wellbores/" + wellboreID;
    }

    /** The view group: of the wellbore, or of the project when wellUID is null. */
    private static String _viewPath(String projectName, String wellUID, String wellboreID, String viewID) {
        return (wellUID == null ? "/" + projectName : _wellborePath(projectName, wellUID, wellboreID)) + "/Views/"
                + viewID;
    }

    private String _dataset(String hdfPath, String projectName, String wellUID, String wellboreID, String name) {
        return PrinonexHDF_FileIO2.getDatasetasString(hdfPath,
                _wellborePath(projectName, wellUID, wellboreID) + "/" + name);
    }

    /**
     * IDs of the wellbores of the well; null when the well is unknown.
     */
    public List<String> getWellboreNodesList(String hdfPath, String projectName, String wellUID) {
        String wellPath = "/" + projectName + "/Wells/" + wellUID;
        if (!PrinonexHDF_FileIO2.isGroup(hdfPath, wellPath)) {
            return null;
        }
        return PB_Well_IO_Manager._groupNames(hdfPath, wellPath + "/Wellbores");
    }

    public List<String> getWellboreNodesList(H5File file, String projectName, String wellUID) {
        return getWellboreNodesList(_path(file, hdfFilePath), projectName, wellUID);
    }

    /**
     * Stores the wellbore of the well (replacing a stored one of the same ID): its group with the
     * name and offsetWellboreId attributes (offsetWellboreID null or blank for an ordinary
     * wellbore) and the Wellbore dataset.
     */
    public void saveWellbore(String projectName, String wellUID, ObjWellbore wellbore, String offsetWellboreID) {
        String wellborePath = _wellborePath(projectName, wellUID, wellbore.getUid());
        PrinonexHDF_FileIO2.writeDataset(hdfFilePath, wellborePath + "/Wellbore", wellbore.xmlText());
        PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, wellborePath, new String[]{"name", "offsetWellboreId"},
                new String[]{wellbore.getName() == null ? "" : wellbore.getName(),
                    offsetWellboreID == null ? "" : offsetWellboreID});
    }

    /**
     * Writes one dataset of the wellbore: "Trajectory", "ExtraTrajectory", "Tubular",
     * "TubularExtInfo" or "FormationMarkers"; null text removes it (a wellbore without trajectory is
     * vertical).
     */
    public void saveWellboreDataset(String projectName, String wellUID, String wellboreID, String name, String text) {
        String path = _wellborePath(projectName, wellUID, wellboreID) + "/" + name;
        if (text == null) {
            PrinonexHDF_FileIO2.removeDataset(hdfFilePath, path);
        } else {
            PrinonexHDF_FileIO2.writeDataset(hdfFilePath, path, text);
        }
    }

    /**
     * Stores a view (replacing one of the same ID): the group Views/viewID with the name attribute
     * and the Settings dataset holding the view XML; under the wellbore, or under the project when
     * wellUID is null.
     */
    public void saveView(String projectName, String wellUID, String wellboreID, String viewID, String viewName,
            String settingsXml) {
        String viewPath = _viewPath(projectName, wellUID, wellboreID, viewID);
        PrinonexHDF_FileIO2.writeDataset(hdfFilePath, viewPath + "/Settings", settingsXml);
        PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, viewPath, new String[]{"name"}, new String[]{viewName});
    }

    /**
     * Display name of the wellbore; null when unknown.
     */
    public String getWellboreNameForWellboreID(String projectName, String wellUID, String hdfPath,
            String wellboreID) {
        return PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, _wellborePath(projectName, wellUID, wellboreID), "name");
    }

    public String getWellboreNameForWellboreID(String projectName, String wellUID, H5File file, String wellboreID) {
        return getWellboreNameForWellboreID(projectName, wellUID, _path(file, hdfFilePath), wellboreID);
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
        return PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, _wellborePath(projectName, wellUID, wellboreID),
                "offsetWellboreId");
    }

    public String getOffsetWellboreIDForWellboreID(String projectName, String wellUID, H5File file, String wellboreID) {
        return getOffsetWellboreIDForWellboreID(projectName, wellUID, _path(file, hdfFilePath), wellboreID);
    }

    /**
     * IDs of the views stored for the wellbore; null when none.
     */
    public List<String> getViewNodesList(String hdfPath, String projectName, String wellUID, String wellboreID) {
        List<String> views = PB_Well_IO_Manager._groupNames(hdfPath,
                _wellborePath(projectName, wellUID, wellboreID) + "/Views");
        return views.isEmpty() ? null : views;
    }

    public List<String> getViewNodesList(H5File file, String projectName, String wellUID, String wellboreID) {
        return getViewNodesList(_path(file, hdfFilePath), projectName, wellUID, wellboreID);
    }

    /**
     * Display name of the stored view (e.g. "Compositor View"); null when unknown.
     */
    public String getViewNameForViewID(String projectName, String wellUID, String wellboreID, String hdfPath,
            String viewID) {
        return PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, _viewPath(projectName, wellUID, wellboreID, viewID),
                "name");
    }

    public String getViewNameForViewID(String projectName, String wellUID, String wellboreID, H5File file,
            String viewID) {
        return getViewNameForViewID(projectName, wellUID, wellboreID, _path(file, hdfFilePath), viewID);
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
        return getViewIDForViewName(projectName, wellUID, wellboreID, _path(file, hdfFilePath), viewName);
    }

    /**
     * ID of the project-level view with that name (e.g. "Default View"); null when none.
     */
    public String getProjectViewIDForViewName(String projectName, String hdfPath, String viewName) {
        for (String viewID : PB_Well_IO_Manager._groupNames(hdfPath, "/" + projectName + "/Views")) {
            String name = PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, _viewPath(projectName, null, null, viewID),
                    "name");
            if (name != null && viewName != null && name.trim().equals(viewName.trim())) {
                return viewID;
            }
        }
        return null;
    }

    /**
     * Renames the stored view.
     */
    public void updateViewName(String projectName, String wellUID, String wellboreID, String viewID,
            String newName) {
        PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, _viewPath(projectName, wellUID, wellboreID, viewID),
                new String[]{"name"}, new String[]{newName});
    }

    public void updateViewName(H5File file, String projectName, String wellUID, String wellboreID, String viewID,
            String newName) {
        (file == null ? this : getInstance(file.getAbsolutePath())).updateViewName(projectName, wellUID, wellboreID, viewID, newName);
    }

    /**
     * WITSML trajectory XML of the wellbore; "" when the wellbore is vertical (no trajectory).
     */
    public String getTrajectory(String projectName, String wellUID, String wellboreID) {
        String text = _dataset(hdfFilePath, projectName, wellUID, wellboreID, "Trajectory");
        return text == null ? "" : text;
    }

    public String getTrajectory(H5File file, String projectName, String wellUID, String wellboreID) {
        return (file == null ? this : getInstance(file.getAbsolutePath())).getTrajectory(projectName, wellUID, wellboreID);
    }

    /**
     * Extra trajectory data of the wellbore; "" when none.
     */
    public String getExtraTrajectory(H5File file, String projectName, String wellUID, String wellboreID) {
        String text = _dataset(_path(file, hdfFilePath), projectName, wellUID, wellboreID, "ExtraTrajectory");
        return text == null ? "" : text;
    }

    /**
     * WITSML tubular XML of the wellbore; null when the wellbore has no casing.
     */
    public String getTubularData(H5File file, String projectName, String wellUID, String wellboreID) {
        return _dataset(_path(file, hdfFilePath), projectName, wellUID, wellboreID, "Tubular");
    }

    /**
     * Tubing_Ext_Info XML of the wellbore's tubular; "" when none.
     */
    public String getTubularExtraData(H5File file, String projectName, String wellUID, String wellboreID) {
        String text = _dataset(_path(file, hdfFilePath), projectName, wellUID, wellboreID, "TubularExtInfo");
        return text == null ? "" : text;
    }

    /**
     * WITSML formation markers XML of the wellbore; null when none.
     */
    public String getFormationDataset(String projectName, String wellUID, String wellboreID) {
        return _dataset(hdfFilePath, projectName, wellUID, wellboreID, "FormationMarkers");
    }

    public String getFormationDataset(H5File file, String projectName, String wellUID, String wellboreID) {
        return (file == null ? this : getInstance(file.getAbsolutePath())).getFormationDataset(projectName, wellUID, wellboreID);
    }
}
