package com.prinonex.common.utils;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Checks that the file selected in a file chooser has one of the allowed extensions.
 */
public class ValidatedFileChooser {

    private JFileChooser fileChooser;
    private String[] allowedExtensions = new String[0];

    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    /** The allowed extensions, without the dot (for example "petrabytes"). */
    public void setAllowedExtensions(String[] allowedExtensions) {
        this.allowedExtensions = allowedExtensions != null ? allowedExtensions : new String[0];
    }

    /**
     * True when a file is selected and its name ends in an allowed extension; otherwise the user
     * is told which extensions are allowed.
     */
    public boolean approveFileSelection() {
        File file = fileChooser != null ? fileChooser.getSelectedFile() : null;
        if (file == null) {
            return false;
        }
        String name = file.getName().toLowerCase();
        StringBuilder list = new StringBuilder();
        for (String ext : allowedExtensions) {
            String e = ext.startsWith(".") ? ext.substring(1) : ext;
            if (name.endsWith("." + e.toLowerCase())) {
                return true;
            }
            if (list.length() > 0) {
                list.append(", ");
            }
            list.append('.').append(e);
        }
        JOptionPane.showMessageDialog(fileChooser, "\"" + file.getName() + "\" is not a valid file.\n"
                + "Please select a file with one of these extensions: " + list,
                "Invalid File", JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
