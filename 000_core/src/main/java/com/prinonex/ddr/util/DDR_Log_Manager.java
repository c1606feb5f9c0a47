package com.prinonex.ddr.util;

import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;

/**
 * Builds the drilling-report logs of the active wellbore.
 */
public class DDR_Log_Manager {

    public DDR_Log_Manager() {
    }

    /**
     * The drilling-report overlay track of the active wellbore, or null when it has no DDR data.
     */
    public CompareResultChartPanel getOverlayDrillingReport() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        String wellId = project.getActiveWell().getUid();
        DDR_MasterPanel master = new DDR_MasterPanel(wellId, project.getActiveWellbore(wellId));
        return (CompareResultChartPanel) master.getDrillingChartPanel(master);
    }
}
