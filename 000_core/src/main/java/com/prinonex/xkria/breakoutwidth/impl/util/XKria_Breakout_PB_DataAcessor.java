package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.ddr.dataorg.DDR_TableEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.util.List;

/**
 * Data the breakout width module reads from the project.
 */
public class XKria_Breakout_PB_DataAcessor {

    private XKria_Breakout_PB_DataAcessor() {
    }

    /**
     * Daily drilling report tables of the active wellbore, or null when it has none.
     */
    public static List<DDR_DataTable> getddrDataTables() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        String wellId = project.getActiveWell().getUid();
        DDR_TableEncapsulator info = DDR_SaveLoadUtil.getInstance().getDDRInfo(wellId, project.getActiveWellbore(wellId));
        return info == null || info.getDDR_DataTables().isEmpty() ? null : info.getDDR_DataTables();
    }
}
