/*
 * Modal dialog, kept as one shared instance, that lists every log of every wellbore of every well
 * in the active project as LogDescriptor entries and lets the user pick several. The fields
 * support this order of use: updateLogList, then setVisible(true), then isCancel and
 * getLogDescriptorEncapsulator. OK stores the selection in a fresh encapsulator and clears cancel,
 * Cancel sets cancel, and closing the window leaves cancel as updateLogList set it.
 */
package com.prinonex.petrabytes.mv.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.mv.analysis.mod.LogDescriptor;
import com.prinonex.petrabytes.mv.analysis.mod.LogDescriptorEncapsulator;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Modal dialog listing the logs of every wellbore of the active project; the user picks the logs
 * to analyse.
 */
public class WellLogListDialog extends JDialog {

    /**
     * Created lazily by getInstance under the class lock, so the list model and the last choice
     * persist between showings.
     */
    private static WellLogListDialog _instance;

    private final DefaultListModel<LogDescriptor> logListModel = new DefaultListModel<>();
    private final JList<LogDescriptor> logList = new JList<>(logListModel);
    /**
     * Replaced, not cleared, on each OK, so an encapsulator returned earlier keeps the logs it was
     * given.
     */
    private LogDescriptorEncapsulator logDescriptorEncapsulator = new LogDescriptorEncapsulator();
    /**
     * True until OK succeeds, so a dialog that was never confirmed reads as cancelled.
     */
    private boolean cancel = true;

    private WellLogListDialog() {
        // Owned by the main window and modal, so setVisible(true) returns only after a button or
        // the close box hides the dialog.
        super(WindowManager.getDefault().getMainWindow(), "Select Well Logs", true);
        logList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel("Logs (well / wellbore / log):"), BorderLayout.NORTH);
        content.add(new JScrollPane(logList), BorderLayout.CENTER);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            // OK with nothing selected keeps the dialog open with a hint instead of returning an
            // empty choice.
            if (logList.isSelectionEmpty()) {
                JOptionPane.showMessageDialog(this, "Please choose the logs to analyse.", getTitle(),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            logDescriptorEncapsulator = new LogDescriptorEncapsulator();
            // getSelectedValuesList returns the picks in list order, which follows the well,
            // wellbore and log loops of updateLogList.
            logDescriptorEncapsulator.getLogDescriptors().addAll(logList.getSelectedValuesList());
            cancel = false;
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> {
            cancel = true;
            setVisible(false);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        content.add(buttons, BorderLayout.SOUTH);

        setContentPane(content);
        // Hiding rather than disposing keeps the single instance usable the next time it is shown;
        // closing does not touch cancel.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setSize(450, 400);
    }

    public static synchronized WellLogListDialog getInstance() {
        if (_instance == null) {
            _instance = new WellLogListDialog();
        }
        return _instance;
    }

    /**
     * Lists the logs of every wellbore of every well of the active project and resets the
     * choice.
     */
    public void updateLogList() {
        // Resetting cancel first stops an OK from an earlier showing being read as a new choice;
        // the previous encapsulator is left as it was.
        cancel = true;
        logListModel.clear();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project the list stays empty.
        if (project == null) {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        for (ObjWell well : project.getWells().getWellArray()) {
            List<String> wellboreIDs = PB_WellBore_IO_Manager.getInstance(hdfFilePath)
                    .getWellboreNodesList(hdfFilePath, projectName, well.getUid());
            // A null list from either IO manager skips that well or wellbore and the listing goes
            // on.
            if (wellboreIDs == null) {
                continue;
            }
            for (String wellboreID : wellboreIDs) {
                List<String> logNames = PB_Log_IO_Manager.getInstance(hdfFilePath)
                        .getLogList(projectName, well.getUid(), wellboreID);
                if (logNames == null) {
                    continue;
                }
                for (String logName : logNames) {
                    // Each entry holds the well UID, not the well name, together with the wellbore
                    // ID and the log name.
                    logListModel.addElement(new LogDescriptor(well.getUid(), wellboreID, logName));
                }
            }
        }
    }

    /**
     * True when the dialog was closed without OK.
     */
    public boolean isCancel() {
        return cancel;
    }

    /**
     * The logs chosen with OK.
     */
    public LogDescriptorEncapsulator getLogDescriptorEncapsulator() {
        return logDescriptorEncapsulator;
    }
}
