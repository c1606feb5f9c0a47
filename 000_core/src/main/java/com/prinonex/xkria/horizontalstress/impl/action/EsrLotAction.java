package com.prinonex.xkria.horizontalstress.impl.action;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class EsrLotAction extends CallableSystemAction {

    public void performAction() {
        // GAP: calibrate the effective stress ratio (Shmin' / Sv') of the active wellbore from
        // its leak-off tests and store it in the horizontal stress settings, then recalculate
    }

    public String getName() {
        return "ESR / LOT";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return false;
    }
}
