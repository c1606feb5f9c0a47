package com.prinonex.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.modules.Places;

/**
 * Keeps the view-rendering log of the session (view name -> rendering information) and writes it
 * to a properties file under the user directory's log folder.
 */
public class ViewRenderingLogger {

    private static final Logger LOG = Logger.getLogger(ViewRenderingLogger.class.getName());
    private static ViewRenderingLogger instance;

    /** View name -> time the latest building of the view took. */
    private final Properties properties = new Properties();

    private ViewRenderingLogger() {
    }

    public static synchronized ViewRenderingLogger getInstance() {
        if (instance == null) {
            instance = new ViewRenderingLogger();
        }
        return instance;
    }

    /** Drops the log of the closed project. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Records how long building the view took (the latest time per view). */
    public void record(String viewName, long millis) {
        if (viewName == null || viewName.isEmpty()) {
            return;
        }
        synchronized (properties) {
            properties.setProperty(viewName, millis + " ms");
        }
    }

    /** Writes the log to var/log/ViewRendering.properties in the user directory. */
    public void savePropertyFile() {
        File dir = Places.getUserDirectory() != null
                ? new File(Places.getUserDirectory(), "var/log")
                : new File(System.getProperty("java.io.tmpdir"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LOG.log(Level.WARNING, "Cannot create {0}", dir);
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "ViewRendering.properties"))) {
            synchronized (properties) {
                properties.store(out, "View rendering log");
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "View rendering log not written", ex);
        }
    }
}
