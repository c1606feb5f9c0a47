/*
 * Exercises the Tracks menu and related actions on a shared setup: it creates the project of
 * XFEM_Calculate_ActionTest, imports its logs, opens the well window through CalculationViewsTest
 * and switches it to Default View. Tests enable each action's menu presenter, click submenu items
 * on the event thread and compare CalculationViewsTest.tracks(), whose expected strings list a
 * track title followed by its series, joined by a bar. The Lithology Settings pane and the Choose
 * Logs dialog are opened with invokeLater and filled from the test thread through UiDriver.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.lithology.actions.LithologyModuleSettings_Action;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xfem.ui.dialogs.XFEM_Show_Compositor_Dialog;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * The Tracks menu on W1/B1 with the imported logs of XFEM_Calculate_ActionTest and the well
 * window in its default view: each entry adds its module's track next to the selected one.
 */
public class TracksMenuTest {

    @Before
    public void defaultViewWithLogs() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        CalculationViewsTest.openWindow();
        // Default View is applied last, after the window exists, so each test starts from the same
        // track set.
        SwingUtilities.invokeAndWait(() -> XKria_Views_Utility.getInstance().handleViewAction("Default View"));
    }

    /** Clicks the item of the submenu, once the menu is enabled as a new well or an import does. */
    private static void click(JMenuItem presenter, String item) {
        // The presenters of these actions are JMenus; the cast fails for any other presenter.
        JMenu menu = (JMenu) presenter;
        // The menu text serves as the failure message.
        assertTrue(menu.getText(), menu.isEnabled());
        for (int i = 0; i < menu.getItemCount(); i++) {
            // JMenu.getItem returns null for entries that are not menu items, such as separators,
            // so those are skipped.
            if (menu.getItem(i) != null && item.equals(menu.getItem(i).getText())) {
                menu.getItem(i).doClick();
                return;
            }
        }
        // No item with that text was found in the menu.
        throw new AssertionError("no " + item + " in " + menu.getText());
    }

    @Test
    public void submenusAddCompositorNctAndLithologyCutOffTracks() throws Exception {
        // Each menu is enabled before it is clicked, because click asserts that it is enabled.
        SwingUtilities.invokeAndWait(() -> {
            XKria_DataCompositor_Action compositor = SystemAction.get(XKria_DataCompositor_Action.class);
            JMenuItem compositorMenu = compositor.getMenuPresenter();
            compositor.setMenuEnabled(true);
            assertEquals("Add Compositor", compositorMenu.getText());
            click(compositorMenu, "Density");
            XFEM_NCT_Action nct = SystemAction.get(XFEM_NCT_Action.class);
            JMenuItem nctMenu = nct.getMenuPresenter();
            nct.setMenuEnabled(true);
            click(nctMenu, "Sonic NCT");
            XFEM_Lithology_Cuttoff_Action lithology = SystemAction.get(XFEM_Lithology_Cuttoff_Action.class);
            JMenuItem lithologyMenu = lithology.getMenuPresenter();
            lithology.setMenuEnabled(true);
            click(lithologyMenu, "Gamma Ray Cut-off");
        });
        // The list follows the click order: compositor, then NCT, then cut-off.
        assertEquals(Arrays.asList(
                "density Compositor | RHOB | Density Composite",
                "sonic NCT | Sonic Composite | Normal Trend",
                "Gamma Cut-off | Gamma Composite | Shale Cut-off | Clean Line | Shale Line"), CalculationViewsTest.tracks());
    }

    /** Lithology Settings OK redraws the open cut-off track: 40 + 0.9 (120 - 40). */
    @Test
    public void lithologySettingsRedrawTheCutOffTrack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            XFEM_Lithology_Cuttoff_Action lithology = SystemAction.get(XFEM_Lithology_Cuttoff_Action.class);
            JMenuItem lithologyMenu = lithology.getMenuPresenter();
            lithology.setMenuEnabled(true);
            click(lithologyMenu, "Gamma Ray Cut-off");
        });
        // invokeLater lets the settings pane show while the test thread fills it in.
        SwingUtilities.invokeLater(SystemAction.get(LithologyModuleSettings_Action.class)::performAction);
        JOptionPane pane = UiDriver.waitFor(() -> UiDriver.showing(JOptionPane.class));
        // Worked through: 120 - 40 = 80, times 0.9 = 72, plus 40 gives the 112 looked for below.
        String[] values = {"40", "120", "0.9"};
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < values.length; i++) {
                // findAll walks the pane depth first, so index i is the i-th text field in that
                // order.
                UiDriver.findAll(pane, JTextField.class).get(i).setText(values[i]);
            }
        });
        UiDriver.answerOptionPane(JOptionPane.OK_OPTION);
        // Polls until track 0 has a Shale Cut-off series whose first X lies within 1e-9 of 112; if
        // the redraw never happens, waitFor times out after 30 s and the test fails.
        UiDriver.waitFor(() -> {
            for (DataSeries s : ((Xkria_Log_Master_Panel) CalculationViewsTest.window.getCurrentPanel()).getTracks().get(0).getSeriesList()) {
                if ("Shale Cut-off".equals(s.getKey()) && Math.abs(s.getX(0).doubleValue() - 112) < 1e-9) {
                    return s;
                }
            }
            return null;
        });
    }

    /** Add Compositor > Choose Logs...: of two density logs the ticked one alone is spliced. */
    @Test
    public void chosenLogsBecomeTheCompositorInputs() throws Exception {
        // A second density log at a constant 2.3 g/cc from 2000 to 9000 ft every 20 ft, 351
        // samples, stored under W1/B1 so the compositor has two density inputs.
        DataSeries rhoz = new DataSeries("RHOZ", false, true);
        rhoz.setXunits(new UOM("RHOZ", "density", "density", "g/cc"));
        rhoz.setYunits(new UOM("Measured Depth", "md", "Measured Depth", "ft"));
        for (double z = 2000; z <= 9000; z += 20) {
            rhoz.add(2.3, z);
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).addLogsToHDFWithRunAndGetID(
                project, new DataSeries[]{rhoz}, "W1", "B1", "rhoz.las", "LAS", "", null);
        XKria_DataCompositor_Action compositor = SystemAction.get(XKria_DataCompositor_Action.class);
        JMenuItem menu = compositor.getMenuPresenter();
        SwingUtilities.invokeAndWait(() -> {
            compositor.setMenuEnabled(true);
            click(menu, "Density");
        });
        // Before any choice is made, both RHOZ and RHOB feed the composite.
        assertEquals(Arrays.asList("density Compositor | RHOZ | RHOB | Density Composite"), CalculationViewsTest.tracks());
        // invokeLater, because the Choose Logs dialog is awaited from the test thread.
        SwingUtilities.invokeLater(() -> click(menu, "Choose Logs..."));
        XFEM_Show_Compositor_Dialog dialog = UiDriver.dialog(XFEM_Show_Compositor_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Density is selected first, then only the box labelled RHOB stays ticked and every
            // other box is cleared.
            UiDriver.find(dialog, JComboBox.class).setSelectedItem("Density");
            for (JCheckBox box : UiDriver.findAll(dialog, JCheckBox.class)) {
                box.setSelected(box.getText().equals("RHOB"));
            }
            ProjectFiles._button(dialog, "OK").doClick();
        });
        assertEquals(Arrays.asList("density Compositor | RHOB | Density Composite"), CalculationViewsTest.tracks());
    }

    @Test
    public void addOverburdenInterpretationAndLithologyTracks() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Performed directly rather than through menus; each action adds one track, in call
            // order.
            SystemAction.get(XFEM_Overburden_Action.class).performAction();
            SystemAction.get(XFEM_Interpretation_Action.class).performAction();
            SystemAction.get(XFEM_Lithology_Action.class).performAction();
        });
        assertEquals(Arrays.asList(
                "Overburden Density | Density Composite | Pseudo Density | Overburden Density Composite",
                "Pore Pressure Interpretation | Density Pore Pressure | Sonic Pore Pressure | Resistivity Pore Pressure | Interpreted Pore Pressure",
                "Lithology | Lithology"), CalculationViewsTest.tracks());
    }
}
