package com.prinonex.action.util;

import org.openide.util.actions.CallableSystemAction;

/**
 * An action that adds a track and can be run from a custom-track menu: performAction(true) tags
 * the track it adds as a custom track.
 */
public abstract class PBCallableSystemAction extends CallableSystemAction {

    /**
     * Runs the action; isCustomMenu is true when it is run from a custom-track menu.
     */
    public abstract void performAction(boolean isCustomMenu);

    @Override
    public void performAction() {
        performAction(false);
    }
}
