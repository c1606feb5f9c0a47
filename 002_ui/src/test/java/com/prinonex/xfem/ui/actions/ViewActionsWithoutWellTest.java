/*
 * Checks that view and track actions cope with missing context: no open project, a closed well
 * window, no active well, an event handler asked for a refused or unknown action, and a drilling
 * report with an empty chart. Most checks assert only that nothing throws: _run calls
 * performAction synchronously on the event thread, and invokeAndWait rethrows a failure there as
 * InvocationTargetException, which fails the test. The last test reads the menu presenters back
 * after setMenuEnabled.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

public class ViewActionsWithoutWellTest {

    /**
     * TemporaryFolder gives each test a fresh folder that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void _run(Class<? extends CallableSystemAction> action) throws Exception {
        SwingUtilities.invokeAndWait(SystemAction.get(action)::performAction);
    }

    /** The views and Clear Templates chosen while no project is open do nothing. */
    @Test
    public void actionsWithoutProjectDoNothing() throws Exception {
        PetraBytes_Manager.getInstance().clearProjects();
        // openingproject is a JVM-wide system property; it is set to false here and not reset.
        System.setProperty("openingproject", "false");
        _run(ClearTemplateEncapsulator.class);
        _run(View_FracGradient_Action.class);
        _run(View_Results_Action.class);
        _run(View_HorizontalStress_Action.class);
        _run(View_RockProperties_Action.class);
        _run(View_Template_Action.class);
    }

    /**
     * The well window closed. With no active well: Horizontal Stress does nothing, the unit update
     * still runs, and a track action refused by the event handler (or an unknown one) leaves chart
     * rendering on. With the well active, Add Drilling Report Track does nothing.
     */
    @Test
    public void actionsWithoutActiveWellOrWindow() throws Exception {
        WBS_TestProject.create(tmp.getRoot());
        // WBS_TestProject.window is static; closing it leaves the actions without a well window.
        SwingUtilities.invokeAndWait(WBS_TestProject.window::close);
        PetraBytes_Manager.getInstance().getActiveProject().setActiveWell(null);
        _run(View_HorizontalStress_Action.class);
        _run(UpdateUnitAction.class);
        // invokeActionMethod takes the action's class name as a string; chart rendering must still
        // be on afterwards.
        new XFEM_EventHandler().invokeActionMethod(View_Results_Action.class.getName());
        assertTrue(GenericChartDisplaySetting.getInstance().isRenderChartPanelData());
        // A class name with no class behind it.
        new XFEM_EventHandler().invokeActionMethod("com.prinonex.xfem.ui.actions.NoSuchAction");
        assertTrue(GenericChartDisplaySetting.getInstance().isRenderChartPanelData());

        PetraBytes_Manager.getInstance().getActiveProject().setActiveWell(WBS_TestProject.WELL);
        // The anonymous subclass returns an empty ChartPanel from getChartPanel, so the action
        // runs without a real chart; the method reference is taken from this fresh instance, not
        // from the SystemAction singleton.
        SwingUtilities.invokeAndWait(new XFEM_DrillingReport_Action() {
            @Override
            protected ChartPanel getChartPanel(String wellID, String wellBoreID) {
                return new ChartPanel(null);
            }
        }::performAction);
    }

    /** setMenuEnabled switches the menu item of the track and view actions. */
    @Test
    public void setMenuEnabledSwitchesTheMenuItem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SystemAction.get(XFEM_Overburden_Action.class).setMenuEnabled(true);
            SystemAction.get(XFEM_Interpretation_Action.class).setMenuEnabled(true);
            SystemAction.get(View_Interpretation_Action.class).setMenuEnabled(true);
            SystemAction.get(View_Overburden_Action.class).setMenuEnabled(true);
            SystemAction.get(View_Results_Action.class).setMenuEnabled(false);
        });
        // Arrays.toString turns the five states into one string, so all are compared at once, in
        // the order they were set above.
        assertEquals("[true, true, true, true, false]", java.util.Arrays.toString(new boolean[]{
            SystemAction.get(XFEM_Overburden_Action.class).getMenuPresenter().isEnabled(),
            SystemAction.get(XFEM_Interpretation_Action.class).getMenuPresenter().isEnabled(),
            SystemAction.get(View_Interpretation_Action.class).getMenuPresenter().isEnabled(),
            SystemAction.get(View_Overburden_Action.class).getMenuPresenter().isEnabled(),
            SystemAction.get(View_Results_Action.class).getMenuPresenter().isEnabled()}));
    }
}
