/*
 * Runs Update All Calculations against a fresh project with imported logs and answers its
 * confirmation through updateAndAnswer. Yes must store an overburden that rises with depth, along
 * with the 1.03 pore-pressure composite. No must store nothing. A correlation dataset that does
 * not parse, and a run with no project at all, must both end with nothing left running.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Update All Calculations on W1/B1 with the imported logs of XFEM_Calculate_ActionTest: the
 * confirmation decides whether the whole chain is recalculated.
 */
public class XFEM_UpdateCalculation_ActionTest {

    @Before
    public void projectWithLogs() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
    }

    /**
     * Starts the action, answers the option pane with the given option and returns the pane's
     * message. It then waits up to 600 × 100 ms, about 60 s, while the action reports running, and
     * afterwards waits for the calculation itself. It does not fail on timeout, so the assertions
     * that follow are what catch a run that never ends.
     */
    private static String updateAndAnswer(int answer) throws Exception {
        SystemAction.get(XFEM_UpdateCalculation_Action.class).performAction();
        String question = UiDriver.answerOptionPane(answer);
        for (int i = 0; i < 600 && XFEM_UpdateCalculation_Action.isRunning(); i++) {
            Thread.sleep(100);
        }
        XFEM_Calculate_ActionTest.waitForCalculation();
        return question;
    }

    @Test
    public void yesRecalculatesTheChainIntoTheProject() throws Exception {
        assertEquals("Do you want to update all calculations ?", updateAndAnswer(JOptionPane.YES_OPTION));

        DataSeries obg = XFEM_Calculate_ActionTest.stored("xkria.overburden", "xkria.overburden.output1");
        // Only the shape of the curve is checked: the value at 9000 ft must exceed the value at
        // 3000 ft.
        assertTrue(XFEM_Calculate_ActionTest.at(obg, 9000) > XFEM_Calculate_ActionTest.at(obg, 3000));
        assertEquals(1.03, XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 6000), 1e-6);
        assertFalse(XFEM_UpdateCalculation_Action.isRunning());
    }

    /** No calculates nothing and leaves no calculation marked running (views and exit wait for it). */
    @Test
    public void noCalculatesNothingAndLeavesNothingRunning() throws Exception {
        updateAndAnswer(JOptionPane.NO_OPTION);

        assertNull(XFEM_Calculate_ActionTest.stored("xkria.overburden", "xkria.overburden.output1"));
        assertFalse(XFEM_UpdateCalculation_Action.isRunning());
    }

    /** A failing update (a correlation that does not parse) and an update without a project both end the run. */
    @Test
    public void failedOrProjectlessUpdateLeavesNothingRunning() throws Exception {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Writes a text dataset under the project's Correlations group, so the update meets a
        // correlation that cannot be parsed.
        PrinonexHDF_FileIO2.writeDataset(project.getProject_Properties().getHDFFilePath(), "/P1/Correlations/bad", "no equation");
        updateAndAnswer(JOptionPane.YES_OPTION);
        assertFalse(PrinonexProgressPanel.getInstance().isRunning());
        assertEquals("none", System.getProperty("nct.notify.update"));
        assertFalse(project.isFileOpen());

        // With the projects cleared, the second Yes runs with no active project.
        PetraBytes_Manager.getInstance().clearProjects();
        updateAndAnswer(JOptionPane.YES_OPTION);
        assertFalse(XFEM_UpdateCalculation_Action.isRunning());
    }
}
