/*
 * Exercises the well window through the actions a user starts and provides the helpers the other
 * well tests share. onEdt runs a step on the Swing event thread and rethrows its checked exception
 * on the calling thread. _openWithGR builds and opens the project and fills W1's window with GR.
 * _window, _master and _trackLogs read back the window, its current panel and its track order. The
 * tests switch, add and remove views, close and reopen the project, and open each named view from
 * the navigator. closeProject tears everything down after each test.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.data.Range;
import org.junit.After;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * The well window jobs as a user starts them, on a project file with well W1 / wellbore WB1 and
 * the log GR (1000-1001 ft): tracks, views, display and unit settings, workflow.
 */
public class WellViewsTest {

    /**
     * Single-element arrays carry the result and the exception out of the lambda, which can only
     * capture effectively final locals. invokeAndWait blocks until the step finishes and throws an
     * Error if called on the event thread itself, so callers must stay off that thread.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // The cast is unchecked, so a result of the wrong type fails only where the caller uses
        // it.
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /**
     * Iterates over a copy of the opened set, because closing a component removes it from the
     * registry being walked. Any dialog still showing is hidden so it cannot carry over into the
     * next test.
     */
    @After
    public void closeProject() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : new ArrayList<TopComponent>(TopComponent.getRegistry().getOpened())) {
                tc.close();
            }
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (window instanceof javax.swing.JDialog && window.isShowing()) {
                    window.setVisible(false);
                }
            }
        });
        // This runs after the event-thread block, so the projects and cached HDF files are
        // released only once every window is closed.
        PetraBytes_Manager.getInstance().clearProjects();
        PrinonexHDF_FileIO2.clearCache();
    }

    /** Opens the project with the well window of W1 showing the log GR as a track. */
    static PetraBytes_Project _openWithGR() throws Exception {
        // The file setup and the event-handler singleton are both in place before the project file
        // is created and opened.
        ProjectFiles.setUp();
        Prinonex_EventHandler.setSingleton(new XFEM_EventHandler());
        PetraBytes_Project project = ProjectFiles.open(ProjectFiles.create("P1"));
        onEdt(() -> {
            // Copies W1/WB1's stored logs into a new map and adds them to the current panel. The
            // first assertion of the view test shows the result as the single track [GR].
            _master().addLogsWithID("W1", new HashMap<String, DataSeries>(
                    XKria_View_Manager.getInstance().getStoredLogs(project, "W1", "WB1")), "WB1");
            return null;
        });
        return project;
    }

    /**
     * Returns the first opened well window for W1, or null if none is open. In that case _master
     * fails with a NullPointerException.
     */
    static WellTopComponent _window() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent && "W1".equals(((WellTopComponent) tc).getWellId())) {
                return (WellTopComponent) tc;
            }
        }
        return null;
    }

    static Xkria_Log_Master_Panel _master() {
        return (Xkria_Log_Master_Panel) _window().getCurrentPanel();
    }

    /**
     * Names each track by the key of its first series, or "" for a track with no series. So GR
     * followed by a depth track reads "[GR, ]".
     */
    static List<String> _trackLogs() {
        List<String> names = new ArrayList<String>();
        for (GenericChartPanel track : _master().getTracks()) {
            names.add(track.getSeriesList().isEmpty() ? "" : String.valueOf(track.getSeriesList().get(0).getKey()));
        }
        return names;
    }

    /** Each view keeps its tracks while the user switches views, and the current one comes back on reopen. */
    @Test
    public void viewsKeepTheirTracksAndComeBackOnReopen() throws Exception {
        PetraBytes_Project project = _openWithGR();
        assertEquals("[GR]", _trackLogs().toString());
        PB_View_NavigatorTopComponent navigator = onEdt(PB_View_NavigatorTopComponent::new);

        onEdt(() -> {
            navigator.showView("Compositor View");
            return null;
        });
        assertTrue(_window().getHtmlDisplayName().contains("Well 1_Wellbore 1 [ Compositor View ]"));
        assertEquals("[]", _trackLogs().toString());
        // Removing the new view leaves the window with no current panel, which the next assertion
        // checks.
        onEdt(() -> {
            navigator.showView("Default View");
            SystemAction.get(XFEM_Add_View_Action.class).createView("My View");
            SystemAction.get(Remove_View_Action.class).performAction();
            return null;
        });
        assertNull(_window().getCurrentPanel());
        JMenu menu = onEdt(() -> {
            // The items are read only after the menu is selected, when the test expects the view
            // entries to be present.
            JMenu m = (JMenu) SystemAction.get(XFEM_Well_Views_Action.class).getMenuPresenter();
            m.setSelected(true);
            return m;
        });
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            items.add(menu.getItem(i).getText());
        }
        assertTrue(items.toString(), items.containsAll(java.util.Arrays.asList("Default View", "Compositor View", "My View")));

        onEdt(() -> {
            navigator.showView("Default View");
            return null;
        });
        assertEquals("the default view kept its track", "[GR]", _trackLogs().toString());
        onEdt(() -> {
            navigator.showView("My View");
            _master().addLogsWithID("W1", new HashMap<String, DataSeries>(
                    XKria_View_Manager.getInstance().getStoredLogs(project, "W1", "WB1")), "WB1");
            _master().addDepthTrack();
            return null;
        });
        // The "Yes" is queued before the close, because the close step raises a dialog that the
        // step waits on.
        ProjectFiles.answerNextDialog("Yes");
        // The file path is taken before closing, since closing clears the project it is read from.
        File file = new File(project.getProject_Properties().getOriginalPath());
        assertTrue(onEdt(() -> SystemAction.get(XFEM_Close_Project_Action.class).closeProject()));

        // Reopening must restore My View as the current view, with GR and the depth track at index
        // 1.
        ProjectFiles.open(file);
        assertTrue(_window().getHtmlDisplayName().contains("[ My View ]"));
        assertEquals("the log track and the depth track", "[GR, ]", _trackLogs().toString());
        assertTrue(_master().getTracks().get(1) instanceof CompareResultChartPanel);
    }

    /** The view navigator lists the named views of the modules; each opens in the well window from it. */
    @Test
    public void navigatorOpensEachNamedView() throws Exception {
        _openWithGR();
        PB_View_NavigatorTopComponent navigator = onEdt(() -> {
            PB_View_NavigatorTopComponent opened = new PB_View_NavigatorTopComponent();
            opened.updateViews();
            return opened;
        });
        javax.swing.ListModel<?> views = UiDriver.find(navigator, javax.swing.JList.class).getModel();
        List<String> named = java.util.Arrays.asList("Compositor View", "Overburden View", "Lithology View",
                "Rock Properties View", "NCT View", "Pore Pressure View", "QRA View", "QRA View B");
        List<String> listed = new ArrayList<String>();
        for (int i = 0; i < views.getSize(); i++) {
            listed.add(String.valueOf(views.getElementAt(i)));
        }
        assertTrue(listed.toString(), listed.containsAll(named));
        for (String name : named) {
            onEdt(() -> {
                navigator.showView(name);
                return null;
            });
            // Pending events are flushed so that the window title reflects the view just shown
            // before it is checked.
            ProjectFiles.flushEvents();
            assertTrue(name, _window().getHtmlDisplayName().contains("[ " + name + " ]"));
        }
    }

    /** Hands the next shown dialog of that class to the answer, on the event thread. */
    static void _answer(Class<? extends javax.swing.JDialog> type, java.util.function.Consumer<javax.swing.JDialog> answer) {
        // Polls every 50 ms, at most 400 times (about 20 seconds), from a daemon thread that
        // cannot keep the JVM alive. The first showing window of the type is handed to the answer
        // on the event thread, and polling then stops. A timeout or an interrupt ends it silently.
        // It must be armed before the dialog opens, because a modal dialog blocks the thread that
        // shows it.
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (java.awt.Window window : java.awt.Window.getWindows()) {
                    if (type.isInstance(window) && window.isShowing()) {
                        SwingUtilities.invokeLater(() -> answer.accept((javax.swing.JDialog) window));
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Searches depth-first, adding each match before the matches inside it. The container passed
     * in is not itself checked.
     */
    static <T> List<T> _all(java.awt.Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof java.awt.Container) {
                found.addAll(_all((java.awt.Container) component, type));
            }
        }
        return found;
    }

}
