package com.prinonex.petrabytes.io;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

/**
 * Keeps the HDF5 file handles the IO managers hold open, keyed by file path, so that closing a
 * project can release them all (and the working file can then be deleted).
 */
public class PB_HDF_File_Manager {

    private static final Logger LOG = Logger.getLogger(PB_HDF_File_Manager.class.getName());

    private static PB_HDF_File_Manager _instance;

    private final Map<String, H5File> openFiles = new HashMap<String, H5File>();

    private PB_HDF_File_Manager() {
    }

    public static synchronized PB_HDF_File_Manager getInstance() {
        if (_instance == null) {
            _instance = new PB_HDF_File_Manager();
        }
        return _instance;
    }

    /**
     * Closes every handle held and forgets them.
     */
    public synchronized void close() {
        for (Map.Entry<String, H5File> entry : openFiles.entrySet()) {
            try {
                entry.getValue().close();
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "Cannot close " + entry.getKey(), ex);
            }
        }
        openFiles.clear();
    }
}
