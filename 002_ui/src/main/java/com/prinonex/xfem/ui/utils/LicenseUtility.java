/*
 * Gates startup on a license file named after the local host info, stored in the working
 * directory. If that file is missing, a warning is shown and the JVM exits. Otherwise the license
 * manager runs its own check.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.authenticatior.Authenticator;
import com.prinonex.xkria.license.ui.CheckLicense_Manager;

import java.io.File;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LicenseUtility {

    public static void IsLicenseValid() {
        try {
            String[] getInfo = Authenticator.getLocalHostInfo();
            // When getInfo is null, this condition is false, so the else branch still runs the
            // manager's check. The path is joined with a backslash.
            if (getInfo != null && (!new File(System.getProperty("user.dir") + "\\" + getInfo[0] + ".lic").exists())) {
                JOptionPane.showMessageDialog(new JFrame(),
                        "Authorized License not Found ",
                        "User Authentication",
                        JOptionPane.WARNING_MESSAGE);
                // The JVM exits with status 0 even though no license was found.
                System.exit(0);
            } else {
                CheckLicense_Manager checkLicense = CheckLicense_Manager.getInstance();
                checkLicense.checkLicense();
            }
        } catch (UnknownHostException ex) {
            // Host lookup failures are only logged, so the method returns without running any
            // license check.
            Logger.getLogger(CheckLicense_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SocketException ex) {
            Logger.getLogger(CheckLicense_Manager.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
