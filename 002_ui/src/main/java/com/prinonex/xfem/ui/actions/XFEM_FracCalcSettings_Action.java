/*
 * Opens the fracture gradient settings dialog for the active well. performAction queues
 * _fraCalcSettings on the Swing event thread. That method refuses while a calculation runs, does
 * nothing without an active project or well, and shows a warning instead for a model wellbore. The
 * dialog is built from the main frame alone, with no module manager and no title set here.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xfem.ui.dialogs.XFEM_FracSetting_Dialog;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class XFEM_FracCalcSettings_Action extends CallableSystemAction {

    /**
     * Starts disabled and stays that way until setEnabled(true) is called on it.
     */
    public XFEM_FracCalcSettings_Action() {
        setEnabled(false);
    }

    @Override
    public String getName() {
        return "Fracture Gradient Settings";
    }

    @Override
    protected String iconResource() {


        // The icon is keyed by the fully qualified class name, so moving or renaming the class
        // changes which icon is found.
        String key = this.getClass().getName();

        String path = PetrabytesIconLoader.getInstance().getIconPath(key);

        return path;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void performAction() {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _fraCalcSettings();
            }
        });
    }

    private void _fraCalcSettings() {

        // Checked before any project lookup, so no dialog opens while a calculation is running.
        if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {

            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        PetraBytes_Manager petraBytes_Manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petraBytes_Manager.getActiveProject();
        if (activeProject != null) {
            if (activeProject.getActiveWell() != null) {
                // The cast assumes the platform main window is a JFrame. The frame parents the
                // dialog, positions it and lends it its icon.
                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

                String wellID = activeProject.getActiveWell().getUid();

                String activeWellbore = activeProject.getActiveWellbore(wellID);

                // Model wellbores get a warning instead of the settings dialog.
                boolean modelWellbore = Xkria_Extention_Util.isModelWellbore(wellID, activeWellbore);

                if (!modelWellbore) {
                    XFEM_FracSetting_Dialog dialg = new XFEM_FracSetting_Dialog(mainframe, true);

                    dialg.setLocationRelativeTo(mainframe);
                    dialg.setIconImage(mainframe.getIconImage());
                    dialg.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(mainframe, "Calculation settings are not applicable for model wellbore", "Model Wellbore", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
