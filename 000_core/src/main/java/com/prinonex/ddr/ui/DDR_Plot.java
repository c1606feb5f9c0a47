/*
 * Dialog that wraps a DDR_MasterPanel for the active project's selected well and its active
 * wellbore, or shows a prompt label when no project or well is open.
 */
package com.prinonex.ddr.ui;

import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Dialog showing the daily drilling reports of the active wellbore.
 */
public class DDR_Plot extends JDialog {

    public DDR_Plot(Frame parent, boolean modal) {
        super(parent, "Drilling Reports", modal);
        getContentPane().setLayout(new BorderLayout());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            String wellId = project.getActiveWell().getUid();
            getContentPane().add(new DDR_MasterPanel(wellId, project.getActiveWellbore(wellId)), BorderLayout.CENTER);
        } else {
            getContentPane().add(new JLabel("Open a project and select a well first."), BorderLayout.CENTER);
        }
        // Disposed on close, so each opening builds a fresh panel that rereads the stored reports.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Sized to the preferred size of its content before the caller positions it.
        pack();
    }
}
