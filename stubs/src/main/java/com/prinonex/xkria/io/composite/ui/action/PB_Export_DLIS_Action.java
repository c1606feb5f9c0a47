/*
 * Stand-in for the DLIS log export. Writing DLIS (RP66) files needs a writer that no served
 * package offers and that would outgrow every caller; the program only enables and disables this
 * action (and hides its "Export To Dlis" menu item in GEOSmart). It tells the user that the
 * export is not available here.
 */
package com.prinonex.xkria.io.composite.ui.action;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class PB_Export_DLIS_Action extends CallableSystemAction {

    public PB_Export_DLIS_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                "Export to DLIS is not available in this version.", "Export To Dlis", JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public String getName() {
        return "Export To Dlis";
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
