package com.prinonex.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Builds a menu from a properties file: one item per entry, in file order. The entry's key is the
 * item's action command (the type, e.g. "density"); its value is the item text (the key when
 * empty). The menu is titled "Add Compositor"; the NCT and lithology menus retitle it.
 */
public class CompositorMenuCreator {

    private static final Logger LOG = Logger.getLogger(CompositorMenuCreator.class.getName());

    private CompositorMenuCreator() {
    }

    /** The menu of the entries of the file; an empty menu when the file is missing or unreadable. */
    public static JMenu createMenu(File propertiesFile) {
        JMenu menu = new JMenu("Add Compositor");
        if (propertiesFile == null || !propertiesFile.isFile()) {
            LOG.log(Level.INFO, "Menu file not found: {0}", propertiesFile);
            return menu;
        }
        final List<String> keys = new ArrayList<>();
        Properties properties = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                if (!containsKey(key)) {
                    keys.add(String.valueOf(key));
                }
                return super.put(key, value);
            }
        };
        try (InputStream in = new FileInputStream(propertiesFile)) {
            properties.load(in);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Menu file not readable: " + propertiesFile, ex);
            return menu;
        }
        for (String key : keys) {
            String text = properties.getProperty(key);
            JMenuItem item = new JMenuItem(text == null || text.trim().isEmpty() ? key : text.trim());
            item.setActionCommand(key);
            menu.add(item);
        }
        return menu;
    }
}
