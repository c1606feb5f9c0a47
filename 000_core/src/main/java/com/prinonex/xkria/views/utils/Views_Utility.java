package com.prinonex.xkria.views.utils;

/**
 * Builds the menu entries of the project's views.
 */
public class Views_Utility {

    private static Views_Utility instance;

    private Views_Utility() {
    }

    public static synchronized Views_Utility getInstance() {
        if (instance == null) {
            instance = new Views_Utility();
        }
        return instance;
    }

    public void createProjectViewMenuItems() {
        // GAP: build one menu item per view of the active project (read from the project file) that switches the well windows to that view.
    }
}
