/*
 * A platform menu action that, when run, reads the active project's active well and wellbore, gets
 * their centroid-buoyancy, depletion and interpretation module managers, and opens the combined
 * settings dialog centred on the main window. It starts disabled and runs on the calling event
 * thread.
 */
package com.prinonex.interpretation.actions;

import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;

import javax.swing.JFrame;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Opens the depletion / injection settings of the active wellbore. Disabled until a project with a well is open.
 */
public class DepletionSettingsAction extends CallableSystemAction {

    public DepletionSettingsAction() {
        // It stays disabled until other code enables it.
        setEnabled(false);
    }

    /**
     * Opens the centroid, buoyancy and depletion settings of the active wellbore, which store the
     * depletion intervals and recalculate on OK.
     */
    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Without a project or an active well there is nothing to configure, so the action returns
        // without showing anything.
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        // The managers are looked up by module UID, well and wellbore, so the dialog gets the
        // cached depletion intervals and normally pressured zone settings that those modules edit
        // in place and calculate from.
        CBSettingsDialog5 dialog = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", wellUid, wellboreId)
                .createCentroidBuoyancyDialg5(mainframe, Depletion_Module_Manager.getInstance("depletion.injection.mod", wellUid, wellboreId),
                        Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", wellUid, wellboreId).getNormllyPressuredZoneSettings());
        // The dialog title reuses the action name, so it matches the menu entry.
        dialog.setTitle(getName());
        dialog.setLocationRelativeTo(mainframe);
        dialog.setVisible(true);
    }

    @Override
    public String getName() {
        return "Depletion Settings";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // False has the platform call performAction on the event dispatch thread, where Swing
        // dialogs are built and shown.
        return false;
    }
}
