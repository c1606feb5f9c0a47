package com.prinonex.petrabytes.io.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cache of the extended well information (Well_Ext_Info) of the active project, keyed by well UID.
 * A well not yet cached is read from the project file on first request.
 */
public class WellInfoCacheRegistery {

    private static final Logger LOG = Logger.getLogger(WellInfoCacheRegistery.class.getName());

    private static WellInfoCacheRegistery _instance;

    private final Map<String, Well_Ext_Info> wellExtInfoCache = new HashMap<String, Well_Ext_Info>();

    private WellInfoCacheRegistery() {
    }

    public static synchronized WellInfoCacheRegistery getInstance() {
        if (_instance == null) {
            _instance = new WellInfoCacheRegistery();
        }
        return _instance;
    }

    public synchronized void clearCache() {
        wellExtInfoCache.clear();
    }

    /**
     * The extended info of the well; read from the active project's file when not cached. Never
     * null: a well without stored info gets an empty Well_Ext_Info.
     */
    public synchronized Well_Ext_Info getWellExtInfo(String wellUID) {
        Well_Ext_Info info = wellExtInfoCache.get(wellUID);
        if (info != null) {
            return info;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return new Well_Ext_Info();
        }
        String xml = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getWellExtInfo(project.getProject_Properties().getProjectName(), wellUID);
        if (xml != null && !xml.trim().isEmpty()) {
            try {
                info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml),
                        Well_Ext_Info.class);
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "Cannot read the extended info of well " + wellUID, ex);
            }
        }
        if (info == null) {
            info = new Well_Ext_Info();
        }
        wellExtInfoCache.put(wellUID, info);
        return info;
    }
}
