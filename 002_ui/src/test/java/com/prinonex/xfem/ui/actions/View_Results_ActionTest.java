package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.SystemAction;

public class View_Results_ActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Result View, chosen from the View menu: the result tracks are built on the event thread, and
     * draw the calculated pore pressure and stresses, mud weight window, UCS and breakout width of
     * the wellbore.
     */
    @Test
    public void resultViewDrawsTheCalculatedLogs() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        WBS_TestProject.storeStressesAndRock();
        WBS_TestProject.store("predict.mudweight", "Output0", WBS_TestProject.log("Collapse", "psi/ft", 0.55, 0.55));
        WBS_TestProject.store("breakout.width", "Output0", WBS_TestProject.log("Width", "deg", 0, 90));

        SwingUtilities.invokeAndWait(((JMenuItem) SystemAction.get(View_Results_Action.class).getMenuPresenter())::doClick);
        ResultAnalysisPanel view = (ResultAnalysisPanel) WBS_TestProject.currentPanel();
        Component[] tracks = view.getResult1Panel().getChartCollectionPanel().getComponents();
        int[] drawn = new int[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            drawn[i] = ((GenericChartPanel) ((Resizable) tracks[i]).getComp()).getSeriesList().size();
        }
        // pp + overburden + Shmin + SHmax; collapse + pp (no FG, no mud weight yet); UCS; width
        assertEquals("[4, 2, 1, 1]", java.util.Arrays.toString(drawn));
    }

    /** A view chosen before any project was opened: at start the program is not opening a project. */
    @Test
    public void viewChosenBeforeAnyProjectWasOpened() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        System.clearProperty("openingproject");
        SharedClassObject.findObject(Installer.class, true).restored();
        SwingUtilities.invokeAndWait(SystemAction.get(View_Results_Action.class)::performAction);
        assertTrue(WBS_TestProject.currentPanel() instanceof ResultAnalysisPanel);
    }
}
