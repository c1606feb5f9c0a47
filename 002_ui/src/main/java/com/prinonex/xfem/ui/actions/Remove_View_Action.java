/*
 * Removes a view from each open well window that shows the active well and wellbore. performAction
 * reads the active project, its active well's ID and that well's active wellbore. It then walks
 * every opened top component and calls removeView on each WellTopComponent whose well and wellbore
 * IDs match, ignoring letter case. The menu entry is shown only when the "debug.mode" system
 * property is set to something other than "false".
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import java.util.Set;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class Remove_View_Action extends CallableSystemAction{

    @Override
    public void performAction() {
        PetraBytes_Project prj = PetraBytes_Manager.getInstance().getActiveProject();
        if (prj != null) {
            ObjWell owell = prj.getActiveWell();
            if (owell != null) {
                String wellID = owell.getUid();
                if (wellID != null) {
                    // A null wellbore ID matches no window, because equalsIgnoreCase(null) returns
                    // false.
                    String wellboreID = prj.getActiveWellbore(wellID);
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> opened = reg.getOpened();
                    for (TopComponent comp : opened) {
                        if (comp instanceof WellTopComponent) {
                            WellTopComponent wcomp = (WellTopComponent) comp;
                            // Every matching window is changed, not only the first, so two open
                            // windows for the same wellbore each lose a view.
                            if (wcomp.getWellId().equalsIgnoreCase(wellID) && wcomp.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                wcomp.removeView();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return "Remove View";
    }
    
    @Override
    public JMenuItem getMenuPresenter() {

        String debugFlag = System.getProperty("debug.mode");

        JMenuItem pres = super.getMenuPresenter();
        // The item is shown only when the property is present and not "false" in any letter case.
        if (debugFlag != null && !debugFlag.equalsIgnoreCase("false")) {
            pres.setVisible(true);
        } else {
            pres.setVisible(false);
        }
        return pres;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    protected boolean asynchronous() {
        // Returning false runs performAction in the calling thread, so the window walk happens
        // there.
        return false;
    }
}
