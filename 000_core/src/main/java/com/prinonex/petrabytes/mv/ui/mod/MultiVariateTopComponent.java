package com.prinonex.petrabytes.mv.ui.mod;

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

    public void addMultiVariatePlot() {
        // GAP: add the plots R_Plot_Manager.initRPlots(List) built to this window.
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
