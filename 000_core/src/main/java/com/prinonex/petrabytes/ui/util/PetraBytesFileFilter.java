/*
 * Lets a file chooser show folders, for navigating, and project files ending in .petrabytes.
 */
package com.prinonex.petrabytes.ui.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting project files (.petrabytes) and directories.
 */
public class PetraBytesFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // Lowercased first, so "Site.PETRABYTES" matches too.
        return f.getName().toLowerCase().endsWith(".petrabytes");
    }

    @Override
    public String getDescription() {
        return "Project Files (*.petrabytes)";
    }
}
