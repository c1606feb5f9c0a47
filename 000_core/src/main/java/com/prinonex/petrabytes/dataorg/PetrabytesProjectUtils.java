package com.prinonex.petrabytes.dataorg;

import java.util.HashMap;
import java.util.Map;

/**
 * Project helpers bound to one HDF file.
 */
public class PetrabytesProjectUtils {

    private static final Map<String, PetrabytesProjectUtils> _instances = new HashMap<>();

    private final String hdfFilePath;

    private PetrabytesProjectUtils(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static synchronized PetrabytesProjectUtils getInstance(String hdfFilePath) {
        return _instances.computeIfAbsent(hdfFilePath, PetrabytesProjectUtils::new);
    }

    /**
     * Holds the HDF file of the project working on this file open (true) or closes it (false).
     * Nothing happens when no open project works on this file.
     */
    public void setFileOpen(boolean open) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getProjectForHDFFile(hdfFilePath);
        if (project != null) {
            project.setFileOpen(open);
        }
    }
}
