/*
 * Window that shows the output of the last R_Plot_Manager.initRPlots(List) run by loading its plot
 * folder into a new MultiVariateMainPanel.
 */
package com.prinonex.petrabytes.mv.ui.mod;

import com.prinonex.petrabytes.mv.analysis.mod.R_Plot_Manager;
import com.prinonex.petrabytes.mv.ui.panels.MultiVariateMainPanel;

import java.awt.BorderLayout;
import org.openide.windows.TopComponent;

/**
 * Window showing the multivariate plots of the chosen logs.
 */
public class MultiVariateTopComponent extends TopComponent {

    public MultiVariateTopComponent() {
        setName("Multi Well Statistics");
        setLayout(new BorderLayout());
    }

    /** Shows the tables and plots R_Plot_Manager.initRPlots(List) made. */
    public void addMultiVariatePlot() {
        // Drops the previous panel so repeated calls replace the plots rather than stacking them;
        // revalidate then lays out the new child.
        removeAll();
        MultiVariateMainPanel panel = new MultiVariateMainPanel();
        panel.loadPlots(R_Plot_Manager.getInstance().getPlotFolder());
        add(panel, BorderLayout.CENTER);
        revalidate();
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
