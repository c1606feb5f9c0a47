package com.prinonex.ddr.dataorg;

import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the daily drilling report data of each wellbore.
 */
public class DDR_SaveLoadUtil {

    private static DDR_SaveLoadUtil _singleton = null;

    private final Map<String, DDR_TableEncapsulator> ddrInfo = new HashMap<String, DDR_TableEncapsulator>();

    private DDR_SaveLoadUtil() {
    }

    public static synchronized DDR_SaveLoadUtil getInstance() {
        if (_singleton == null) {
            _singleton = new DDR_SaveLoadUtil();
        }
        return _singleton;
    }

    private static String _key(String wellID, String wellbore) {
        return wellID + "\u0000" + wellbore;
    }

    /**
     * The DDR data of the wellbore, or null when it has none.
     */
    public synchronized DDR_TableEncapsulator getDDRInfo(String wellID, String wellbore) {
        // GAP: when not held yet, read the wellbore's DDR data (tables, units, date format) from the project HDF5 file
        return ddrInfo.get(_key(wellID, wellbore));
    }

    /**
     * Stores the imported mud-weight table in the wellbore's DDR data, replacing a table of the
     * same name.
     */
    public synchronized void saveImportMWDDRInfo(DDR_DataTable table, String wellID, String wellbore) {
        String key = _key(wellID, wellbore);
        DDR_TableEncapsulator info = ddrInfo.get(key);
        if (info == null) {
            info = new DDR_TableEncapsulator();
            ddrInfo.put(key, info);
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
        // GAP: write the wellbore's DDR data to the project HDF5 file
    }
}
