package com.prinonex.common.ui.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Data kept in the user's home folder, outside the application's user directory, so that it
 * outlives a reinstall: the file homedata.properties in the product folder of the home folder
 * (the cache_folder of resources/cache.properties, ".GEOSmart" by default).
 */
public class PrinonexHomeDataUtilities {

    /** Key of the user id the licence was granted to. */
    public static final String GEOSmart_USER_ID = "GEOSmart_USER_ID";

    private static final Logger LOG = Logger.getLogger(PrinonexHomeDataUtilities.class.getName());
    private static final String FILE_NAME = "homedata.properties";

    private PrinonexHomeDataUtilities() {
    }

    /** The stored value of the key, or null when none is stored. */
    public static synchronized String getProperty(String key) {
        return _load().getProperty(key);
    }

    /** Stores the value under the key (a null value removes it). */
    public static synchronized void setProperty(String key, String value) {
        Properties properties = _load();
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        File file = _file();
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LOG.log(Level.WARNING, "Cannot create {0}", dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Home data not written", ex);
        }
    }

    private static Properties _load() {
        Properties properties = new Properties();
        File file = _file();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Home data not readable", ex);
            }
        }
        return properties;
    }

    private static File _file() {
        return new File(new File(System.getProperty("user.home"), _productFolderName()), FILE_NAME);
    }

    private static String _productFolderName() {
        File cacheFile = new File(System.getProperty("user.dir"), "resources/cache.properties");
        if (cacheFile.isFile()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(cacheFile)) {
                p.load(in);
                String name = p.getProperty("cache_folder");
                if (name != null && !name.trim().isEmpty()) {
                    return name.trim();
                }
            } catch (IOException ex) {
                LOG.log(Level.FINE, "cache.properties not readable", ex);
            }
        }
        return ".GEOSmart";
    }
}
