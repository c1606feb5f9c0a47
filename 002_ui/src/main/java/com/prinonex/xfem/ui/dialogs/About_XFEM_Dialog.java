package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.ui.dialogs.PrinonexAboutDialog;

import java.awt.Frame;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class About_XFEM_Dialog extends PrinonexAboutDialog {

    private static final String APP_ICON = "org/netbeans/core/startup/splash.gif";
    private static final String PRINONEX_ICON = "com/geodynamics/perf/ui/icons/prinonex_geodynamics_logo2.gif";
    private static final String APP_IMAGE = "org/netbeans/core/startup/splash.gif";

    public About_XFEM_Dialog(Frame parent, boolean modal) {

        super(parent, modal);
        init();

    }

    private void init() {

        getClientIconLabel().setIcon(new ImageIcon(Utilities.loadImage(APP_ICON, true)));
        // Each bundle key is read in its own try block, so a missing key prints a stack trace and
        // leaves only that label unset while the rest are still filled.
        try {
            String version = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
            getVersionInfoLabel().setText(version);
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }
        try {
            String productEdition = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("productEdition");
            setEdition(productEdition);
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }
        try {
            String minorVersion = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("minorVersion");
            // A blank or whitespace-only minor version is skipped; otherwise the trimmed value is
            // shown.
            if (minorVersion != null && minorVersion.trim().length() > 0) {
                setUpdateVersion(minorVersion.trim());
            }
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }
        try {
            String builddate = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("Build_Date");
            getBuildDate().setText(builddate);
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }

        // Java version and installation path come from system properties, so they always get a
        // value without the bundle.
        String javaversion = System.getProperty("java.version");
        getJavaVersionLabel().setText(javaversion);
        try {
            String copyrights = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("LBL_Copyright");
            getCopyRightLabel().setText(copyrights);
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }
        // Installation path
        String installpath = System.getProperty("user.dir");
        getInstallationPathLabel().setText(installpath);
        refreshUI();
        // pack runs last so the dialog is sized to the label texts set above.
        pack();
    }
}
