/*
 * Builds the application's version string from the platform startup bundle and warns the user when
 * a project's recorded version differs from the value it is given.
 */
package com.prinonex.xfem.ui.utils;

import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

public class XFEM_Utilities {

    /**
     * A missing key leaves that part out. For example, currentVersion V and minorVersion 3 give "V
     * Update # 3", while a blank minorVersion gives just "V".
     */
    public static String getCurrentSoftwareVersion() {
        String softwareVersion = "";
        try {
            softwareVersion = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
        } catch (MissingResourceException ex) {
            ex.printStackTrace();
        }

        try {
            String _updateNumber_ = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("minorVersion");
            if (_updateNumber_ != null) {
                if (_updateNumber_.trim().length() > 0) {
                    softwareVersion += " Update # " + _updateNumber_;
                }
            }
        } catch (MissingResourceException ex) {
            ex.printStackTrace();
        }

        return softwareVersion;
    }

    /**
     * Only projectVersion is trimmed, and the match ignores case. A mismatch shows a modal warning
     * that only informs the user and returns nothing, and a null projectVersion throws
     * NullPointerException.
     */
    public static void compareProjectVersions(Component component, String projectVersion, String softwareVersion) {
        if (!projectVersion.trim().equalsIgnoreCase(softwareVersion)) {
            String msg = "Software Versions do not match !. \n"
                    + "Project was created using " + projectVersion;
            msg += "\nCurrent Software Version is " + softwareVersion;
            msg += "\nClick Ok to load the project . . .";
            JOptionPane.showMessageDialog(component, msg, "Version mismatch", JOptionPane.WARNING_MESSAGE);
        }
    }
}
