package com.prinonex.ddr.dataorg;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads and writes the daily drilling report data of each wellbore of the active project. The
 * data of a wellbore is the dataset {@code /<project>/Wells/<well>/Wellbores/<wellbore>/DDR}
 * holding a DDR_TableEncapsulator as XML.
 */
public class DDR_SaveLoadUtil {

    private static final Logger LOG = Logger.getLogger(DDR_SaveLoadUtil.class.getName());

    /** Name of the mud-weight table (date, depth, mud weight and events of each report). */
    public static final String MW_TABLE_NAME = "MW & Drilling Depth";

    /** Columns of the mud-weight table; rows 0-1 of its data hold the unit headers. */
    public static final String[] MW_TABLE_COLUMNS = {"Track", "Date", "MD", "TVD", "Mud Weight", "ECD", "Mud Type",
        "Progress Track Label", "Weight Track Label"};

    private static final String DDR_NODE = "DDR";

    private static DDR_SaveLoadUtil _singleton = null;

    private JAXBContext context;

    private DDR_SaveLoadUtil() {
    }

    public static synchronized DDR_SaveLoadUtil getInstance() {
        if (_singleton == null) {
            _singleton = new DDR_SaveLoadUtil();
        }
        return _singleton;
    }

    private JAXBContext _getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(DDR_TableEncapsulator.class);
        }
        return context;
    }

    private static String _nodePath(PetraBytes_Project project, String wellID, String wellbore) {
        return "/" + project.getProject_Properties().getProjectName().trim() + "/Wells/" + wellID + "/Wellbores/"
                + wellbore + "/" + DDR_NODE;
    }

    /**
     * The DDR data of the wellbore in the active project, or null when it has none.
     */
    public synchronized DDR_TableEncapsulator getDDRInfo(String wellID, String wellbore) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String text = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                _nodePath(project, wellID, wellbore));
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return (DDR_TableEncapsulator) _getContext().createUnmarshaller().unmarshal(new StringReader(text));
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Unreadable drilling report data of " + wellID + "/" + wellbore, ex);
            return null;
        }
    }

    /**
     * Stores the imported mud-weight table in the wellbore's DDR data, replacing a table of the
     * same name.
     */
    public synchronized void saveImportMWDDRInfo(DDR_DataTable table, String wellID, String wellbore) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        DDR_TableEncapsulator info = getDDRInfo(wellID, wellbore);
        if (info == null) {
            info = new DDR_TableEncapsulator();
        }
        if (info.getCurrentDateFormat() == null) {
            info.setCurrentDateFormat("M/dd/yyyy");
        }
        String[][] data = table.getDataVectorArray();
        String[] columns = table.getColoumns();
        if (data != null && columns != null && data.length > 1) {
            for (int c = 0; c < columns.length && c < data[1].length; c++) {
                if (data[1][c] != null && !data[1][c].isEmpty()) {
                    info.getCurrentUnitMap().put(columns[c], data[1][c]);
                }
            }
        }
        List<DDR_DataTable> tables = info.getDDR_DataTables();
        for (int i = 0; i < tables.size(); i++) {
            String name = tables.get(i).getTableName();
            if (name != null && name.equals(table.getTableName())) {
                tables.remove(i);
                break;
            }
        }
        tables.add(table);
        StringWriter writer = new StringWriter();
        try {
            _getContext().createMarshaller().marshal(info, writer);
        } catch (JAXBException ex) {
            LOG.log(Level.SEVERE, "Cannot write the drilling report data of " + wellID + "/" + wellbore, ex);
            return;
        }
        PrinonexHDF_FileIO2.writeDataset(project.getProject_Properties().getHDFFilePath(),
                _nodePath(project, wellID, wellbore), writer.toString());
    }

    /**
     * The mud-weight table of the wellbore, or null when it has none.
     */
    public DDR_DataTable getMWTable(String wellID, String wellbore) {
        DDR_TableEncapsulator info = getDDRInfo(wellID, wellbore);
        if (info == null) {
            return null;
        }
        for (DDR_DataTable table : info.getDDR_DataTables()) {
            String name = table.getTableName();
            if (name != null && (name.equalsIgnoreCase(MW_TABLE_NAME) || name.equalsIgnoreCase("MW&Drilling Depth"))) {
                return table;
            }
        }
        return null;
    }

    /**
     * The mud weight (X) of the reports of the mud-weight table against their measured depth (Y),
     * in the units of its unit row; rows without a number in both columns are left out.
     */
    public static DataSeries toMudWeightSeries(DDR_DataTable table) {
        DataSeries series = new DataSeries("DDR Mud Weight", false, true);
        String[][] data = table == null ? null : table.getDataVectorArray();
        if (data == null) {
            return series;
        }
        if (data.length > 1) {
            series.setYunits(new UOM("Measure Depth", "md", "Measured Depth", _cell(data[1], 2, "ft")));
            series.setXunits(new UOM("Mud Weight", "emw", "Mud Weight", _cell(data[1], 4, "ppg")));
        }
        java.util.TreeMap<Double, Double> byDepth = new java.util.TreeMap<Double, Double>();
        for (int r = 2; r < data.length; r++) {
            try {
                double md = Double.parseDouble(_cell(data[r], 2, "").trim());
                double mw = Double.parseDouble(_cell(data[r], 4, "").trim());
                byDepth.put(md, mw);
            } catch (NumberFormatException ex) {
                // a report without depth or mud weight is not drawn
            }
        }
        for (java.util.Map.Entry<Double, Double> e : byDepth.entrySet()) {
            series.add(e.getValue(), e.getKey());
        }
        return series;
    }

    static String _cell(String[] row, int column, String fallback) {
        if (row == null || column >= row.length || row[column] == null || row[column].isEmpty()) {
            return fallback;
        }
        return row[column];
    }
}
