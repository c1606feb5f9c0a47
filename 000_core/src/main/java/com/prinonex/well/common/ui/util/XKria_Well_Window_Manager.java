package com.prinonex.well.common.ui.util;

import com.prinonex.well.common.ui.windows.WellTopComponent;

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
        if (SwingUtilities.isEventDispatchThread()) {
            closer.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(closer);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                LOG.log(Level.WARNING, "Closing the well windows failed", ex);
            }
        }
    }
}
