/*
 * Runs Calculate on the synthetic logs of XFEM_Calculate_ActionTest, opens the Pore Pressure View
 * and records the composite value the track draws at 4000 ft. A depletion entered in the Buoyancy
 * & Centroid Settings dialog must then lower the stored composite at 4000 ft, leave it at 8000 ft
 * and change the drawn track in the same ratio. Clearing the intervals and calculating again
 * brings the drawing back to the hydrostatic value.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Buoyancy & Centroid Settings: a depleted interval entered in the dialog lowers the
 * pore-pressure composite there by the pressure change's gradient, and the open composite track
 * draws it, as it draws the next Calculate.
 */
public class XFEM_CentroidBuoyancy_Settings_ActionTest {

    @Test
    public void depletedIntervalLowersComposite() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        XFEM_Calculate_ActionTest.calculateAndWait();
        CalculationViewsTest.openWindow();
        CalculationViewsTest.show("Pore Pressure View");
        // The drawn value before any depletion, in the track's display units, is the baseline for
        // the later ratios.
        double hydrostatic = drawnCompositeAt4000ft();

        // The action is queued with invokeLater so the dialog it opens cannot block the test
        // thread; waitForDialog then finds the dialog by its title.
        SwingUtilities.invokeLater(SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class)::performAction);
        CBSettingsDialog5 dialog = (CBSettingsDialog5) XFEM_PorePressure_Settings_ActionTest.waitForDialog("Buoyancy & Centroid Settings");
        SwingUtilities.invokeAndWait(() -> {
            // Enters the depletion text; per the worked numbers below, 500 is a pressure change in
            // psi.
            dialog.getDepletionField().setText("1000-2000:500");
            XFEM_PorePressure_Settings_ActionTest.button(dialog, "OK").doClick();
        });
        // An empty task lets the updates queued by OK run before the stored and drawn values are
        // read.
        SwingUtilities.invokeAndWait(() -> {
        });

        // 500 psi at 4000 ft: 500 / (0.433527504 * 4000) = 0.28833 sg below the hydrostatic 1.03
        double depleted = 1.03 - 500 / (0.433527504 * 4000);
        assertEquals(depleted, XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 4000), 1e-6);
        // At 8000 ft the composite stays hydrostatic, at 1.03.
        assertEquals(1.03, XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 8000), 1e-6);
        // The track draws in display units proportional to sg, so the drawn value scales by the
        // same ratio, depleted / 1.03.
        assertEquals(hydrostatic * depleted / 1.03, drawnCompositeAt4000ft(), 1e-6);

        // Clearing the W1/B1 depletion intervals and calculating again must restore the undepleted
        // drawing.
        Depletion_Module_Manager.getInstance("depletion.injection.mod", "W1", "B1").getIntervals().clear();
        XFEM_Calculate_ActionTest.calculateAndWait();
        assertEquals(hydrostatic, drawnCompositeAt4000ft(), 1e-6);
    }

    /** The value the open Pore Pressure Composite track draws at 4000 ft (in its display units). */
    private static double drawnCompositeAt4000ft() throws Exception {
        // A one-element array lets the event-thread lambda hand its result back; NaN remains when
        // no track or point matches.
        double[] drawn = {Double.NaN};
        SwingUtilities.invokeAndWait(() -> {
            for (GenericChartPanel track : ((Xkria_Log_Master_Panel) CalculationViewsTest.window.getCurrentPanel()).getTracks()) {
                if (track.getChart().getTitle().getText().startsWith("Pore Pressure Composite")) {
                    XYSeries s = ((XYSeriesCollection) track.getChart().getXYPlot().getDataset()).getSeries("Pore Pressure Composite");
                    // The series holds depth on y in the track's own depth unit, so 4000 ft is
                    // converted before matching.
                    double depth = com.prinonex.unitsystem.UOM.convertValue(4000, "ft", track.getDepthUnit());
                    for (int i = 0; i < s.getItemCount(); i++) {
                        // Depths match within 1e-6, and when several points match, the last one
                        // wins.
                        if (Math.abs(s.getY(i).doubleValue() - depth) < 1e-6) {
                            drawn[0] = s.getX(i).doubleValue();
                        }
                    }
                }
            }
        });
        return drawn[0];
    }
}
