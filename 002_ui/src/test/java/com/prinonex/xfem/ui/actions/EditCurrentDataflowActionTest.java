/*
 * Drives Edit Current Dataflow through its dialog to point pseudo-density's Input0 at the density
 * composite's output for W1/B1. It then recalculates that module and checks both the computed
 * values and where the rewiring was stored. The answer is registered before the action runs, so
 * the callback fills and closes the dialog the action opens. The global registry keeps the sonic
 * input while the W1/B1 provider reports the density one, so the edit is held per wellbore.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Edit Current Dataflow on W1/B1: pseudo-density rewired from the sonic to the density composite
 * is kept with the wellbore in the project, and the engine calculates with it.
 */
public class EditCurrentDataflowActionTest {

    @Test
    public void rewiredInputIsStoredWithTheWellboreAndUsedByTheEngine() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        ProjectFiles.answerNextDialog((Consumer<JDialog>) dialog -> {
            JTable table = ProjectFiles._find(dialog, JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Only the Input0 row of the pseudo-density module is changed; column 2 takes the
                // source in the form "module / output".
                if (String.valueOf(table.getValueAt(row, 0)).contains("[xkria.pseudodensity]")
                        && String.valueOf(table.getValueAt(row, 1)).startsWith("Input0")) {
                    table.setValueAt("xkria.compositor.density / xkria.compositor.density.output1", row, 2);
                }
            }
            ProjectFiles._button(dialog, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(SystemAction.get(EditCurrentDataflowAction.class)::performAction);
        ProjectFiles.flushEvents();

        // Tells the control manager that the module changed on W1/B1, and the pseudo-density
        // result read back below is expected to reflect the new input.
        XFEM_DataFlow_Control_Manager.getInstance().notifyModuleUpdate(new ArrayList<String>(Arrays.asList("xkria.pseudodensity")), "W1", "B1");
        DataSeries rho = XFEM_Calculate_ActionTest.stored("xkria.compositor.density", "xkria.compositor.density.output1");
        DataSeries pseudo = XFEM_Calculate_ActionTest.stored("xkria.pseudodensity", "xkria.pseudodensity.output1");
        // Gardner on the density composite's values instead of the sonic's
        assertEquals(0.23 * Math.pow(1e6 / XFEM_Calculate_ActionTest.at(rho, 6000), 0.25), XFEM_Calculate_ActionTest.at(pseudo, 6000), 1e-9);

        assertEquals("xkria.compositor.sonic.output1",
                DataFlow_Registry.getInstance().getModuleDescriptor("xkria.pseudodensity").getInputs().get("Input0").getDataID());
        // The cache is cleared first, so the wellbore's descriptor is looked up again rather than
        // taken from what was held before.
        PrinonexHDF_FileIO2.clearCache();
        assertEquals("xkria.compositor.density.output1",
                DataFlowProvider.getInstance("W1", "B1").getModuleDescriptor("xkria.pseudodensity").getInputs().get("Input0").getDataID());
    }
}
