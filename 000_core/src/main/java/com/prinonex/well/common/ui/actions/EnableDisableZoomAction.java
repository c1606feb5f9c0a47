/*
 * Holds a zoom flag that starts on; each invocation flips it, applies it to every master panel the
 * window manager reports as open, and then refreshes the toolbar toggle button. The button refresh
 * is queued on the Swing event thread, and it does nothing until getToolbarPresenter has created
 * the button.
 */
package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import java.awt.Component;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Switches mouse zooming of the well window tracks on and off; shown as a toggle button.
 */
public class EnableDisableZoomAction extends CallableSystemAction {

    /**
     * True means zoom is on at start, so the first invocation turns zooming off on all open
     * panels.
     */
    private boolean zoomEnabled = true;
    private JToggleButton toggleButton;

    public EnableDisableZoomAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        zoomEnabled = !zoomEnabled;
        for (Xkria_Log_Master_Panel masterPanel : XKria_Well_Window_Manager.getOpenMasterPanels()) {
            masterPanel.setZoomEnabled(zoomEnabled);
        }
        // Runs after the panels are updated; the queued runnable reads the field when it runs, so
        // the button shows the latest value even after quick repeated toggles.
        updateButtonState();
    }

    /**
     * Brings the toggle button in line with the current zoom state.
     */
    public void updateButtonState() {
        if (toggleButton == null) {
            return;
        }
        // invokeLater moves setSelected onto the event dispatch thread, where Swing components
        // must be changed, so this method may be called from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                toggleButton.setSelected(zoomEnabled);
            }
        });
    }

    @Override
    public Component getToolbarPresenter() {
        if (toggleButton == null) {
            toggleButton = new JToggleButton();
            org.openide.awt.Actions.connect(toggleButton, this);
            // Initial selection matches the flag, which is true unless the action was invoked
            // before the button existed.
            toggleButton.setSelected(zoomEnabled);
        }
        return toggleButton;
    }

    @Override
    public String getName() {
        return "Enable/Disable Zoom";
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
