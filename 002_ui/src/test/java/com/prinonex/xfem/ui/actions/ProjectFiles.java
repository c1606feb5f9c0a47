package com.prinonex.xfem.ui.actions;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UOM;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/** Builds project files for the project job tests, as the program writes them, and answers their dialogs. */
public final class ProjectFiles {

    private ProjectFiles() {
    }

    /** The JavaFX toolkit (the toolbar's) and a cache folder of its own for the working copies. */
    public static void setUp() throws Exception {
        new javafx.embed.swing.JFXPanel();
        javafx.application.Platform.setImplicitExit(false);
        PetraBytes_Manager.getInstance().clearProjects();
        File home = Files.createTempDirectory("pbhome").toFile();
        PetraBytes_Project.CACHE_BASE_DIR = new File(home, ".GEOSmart").getAbsolutePath();
    }

    /**
     * A project file projectID.petrabytes in a new folder, with well W1 ("Well 1"), its wellbore
     * WB1 ("Wellbore 1") and the log GR.
     */
    public static File create(String projectID) throws Exception {
        File folder = Files.createTempDirectory("pbproj").toFile();
        String path = new File(folder, projectID + ".petrabytes").getAbsolutePath();
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(path);
        io.createProjectFile(path, true);
        io.createProjectNode(projectID, projectID);
        io.setProjectsDecription(projectID, "Description of " + projectID);
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("W1");
        well.setName("Well 1");
        PB_Well_IO_Manager.getInstance(path).saveWell(projectID, well, null);
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        wellbore.setUid("WB1");
        wellbore.setName("Wellbore 1");
        PB_WellBore_IO_Manager.getInstance(path).saveWellbore(projectID, "W1", wellbore, null);
        DataSeries gr = new DataSeries("GR", false, true);
        gr.add(50.0, 1000.0);
        gr.add(55.0, 1001.0);
        gr.setXunits(new UOM("gamma", "gamma", "gamma", "gAPI"));
        gr.setYunits(new UOM("length", "length", "Measured Depth", "ft"));
        PetraBytes_Project scratch = PetraBytes_Manager.getInstance().createProject(projectID, projectID, false, path);
        PB_Data_Accessor.getInstance(path).addLogsToHDFWithRunAndGetID(scratch, new DataSeries[]{gr}, "W1", "WB1",
                "gr.las", "LAS", "gamma", null);
        PetraBytes_Manager.getInstance().clearProject(scratch);
        return new File(path);
    }

    /**
     * Answers the next dialogs shown, in order, from the event thread, so that a test never waits
     * on them: a String presses the button with that text, a File chooses that file in a file
     * chooser, an {@link #on} step hands the next dialog of that class to its consumer, a Consumer
     * is handed the next dialog.
     */
    @SuppressWarnings("unchecked")
    public static void answerNextDialog(Object... answers) {
        Thread answer = new Thread(() -> {
            java.util.Set<Window> handled = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
            int next = 0;
            for (int i = 0; i < 400 && next < answers.length; i++) {
                for (Window window : Window.getWindows()) {
                    if (next < answers.length && window instanceof JDialog && window.isShowing() && !handled.contains(window)) {
                        Object step = answers[next];
                        Runnable action = null;
                        if (step instanceof String) {
                            AbstractButton button = _button((JDialog) window, (String) step);
                            action = button == null ? null : button::doClick;
                        } else if (step instanceof File) {
                            javax.swing.JFileChooser chooser = _find((JDialog) window, javax.swing.JFileChooser.class);
                            action = chooser == null ? null : () -> {
                                chooser.setSelectedFile((File) step);
                                chooser.approveSelection();
                            };
                        } else if (step instanceof On && ((On) step).type.isInstance(window)) {
                            action = () -> ((On) step).answer.accept((JDialog) window);
                        } else if (step instanceof java.util.function.Consumer) {
                            action = () -> ((java.util.function.Consumer<JDialog>) step).accept((JDialog) window);
                        }
                        if (action != null) {
                            handled.add(window);
                            next++;
                            SwingUtilities.invokeLater(action);
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        answer.setDaemon(true);
        ANSWERING.add(answer);
        answer.start();
    }

    private static final java.util.List<Thread> ANSWERING = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A step of answerNextDialog: the next dialog of that class goes to the consumer. */
    public static On on(Class<? extends JDialog> type, java.util.function.Consumer<JDialog> answer) {
        return new On(type, answer);
    }

    public static final class On {

        final Class<? extends JDialog> type;
        final java.util.function.Consumer<JDialog> answer;

        On(Class<? extends JDialog> type, java.util.function.Consumer<JDialog> answer) {
            this.type = type;
            this.answer = answer;
        }
    }

    /** The first component of that class in the container, or null. */
    public static <T> T _find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = _find((Container) component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton _button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton button = _button((Container) component, text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Opens the project file as Open Project does and waits until it is read. */
    public static PetraBytes_Project open(File file) throws Exception {
        OpenXFEMProjectAction open = org.openide.util.actions.SystemAction.get(OpenXFEMProjectAction.class);
        SwingUtilities.invokeAndWait(() -> open.openProjectWithPath(file, true));
        flushEvents();
        return PetraBytes_Manager.getInstance().getActiveProject();
    }

    /** Waits until the dialogs to answer are answered, then runs what the event queue holds and what that queues in turn. */
    public static void flushEvents() throws Exception {
        for (Thread answer : ANSWERING) {
            answer.join();
        }
        ANSWERING.clear();
        for (int i = 0; i < 10; i++) {
            SwingUtilities.invokeAndWait(() -> {
            });
        }
    }
}
