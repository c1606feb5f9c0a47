/*
 * Shows a warning dialog telling the user that the feature is not yet available.
 */
package com.prinonex.xfem.ui.actions;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class Under_Implementation_Action extends CallableSystemAction {

    @Override
    public void performAction() {
        // With a null parent component, Swing centres the dialog on a default frame.
        JOptionPane.showMessageDialog(null, "Under Implementation.\nWill be released soon.", "Under Implementation", JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public HelpCtx getHelpCtx() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
