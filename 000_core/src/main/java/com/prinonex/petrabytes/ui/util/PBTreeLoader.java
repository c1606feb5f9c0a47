package com.prinonex.petrabytes.ui.util;

/**
 * Loads project trees from project files.
 */
public class PBTreeLoader {

    private static PBTreeLoader _instance;

    private PBTreeLoader() {
    }

    public static synchronized PBTreeLoader getInstance() {
        if (_instance == null) {
            _instance = new PBTreeLoader();
        }
        return _instance;
    }

    /**
     * Releases the files it holds, so they can be deleted. It keeps no file open between loads,
     * so there is nothing to release.
     */
    public void close() {
    }
}
