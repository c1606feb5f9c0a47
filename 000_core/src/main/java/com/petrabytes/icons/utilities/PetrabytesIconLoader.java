package com.petrabytes.icons.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The icon of each action: a map from the action's class name to the classpath resource path of
 * its icon, read at module start from icons.properties beside this class.
 */
public class PetrabytesIconLoader {

    private static final Logger LOG = Logger.getLogger(PetrabytesIconLoader.class.getName());
    private static final String MAPPING = "icons.properties";
    private static PetrabytesIconLoader instance;

    private final Map<String, String> iconPaths = new HashMap<>();
    private boolean initialized;

    private PetrabytesIconLoader() {
    }

    public static synchronized PetrabytesIconLoader getInstance() {
        if (instance == null) {
            instance = new PetrabytesIconLoader();
        }
        return instance;
    }

    /** Loads the class-name-to-icon mapping. */
    public synchronized void init() {
        iconPaths.clear();
        Properties properties = new Properties();
        try (InputStream in = PetrabytesIconLoader.class.getResourceAsStream(MAPPING)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Icon mapping not readable", ex);
        }
        for (String key : properties.stringPropertyNames()) {
            iconPaths.put(key.trim(), properties.getProperty(key).trim());
        }
        initialized = true;
    }

    /** The classpath resource path of the icon of the action class, or null when it has none. */
    public synchronized String getIconPath(String key) {
        if (!initialized) {
            init();
        }
        return key != null ? iconPaths.get(key) : null;
    }
}
