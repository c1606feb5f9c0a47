package com.prinonex.xfem.ui.dialogs;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xfem.ui.actions.OpenXFEMProjectAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * For the log-data job tests: a project with well W1 ("Well 1") and wellbore WB1 ("B1") opened as
 * Open Project opens it, log files to import, and a driver for the modal windows of the jobs.
 */
public final class LogImportFixture {

    private LogImportFixture() {
    }

    /** Creates the project file projectID with W1 / WB1 and opens it; returns the active project. */
    public static PetraBytes_Project openProject(String projectID) throws Exception {
        NbBundle.setBranding("geosmart");
        File home = Files.createTempDirectory("p5home").toFile();
        PetraBytes_Project.CACHE_BASE_DIR = new File(home, ".GEOSmart").getAbsolutePath();
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : new ArrayList<TopComponent>(TopComponent.getRegistry().getOpened())) {
                tc.close();
            }
        });
        PetraBytes_Manager.getInstance().clearProjects();
        PrinonexHDF_FileIO2.clearCache();
        File folder = Files.createTempDirectory("p5proj").toFile();
        String path = new File(folder, projectID + ".petrabytes").getAbsolutePath();
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(path);
        io.createProjectFile(path, true);
        io.createProjectNode(projectID, projectID);
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("W1");
        well.setName("Well 1");
        PB_Well_IO_Manager.getInstance(path).saveWell(projectID, well, null);
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        wellbore.setUid("WB1");
        wellbore.setName("B1");
        PB_WellBore_IO_Manager.getInstance(path).saveWellbore(projectID, "W1", wellbore, null);
        OpenXFEMProjectAction open = SystemAction.get(OpenXFEMProjectAction.class);
        SwingUtilities.invokeAndWait(() -> open.openProjectWithPath(new File(path), true));
        flush();
        return PetraBytes_Manager.getInstance().getActiveProject();
    }

    /** Names of the logs of W1/WB1 in the active project's file, sorted. */
    public static List<String> logNames() {
        PetraBytes_Project p = PetraBytes_Manager.getInstance().getActiveProject();
        String hdf = p.getProject_Properties().getHDFFilePath();
        List<String> names = new ArrayList<String>(PB_Log_IO_Manager.getInstance(hdf)
                .getLogList(p.getProject_Properties().getProjectName(), "W1", "WB1"));
        Collections.sort(names);
        return names;
    }

    /** A LAS 2.0 file: DEPT, GR, DT, RHOB, RESD over samples from 1000 ft every 0.5 ft. */
    public static File lasFile(int samples) throws IOException {
        StringBuilder s = new StringBuilder();
        s.append("~Version Information\n VERS.   2.0 : CWLS LOG ASCII STANDARD - VERSION 2.0\n WRAP.   NO  : ONE LINE PER DEPTH STEP\n");
        s.append("~Well Information\n STRT.F  1000.0 : START DEPTH\n STOP.F  ").append(1000 + (samples - 1) * 0.5)
                .append(" : STOP DEPTH\n STEP.F  0.5 : STEP\n NULL.   -999.25 : NULL VALUE\n WELL.   Well 1 : WELL\n");
        s.append("~Curve Information\n DEPT.F : Measured depth\n GR.GAPI : Gamma ray\n DT.US/F : Sonic\n RHOB.G/C3 : Density\n RESD.OHMM : Deep resistivity\n");
        s.append("~A  DEPT  GR  DT  RHOB  RESD\n");
        for (int i = 0; i < samples; i++) {
            double depth = 1000 + i * 0.5;
            String gr = i == 3 ? "-999.25" : Double.toString(60 + i % 40);
            s.append(depth).append(' ').append(gr).append(' ').append(100 - i * 0.01).append(' ')
                    .append(2.2 + i * 0.001).append(' ').append(1 + i * 0.01).append('\n');
        }
        return write("logs.las", s.toString());
    }

    /** Stores DT (us/ft) and RHOB (g/cc) of the LAS file's 300 samples as logs of W1/WB1, as an import does. */
    public static void storeLogs(PetraBytes_Project project) {
        DataSeries dt = new DataSeries("DT", false, true);
        DataSeries rhob = new DataSeries("RHOB", false, true);
        for (int i = 0; i < 300; i++) {
            dt.add(100 - i * 0.01, 1000 + i * 0.5);
            rhob.add(2.2 + i * 0.001, 1000 + i * 0.5);
        }
        dt.setXunits(new UOM("slowness", "slowness", "slowness", "us/ft"));
        rhob.setXunits(new UOM("density", "density", "density", "g/cc"));
        for (DataSeries s : new DataSeries[]{dt, rhob}) {
            s.setYunits(new UOM("length", "md", "Measured Depth", "ft"));
        }
        PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath()).addLogsToHDFandGetID(project,
                new DataSeries[]{dt, rhob}, "WB1", "logs.las", "org.witsml.schemas.x1Series.ObjLogs",
                "data.category.imported");
    }

    /** Reads the file in the import dialog (its path typed into the path field) and presses Import. */
    public static void importFile(Window dialog, File file) throws Exception {
        readFile(dialog, file);
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class, "import").doClick());
    }

    /** Types the file's path into the import dialog's path field and presses Enter. */
    public static void readFile(Window dialog, File file) throws Exception {
        onEdt(() -> {
            JTextField path = find(dialog, JTextField.class, "filePath");
            path.setText(file.getAbsolutePath());
            path.postActionEvent();
            return null;
        });
    }

    public static File write(String name, String text) throws IOException {
        File file = new File(Files.createTempDirectory("p5files").toFile(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** Runs what the event queue holds now and what that queues in turn. */
    public static void flush() throws Exception {
        for (int i = 0; i < 5; i++) {
            SwingUtilities.invokeAndWait(() -> {
            });
        }
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** The first showing window of the type (within 10 s), else an AssertionError. */
    public static <T extends Window> T awaitWindow(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Presses the button of that text in the showing dialog of that title (within 10 s). */
    public static void answer(String title, String button) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    AbstractButton b = find((JDialog) w, AbstractButton.class, button);
                    if (b != null) {
                        SwingUtilities.invokeLater(b::doClick);
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** The component of the type whose name (or, for buttons, text) is key; null when none. */
    public static <T extends Component> T find(Container root, Class<T> type, String key) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (key == null || key.equals(c.getName())
                    || (c instanceof AbstractButton && key.equals(((AbstractButton) c).getText())))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits (10 s at most) until the window is hidden, then flushes the event queue. */
    public static void awaitHidden(Window w) throws Exception {
        for (int i = 0; i < 200 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        flush();
    }
}
