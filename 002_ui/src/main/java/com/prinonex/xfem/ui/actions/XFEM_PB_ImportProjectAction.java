/*
 * Import-project action that keeps the inherited import behaviour, hands menu-item handling to the
 * XFEM new-well action, and looks up its icon by its own class name.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.petrabytes.ui.actions.PB_ImportProjectAction;

import org.openide.util.actions.SystemAction;

public class XFEM_PB_ImportProjectAction extends PB_ImportProjectAction{

    protected void handleMenuItems(){
        // The shared XFEM_New_Well_Action instance comes from SystemAction.get, so both actions
        // act on the same object.
        XFEM_New_Well_Action newwellaction =SystemAction.get(XFEM_New_Well_Action.class);
        newwellaction.handleMenuItems();
    }//handleMenuItems


    @Override
    public void performAction() {

        super.performAction();
    }

    @Override
    protected String iconResource() {
        final String key = this.getClass().getName();
        final String path = PetrabytesIconLoader.getInstance().getIconPath(key);

        return path;
    }

}
