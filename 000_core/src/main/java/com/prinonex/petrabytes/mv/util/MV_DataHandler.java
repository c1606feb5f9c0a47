package com.prinonex.petrabytes.mv.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the logs of a wellbore to the CSV files the multivariate plots are built from: one row
 * per depth, the first column DEPTH, then one column per log (named by the log, NA where the log
 * has no value at that depth). The files are kept in {@code <user.home>/dump/MultiVariate}.
 */
public class MV_DataHandler {

    private static final Logger LOG = Logger.getLogger(MV_DataHandler.class.getName());

    private static MV_DataHandler _instance;

    private MV_DataHandler() {
    }

    public static synchronized MV_DataHandler getInstance() {
        if (_instance == null) {
            _instance = new MV_DataHandler();
        }
        return _instance;
    }

    /** The folder of the CSV files and the plots. */
    public static File getDataFolder() {
        return new File(new File(System.getProperty("user.home"), "dump"), "MultiVariate");
    }

    /** The CSV file dumpLogToCSV(…, "", wellUID, wellboreID) writes. */
    public File getCSVFile(String wellUID, String wellboreID) {
        return new File(getDataFolder(), _safe(wellUID) + "__" + _safe(wellboreID) + ".csv");
    }

    /**
     * Writes the logs of the wellbore of the active project to its CSV file (name "" or null), or
     * to {@code <name>.csv} in the same folder. With depthStep 0 the rows are the depths of the
     * logs themselves; with a positive step the logs are interpolated linearly onto a regular depth
     * grid of that step. A failure is logged and leaves no file.
     */
    public void dumpLogToCSV(double depthStep, String name, String wellUID, String wellboreID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        File file = name == null || name.isEmpty() ? getCSVFile(wellUID, wellboreID)
                : new File(getDataFolder(), _safe(name) + ".csv");
        file.delete();
        if (project == null) {
            return;
        }
        HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogsFromHDFWithID(project, wellUID, wellboreID);
        Map<String, DataSeries> columns = new LinkedHashMap<String, DataSeries>();
        List<DataSeries> sorted = new ArrayList<DataSeries>(logs.values());
        sorted.sort((a, b) -> String.valueOf(a.getKey()).compareToIgnoreCase(String.valueOf(b.getKey())));
        for (DataSeries log : sorted) {
            String column = String.valueOf(log.getKey());
            for (int i = 2; columns.containsKey(column); i++) {
                column = log.getKey() + " (" + i + ")";
            }
            columns.put(column, log);
        }

        TreeSet<Double> depths = new TreeSet<Double>();
        for (DataSeries log : columns.values()) {
            for (int i = 0; i < log.getItemCount(); i++) {
                double depth = log.getY(i).doubleValue();
                if (!Double.isNaN(depth)) {
                    depths.add(depth);
                }
            }
        }
        if (depthStep > 0 && !depths.isEmpty()) {
            double first = depths.first();
            double last = depths.last();
            depths.clear();
            for (long k = 0; first + k * depthStep <= last + 1e-9; k++) {
                depths.add(first + k * depthStep);
            }
        }

        List<TreeMap<Double, Double>> values = new ArrayList<TreeMap<Double, Double>>();
        for (DataSeries log : columns.values()) {
            TreeMap<Double, Double> byDepth = new TreeMap<Double, Double>();
            for (int i = 0; i < log.getItemCount(); i++) {
                double depth = log.getY(i).doubleValue();
                double value = log.getX(i).doubleValue();
                if (!Double.isNaN(depth) && !Double.isNaN(value)) {
                    byDepth.put(depth, value);
                }
            }
            values.add(byDepth);
        }

        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            StringBuilder header = new StringBuilder("DEPTH");
            for (String column : columns.keySet()) {
                header.append(',').append(_quote(column));
            }
            out.println(header);
            for (double depth : depths) {
                StringBuilder row = new StringBuilder(Double.toString(depth));
                for (TreeMap<Double, Double> byDepth : values) {
                    Double value = depthStep > 0 ? _interpolate(byDepth, depth) : byDepth.get(depth);
                    row.append(',').append(value == null ? "NA" : Double.toString(value));
                }
                out.println(row);
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot write " + file, ex);
            file.delete();
        }
    }

    private static Double _interpolate(TreeMap<Double, Double> byDepth, double depth) {
        Map.Entry<Double, Double> below = byDepth.floorEntry(depth);
        Map.Entry<Double, Double> above = byDepth.ceilingEntry(depth);
        if (below == null || above == null) {
            return null;
        }
        if (above.getKey().equals(below.getKey())) {
            return below.getValue();
        }
        double t = (depth - below.getKey()) / (above.getKey() - below.getKey());
        return below.getValue() + t * (above.getValue() - below.getValue());
    }

    private static String _quote(String text) {
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    private static String _safe(String id) {
        return String.valueOf(id).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
