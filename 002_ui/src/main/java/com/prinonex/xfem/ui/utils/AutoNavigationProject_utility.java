/*
 * Visits each project listed in every open project browser window, reopening the project from its
 * saved file path and then closing it again, one node after another. navigate finds the browser
 * windows in the window registry and passes each tree, with its count of root children, to
 * autoNavigate. For each node, _openProjectWithFilePath picks close and open actions by the
 * current product and runs them by class name through the shared event handler. The closing step
 * then waits for queued event-thread work before closing the active project.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.petrabytes.ui.util.PBProjectTreeNode;
import com.prinonex.petrabytes.ui.windows.PB_Projects_BrowserTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.openide.util.Exceptions;

import org.openide.windows.TopComponent;

public class AutoNavigationProject_utility {

    public AutoNavigationProject_utility() {
    }

    public void navigate() {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof PB_Projects_BrowserTopComponent) {
                PB_Projects_BrowserTopComponent pbptc = (PB_Projects_BrowserTopComponent) t;
                JTree jTree = pbptc.getBrowserPanel().getjTree();
                // Only the root's direct children are counted. Nested nodes are never visited, and
                // the count is fixed here rather than re-read inside the loop.
                int noOfNodes = jTree.getModel().getChildCount(jTree.getModel().getRoot());
                autoNavigate(noOfNodes, jTree);
            }
        }
    }

    private void autoNavigate(int noOfNodes, JTree jTree) {        
        // A single close action instance is reused for every node in the loop.
        XFEM_Close_Project_Action closeProject = new XFEM_Close_Project_Action();
        
        for (int i = 0; i < noOfNodes; i++) {
            Object object = jTree.getModel().getChild(jTree.getModel().getRoot(), i);            
            // Children of any other type are skipped, with no open and no close.
            if (object instanceof PBProjectTreeNode) {
                PBProjectTreeNode node = (PBProjectTreeNode) object;
                String absoluteFilePath = node.getFilePath();                
                File file = new File(absoluteFilePath);                
                if (file.exists()) {                    
                    _openProjectWithFilePath(absoluteFilePath);
                    // The open reads the project in a task it queued on the event thread (this
                    // action runs off it); that task must have run before the project is closed.
                    try {
                        // An empty task is enough, because the event queue runs tasks in order.
                        // Once this one has run, every task queued before it has also finished.
                        SwingUtilities.invokeAndWait(() -> { });
                    } catch (InterruptedException | InvocationTargetException ex) {
                        // A failure here is only printed, and the loop goes on to the close below.
                        Exceptions.printStackTrace(ex);
                    }
                } 
                closeProject.closeActiveProject(false);
            }
        }
    }

    private void _openProjectWithFilePath(String absoluteFilePath) {
        // Products are checked in order and the first match wins. The first and third branches
        // invoke the same close and open actions.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action");
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.OpenXFEMProjectAction", "openProjectWithPath", absoluteFilePath);

        } else if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.sensor.ui.actions.Close_SensorProjectAction");
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.sensor.ui.actions.Open_SensorProjectAction", "openProjectWithFilePath", absoluteFilePath);

        } else if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action");
            Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.OpenXFEMProjectAction", "openProjectWithPath", absoluteFilePath);
        } else {
            // The split takes a regex, so the dot is escaped. For example, "C:\\data\\well.IPERF"
            // yields the last token "IPERF", which matches case-insensitively. A path with no dot
            // yields the whole path, which does not match, so nothing is opened.
            String[] parts = absoluteFilePath.split("\\.");
            String token = parts[parts.length - 1];
            if (token.equalsIgnoreCase("iperf")) {
                Prinonex_EventHandler.getSingleton().invokeActionMethod("com.geodynamics.perf.ui.actions.Perf_Project_Close_Action");
                Prinonex_EventHandler.getSingleton().invokeActionMethod("com.geodynamics.perf.ui.actions.Perf_OpenProjectAction", "openProject", absoluteFilePath);
            }
        }
    }
}
