/*
 * Stores stresses and rock for W1/B1 and opens Predict Mud Weight, which calculates on opening. It
 * then changes a value in the WBS Settings dialog. The test checks that both the collapse mud
 * weight and the mud weight window track are recalculated.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

public class View_Predict_MW_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Predict Mud Weight view calculates the collapse mud weight for the allowed 90 deg breakout;
     * WBS Settings with 0 deg raise it, and the mud weight window track follows.
     */
    @Test
    public void viewShowsCollapseMudWeightAndFollowsWbsSettings() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        WBS_TestProject.storeStressesAndRock();

        SwingUtilities.invokeAndWait(() -> new View_Predict_MW_Action().performAction());
        // (8000 + 7000 + 2000 cos 90 - 3000 + 2 * 5000) / 4 = 5500 psi at 10000 ft
        assertEquals(0.55, WBS_TestProject.value("predict.mudweight", "predict.mudweight.output1", 10000), 1e-9);

        XFEM_WBSSettings_Action settings = SystemAction.get(XFEM_WBSSettings_Action.class);
        // The settings dialog can block its caller, so startModal runs the action with invokeLater
        // and finds the dialog by the action's name.
        JDialog dialog = WBS_TestProject.startModal(settings::performAction, settings.getName());
        // Setting the first text field to 0 is the 0 deg setting that raises the result.
        SwingUtilities.invokeAndWait(() -> WBS_TestProject.find(dialog, JTextField.class, 0).setText("0"));
        WBS_TestProject.press(dialog, "OK");

        // breakout onset: (15000 + 2000 - 3000 + 10000) / 4 = 6000 psi
        assertEquals(0.6, WBS_TestProject.value("predict.mudweight", "predict.mudweight.output1", 10000), 1e-9);
        PredictMW_MasterPanel2 view = (PredictMW_MasterPanel2) WBS_TestProject.currentPanel();
        // Component 1 of the main plot panel is the mud weight window track, and the last point of
        // its first series must show the new 0.6 psi/ft.
        GenericChartPanel window = (GenericChartPanel) ((Resizable) view.getMainPlotPanel().getComponent(1)).getComp();
        com.prinonex.dataorg.DataSeries collapse = window.getSeriesList().get(0);
        assertEquals(0.6, collapse.getX(collapse.getItemCount() - 1).doubleValue(), 1e-9);
    }
}
