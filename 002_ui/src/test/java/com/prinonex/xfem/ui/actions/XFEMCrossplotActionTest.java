/*
 * Opens project P5X with logs stored from LogImportFixture and runs the Crossplot action. It then
 * picks DT for x and RHOB for y in the dialog's CrossPlotPanel and reads back the dataset the
 * chart plots.
 */
package com.prinonex.xfem.ui.actions;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.prinonex.datapreparation.panels.CrossPlotPanel;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

/** Crossplot: two logs of the active wellbore chosen by the user, one plotted against the other. */
public class XFEMCrossplotActionTest {

    @Test
    public void chosenLogsArePlottedAgainstEachOther() throws Exception {
        storeLogs(openProject("P5X"));
        SystemAction.get(XFEMCrossplotAction.class).performAction();
        // The action shows the dialog without blocking, so the test waits for the window to
        // appear.
        JDialog dialog = awaitWindow(JDialog.class);
        XYDataset plotted = onEdt(() -> {
            CrossPlotPanel panel = find(dialog, CrossPlotPanel.class, null);
            // The combo boxes are found by component name, "xLog" and "yLog", so renaming them
            // breaks the lookup.
            find(panel, JComboBox.class, "xLog").setSelectedItem("DT");
            find(panel, JComboBox.class, "yLog").setSelectedItem("RHOB");
            XYDataset dataset = find(panel, ChartPanel.class, null).getChart().getXYPlot().getDataset();
            // Hides the dialog after the dataset is read on the event thread, so it does not stay
            // open for later tests.
            dialog.setVisible(false);
            return dataset;
        });
        assertEquals("Cross Plot", dialog.getTitle());
        assertEquals(300, plotted.getItemCount(0));
        // The first plotted point pairs the first DT sample on x with the first RHOB sample on y.
        assertEquals(100.0, plotted.getXValue(0, 0), 1e-9);
        assertEquals(2.2, plotted.getYValue(0, 0), 1e-9);
    }
}
