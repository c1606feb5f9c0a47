package com.prinonex.interfaces;

/**
 * The panel a well window shows: it gives access to its log master panel and redraws itself.
 */
public interface WellDisplayPanelInterface {

    /** The log master panel the display holds (the caller checks its type). */
    Object getLogMasterPanel();

    /** Redraws the display, for example after logs were added. */
    void updateDisplay();
}
