package com.prinonex.petrabytes.mv.analysis.mod;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.mv.util.MV_DataHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Builds the multivariate statistics plots with R ({@code Rscript} on the PATH) from the CSV
 * files MV_DataHandler writes. Each run fills a plot folder with statistics.csv (count, minimum,
 * quartiles, mean, maximum and standard deviation of each chosen log), histograms.png,
 * boxplot.png and, for two logs or more, crossplots.png and correlation.csv (the logs
 * interpolated onto a common depth grid over their shared depth range). When R fails, the
 * folder holds R_error.txt with the reason instead.
 */
public class R_Plot_Manager {

    private static final Logger LOG = Logger.getLogger(R_Plot_Manager.class.getName());

    /** What the plot panels read when R gave no plots. */
    public static final String ERROR_FILE = "R_error.txt";

    private static final long R_TIMEOUT_SECONDS = 120;

    /** Log name standing for every column of a wellbore's CSV file (labelled by the column). */
    private static final String ALL_LOGS = "*";

    private static R_Plot_Manager _instance;

    private R_Plot_Manager() {
    }

    public static synchronized R_Plot_Manager getInstance() {
        if (_instance == null) {
            _instance = new R_Plot_Manager();
        }
        return _instance;
    }

    /** The plot folder of the chosen logs (initRPlots(List)). */
    public File getPlotFolder() {
        return new File(MV_DataHandler.getDataFolder(), "plots");
    }

    /** The plot folder of one wellbore (initRPlots(wellUID, wellboreID)). */
    public File getPlotFolder(String wellUID, String wellboreID) {
        String csvName = MV_DataHandler.getInstance().getCSVFile(wellUID, wellboreID).getName();
        return new File(MV_DataHandler.getDataFolder(), "plots_" + csvName.substring(0, csvName.length() - 4));
    }

    /** Plots every log of the wellbore, from its CSV file. */
    public void initRPlots(String wellUID, String wellboreID) {
        List<LogDescriptor> logs = new ArrayList<LogDescriptor>();
        logs.add(new LogDescriptor(wellUID, wellboreID, ALL_LOGS));
        _run(logs, getPlotFolder(wellUID, wellboreID));
    }

    /** Plots the chosen logs, from the CSV files of their wellbores. */
    public void initRPlots(List<LogDescriptor> logs) {
        _run(logs, getPlotFolder());
    }

    private void _run(List<LogDescriptor> logs, File folder) {
        _clear(folder);
        folder.mkdirs();
        try {
            if (logs.isEmpty()) {
                throw new IOException("No logs to plot.");
            }
            File selection = new File(folder, "selection.csv");
            Set<String> labels = new HashSet<String>();
            try (PrintWriter out = new PrintWriter(selection, StandardCharsets.UTF_8.name())) {
                out.println("csv,log,label");
                for (LogDescriptor log : logs) {
                    String label = ALL_LOGS.equals(log.getLogName()) ? "" : _label(log);
                    String unique = label;
                    for (int i = 2; !unique.isEmpty() && !labels.add(unique); i++) {
                        unique = label + " (" + i + ")";
                    }
                    File csv = MV_DataHandler.getInstance().getCSVFile(log.getWellID(), log.getWellboreID());
                    out.println(_quote(csv.getAbsolutePath()) + "," + _quote(log.getLogName()) + "," + _quote(unique));
                }
            }
            File script = new File(folder, "plots.R");
            try (InputStream in = R_Plot_Manager.class.getResourceAsStream("plots.R")) {
                Files.copy(in, script.toPath());
            }
            ProcessBuilder builder = new ProcessBuilder("Rscript", "--vanilla", script.getAbsolutePath(),
                    selection.getAbsolutePath(), folder.getAbsolutePath());
            builder.redirectErrorStream(true);
            File output = new File(folder, "R_output.txt");
            builder.redirectOutput(output);
            Process process;
            try {
                process = builder.start();
            } catch (IOException ex) {
                throw new IOException("R is not installed: Rscript was not found on the PATH.\n"
                        + "Install R (Debian package r-base-core) to see the plots.", ex);
            }
            if (!process.waitFor(R_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new IOException("R did not finish within " + R_TIMEOUT_SECONDS + " seconds.");
            }
            if (process.exitValue() != 0) {
                throw new IOException("R failed:\n" + new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            LOG.log(Level.INFO, "Multivariate plots not made", ex);
            _writeError(folder, ex.getMessage());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            _writeError(folder, "Interrupted.");
        }
    }

    /** "well / wellbore / log" with the names of the active project. */
    private static String _label(LogDescriptor log) {
        String well = log.getWellID();
        String wellbore = log.getWellboreID();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            ObjWell objWell = project.getWell(log.getWellID());
            if (objWell != null && objWell.getName() != null) {
                well = objWell.getName();
            }
            String hdfPath = project.getProject_Properties().getHDFFilePath();
            String name = PB_WellBore_IO_Manager.getInstance(hdfPath).getWellboreNameForWellboreID(
                    project.getProject_Properties().getProjectName(), log.getWellID(), hdfPath, log.getWellboreID());
            if (name != null && !name.isEmpty()) {
                wellbore = name;
            }
        }
        return well + " / " + wellbore + " / " + log.getLogName();
    }

    private static void _writeError(File folder, String message) {
        try {
            Files.write(new File(folder, ERROR_FILE).toPath(), String.valueOf(message).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot write " + ERROR_FILE, ex);
        }
    }

    private static void _clear(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String _quote(String text) {
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }
}
