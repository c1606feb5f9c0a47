/*
 * Reads the view ids and names of the active well's active wellbore once, at construction, into
 * two index-aligned lists. Start creates a Swing Timer that fires at once and then every chosen
 * number of seconds; each tick selects the next entry and passes its displayed name to
 * XKria_Views_Utility.handleViewAction, wrapping to the first after the last. Stop and dispose
 * cancel the timer and drop it, and Start is enabled only while at least one view is loaded.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Debug aid: steps through the views of the active well's active wellbore one after another,
 * showing each in the well window for a chosen number of seconds, until stopped.
 */
public class AutoNavigateViewDialog extends JDialog {

    private final DefaultListModel<String> viewListModel = new DefaultListModel<>();
    private final JList<String> viewList = new JList<>(viewListModel);
    /**
     * Kept in the same order as viewListModel, so an index means the same view in both.
     */
    private final List<String> viewIDs = new ArrayList<>();
    /**
     * Seconds per view, 3 at start, limited to 1..600 in steps of 1.
     */
    private final JSpinner delaySpinner = new JSpinner(new SpinnerNumberModel(3, 1, 600, 1));
    private final JLabel statusLabel = new JLabel(" ");
    private final JButton startButton = new JButton("Start");
    private final JButton stopButton = new JButton("Stop");
    /**
     * Null whenever no cycle is running.
     */
    private Timer timer;
    private int nextIndex;
    private String wellID;
    private String wellboreID;

    public AutoNavigateViewDialog(Frame parent, boolean modal) {
        super(parent, "Auto Navigate Views", modal);
        initComponents();
        // Runs after initComponents because it sets the status text and the Start button built
        // there.
        _loadViews();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Seconds per view:"));
        top.add(delaySpinner);

        startButton.addActionListener(e -> _start());
        stopButton.addActionListener(e -> _stop());
        stopButton.setEnabled(false);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(startButton);
        buttons.add(stopButton);
        buttons.add(closeButton);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(statusLabel, BorderLayout.CENTER);
        bottom.add(buttons, BorderLayout.SOUTH);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        content.add(new JScrollPane(viewList), BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(360, 400);
    }

    /** Lists the views stored for the active well's active wellbore. */
    private void _loadViews() {
        viewListModel.clear();
        viewIDs.clear();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // No open project is handled the same as no active well.
        ObjWell well = project == null ? null : project.getActiveWell();
        if (well == null) {
            statusLabel.setText("No active well.");
            startButton.setEnabled(false);
            return;
        }
        wellID = well.getUid();
        wellboreID = project.getActiveWellbore(wellID);
        String projectName = project.getProject_Properties().getProjectName();
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hdfPath);
        // A null list from the IO manager leaves the views empty, which keeps Start disabled.
        List<String> nodes = wellboreIOManager.getViewNodesList(hdfPath, projectName, wellID, wellboreID);
        if (nodes != null) {
            for (String viewID : nodes) {
                String viewName = wellboreIOManager.getViewNameForViewID(projectName, wellID, wellboreID, hdfPath, viewID);
                viewIDs.add(viewID);
                // The id is shown when no name is stored for it.
                viewListModel.addElement(viewName != null ? viewName : viewID);
            }
        }
        startButton.setEnabled(!viewIDs.isEmpty());
        statusLabel.setText(viewIDs.size() + " views of " + well.getName());
    }

    private void _start() {
        if (viewIDs.isEmpty()) {
            return;
        }
        nextIndex = 0;
        // Spinner seconds to Timer milliseconds: 3 becomes 3000.
        int delayMillis = ((Number) delaySpinner.getValue()).intValue() * 1000;
        timer = new Timer(delayMillis, e -> _showNextView());
        // With no initial delay the first view shows at once instead of after one period.
        timer.setInitialDelay(0);
        timer.start();
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
    }

    private void _stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        startButton.setEnabled(!viewIDs.isEmpty());
        stopButton.setEnabled(false);
    }

    private void _showNextView() {
        // Wraps around: with 3 views the ticks show 0, 1, 2, 0 and so on; the list must not be
        // empty, which _start checks before creating the timer.
        int index = nextIndex % viewIDs.size();
        nextIndex = index + 1;
        viewList.setSelectedIndex(index);
        statusLabel.setText("Showing " + viewListModel.get(index));
        // The displayed name, or the id where no name was found, is what gets passed on.
        XKria_Views_Utility.getInstance().handleViewAction(viewListModel.get(index));
    }

    @Override
    public void dispose() {
        // A Swing Timer keeps firing after its window is gone, so it is stopped first; Close and
        // the window close box both end up here.
        _stop();
        super.dispose();
    }
}
