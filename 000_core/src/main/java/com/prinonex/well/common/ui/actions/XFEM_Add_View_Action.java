package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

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
            createView(viewName.trim());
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
        // GAP: create the view viewName for (wellUid, wellboreId) in XKria_View_Manager, store it
        // in the project HDF5 file, make it the wellbore's current view, add it to the well views
        // menu and show "<well>_<wellbore> [ viewName ]" as the well window title.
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
