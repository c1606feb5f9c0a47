package com.prinonex.common.utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusLineElementProvider;

/**
 * The progress display in the main window's status line: a message and a progress bar. A task
 * starts it with initProgressBarDeterminate / initProgressBarInDeterminate, reports with
 * setProgress, setProxyProgress and setLabelMessage, and ends it with finish(). While it runs,
 * isRunning() is true; isCalculationRunning() is true while the running task is a calculation.
 * The methods may be called from any thread; the display is updated on the event thread.
 */
public class PrinonexProgressPanel extends JPanel {

    private static final String CALCULATION = "Calculation";
    private static PrinonexProgressPanel instance;

    private final JLabel messageLabel = new JLabel();
    private final JProgressBar progressBar = new JProgressBar();

    private volatile boolean running;
    private volatile String processType;
    private volatile boolean repaintNeeded = true;

    private PrinonexProgressPanel() {
        super(new BorderLayout(6, 0));
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        progressBar.setPreferredSize(new Dimension(180, 14));
        add(messageLabel, BorderLayout.CENTER);
        add(progressBar, BorderLayout.EAST);
        setVisible(false);
    }

    public static synchronized PrinonexProgressPanel getInstance() {
        if (instance == null) {
            instance = new PrinonexProgressPanel();
        }
        return instance;
    }

    /** True while a task started with one of the init methods runs (until finish()). */
    public boolean isRunning() {
        return running;
    }

    /** True while the running task is a calculation (process type "Calculation"). */
    public boolean isCalculationRunning() {
        return running && CALCULATION.equalsIgnoreCase(processType);
    }

    /** Names the kind of the running task, e.g. "Calculation" or "Opening Project". */
    public void setProcessType(String processType) {
        this.processType = processType;
    }

    /**
     * Starts a task with a determinate bar from 0 to max.
     *
     * @param showPercentage whether the bar shows the percentage
     * @param cancellable whether the task may be cancelled (no caller checks for cancellation,
     * so no Cancel button is shown)
     */
    public void initProgressBarDeterminate(final String message, final int max, final boolean showPercentage, final boolean cancellable) {
        running = true;
        _onEdt(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setMinimum(0);
            progressBar.setMaximum(Math.max(1, max));
            progressBar.setValue(0);
            progressBar.setStringPainted(showPercentage);
            messageLabel.setText(message);
            setVisible(true);
            _refresh();
        });
    }

    /** Starts a task with a busy (indeterminate) bar and the message. */
    public void initProgressBarInDeterminate(final String message, final boolean showPercentage, final boolean cancellable) {
        running = true;
        _onEdt(() -> {
            progressBar.setIndeterminate(true);
            progressBar.setStringPainted(false);
            messageLabel.setText(message);
            setVisible(true);
            _refresh();
        });
    }

    /** Sets the bar of the running task to value (of the maximum given at the start). */
    public void setProgress(final int value) {
        _onEdt(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setValue(value);
            _refresh();
        });
    }

    /**
     * Shows progress as value out of max. Outside a started task the bar shows while value is
     * below max and goes when value reaches max.
     */
    public void setProxyProgress(final int value, final int max) {
        _onEdt(() -> {
            int m = Math.max(1, max);
            progressBar.setIndeterminate(false);
            progressBar.setMaximum(m);
            progressBar.setValue(Math.min(value, m));
            if (running) {
                setVisible(true);
            } else {
                setVisible(value < m);
                if (value >= m) {
                    messageLabel.setText("");
                }
            }
            _refresh();
        });
    }

    public void setLabelMessage(final String message) {
        setLabelMessage(message, repaintNeeded);
    }

    /** Sets the message; with repaint true it is painted at once even while the event thread is busy. */
    public void setLabelMessage(final String message, final boolean repaint) {
        _onEdt(() -> {
            messageLabel.setText(message);
            if (!running && !isVisible()) {
                setVisible(true);
            }
            if (repaint) {
                _paintNow();
            } else {
                _refresh();
            }
        });
    }

    /** Whether updates are painted at once while the event thread is busy. */
    public void setRepaintNeeded(boolean repaintNeeded) {
        this.repaintNeeded = repaintNeeded;
    }

    /** Ends the running task and hides the display. */
    public void finish() {
        running = false;
        processType = null;
        _onEdt(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setValue(0);
            messageLabel.setText("");
            setVisible(false);
            _refresh();
        });
    }

    /** The text as the HTML message of the label. */
    public String getHTML_ProgressMessage(String text) {
        return "<html><b>" + text + "</b></html>";
    }

    /** The (padded) text as the HTML message of the label. */
    public String get_ProgressMessage(String text) {
        return "<html><font color=\"#1F3F7F\"><b>" + text + "</b></font></html>";
    }

    private void _refresh() {
        revalidate();
        if (repaintNeeded) {
            _paintNow();
        } else {
            repaint();
        }
    }

    private void _paintNow() {
        if (isShowing()) {
            paintImmediately(0, 0, getWidth(), getHeight());
        } else {
            repaint();
        }
    }

    private static void _onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Puts the progress display into the main window's status line (registered in
     * META-INF/services).
     */
    public static final class StatusLineElement implements StatusLineElementProvider {

        @Override
        public Component getStatusLineElement() {
            return getInstance();
        }
    }
}
