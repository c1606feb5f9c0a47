package com.prinonex.xkria.dataflow.mod;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.util.HashMap;
import java.util.Map;

/**
 * The data flow of one wellbore. A wellbore runs the registry's default data flow unless a data
 * flow of its own was kept for it: that one is stored with the wellbore in the active project
 * ({@code .../Wellbores/<wellbore>/DataFlow}, the XML of DataFlow_Registry.toXML).
 */
public class DataFlowProvider {

    private static final Map<String, DataFlowProvider> _instances = new HashMap<String, DataFlowProvider>();

    private final String wellUid;
    private final String wellboreId;
    /** The stored data flow last read, and the text it was read from. */
    private ModuleDescriptorEncapsulator stored;
    private String storedXml;

    private DataFlowProvider(String wellUid, String wellboreId) {
        this.wellUid = wellUid;
        this.wellboreId = wellboreId;
    }

    public static synchronized DataFlowProvider getInstance(String wellUid, String wellboreId) {
        String key = wellUid + "\u0000" + wellboreId;
        DataFlowProvider provider = _instances.get(key);
        if (provider == null) {
            provider = new DataFlowProvider(wellUid, wellboreId);
            _instances.put(key, provider);
        }
        return provider;
    }

    /**
     * The module descriptors of this wellbore's data flow: the one stored with the wellbore in the
     * active project, else the registry's default set (empty before the registry is initialised).
     */
    public synchronized ModuleDescriptorEncapsulator getDataFlowEncapsulator() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            String xml = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(), _path(project));
            if (xml != null && !xml.isEmpty()) {
                if (!xml.equals(storedXml)) {
                    stored = DataFlow_Registry.fromXML(xml);
                    storedXml = xml;
                }
                if (stored != null) {
                    return stored;
                }
            }
        }
        ModuleDescriptorEncapsulator def = DataFlow_Registry.getInstance().getDefaultEncapsulator();
        return def != null ? def : new ModuleDescriptorEncapsulator();
    }

    /**
     * Keeps enc as this wellbore's own data flow, stored with the wellbore in the active project
     * (nothing without one). The provider goes on with its own copy read from the stored text.
     */
    public synchronized void setDataFlowEncapsulator(ModuleDescriptorEncapsulator enc) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String xml = DataFlow_Registry.toXML(enc);
        if (project != null && xml != null) {
            PrinonexHDF_FileIO2.writeDataset(project.getProject_Properties().getHDFFilePath(), _path(project), xml);
        }
    }

    private String _path(PetraBytes_Project project) {
        return "/" + project.getProject_Properties().getProjectName().trim() + "/Wells/" + wellUid + "/Wellbores/" + wellboreId + "/DataFlow";
    }

    /**
     * The descriptor whose manager class is moduleClassName and whose type (second manager
     * parameter) equals type, ignoring case; null when there is none.
     */
    public ModuleDescriptor getModuleDescriptorWithParams(String moduleClassName, String type) {
        for (ModuleDescriptor d : getDataFlowEncapsulator().getModuleDescriptors()) {
            if (moduleClassName.equals(d.getManagerClassName())) {
                Object[] params = d.getManagerClassParams();
                if (params != null && params.length > 1 && params[1] != null
                        && params[1].toString().equalsIgnoreCase(type)) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * The descriptor with that UID in this wellbore's data flow, or null.
     */
    public ModuleDescriptor getModuleDescriptor(String uid) {
        for (ModuleDescriptor d : getDataFlowEncapsulator().getModuleDescriptors()) {
            if (d.getUID() != null && d.getUID().equals(uid)) {
                return d;
            }
        }
        return null;
    }
}
