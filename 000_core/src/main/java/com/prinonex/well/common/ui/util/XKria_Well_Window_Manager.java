/*
 * Static helpers that find, read and close the well windows among the window system's open
 * windows. closeAllWellWindows closes every well window on the Swing event thread.
 * getActiveWellWindow picks the activated well window, or else the one showing the active
 * project's active well and wellbore. The master-panel getters read the log master panel shown in
 * those windows.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Handles the well windows as a whole.
 */
public class XKria_Well_Window_Manager {

    private static final Logger LOG = Logger.getLogger(XKria_Well_Window_Manager.class.getName());

    private XKria_Well_Window_Manager() {
    }

    /**
     * Closes every open well window (on the event thread, waiting for it).
     */
    public static void closeAllWellWindows() {
        Runnable closer = new Runnable() {
            @Override
            public void run() {
                // The windows are collected first and closed in a second loop, so the registry's
                // set is not changed while it is being iterated.
                List<TopComponent> wellWindows = new ArrayList<TopComponent>();
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    if (tc instanceof WellTopComponent) {
                        wellWindows.add(tc);
                    }
                }
                for (TopComponent tc : wellWindows) {
                    tc.close();
                }
            }
        };
        // Runs in place on the event thread, where invokeAndWait would throw an Error; any other
        // thread blocks until all windows are closed.
        if (SwingUtilities.isEventDispatchThread()) {
            closer.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(closer);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag so the caller can see it; the windows may then be
                // only partly closed.
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                LOG.log(Level.WARNING, "Closing the well windows failed", ex);
            }
        }
    }

    /**
     * The well window the user works in: the activated one, else the open window of the active
     * project's active well and wellbore; null when none.
     */
    public static WellTopComponent getActiveWellWindow() {
        TopComponent activated = TopComponent.getRegistry().getActivated();
        // An activated well window wins even when it shows a well other than the project's active
        // one.
        if (activated instanceof WellTopComponent) {
            return (WellTopComponent) activated;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent wellTC = (WellTopComponent) tc;
                // The first open window whose well and wellbore IDs match, ignoring case, is
                // returned; without an active wellbore none matches.
                if (wellUid.equalsIgnoreCase(wellTC.getWellId()) && wellboreId != null
                        && wellboreId.equalsIgnoreCase(wellTC.getWellBoreId())) {
                    return wellTC;
                }
            }
        }
        return null;
    }

    /**
     * The log master panel of the active well window, or null when it shows none.
     */
    public static Xkria_Log_Master_Panel getActiveMasterPanel() {
        WellTopComponent wellTC = getActiveWellWindow();
        // Null both when there is no such window and when the window shows another kind of panel.
        return wellTC != null && wellTC.getCurrentPanel() instanceof Xkria_Log_Master_Panel
                ? (Xkria_Log_Master_Panel) wellTC.getCurrentPanel() : null;
    }

    /**
     * The log master panels of all open well windows.
     */
    public static List<Xkria_Log_Master_Panel> getOpenMasterPanels() {
        List<Xkria_Log_Master_Panel> panels = new ArrayList<Xkria_Log_Master_Panel>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // Windows showing other panels are skipped, so the list may be shorter than the number
            // of well windows, or empty.
            if (tc instanceof WellTopComponent && ((WellTopComponent) tc).getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                panels.add((Xkria_Log_Master_Panel) ((WellTopComponent) tc).getCurrentPanel());
            }
        }
        return panels;
    }
}
