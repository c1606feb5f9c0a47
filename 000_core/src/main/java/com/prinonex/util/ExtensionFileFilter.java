/*
 * Swing file-chooser filter that passes every directory and any file whose name ends in a dot plus
 * the given extension, without regard to case.
 */
package com.prinonex.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting directories and files ending in ".ext" (case ignored).
 */
public class ExtensionFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    public ExtensionFileFilter(String ext, String description) {
        // A leading dot is dropped, so ".csv" and "csv" build the same filter; ext must not be
        // null.
        this.extension = ext.startsWith(".") ? ext.substring(1) : ext;
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        // Both sides are lowercased, so "DATA.CSV" matches extension "csv".
        return f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
