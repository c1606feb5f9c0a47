package com.prinonex.common.ui.components;

/**
 * Holds the event handler through which the project popups run the actions chosen from them.
 */
public class PrinonexProjectPopupManager {

    private static PrinonexProjectPopupManager instance;

    private Prinonex_EventHandler eventHandler;

    private PrinonexProjectPopupManager() {
    }

    public static synchronized PrinonexProjectPopupManager getinstance() {
        if (instance == null) {
            instance = new PrinonexProjectPopupManager();
        }
        return instance;
    }

    public void setEventHandler(Prinonex_EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public Prinonex_EventHandler getEventHandler() {
        return eventHandler;
    }
}
