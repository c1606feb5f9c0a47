package com.prinonex.xkria.energy.plots.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlException;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Gives the calculation modules and their tracks access to the data of the data flow in the
 * active project: a module's inputs by data ID, its outputs stored back into the wellbore (under
 * {@code .../Wellbores/<wellbore>/Calculated/<module UID>/<data ID>}, as WITSML log XML) and its
 * settings. Storing a module's outputs tells the control manager, which recalculates the modules
 * that depend on it. It keeps only a weak reference to the control manager.
 */
public class ModuleDataAccessor {

    private static final Logger LOG = Logger.getLogger(ModuleDataAccessor.class.getName());

    private static ModuleDataAccessor instance;

    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

    private ModuleDataAccessor() {
    }

    public static synchronized ModuleDataAccessor getInstance() {
        if (instance == null) {
            instance = new ModuleDataAccessor();
        }
        return instance;
    }

    public void setControlManagerRef(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        this.controlManagerRef = controlManagerRef;
    }

    /**
     * The control manager set at start-up, or null when none is set (or it was collected).
     */
    public XKria_DataFlow_Control_Manager getControlManager() {
        return controlManagerRef == null ? null : controlManagerRef.get();
    }

    /**
     * Path of the wellbore in the active project's file, or null without an active project.
     */
    public String getWellborePath(String wellUid, String wellboreId) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        return "/" + project.getProject_Properties().getProjectName().trim() + "/Wells/" + wellUid + "/Wellbores/" + wellboreId;
    }

    /**
     * HDF file of the active project, or null.
     */
    public String getHdfPath() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        return project == null ? null : project.getProject_Properties().getHDFFilePath();
    }

    /**
     * The descriptor of the module in the wellbore's data flow, or null.
     */
    public ModuleDescriptor getDescriptor(String moduleUID, String wellUid, String wellboreId) {
        return DataFlowProvider.getInstance(wellUid, wellboreId).getModuleDescriptor(moduleUID);
    }

    /**
     * The data the module's input inputKey ("Input0", ...) names, or null when the module, the
     * input or its data is missing.
     */
    public DataSeries getInput(String moduleUID, String inputKey, String wellUid, String wellboreId) {
        ModuleDescriptor desc = getDescriptor(moduleUID, wellUid, wellboreId);
        if (desc == null || desc.getInputs() == null || desc.getInputs().get(inputKey) == null) {
            return null;
        }
        DataDescriptor dd = desc.getInputs().get(inputKey);
        return getData(dd.getModuleUID(), dd.getDataID(), wellUid, wellboreId);
    }

    /**
     * The module's stored output outputKey ("Output0", ...), or null.
     */
    public DataSeries getOutput(String moduleUID, String outputKey, String wellUid, String wellboreId) {
        ModuleDescriptor desc = getDescriptor(moduleUID, wellUid, wellboreId);
        if (desc == null || desc.getOutputs() == null || desc.getOutputs().get(outputKey) == null) {
            return null;
        }
        DataDescriptor dd = desc.getOutputs().get(outputKey);
        return getData(dd.getModuleUID(), dd.getDataID(), wellUid, wellboreId);
    }

    /**
     * The label the module's descriptor gives its output outputKey (its data ID when it has no
     * label; the key when the output is unknown).
     */
    public String getOutputLabel(String moduleUID, String outputKey, String wellUid, String wellboreId) {
        ModuleDescriptor desc = getDescriptor(moduleUID, wellUid, wellboreId);
        DataDescriptor dd = desc == null ? null : desc.getOutputs().get(outputKey);
        if (dd == null) {
            return outputKey;
        }
        return dd.getLabel() != null ? dd.getLabel() : dd.getDataID();
    }

    /**
     * The data published as dataID by the module publisherUID for the wellbore, or null when it
     * has not been calculated.
     */
    public DataSeries getData(String publisherUID, String dataID, String wellUid, String wellboreId) {
        String hdf = getHdfPath();
        String path = _dataPath(publisherUID, dataID, wellUid, wellboreId);
        if (hdf == null || path == null) {
            return null;
        }
        String cacheKey = _cacheKey(publisherUID, dataID);
        DataSeries cached = PB_DataSeriesRegistry.getInstance().getDataSeries(cacheKey, wellUid, wellboreId);
        if (cached != null) {
            return cached;
        }
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdf, path);
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        try {
            ObjLog objLog = ObjLog.Factory.parse(xml);
            String name = PrinonexHDF_FileIO2.getAttributeForKey(hdf, path, "LogName");
            DataSeries series = PB_Data_Accessor.getInstance(hdf).getSeriesFromObjLog(name, objLog);
            if (series != null) {
                series.setLogID(dataID);
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(series, cacheKey, wellUid, wellboreId);
            }
            return series;
        } catch (XmlException ex) {
            LOG.log(Level.WARNING, "Cannot read calculated log " + path, ex);
            return null;
        }
    }

    /**
     * true when any output of the module is stored for the wellbore.
     */
    public boolean hasStoredOutputs(ModuleDescriptor desc, String wellUid, String wellboreId) {
        String hdf = getHdfPath();
        if (hdf == null || desc.getOutputs() == null) {
            return false;
        }
        for (DataDescriptor dd : desc.getOutputs().values()) {
            if (PrinonexHDF_FileIO2.exists(hdf, _dataPath(dd.getModuleUID(), dd.getDataID(), wellUid, wellboreId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has the module calculated through the control manager (with the upstream modules that have
     * no stored outputs, and the modules depending on it) when none of its outputs is stored.
     */
    public void ensureCalculated(String moduleUID, String wellUid, String wellboreId) {
        ModuleDescriptor desc = getDescriptor(moduleUID, wellUid, wellboreId);
        XKria_DataFlow_Control_Manager controlManager = getControlManager();
        if (desc == null || controlManager == null || hasStoredOutputs(desc, wellUid, wellboreId)) {
            return;
        }
        ArrayList<String> uids = new ArrayList<String>();
        uids.add(moduleUID);
        controlManager.notifyModuleUpdate(uids, wellUid, wellboreId);
    }

    /**
     * Stores the module's outputs (output key to series) for the wellbore, each under the data ID
     * its descriptor gives, and removes the stored outputs the map does not hold (no longer
     * calculable). An output equal to the stored one is not written again. With notify, when
     * anything changed, the control manager then recalculates the modules that depend on this one.
     */
    public void storeOutputs(String moduleUID, Map<String, DataSeries> outputs, String wellUid, String wellboreId, boolean notify) {
        ModuleDescriptor desc = getDescriptor(moduleUID, wellUid, wellboreId);
        String hdf = getHdfPath();
        if (desc == null || hdf == null) {
            return;
        }
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdf);
        boolean changed = false;
        for (Map.Entry<String, DataDescriptor> en : desc.getOutputs().entrySet()) {
            DataDescriptor dd = en.getValue();
            String path = _dataPath(dd.getModuleUID(), dd.getDataID(), wellUid, wellboreId);
            String cacheKey = _cacheKey(dd.getModuleUID(), dd.getDataID());
            DataSeries series = outputs.get(en.getKey());
            if (series == null || series.getItemCount() == 0) {
                if (PrinonexHDF_FileIO2.exists(hdf, path)) {
                    PrinonexHDF_FileIO2.removeNode(hdf, path);
                    changed = true;
                }
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(null, cacheKey, wellUid, wellboreId);
                continue;
            }
            series.setLogID(dd.getDataID());
            ObjLog objLog = accessor._getObjLog(series);
            if (objLog == null) {
                LOG.log(Level.WARNING, "Output {0} of module {1} could not be written", new Object[]{dd.getDataID(), moduleUID});
                continue;
            }
            String xml = objLog.xmlText();
            if (xml.equals(PrinonexHDF_FileIO2.getDatasetasString(hdf, path))) {
                continue;
            }
            changed = true;
            PrinonexHDF_FileIO2.writeDataset(hdf, path, xml);
            String label = dd.getLabel() != null ? dd.getLabel() : dd.getDataID();
            PrinonexHDF_FileIO2.addAttributeToNode(hdf, path,
                    new String[]{"LogName", "uid", "XUnit", "YUnit", "dataType", "category"},
                    new String[]{String.valueOf(series.getKey()), dd.getDataID(),
                        series.getXunits() != null ? series.getXunits().getCurrentUnitSymbol() : "",
                        series.getYunits() != null ? series.getYunits().getCurrentUnitSymbol() : "",
                        "Calculated", label});
            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(series, cacheKey, wellUid, wellboreId);
        }
        XKria_DataFlow_Control_Manager controlManager = getControlManager();
        if (notify && changed && controlManager != null) {
            ArrayList<String> dependants = controlManager.getDependantUIDs(moduleUID, wellUid, wellboreId);
            if (!dependants.isEmpty()) {
                controlManager.notifyModuleUpdate(dependants, wellUid, wellboreId);
            }
        }
    }

    /**
     * The module's settings (a JAXB object of type) stored for the wellbore, or null.
     */
    public <T> T getSettings(String moduleUID, String wellUid, String wellboreId, Class<T> type) {
        String hdf = getHdfPath();
        String group = _groupPath(moduleUID, wellUid, wellboreId);
        if (hdf == null || group == null) {
            return null;
        }
        String xml = PrinonexHDF_FileIO2.getAttributeForKey(hdf, group, "Settings");
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        return type.cast(JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), type));
    }

    /**
     * Stores the module's settings (a JAXB object) for the wellbore, when they changed, as the
     * attribute Settings of the module's group.
     */
    public void storeSettings(String moduleUID, String wellUid, String wellboreId, Object settings) {
        String hdf = getHdfPath();
        String group = _groupPath(moduleUID, wellUid, wellboreId);
        if (hdf == null || group == null || settings == null) {
            return;
        }
        String xml = JAXBContext_Converter.getStringFromObjectInfo(settings);
        if (xml != null && !xml.equals(PrinonexHDF_FileIO2.getAttributeForKey(hdf, group, "Settings"))) {
            PrinonexHDF_FileIO2.addAttributeToNode(hdf, group, new String[]{"Settings"}, new String[]{xml});
        }
    }

    /**
     * The JAXB object of type stored as XML at the dataset path, or null.
     */
    public <T> T readObject(String datasetPath, Class<T> type) {
        String hdf = getHdfPath();
        if (hdf == null || datasetPath == null) {
            return null;
        }
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdf, datasetPath);
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        return type.cast(JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), type));
    }

    /**
     * Writes the JAXB object as XML at the dataset path, unless the same text is stored already.
     */
    public void writeObject(String datasetPath, Object value) {
        String hdf = getHdfPath();
        if (hdf == null || datasetPath == null || value == null) {
            return;
        }
        String xml = JAXBContext_Converter.getStringFromObjectInfo(value);
        if (xml != null && !xml.equals(PrinonexHDF_FileIO2.getDatasetasString(hdf, datasetPath))) {
            PrinonexHDF_FileIO2.writeDataset(hdf, datasetPath, xml);
        }
    }

    /**
     * The imported logs of the wellbore, log ID to series (empty without an active project).
     */
    public HashMap<String, DataSeries> getWellboreLogs(String wellUid, String wellboreId) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return new HashMap<String, DataSeries>();
        }
        HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(getHdfPath()).getLogsFromHDFWithID(project, wellUid, wellboreId);
        return logs == null ? new HashMap<String, DataSeries>() : logs;
    }

    private String _groupPath(String publisherUID, String wellUid, String wellboreId) {
        String wb = getWellborePath(wellUid, wellboreId);
        return wb == null ? null : wb + "/Calculated/" + publisherUID;
    }

    private String _dataPath(String publisherUID, String dataID, String wellUid, String wellboreId) {
        String group = _groupPath(publisherUID, wellUid, wellboreId);
        return group == null ? null : group + "/" + dataID;
    }

    private static String _cacheKey(String publisherUID, String dataID) {
        return "Calculated/" + publisherUID + "/" + dataID;
    }
}
