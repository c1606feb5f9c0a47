/*
 * Keeps one drag flag for the action and, on each invocation, flips it, mirrors it onto the
 * toolbar toggle button if that button has been created, and pushes it to every master panel the
 * window manager reports as open. getToolbarPresenter creates the button lazily and connects it to
 * this action, so clicking the button runs performAction.
 */
package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import java.awt.Component;

import javax.swing.JToggleButton;

import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Switches dragging (reordering) of the well window tracks on and off; shown as a toggle button.
 */
public class EnableChartPanelDragAction extends CallableSystemAction {

    /**
     * Starts false, so drag is off and a new button shows unselected until the first invocation.
     */
    private boolean dragEnabled = false;
    private JToggleButton toggleButton;

    public EnableChartPanelDragAction() {
        // Constructed disabled, so the action does nothing until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        dragEnabled = !dragEnabled;
        if (toggleButton != null) {
            toggleButton.setSelected(dragEnabled);
        }
        for (Xkria_Log_Master_Panel masterPanel : XKria_Well_Window_Manager.getOpenMasterPanels()) {
            masterPanel.setDragEnabled(dragEnabled);
        }
    }

    @Override
    public Component getToolbarPresenter() {
        if (toggleButton == null) {
            toggleButton = new JToggleButton();
            org.openide.awt.Actions.connect(toggleButton, this);
            // Syncs with the flag, so a button created after earlier toggles shows the current
            // state.
            toggleButton.setSelected(dragEnabled);
        }
        return toggleButton;
    }

    @Override
    public String getName() {
        return "Enable Track Drag";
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
