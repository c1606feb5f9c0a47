package com.prinonex.ddr.dataorg;

import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The daily drilling report data of one wellbore: its tables with their units and date format.
 * Stored in the project file as JAXB XML (see DDR_SaveLoadUtil).
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DDR_TableEncapsulator {

    private HashMap<String, String> currentUnitMap = new HashMap<String, String>();
    private String currentDateFormat;
    private ArrayList<DDR_DataTable> ddrDataTables = new ArrayList<DDR_DataTable>();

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

    void setCurrentDateFormat(String currentDateFormat) {
        this.currentDateFormat = currentDateFormat;
    }

    public List<DDR_DataTable> getDDR_DataTables() {
        return ddrDataTables;
    }
}
