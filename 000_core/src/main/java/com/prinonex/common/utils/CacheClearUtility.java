package com.prinonex.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * Looks after the product folder in the user's home folder (for example ~/.GEOSmart): its
 * "cache" subfolder holds temporary files that are dropped at start and at exit.
 */
public class CacheClearUtility {

    private static final Logger LOG = Logger.getLogger(CacheClearUtility.class.getName());
    private static final String CACHE = "cache";

    private CacheClearUtility() {
    }

    /** Deletes the contents of the cache subfolder of the named product folder. */
    public static void cleanUpCache(String cacheFolderName) {
        File cacheDir = new File(_productDir(cacheFolderName), CACHE);
        if (!cacheDir.isDirectory()) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                FileUtils.forceDelete(f);
            } catch (IOException ex) {
                // a file still in use stays for the next clean-up
                LOG.log(Level.FINE, "Cache file kept: " + f, ex);
            }
        }
    }

    /** Makes sure the named product folder and its cache subfolder exist and can be written. */
    public static void checkSettings(String cacheFolderName) {
        File productDir = _productDir(cacheFolderName);
        File cacheDir = new File(productDir, CACHE);
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            LOG.log(Level.WARNING, "Cannot create the cache folder {0}", cacheDir);
            return;
        }
        if (!productDir.canWrite() || !cacheDir.canWrite()) {
            LOG.log(Level.WARNING, "The folder {0} is not writable", productDir);
        }
    }

    private static File _productDir(String cacheFolderName) {
        String name = cacheFolderName == null || cacheFolderName.trim().isEmpty() ? ".GEOSmart" : cacheFolderName.trim();
        return new File(System.getProperty("user.home"), name);
    }
}
