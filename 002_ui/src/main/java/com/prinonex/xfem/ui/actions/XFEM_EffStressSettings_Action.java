/*
 * Opens the effective stress settings dialog for the active well's wellbore. performAction queues
 * _effectiveStressSettings on the Swing event thread. That method refuses while a calculation is
 * running, does nothing without an active project or well, and warns for a model wellbore.
 * Otherwise it builds the dialog around the horizontal.stress module manager of that well and
 * wellbore.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.dialog.EffectiveStressSettingsDialg;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_EffStressSettings_Action extends CallableSystemAction {

    /**
     * Starts disabled and stays that way until setEnabled(true) is called on it.
     */
    public XFEM_EffStressSettings_Action() {
        setEnabled(false);
    }

    @Override
    public String getName() {
        return "Effective Stress Settings";
    }

    /**
     * The icon path is looked up by the fully qualified class name, so renaming or moving the
     * class changes the key.
     */
    @Override
    protected String iconResource() {

        String key = this.getClass().getName();

        return PetrabytesIconLoader.getInstance().getIconPath(key);
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    @Override
    public void performAction() {

        // invokeLater runs the dialog code on the event dispatch thread, whichever thread called
        // performAction.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _effectiveStressSettings();
            }
        });
    }

    private void _effectiveStressSettings() {

        // Checked first, so no settings dialog opens while a calculation is in progress.
        if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {

            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        // The cast assumes the platform main window is a JFrame. The dialog is parented and
        // centred on it and reuses its icon.
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = instance.getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                String wellId = activeWell.getUid();
                String activeWellbore = activeProject.getActiveWellbore(wellId);

                // Settings do not apply to model wellbores, which get a warning instead of the
                // dialog.
                boolean modelWellbore = Xkria_Extention_Util.isModelWellbore(wellId, activeWellbore);

                if (!modelWellbore) {

                    // The manager is looked up by module id, well and wellbore, so the dialog
                    // receives the manager for exactly this well and wellbore.
                    HorizontalStress_Module_Manager _managerRef = HorizontalStress_Module_Manager.getInstance("horizontal.stress", wellId, activeWellbore);
                    EffectiveStressSettingsDialg dialg = new EffectiveStressSettingsDialg(mainframe, true, _managerRef);
                    dialg.setLocationRelativeTo(mainframe);
                    dialg.setIconImage(mainframe.getIconImage());
                    dialg.setTitle(getName());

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
