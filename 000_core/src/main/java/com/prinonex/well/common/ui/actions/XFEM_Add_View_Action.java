package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import com.prinonex.well.common.ui.util.XKria_Views_Utility;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Adds a new named view to the active wellbore and makes it the current view.
 */
public class XFEM_Add_View_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Active well not found", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        String viewName = JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                "View name:", "Add View", JOptionPane.QUESTION_MESSAGE);
        if (viewName != null && !viewName.trim().isEmpty()) {
            // the view shown is stored, and the new view starts empty
            XKria_Views_Utility.getInstance().saveView();
            createView(viewName.trim());
            XKria_Views_Utility.getInstance().clearMasterPanel();
        }
    }

    /**
     * Creates and stores the view of this name for the active wellbore and makes it current.
     */
    public void createView(String viewName) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        String wellUid = activeProject.getActiveWell().getUid();
        String wellboreId = activeProject.getActiveWellbore(wellUid);
        // stored when missing, made current, and named in the well window title and navigator;
        // the well views menu lists the stored views each time it opens
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, viewName);
    }

    @Override
    public String getName() {
        return "Add View";
    }

    @Override
    protected String iconResource() {
        return PetrabytesIconLoader.getInstance().getIconPath(this.getClass().getName());
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
