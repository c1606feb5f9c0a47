/*
 * Adds a project file to the project browser window. It finds that window through the NetBeans
 * window manager by its ID and passes the file to the browser panel's event handler. The single
 * instance holds no state.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.petrabytes.ui.panels.PB_Project_Browser_Panel;
import com.prinonex.petrabytes.ui.util.PB_Project_Browser_Event_Handeler;
import com.prinonex.petrabytes.ui.windows.PB_Projects_BrowserTopComponent;

import java.io.File;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ProjectBrowserProperty_Utility {

    private static ProjectBrowserProperty_Utility _singleton;

    public static ProjectBrowserProperty_Utility getInstance() {
        if (_singleton == null) {
            _singleton = new ProjectBrowserProperty_Utility();
        }
        return _singleton;
    }

    public void addProjectToProjectBrowser(File projectPath) {

        // The browser window must be registered under this ID. If findTopComponent returns null,
        // getBrowserPanel throws a NullPointerException, and a component of another type fails the
        // cast.
        TopComponent tc = WindowManager.getDefault().findTopComponent("PB_Projects_BrowserTopComponent");
        PB_Projects_BrowserTopComponent projectsBrowser = (PB_Projects_BrowserTopComponent) tc;
        PB_Project_Browser_Panel browserPanel = projectsBrowser.getBrowserPanel();
        PB_Project_Browser_Event_Handeler pb_Project_Browser_Event_Handeler = browserPanel.getPb_Project_Browser_Event_Handeler();
        pb_Project_Browser_Event_Handeler.addPetrabytesFileToProjectBrowser(projectPath, true);
    }
}
