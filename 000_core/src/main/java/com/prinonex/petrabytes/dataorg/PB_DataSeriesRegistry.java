package com.prinonex.petrabytes.dataorg;

import com.prinonex.dataorg.DataSeries;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of log series, keyed by log, well and wellbore ID. It is emptied when the
 * project closes.
 */
public class PB_DataSeriesRegistry {

    private static PB_DataSeriesRegistry _instance;

    private final Map<String, DataSeries> _registry = new HashMap<>();

    private PB_DataSeriesRegistry() {
    }

    public static synchronized PB_DataSeriesRegistry getInstance() {
        if (_instance == null) {
            _instance = new PB_DataSeriesRegistry();
        }
        return _instance;
    }

    /**
     * The cached series, or null when none is cached.
     */
    public DataSeries getDataSeries(String logId, String wellId, String wellboreId) {
        return _registry.get(_key(logId, wellId, wellboreId));
    }

    /**
     * Stores the series, replacing one cached under the same IDs.
     */
    public void addDataSeriesTOCache(DataSeries dataSeries, String logId, String wellId, String wellboreId) {
        _registry.put(_key(logId, wellId, wellboreId), dataSeries);
    }

    public static synchronized void clearRegistory() {
        if (_instance != null) {
            _instance._registry.clear();
        }
    }

    private static String _key(String logId, String wellId, String wellboreId) {
        return wellId + "/" + wellboreId + "/" + logId;
    }
}
