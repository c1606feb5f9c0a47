package com.prinonex.petrabytes.io;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;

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
        if (!PrinonexHDF_FileIO2.isGroup(hdfPath, "/" + projectName)) {
            return null;
        }
        return _groupNames(hdfPath, "/" + projectName + "/Wells");
    }

    public List<String> getWellNodesList(H5File file, String projectName) {
        return getWellNodesList(file == null ? hdfFilePath : file.getAbsolutePath(), projectName);
    }

    /** Names of the groups (not datasets) in the group; empty when it is missing. */
    static List<String> _groupNames(String hdfPath, String groupPath) {
        List<String> names = new ArrayList<String>();
        for (String child : PrinonexHDF_FileIO2.getChildNames(hdfPath, groupPath)) {
            if (PrinonexHDF_FileIO2.isGroup(hdfPath, groupPath + "/" + child)) {
                names.add(child);
            }
        }
        return names;
    }

    private static String _wellPath(String projectName, String wellUID) {
        return "/" + projectName + "/Wells/" + wellUID;
    }

    /**
     * Stores the well (replacing a stored well of the same UID): its group with the name
     * attribute, the Well dataset and the Wellbores group; with wellExtInfo not null also the
     * Well_Ext_Info dataset.
     */
    public void saveWell(String projectName, ObjWell well, String wellExtInfo) {
        String wellPath = _wellPath(projectName, well.getUid());
        PrinonexHDF_FileIO2.writeDataset(hdfFilePath, wellPath + "/Well", well.xmlText());
        PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, wellPath, new String[]{"name"},
                new String[]{well.getName() == null ? "" : well.getName()});
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdfFilePath, "Wellbores", wellPath);
        if (wellExtInfo != null) {
            PrinonexHDF_FileIO2.writeDataset(hdfFilePath, wellPath + "/Well_Ext_Info", wellExtInfo);
        }
    }

    /**
     * WITSML well XML of the well; null when unknown.
     */
    public String getWellInfo(String projectName, String wellUID) {
        return PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath, _wellPath(projectName, wellUID) + "/Well");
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
        String text = PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath,
                _wellPath(projectName, wellUID) + "/Well_Ext_Info");
        return text == null ? "" : text;
    }

    public String getWellExtInfo(H5File file, String projectName, String wellUID) {
        return (file == null ? this : getInstance(file.getAbsolutePath())).getWellExtInfo(projectName, wellUID);
    }
}
