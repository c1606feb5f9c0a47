package com.prinonex.xfem.ui.actions;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the windows a job opens, as a user would, without leaving a test waiting. */
final class UiDriver {

    private UiDriver() {
    }

    /** Polls on the event thread until the value is non-null (at most 30 s). */
    static <T> T waitFor(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Object[] found = new Object[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    found[0] = probe.call();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
            if (found[0] != null) {
                @SuppressWarnings("unchecked")
                T value = (T) found[0];
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Timed out waiting");
    }

    /** The first showing window holding a component of the type, or null. */
    static <T extends Component> T showing(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                T found = find(window, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first component of the type in the container (itself included), or null. */
    static <T extends Component> T find(Component root, Class<T> type) {
        List<T> all = findAll(root, type);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T extends Component> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    /** Waits for a showing option pane, answers it with the value and returns its message. */
    static String answerOptionPane(Object value) throws Exception {
        JOptionPane pane = waitFor(() -> showing(JOptionPane.class));
        String message = String.valueOf(pane.getMessage());
        SwingUtilities.invokeLater(() -> pane.setValue(value));
        waitFor(() -> pane.isShowing() ? null : Boolean.TRUE);
        return message;
    }

    /** Waits for a showing dialog of the class. */
    static <T extends JDialog> T dialog(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            return null;
        });
    }
}
