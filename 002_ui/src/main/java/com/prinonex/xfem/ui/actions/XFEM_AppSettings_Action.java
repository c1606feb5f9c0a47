/*
 * Overrides the inherited settings action so it opens the XFEM application preferences dialog
 * instead. performAction schedules the work on the Swing event thread, where the dialog from
 * XFEM_AppPreferences_Dialog.getInstance is centered on the main window and shown. The icon path
 * is looked up by this class's fully qualified name.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.well.common.ui.actions.XKria_AppSettings_Action;
import com.prinonex.xfem.ui.dialogs.XFEM_AppPreferences_Dialog;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.openide.windows.WindowManager;

public class XFEM_AppSettings_Action extends XKria_AppSettings_Action {

    @Override
    public void performAction() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _applicationPreferances();
            }
        });
    }

    private void _applicationPreferances() {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        XFEM_AppPreferences_Dialog appPrefDialog = XFEM_AppPreferences_Dialog.getInstance();
        // Centering happens before setVisible, so the dialog appears in place.
        appPrefDialog.setLocationRelativeTo(mainWindow);
        appPrefDialog.setVisible(true);
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        return PetrabytesIconLoader.getInstance().getIconPath(key);
    }
}
