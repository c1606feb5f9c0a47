/*
 * Opens a project chosen from the recent-project list by invoking the close action and passing the
 * next path through system properties. It acts only when the current product is GEOSmart.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.product.ProductInfoRegistry;

import javax.swing.SwingUtilities;

public class XFEM_FX_RecentProject_Action {

    public XFEM_FX_RecentProject_Action() {
    }

    /**
     * Static entry point. The path is captured in the Runnable, and the work runs later on the
     * Swing event thread.
     */
    public static void performOpenAction(final String projectPath) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                _recentProjectAction(projectPath);
            }
        });
    }

    private static void _recentProjectAction(String projectPath) {
        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();

        // Read before the close action runs, so the null check below reflects whether a project
        // was open when this method was called.
        PetraBytes_Project activeProject = instance.getActiveProject();

        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {

            System.setProperty("opencloseproject", "true");

            System.setProperty("opennextprojectpath", projectPath);

            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action");

            // With no open project, the path is opened directly and opencloseproject is reset to
            // false. When a project was open, only the close action runs here and both properties
            // stay set.
            if (activeProject == null) {
                Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.OpenXFEMProjectAction", "openProjectWithPath", projectPath);

                System.setProperty("opencloseproject", "false");

            }
        }

    }
}
