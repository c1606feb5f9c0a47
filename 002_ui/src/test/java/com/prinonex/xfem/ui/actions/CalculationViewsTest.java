/*
 * All tests share one well window held in a static field. The setup creates the project, imports
 * the logs and calculates once through XFEM_Calculate_ActionTest, then opens the window on W1/B1.
 * Each test switches the same window to a view through the navigator utility and compares its
 * full, ordered list of tracks. The window is not reopened between tests, so each view replaces
 * the panel of that one window.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The views of the calculation modules as the user opens them from the view navigator, on W1/B1
 * with the logs of XFEM_Calculate_ActionTest calculated: each view fills the well window with its
 * module tracks (track title, then the curves it draws).
 */
public class CalculationViewsTest {

    /**
     * Static so the class setup and every test use the same window; openWindow closes any earlier
     * one before replacing it.
     */
    static WellTopComponent window;

    @BeforeClass
    public static void calculatedProject() throws Exception {
        // The order matters: the composite and derived curves that the views draw exist only after
        // the import and the finished calculation.
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        XFEM_Calculate_ActionTest.calculateAndWait();
        openWindow();
    }

    /** Opens the well window of W1/B1 (closing the one opened before). */
    static void openWindow() throws Exception {
        // The window is built and opened on the event thread, and invokeAndWait returns only once
        // it is open.
        SwingUtilities.invokeAndWait(() -> {
            if (window != null) {
                window.close();
            }
            // Taken from the active project's active well, so the project made in setup must still
            // be active.
            ObjWell well = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell();
            window = new WellTopComponent(new WeakReference<ObjWell>(well));
            // The wellbore is set before open so the window shows B1.
            window.setActiveBoreID("B1");
            window.open();
        });
    }

    /** Opens the view as the navigator does and returns the window's tracks. */
    static List<String> show(String view) throws Exception {
        SwingUtilities.invokeAndWait(() -> XKria_Views_Utility.getInstance().handleViewAction(view));
        // The window's display name holds the view name in square brackets, which confirms the
        // view was applied to this window.
        assertTrue(window.getHtmlDisplayName().contains("[ " + view + " ]"));
        return tracks();
    }

    /** Each track of the window as its title followed by the names of its curves. */
    static List<String> tracks() throws Exception {
        List<String> tracks = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // Assumes the current panel is the log master panel; any other panel type throws
            // ClassCastException here.
            for (GenericChartPanel track : ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getTracks()) {
                // A track with no chart title starts with the text null. For example, title gamma
                // Compositor with series GR and Gamma Composite gives "gamma Compositor | GR |
                // Gamma Composite".
                StringBuilder text = new StringBuilder(String.valueOf(track.getChart().getTitle() == null ? null : track.getChart().getTitle().getText()));
                // Series keys are appended in list order, so the expected strings also fix the
                // order of the curves.
                for (DataSeries s : track.getSeriesList()) {
                    text.append(" | ").append(s.getKey());
                }
                tracks.add(text.toString());
            }
        });
        return tracks;
    }

    @Test
    public void compositorViewShowsEachTypeWithItsComposite() throws Exception {
        // The whole list is compared, so an extra, missing or reordered track fails the test.
        assertEquals(Arrays.asList(
                "density Compositor | RHOB | Density Composite",
                "sonic Compositor | DT | Sonic Composite",
                "gamma Compositor | GR | Gamma Composite",
                "resistivity Compositor | RESD | Resistivity Composite"), show("Compositor View"));
    }

    @Test
    public void overburdenViewShowsDensityCompositeAndOverburden() throws Exception {
        assertEquals(Arrays.asList(
                "Overburden Density | Density Composite | Pseudo Density | Overburden Density Composite",
                "Overburden | Overburden"), show("Overburden View"));
    }

    @Test
    public void lithologyViewShowsGammaAndLithology() throws Exception {
        assertEquals(Arrays.asList(
                "gamma Compositor | GR | Gamma Composite",
                "Lithology | Lithology"), show("Lithology View"));
    }

    @Test
    public void rockPropertiesViewShowsLithologyAndStrength() throws Exception {
        assertEquals(Arrays.asList(
                "Lithology | Lithology",
                "UCS | UCS | Tensile Strength"), show("Rock Properties View"));
    }

    @Test
    public void nctViewShowsEachTrendOverItsComposite() throws Exception {
        assertEquals(Arrays.asList(
                "density NCT | Density Composite | Normal Trend",
                "sonic NCT | Sonic Composite | Normal Trend",
                "resistivity NCT | Resistivity Composite | Normal Trend"), show("NCT View"));
    }

    @Test
    public void porePressureViewShowsTrendsInterpretationAndComposite() throws Exception {
        // This view repeats the three NCT tracks first, then adds the interpretation, methods and
        // composite tracks.
        assertEquals(Arrays.asList(
                "density NCT | Density Composite | Normal Trend",
                "sonic NCT | Sonic Composite | Normal Trend",
                "resistivity NCT | Resistivity Composite | Normal Trend",
                "Pore Pressure Interpretation | Density Pore Pressure | Sonic Pore Pressure | Resistivity Pore Pressure | Interpreted Pore Pressure",
                "Pore Pressure Methods | Bowers | Miller | Pore Pressure and CB and Depletion",
                "Pore Pressure Composite | Pore Pressure Composite | Overburden"), show("Pore Pressure View"));
    }
}
