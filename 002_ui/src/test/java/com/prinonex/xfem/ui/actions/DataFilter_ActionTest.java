/*
 * Each test creates a project file through ProjectFiles, shows GR as a track in W1's window, and
 * reads the plotted values back from the chart. The filter is driven from the track's popup menu,
 * and a registered callback answers the dialog. The module installer hook runs once for the class.
 * After each test, every open window is closed, the projects are cleared and the HDF cache is
 * emptied, so the next test reads its file afresh.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.petrabytes.data.filter.actions.DataFilter_Action;
import com.petrabytes.data.filter.ui.DataFilter_Dialog;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * Data Filter from a log track's popup menu, on a project file with well W1 / wellbore WB1 and the
 * log GR (50 and 55 gAPI).
 */
public class DataFilter_ActionTest {

    @BeforeClass
    public static void installHandler() {
        // Runs the installer's restored hook once, before any test opens a project.
        new Installer().restored();
    }

    @After
    public void closeProject() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The registry set is copied first, because closing windows while iterating the live
            // set would change it.
            for (TopComponent tc : new ArrayList<TopComponent>(TopComponent.getRegistry().getOpened())) {
                tc.close();
            }
        });
        PetraBytes_Manager.getInstance().clearProjects();
        PrinonexHDF_FileIO2.clearCache();
    }

    /** Opens the project and shows GR as a track of W1's window. */
    private static GenericChartPanel _openGRTrack(File file) throws Exception {
        PetraBytes_Project project = ProjectFiles.open(file);
        // The lambda returns null while W1's window is not open yet; waitFor is given it to wait
        // for a track.
        return UiDriver.waitFor(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof WellTopComponent && "W1".equals(((WellTopComponent) tc).getWellId())) {
                    Xkria_Log_Master_Panel master = (Xkria_Log_Master_Panel) ((WellTopComponent) tc).getCurrentPanel();
                    // Adds the stored W1/WB1 logs as tracks, using a new HashMap copy of the
                    // stored map.
                    master.addLogsWithID("W1", new HashMap<String, DataSeries>(
                            XKria_View_Manager.getInstance().getStoredLogs(project, "W1", "WB1")), "WB1");
                    // The newest track is last, so it holds the GR just added.
                    return master.getTracks().get(master.getTracks().size() - 1);
                }
            }
            return null;
        });
    }

    private static List<Double> _plottedValues(GenericChartPanel track) {
        List<Double> values = new ArrayList<Double>();
        // Log values are the x values of series 0 of dataset 0, here 50.0 and 55.0 for GR.
        XYDataset dataset = track.getChart().getXYPlot().getDataset(0);
        for (int i = 0; i < dataset.getItemCount(0); i++) {
            if (!Double.isNaN(dataset.getXValue(0, i))) { // NaN breaks the curve where points were left out
                values.add(dataset.getXValue(0, i));
            }
        }
        return values;
    }

    private static void _fill(JDialog dialog, String min, String max) {
        for (JTextField field : UiDriver.findAll(dialog, JTextField.class)) {
            // Fields are matched by component name, not by label or position.
            if ("minimum".equals(field.getName())) {
                field.setText(min);
            } else if ("maximum".equals(field.getName())) {
                field.setText(max);
            }
        }
    }

    /** Data Filter stays enabled through garbage collections while the project with its well is open. */
    @Test
    public void staysEnabledAfterGarbageCollection() throws Exception {
        ProjectFiles.setUp();
        ProjectFiles.open(ProjectFiles.create("P1"));
        assertTrue(SystemAction.get(DataFilter_Action.class).isEnabled());
        // The referent is reachable only through this weak reference, so its clearing proves a
        // collection actually ran, not just that one was requested.
        java.lang.ref.WeakReference<Object> garbage = new java.lang.ref.WeakReference<Object>(new Object());
        while (garbage.get() != null) {
            System.gc();
        }
        System.gc();
        assertTrue(SystemAction.get(DataFilter_Action.class).isEnabled());
    }

    /** A minimum above the maximum is refused; the range applied hides the points outside it until the project is closed. */
    @Test
    public void popupFilterHidesPointsOutsideTheRangeUntilProjectClose() throws Exception {
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        GenericChartPanel track = _openGRTrack(file);
        // With no filter applied, both points are plotted.
        assertEquals("[50.0, 55.0]", _plottedValues(track).toString());
        JMenuItem entry = null;
        // If several items match, the last one wins; if none match, the assertNotNull below fails.
        for (Component item : track.getPopupMenu().getComponents()) {
            if (item instanceof JMenuItem && "Data Filter".equals(((JMenuItem) item).getText())) {
                entry = (JMenuItem) item;
            }
        }
        assertNotNull("the track's popup menu has the Data Filter entry", entry);

        // Written inside the dialog callback and read by the test afterwards.
        AtomicBoolean keptOpen = new AtomicBoolean();
        // The trailing OK is the answer for the message that the refused Apply raises.
        ProjectFiles.answerNextDialog(ProjectFiles.on(DataFilter_Dialog.class, dialog -> {
            // A minimum of 60 above a maximum of 52 must be refused; the range 52 to 60 then keeps
            // 55 and drops 50.
            _fill(dialog, "60", "52");
            ProjectFiles._button(dialog, "Apply").doClick(); // refused: the message is answered below
            keptOpen.set(dialog.isShowing());
            _fill(dialog, "52", "60");
            ProjectFiles._button(dialog, "Apply").doClick();
        }), "OK");
        // Clicking the entry on the event thread opens the dialog, and the callback above handles
        // it.
        SwingUtilities.invokeAndWait(entry::doClick);
        ProjectFiles.flushEvents();
        assertTrue("a minimum above the maximum leaves the dialog open", keptOpen.get());
        assertEquals("the point at 50 gAPI is gone", "[55.0]", _plottedValues(track).toString());

        // No answers the next dialog, the one raised by closing the project.
        ProjectFiles.answerNextDialog("No");
        boolean[] closed = new boolean[1];
        // closeProject returns whether the project was closed. The array carries that result out
        // of the lambda, which cannot assign a local.
        SwingUtilities.invokeAndWait(() -> closed[0] = SystemAction.get(XFEM_Close_Project_Action.class).closeProject());
        assertTrue(closed[0]);
        ProjectFiles.flushEvents();
        // Reopening the file shows both points again, so the filter did not outlast the close.
        assertEquals("no filter after the project was closed", "[50.0, 55.0]", _plottedValues(_openGRTrack(file)).toString());
    }
}
