package com.prinonex.petrabytes.dataorg;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the planes of weakness of every wellbore of the open project. Each wellbore's planes are
 * read from the project file on first use and written back by saveBeddingPlaneXML(), as the
 * dataset {@code /<project>/Wells/<well>/Wellbores/<wellbore>/PlanesOfWeakness} (JAXB XML of the
 * wellbore's PB_PlanesOfWeakness_Encapsulator).
 */
public class PB_PlanesOfWeakness_Registry {

    private static final String DATASET = "PlanesOfWeakness";

    private static PB_PlanesOfWeakness_Registry _instance;

    private final Map<String, PB_PlanesOfWeakness_Encapsulator> _registry = new HashMap<>();

    /** The project the held planes belong to. */
    private PetraBytes_Project _project;

    private PB_PlanesOfWeakness_Registry() {
    }

    public static synchronized PB_PlanesOfWeakness_Registry getInstance() {
        if (_instance == null) {
            _instance = new PB_PlanesOfWeakness_Registry();
        }
        return _instance;
    }

    private static String _datasetPath(PetraBytes_Project project, String wellId, String wellboreId) {
        return "/" + project.getProject_Properties().getProjectName() + "/Wells/" + wellId + "/Wellbores/"
                + wellboreId + "/" + DATASET;
    }

    /**
     * The active project; the planes held here are forgotten when another project (or the same
     * file opened again) became active.
     */
    private PetraBytes_Project _activeProject() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != _project) {
            _registry.clear();
            _project = project;
        }
        return project;
    }

    /**
     * The planes of the wellbore; never null, an empty container when the wellbore has none.
     */
    public synchronized PB_PlanesOfWeakness_Encapsulator getEncapsulatorForWellBore(String wellId, String wellboreId) {
        PetraBytes_Project project = _activeProject();
        String key = wellId + "/" + wellboreId;
        PB_PlanesOfWeakness_Encapsulator encapsulator = _registry.get(key);
        if (encapsulator == null) {
            if (project != null) {
                String xml = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                        _datasetPath(project, wellId, wellboreId));
                if (xml != null) {
                    encapsulator = (PB_PlanesOfWeakness_Encapsulator) JAXBContext_Converter
                            .getObjectInfoFromString(new StringBuffer(xml), PB_PlanesOfWeakness_Encapsulator.class);
                }
            }
            if (encapsulator == null) {
                encapsulator = new PB_PlanesOfWeakness_Encapsulator();
            }
            _registry.put(key, encapsulator);
        }
        return encapsulator;
    }

    /**
     * Writes the planes of every wellbore held here into the active project's file, where they
     * differ from what it holds.
     */
    public synchronized void saveBeddingPlaneXML() {
        PetraBytes_Project project = _activeProject();
        if (project == null) {
            return;
        }
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        String hdfFilePath = properties.getHDFFilePath();
        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        for (Map.Entry<String, PB_PlanesOfWeakness_Encapsulator> entry : _registry.entrySet()) {
            String[] ids = entry.getKey().split("/", 2);
            String datasetPath = _datasetPath(project, ids[0], ids[1]);
            if (!PrinonexHDF_FileIO2.isGroup(hdfFilePath, datasetPath.substring(0, datasetPath.lastIndexOf('/')))) {
                continue;
            }
            String stored = PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath, datasetPath);
            String xml = JAXBContext_Converter.getStringFromObjectInfo(entry.getValue());
            if (xml != null && !xml.equals(stored) && (stored != null || !entry.getValue().getDescriptor().isEmpty())) {
                wellboreIOManager.saveWellboreDataset(properties.getProjectName(), ids[0], ids[1], DATASET, xml);
            }
        }
    }
}
