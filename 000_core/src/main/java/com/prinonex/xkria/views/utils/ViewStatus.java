package com.prinonex.xkria.views.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The view status of the wells of the open project, stored in the project file as text.
 */
public class ViewStatus {

    private static final Logger LOG = Logger.getLogger(ViewStatus.class.getName());

    private static ViewStatus instance;

    private final Properties status = new Properties();

    private ViewStatus() {
    }

    public static synchronized ViewStatus getInstance() {
        if (instance == null) {
            instance = new ViewStatus();
        }
        return instance;
    }

    /**
     * Loads the view status from its stored text; null starts an empty status (new project).
     */
    public static void loadViewStatus(String statusText) {
        ViewStatus viewStatus = getInstance();
        viewStatus.status.clear();
        if (statusText != null) {
            try {
                viewStatus.status.load(new StringReader(statusText));
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Could not read the view status", ex);
            }
        }
    }

    /**
     * The view status as text, to be stored in the project file.
     */
    public String getObjectAsString() {
        StringWriter writer = new StringWriter();
        try {
            status.store(writer, null);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Could not write the view status", ex);
        }
        return writer.toString();
    }
}
