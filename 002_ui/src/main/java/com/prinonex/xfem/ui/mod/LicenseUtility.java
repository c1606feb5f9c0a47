/*
 * Hides and disables the main window, then shows the license dialog centred on it. Any property
 * change on the dialog brings the main window back, while hiding the dialog hides and disposes the
 * main window.
 */
package com.prinonex.xfem.ui.mod;

import com.prinonex.authenticatior.Authenticator;
import com.prinonex.xkria.license.ui.UseLicense_UI;

import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.windows.WindowManager;

public class LicenseUtility {

    public static void createLicense() {

        String[] localHostInfo = null;
        final Frame mainWindow = WindowManager.getDefault().getMainWindow();
        mainWindow.setVisible(false);
        mainWindow.setFocusable(false);
        mainWindow.disable();
        mainWindow.hide();
        try {
            // A failed host lookup is only logged; localHostInfo stays null and the dialog still
            // opens.
            localHostInfo = Authenticator.getLocalHostInfo();
        } catch (UnknownHostException ex) {
            Logger.getLogger(LicenseUtility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SocketException ex) {
            Logger.getLogger(LicenseUtility.class.getName()).log(Level.SEVERE, null, ex);
        }
        UseLicense_UI useLicenseUI = UseLicense_UI.getInstance();
        useLicenseUI.setVisible(true);
        useLicenseUI.setLocationRelativeTo(mainWindow);
		// Any property change the dialog fires, whatever its name, restores and shows the main
		// window.
		useLicenseUI.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				mainWindow.enable();
				mainWindow.show();
				mainWindow.setFocusable(true);
				mainWindow.setVisible(true);
			}
		});
        
        useLicenseUI.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentResized(ComponentEvent e) {
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			
			@Override
			public void componentShown(ComponentEvent e) {
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {
                // Hiding the dialog takes the main window down and disposes it, even if it was
                // restored earlier.
                mainWindow.setFocusable(false);
                mainWindow.setVisible(false);
                mainWindow.dispose();
                mainWindow.hide();
				
			}
		});
    }
}
