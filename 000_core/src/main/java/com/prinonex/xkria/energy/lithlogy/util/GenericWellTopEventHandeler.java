/*
 * Walks every opened window and, for each well window, redraws its current panel after well data
 * changed. A panel implementing WellDisplayPanelInterface redraws itself; a log master panel has
 * each track refreshed or its units updated, then its depth range recomputed and its listeners
 * notified.
 */
package com.prinonex.xkria.energy.lithlogy.util;

import com.prinonex.interfaces.Refreshable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import javax.swing.JPanel;
import org.openide.windows.TopComponent;

/**
 * Tells the well windows that well data (tops, logs) changed.
 */
public class GenericWellTopEventHandeler {

    private static GenericWellTopEventHandeler singleton;

    private GenericWellTopEventHandeler() {
    }

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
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
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // Other windows are left alone.
            if (!(tc instanceof WellTopComponent)) {
                continue;
            }
            JPanel panel = ((WellTopComponent) tc).getCurrentPanel();
            if (panel instanceof WellDisplayPanelInterface) {
                ((WellDisplayPanelInterface) panel).updateDisplay();
            } else if (panel instanceof Xkria_Log_Master_Panel) {
                Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) panel;
                for (GenericChartPanel track : masterPanel.getTracks()) {
                    // Refreshable tracks reload themselves; other tracks only get their units
                    // updated.
                    if (track instanceof Refreshable) {
                        ((Refreshable) track).refresh();
                    } else {
                        track.updateUnits();
                    }
                }
                // Runs after all tracks were updated, keeping the window's current TVD or MD mode.
                masterPanel.updateDepthRange(masterPanel.isTVDMode(), false);
                masterPanel.fireComponentUpdated();
            }
        }
    }
}
