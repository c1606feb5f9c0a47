/*
 * Runs the Log Calculator on W1/B1 with DT and RHOB ticked and the equation DT * RHOB saved as
 * DTR, and checks the value at 6000. It then doubles every RHOB value in the stored file and calls
 * updatecalculateLog to check that DTR follows. The log helper finds a log of W1/B1 by its series
 * key and returns its ID together with the series, which the overwrite needs.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.datagenerator.actions.LogCalculatorAction;

import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Log Calculator on W1/B1: DT * RHOB of the ticked logs lands in the wellbore as a log, and
 * Calculate regenerates it from the stored equation when an input changes.
 */
public class LogCalculatorActionTest {

    @Test
    public void resultLogIsStoredAndRegeneratedByCalculate() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        ProjectFiles.answerNextDialog((Consumer<JDialog>) dialog -> {
            JTable table = ProjectFiles._find(dialog, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 1 holds the log name and column 0 the tick box.
                if ("DT".equals(table.getValueAt(row, 1)) || "RHOB".equals(table.getValueAt(row, 1))) {
                    table.setValueAt(Boolean.TRUE, row, 0);
                }
            }
            java.util.List<JTextField> fields = UiDriver.findAll(dialog, JTextField.class);
            // By their order in the dialog, the first text field takes the equation and the second
            // the result name.
            fields.get(0).setText("DT * RHOB");
            fields.get(1).setText("DTR");
            ProjectFiles._button(dialog, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(SystemAction.get(LogCalculatorAction.class)::performAction);
        ProjectFiles.flushEvents();

        // Expected DTR at 6000: the DT value times the RHOB value the imported logs give at that
        // depth.
        double dtRhob = 150 * Math.exp(-0.3) * 2.0 * Math.exp(0.12);
        assertEquals(dtRhob, XFEM_Calculate_ActionTest.at(log("DTR").getValue(), 6000), 1e-9);

        // RHOB doubled in the project: Calculate regenerates DTR from its stored equation
        Map.Entry<String, DataSeries> rhob = log("RHOB");
        DataSeries doubled = new DataSeries("RHOB", false, true);
        for (int i = 0; i < rhob.getValue().getItemCount(); i++) {
            // X holds the log value and Y the depth, so only X is doubled. The depths stay the
            // same, and DTR at 6000 must double too.
            doubled.add(2 * rhob.getValue().getX(i).doubleValue(), rhob.getValue().getY(i).doubleValue());
        }
        doubled.setXunits(rhob.getValue().getXunits());
        doubled.setYunits(rhob.getValue().getYunits());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // The series is written back under the existing log's ID, so the project now holds the
        // doubled RHOB.
        PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).updateExistingLog("P1", "W1", "B1", rhob.getKey(), doubled);
        SystemAction.get(XFEM_Calculate_Action.class).updatecalculateLog();

        assertEquals(2 * dtRhob, XFEM_Calculate_ActionTest.at(log("DTR").getValue(), 6000), 1e-9);
    }

    private static Map.Entry<String, DataSeries> log(String name) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        for (Map.Entry<String, DataSeries> log : PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogsFromHDFWithID(project, "W1", "B1").entrySet()) {
            if (name.equals(log.getValue().getKey())) {
                return log;
            }
        }
        // If no log of W1/B1 has that key, the test fails here.
        throw new AssertionError("No log " + name);
    }
}
