/*
 * Lets the user build a log from an equation over logs of the active wellbore, and stores both the
 * log and the equation in the project. performAction fills a table of the wellbore's logs, each
 * with a tick box and a variable name, reads the equation and the result name, and passes a
 * ScientificEquationWithPath to calculate. calculate checks the entries and any name clash, has
 * ResultLogGenerator evaluate the equation, then writes the log, caches it and saves the equation
 * under the project's Correlations path. A message returned by calculate reopens the dialog with
 * the entries kept.
 */
package com.prinonex.xkria.datagenerator.actions;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;
import com.prinonex.xkria.datagenerator.calculation.ResultLogGenerator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens the log calculator (user equations over the wellbore logs). Disabled until a project with a well is open.
 * <p>
 * The user ticks input logs of the active wellbore, names the variable each stands for, writes
 * the equation and names the result log. The result log is stored in the wellbore, and the
 * equation is kept as a correlation of the project (under the result log's name), so that
 * Calculate regenerates the log from its inputs.
 */
public class LogCalculatorAction extends CallableSystemAction {

    public LogCalculatorAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        String projectName = project.getProject_Properties().getProjectName();
        String hdf = project.getProject_Properties().getHDFFilePath();
        // The map read here goes from log ID to log name; it is inverted below so the table can
        // show names and still find each log's ID.
        Map<String, String> logs = PB_Log_IO_Manager.getInstance(hdf).getLogListWithID(projectName, wellID, wellboreID);
        if (wellboreID == null || logs.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "The active wellbore has no logs.", getName(), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Keys compare without regard to case, so rows are sorted alphabetically ignoring case.
        // Names that differ only in case share one row and keep whichever ID was put last.
        TreeMap<String, String> idsByName = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> log : logs.entrySet()) {
            idsByName.put(log.getValue(), log.getKey());
        }
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Use", "Log", "Variable"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column != 1;
            }
        };
        for (String name : idsByName.keySet()) {
            // Derives a default variable name the parser accepts as an identifier. After trimming,
            // each character other than a letter, digit or underscore becomes an underscore, and a
            // leading digit gets an underscore prefix, so "GR 2" gives "GR_2" and "2-RHOB" gives
            // "_2_RHOB".
            String variable = name.trim().replaceAll("[^A-Za-z0-9_]", "_");
            model.addRow(new Object[]{Boolean.FALSE, name, variable.matches("[0-9].*") ? "_" + variable : variable});
        }
        JTable table = new JTable(model);
        JTextField equation = new JTextField(30);
        JTextField resultName = new JTextField(30);
        JPanel fields = new JPanel(new GridLayout(0, 1));
        fields.add(new JLabel("Equation (+ - * / ^, exp ln log sqrt abs), over the variables of the ticked logs:"));
        fields.add(equation);
        fields.add(new JLabel("Result log name:"));
        fields.add(resultName);
        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(fields, BorderLayout.SOUTH);

        // The same panel is shown again after each failed attempt, so ticks, variables, equation
        // and name stay as typed. Only Cancel, or a calculation that returns null, ends the loop.
        while (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), panel, getName(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            // Commits a cell still being edited, such as a variable name typed without pressing
            // Enter, so the model read below holds it.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            ScientificEquationWithPath se = new ScientificEquationWithPath();
            // Each input path is this wellbore's Logs group followed by the log's ID, looked up in
            // idsByName by the name shown in column 1.
            String logsPath = "/" + projectName.trim() + "/Wells/" + wellID + "/Wellbores/" + wellboreID + "/Logs/";
            for (int row = 0; row < model.getRowCount(); row++) {
                if (Boolean.TRUE.equals(model.getValueAt(row, 0))) {
                    // Variable names and input log paths are added in step, so entry i of one list
                    // belongs to entry i of the other; ResultLogGenerator pairs them by index.
                    se.getVariableNames().add(String.valueOf(model.getValueAt(row, 2)).trim());
                    se.getInputLogPaths().add(logsPath + idsByName.get((String) model.getValueAt(row, 1)));
                }
            }
            se.setExpression(equation.getText().trim());
            se.setEquationName(resultName.getText().trim());
            String error = calculate(se);
            if (error == null) {
                return;
            }
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), error, getName(), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Generates the result log of the equation over its input logs, stores it in the active
     * wellbore and the equation (with the new log's ID) as a correlation of the project. Returns
     * why nothing was stored, or null.
     */
    String calculate(ScientificEquationWithPath se) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        String projectName = project.getProject_Properties().getProjectName();
        String hdf = project.getProject_Properties().getHDFFilePath();
        String name = se.getEquationName();
        // Checks run in this order: an input ticked, the equation and name entered, no correlation
        // of that name, and no wellbore log of that name. The first check that fails is reported,
        // and nothing is written.
        if (se.getVariableNames().isEmpty()) {
            return "Tick at least one input log.";
        }
        if (se.getExpression().isEmpty() || name.isEmpty()) {
            return "Enter the equation and the name of the result log.";
        }
        List<String> existing = PB_Log_IO_Manager.getInstance(hdf).getLogList(projectName, wellID, wellboreID);
        String correlationPath = "/" + projectName.trim() + "/Correlations/" + name;
        if (PrinonexHDF_FileIO2.exists(hdf, correlationPath)) {
            return "The project already has an equation named " + name + ".";
        }
        // A null log list counts as empty. Each stored name is trimmed and compared ignoring case,
        // so "gr_calc" clashes with an existing " GR_CALC ".
        for (String log : existing == null ? new ArrayList<String>() : existing) {
            if (log.trim().equalsIgnoreCase(name)) {
                return "The wellbore already has a log named " + name + ".";
            }
        }
        DataSeries result = new DataSeries(name, false, true);
        try {
            // Syntax errors reach here as IllegalArgumentException from the parser. A malformed
            // number such as "1..2" raises NumberFormatException, a subclass, so it is caught too.
            new ResultLogGenerator().generateResultantLog(se, result, null);
        } catch (IllegalArgumentException ex) {
            return "The equation cannot be read: " + ex.getMessage();
        }
        // Empty when every depth gave NaN or an infinite value (an unknown variable, for example),
        // or when an input log could not be read, because the generator then adds nothing.
        if (result.getItemCount() == 0) {
            return "The equation gives no value at the depths of the input logs.";
        }
        // Only one series is stored, so the first key of the returned map is taken as the new
        // log's ID.
        String logID = PB_Data_Accessor.getInstance(hdf).addLogsToHDFWithRunAndGetID(project, new DataSeries[]{result},
                wellID, wellboreID, "", "Calculated", "", null).keySet().iterator().next();
        PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(result, logID, wellID, wellboreID);
        // Set before serializing, so the stored correlation names the log it produced.
        se.setOutputLogID(logID);
        PrinonexHDF_FileIO2.writeDataset(hdf, correlationPath, JAXBContext_Converter.getStringFromObjectInfo(se));
        // Refreshes the project tree when the data browser window exists, so the new log appears.
        TopComponent browser = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (browser instanceof DataBrowserTopComponent) {
            ((DataBrowserTopComponent) browser).updateProjectDataBrowserTree();
        }
        return null;
    }

    @Override
    public String getName() {
        return "Log Calculator";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
