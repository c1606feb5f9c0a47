/*
 * Stores stress, rock and mud weight logs for W1/B1, opens the Breakout Width view and runs
 * Calculate. It then polls the module data until the width output appears, and checks its values
 * and the width track the view draws.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

public class View_Breakoutwidth_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Breakout Width view, then Calculate: the width grows as the mud weight drops (0.6 psi/ft
     * holds the wall, 0.55 psi/ft gives 90 degrees) and the view's track draws it.
     */
    @Test
    public void calculateDrawsBreakoutWidthForTheMudWeight() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        WBS_TestProject.storeStressesAndRock();
        // The mud weight log is 0.6 psi/ft at 5000 ft and 0.55 psi/ft at 10000 ft, so at 10000 ft
        // it gives 5500 psi against a 5000 psi pore pressure.
        WBS_TestProject.store("xkria.compositor.mudweight", "Output0", WBS_TestProject.log("MW", "psi/ft", 0.6, 0.55));

        SwingUtilities.invokeAndWait(() -> new View_Breakoutwidth_Action().performAction());
        Breakout_MasterPanel2 view = (Breakout_MasterPanel2) WBS_TestProject.currentPanel();
        SwingUtilities.invokeAndWait(() -> SystemAction.get(XFEM_Calculate_Action.class).performAction());
        // The width may be published after invokeAndWait returns, so the loop waits up to 100
        // tries of 100 ms for the output, then flushes queued events before asserting.
        for (int i = 0; i < 100 && ModuleDataAccessor.getInstance().getData("breakout.width", "breakout.width.output1",
                WBS_TestProject.WELL, WBS_TestProject.BORE) == null; i++) {
            Thread.sleep(100);
        }
        WBS_TestProject._flush();

        // at 10000 ft: A = 8000 + 7000 - 5500 - 5000 = 4500 = UCS + 3 (5500 - 5000), so r = 0: 90 deg
        assertEquals(0.0, WBS_TestProject.value("breakout.width", "breakout.width.output1", 5000), 1e-6);
        assertEquals(90.0, WBS_TestProject.value("breakout.width", "breakout.width.output1", 10000), 1e-6);
        // Track index 3 is taken as the width track; its first series must hold both depths, with
        // the width at 10000 ft larger than at 5000 ft.
        GenericChartPanel widthTrack = view.getLogMasterPanel().getTracks().get(3);
        DataSeries drawn = widthTrack.getSeriesList().get(0);
        assertTrue(drawn.getItemCount() == 2 && drawn.getX(1).doubleValue() > drawn.getX(0).doubleValue());
    }
}
