package com.prinonex.ddr.dataorg;

import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The daily drilling report data of one wellbore: its tables with their units and date format.
 */
public class DDR_TableEncapsulator {

    private Map<String, String> currentUnitMap = new HashMap<String, String>();
    private String currentDateFormat;
    private List<DDR_DataTable> ddrDataTables = new ArrayList<DDR_DataTable>();

    public DDR_TableEncapsulator() {
    }

    /**
     * Column name -> unit of the DDR tables.
     */
    public Map<String, String> getCurrentUnitMap() {
        return currentUnitMap;
    }

    public String getCurrentDateFormat() {
        return currentDateFormat;
    }

    public List<DDR_DataTable> getDDR_DataTables() {
        return ddrDataTables;
    }
}
