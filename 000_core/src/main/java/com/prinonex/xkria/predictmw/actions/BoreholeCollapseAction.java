/*
 * Menu action that calculates the predicted (collapse) mud weight of the active wellbore through
 * its module manager.
 */
package com.prinonex.xkria.predictmw.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class BoreholeCollapseAction extends CallableSystemAction {

    /**
     * Calculates the collapse (predicted) mud weight of the active wellbore.
     */
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // With no open project or no active well, the action does nothing.
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellId = project.getActiveWell().getUid();
        // Gets or creates the manager for this well and wellbore; calculate reads the stored
        // settings itself.
        PredictMW_Module_Manager.getInstance("predict.mudweight", wellId, project.getActiveWellbore(wellId)).calculate();
    }

    public String getName() {
        return "Borehole Collapse";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes performAction run on the thread that invokes the action rather than in
     * the background.
     */
    protected boolean asynchronous() {
        return false;
    }
}
