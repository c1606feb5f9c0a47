package com.prinonex.xfem.ui.actions;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.util.SharedClassObject;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Test fixture (not a test): a project file W1/B1 in a temp folder, the calculated logs the
 * wellbore stability modules read (stresses in psi/ft at 5000 and 10000 ft), an open well window,
 * and helpers to drive dialogs.
 */
final class WBS_TestProject {

    static final String WELL = "W1";
    static final String BORE = "B1";

    static WellTopComponent window;
    private static boolean installed;

    private WBS_TestProject() {
    }

    /** A fresh project with the program's data flow and an open window of W1/B1. */
    static void create(File folder) throws Exception {
        if (!installed) {
            SharedClassObject.findObject(Installer.class, true).restored();
            installed = true;
        }
        System.setProperty("openingproject", "true");
        PetraBytes_Manager.getInstance().clearProjects();
        PB_DataSeriesRegistry.clearRegistory();
        PrinonexHDF_FileIO2.clearCache();
        String hdf = new File(folder, "p.h5").getAbsolutePath();
        PrinonexHDF_FileIO2.writeDataset(hdf, "/P1/Description", "test");
        PetraBytes_Project project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, hdf);
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid(WELL);
        well.setName("Well 1");
        project.addWell(well);
        project.setActiveWellBoreForWell(WELL, BORE);
        SwingUtilities.invokeAndWait(() -> {
            if (window != null) {
                window.close();
            }
            window = new WellTopComponent(new WeakReference<ObjWell>(well));
            window.setActiveBoreID(BORE);
            window.open();
        });
    }

    /** A log of the values at 5000 and 10000 ft. */
    static DataSeries log(String name, String unit, double at5000, double at10000) {
        DataSeries s = new DataSeries(name, false, true);
        s.setXunits(new UOM(name, "emw", "Mud Weight", unit));
        s.setYunits(new UOM("Measure Depth", "md", "Measured Depth", "ft"));
        s.add(at5000, 5000);
        s.add(at10000, 10000);
        return s;
    }

    /** Stores the series as the outputs (key, series, key, series...) of the module. */
    static void store(String moduleUID, Object... keysAndSeries) {
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        for (int i = 0; i < keysAndSeries.length; i += 2) {
            outputs.put((String) keysAndSeries[i], (DataSeries) keysAndSeries[i + 1]);
        }
        ModuleDataAccessor.getInstance().storeOutputs(moduleUID, outputs, WELL, BORE, false);
    }

    /** Overburden 1 psi/ft and pore pressure 0.5 psi/ft. */
    static void storeOverburdenAndPorePressure() {
        store("xkria.overburden", "Output0", log("Overburden", "psi/ft", 1.0, 1.0));
        store("xkria.porepressure.composite", "Output0", log("PP", "psi/ft", 0.5, 0.5));
    }

    /** Shmin 0.7 and SHmax 0.8 psi/ft, UCS 3000 psi, friction angle 30 deg. */
    static void storeStressesAndRock() {
        storeOverburdenAndPorePressure();
        store("horizontal.stress", "Output0", log("SHmin", "psi/ft", 0.7, 0.7), "Output1", log("SHmax", "psi/ft", 0.8, 0.8));
        store("rockproperties.ucs", "Output0", log("UCS", "psi", 3000, 3000), "Output2", log("Friction", "deg", 30, 30));
    }

    /** The value of the calculated log at the depth (ft). */
    static double value(String publisherUID, String dataID, double depth) {
        DataSeries s = ModuleDataAccessor.getInstance().getData(publisherUID, dataID, WELL, BORE);
        return s.getX(s.getNearestIndex(depth)).doubleValue();
    }

    /**
     * Runs the action on the event thread (it may open a modal dialog) and returns the dialog it
     * shows, known by its title or its class name.
     */
    static JDialog startModal(Runnable action, String title) throws Exception {
        SwingUtilities.invokeLater(action);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && (title.equals(((JDialog) w).getTitle()) || title.equals(w.getClass().getSimpleName()))) {
                    return (JDialog) w;
                }
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    /** The index-th component (from 0) of the type below root, searching depth first; null when none. */
    static <T extends Component> T find(Container root, Class<T> type, int index) {
        int[] seen = {0};
        return type.cast(_find(root, type, index, seen));
    }

    private static Component _find(Container root, Class<?> type, int index, int[] seen) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && seen[0]++ == index) {
                return c;
            }
            if (c instanceof Container) {
                Component found = _find((Container) c, type, index, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button with the text below root on the event thread and waits for it. */
    static void press(Container root, String text) throws Exception {
        for (int i = 0; ; i++) {
            AbstractButton b = find(root, AbstractButton.class, i);
            if (b == null) {
                throw new AssertionError("no button " + text);
            }
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                _flush();
                return;
            }
        }
    }

    /** Waits until the events queued so far have run. */
    static void _flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** The current panel of the open well window. */
    static Object currentPanel() {
        return window.getCurrentPanel();
    }
}
