/*
 * Runs the inherited well-information action only when a project is active and no calculation is
 * running; otherwise a message dialog explains why nothing happens. The icon path is looked up by
 * the runtime class name.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.actions.XKria_Well_Information_Action;

import javax.swing.JOptionPane;

public class XFEM_Well_Information_Action extends XKria_Well_Information_Action {

    public XFEM_Well_Information_Action() {

        setEnabled(false);
    }

    /**
     * Returns true only when no project is active and false otherwise, reading the active project
     * again on each call.
     */
    public Boolean XFEM_Well_Information_Action_Status() {

        Boolean flag = false;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            flag = true;
        } 
        return flag;
    }

    protected String iconResource() {

        // getClass() gives the runtime class, so a subclass looks up its own icon key rather than
        // this class's.
        String key = getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    public void performAction() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            // True from checkUtility means another calculation is in progress; the superclass
            // action runs only when it is false.
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            } else {
                super.performAction();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Create/open a project with well.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
}
