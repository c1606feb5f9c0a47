package com.prinonex.xkria.breakoutwidth.impl.util;

import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.util.List;

/**
 * Data the breakout width module reads from the project.
 */
public class XKria_Breakout_PB_DataAcessor {

    private static List<DDR_DataTable> ddrDataTables = null;

    private XKria_Breakout_PB_DataAcessor() {
    }

    /**
     * Daily drilling report tables of the wellbore shown in the breakout view, or null when none
     * are loaded.
     */
    public static List<DDR_DataTable> getddrDataTables() {
        // GAP: load the DDR tables of the active wellbore from the project file when the
        // breakout master panel is built, and keep them here
        return ddrDataTables;
    }
}
