package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One table of daily drilling report (DDR) data of a wellbore: a name, the column names and the
 * cell text row by row.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DDR_DataTable {

    private String tableName;
    private String[] coloumns;
    private String[][] dataVectorArray;

    public DDR_DataTable() {
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Column names of the table.
     */
    public String[] getColoumns() {
        return coloumns;
    }

    public void setColoumns(String[] coloumns) {
        this.coloumns = coloumns;
    }

    /**
     * Cell text row by row (for the mud-weight table rows 0-1 hold the unit headers).
     */
    public String[][] getDataVectorArray() {
        return dataVectorArray;
    }

    public void setDataVectorArray(String[][] dataVectorArray) {
        this.dataVectorArray = dataVectorArray;
    }
}
