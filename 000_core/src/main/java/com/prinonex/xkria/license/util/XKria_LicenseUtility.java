package com.prinonex.xkria.license.util;

import com.prinonex.xkria.license.ui.UseLicense_UI;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

import org.openide.LifecycleManager;

/**
 * Prompts for a licence when the check at start failed. The main window waits, disabled, behind
 * the licence window; a licence the server grants enables it again, while dismissing the licence
 * window without one closes the main window and ends the program.
 */
public class XKria_LicenseUtility {

    private XKria_LicenseUtility() {
    }

    /** Shows the licence window for the product ("GEOSmart" or "Petraview") over the main window. */
    public static void invokeLicenseValidation(final JFrame mainWindow, String product) {
        final UseLicense_UI licenseUI = UseLicense_UI.getInstance();
        licenseUI.setProduct(product);
        if (mainWindow != null) {
            mainWindow.setFocusable(false);
            mainWindow.setEnabled(false);
        }
        final PropertyChangeListener granted = evt -> {
            if (mainWindow != null) {
                mainWindow.setEnabled(true);
                mainWindow.setFocusable(true);
            }
        };
        licenseUI.addPropertyChangeListener(UseLicense_UI.LICENSE_VALIDATED, granted);
        licenseUI.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                licenseUI.removeComponentListener(this);
                licenseUI.removePropertyChangeListener(UseLicense_UI.LICENSE_VALIDATED, granted);
                if (!licenseUI.isLicenseValidated()) {
                    if (mainWindow != null) {
                        mainWindow.setVisible(false);
                        mainWindow.dispose();
                    }
                    LifecycleManager.getDefault().exit();
                }
            }
        });
        licenseUI.setLocationRelativeTo(mainWindow);
        licenseUI.setVisible(true);
        licenseUI.toFront();
    }
}
