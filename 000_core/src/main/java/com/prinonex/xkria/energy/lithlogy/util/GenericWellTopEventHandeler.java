package com.prinonex.xkria.energy.lithlogy.util;

/**
 * Tells the well windows that well data (tops, logs) changed.
 */
public class GenericWellTopEventHandeler {

    private static GenericWellTopEventHandeler singleton;

    private GenericWellTopEventHandeler() {
    }

    public static synchronized GenericWellTopEventHandeler getSingleton() {
        if (singleton == null) {
            singleton = new GenericWellTopEventHandeler();
        }
        return singleton;
    }

    /**
     * Refreshes the open well windows after their data changed.
     */
    public void updateTopcomponentForDataChange() {
        // GAP: redraw the tracks (formation tops and logs) of every open well window from the changed data.
    }
}
