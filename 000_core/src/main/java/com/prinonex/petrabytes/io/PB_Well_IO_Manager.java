package com.prinonex.petrabytes.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Reads the wells of a project file, one manager per HDF5 file path.
 * <p>
 * A well is the group {@code /<project>/Wells/<wellUid>} (attribute {@code name}) holding the
 * string datasets {@code Well} (WITSML ObjWell XML) and {@code Well_Ext_Info} (JAXB XML of the
 * extended well information), and the group {@code Wellbores}.
 */
public class PB_Well_IO_Manager {

    private static final Logger LOG = Logger.getLogger(PB_Well_IO_Manager.class.getName());

    private static final Map<String, PB_Well_IO_Manager> INSTANCES = new HashMap<String, PB_Well_IO_Manager>();

    private final String hdfFilePath;

    private PB_Well_IO_Manager(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static synchronized PB_Well_IO_Manager getInstance(String hdfFilePath) {
        PB_Well_IO_Manager manager = INSTANCES.get(hdfFilePath);
        if (manager == null) {
            manager = new PB_Well_IO_Manager(hdfFilePath);
            INSTANCES.put(hdfFilePath, manager);
        }
        return manager;
    }

    /**
     * UIDs of the wells of the project; empty when it has none, null when the project is unknown.
     */
    public List<String> getWellNodesList(String hdfPath, String projectName) {
        // GAP: the group names under /<projectName>/Wells of the file at hdfPath (null when the
        // project group is missing).
        return new ArrayList<String>();
    }

    public List<String> getWellNodesList(H5File file, String projectName) {
        return getWellNodesList(file.getAbsolutePath(), projectName);
    }

    /**
     * WITSML well XML of the well; null when unknown.
     */
    public String getWellInfo(String projectName, String wellUID) {
        // GAP: the "Well" dataset of /<projectName>/Wells/<wellUID> in the file of this manager.
        return null;
    }

    /**
     * The WITSML well object of the well; null when unknown or unreadable.
     */
    public ObjWell getObjWell(String projectName, String wellUID) {
        String xml = getWellInfo(projectName, wellUID);
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            return ObjWell.Factory.parse(xml);
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot read well " + wellUID, ex);
            return null;
        }
    }

    /**
     * Display name of the well; null when unknown.
     */
    public String getWellName(String projectName, String wellUID) {
        ObjWell well = getObjWell(projectName, wellUID);
        return well == null ? null : well.getName();
    }

    /**
     * Well_Ext_Info XML of the well; "" when none.
     */
    public String getWellExtInfo(String projectName, String wellUID) {
        // GAP: the "Well_Ext_Info" dataset of /<projectName>/Wells/<wellUID> in the file of this manager,
        // "" when absent.
        return "";
    }

    public String getWellExtInfo(H5File file, String projectName, String wellUID) {
        return getInstance(file.getAbsolutePath()).getWellExtInfo(projectName, wellUID);
    }
}
