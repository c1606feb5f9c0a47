/*
 * Modal dialog that gathers the formation measurement editors of the active well into tabs and
 * saves them together. The well and wellbore ids are looked up once, when the dialog is built, and
 * handed to each of the eight panels. OK calls saveStepData on every tab that is a
 * WizardStepPanel, in tab order, then closes. Cancel closes without saving. Without an active well
 * only a message is shown and OK stays disabled.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.panels.Friction_Angle_Panel;
import com.prinonex.well.common.ui.panels.LeakOffTestPanel;
import com.prinonex.well.common.ui.panels.LostCirclePanel;
import com.prinonex.well.common.ui.panels.RFT_Panel;
import com.prinonex.well.common.ui.panels.SHMax_Panel;
import com.prinonex.well.common.ui.panels.Tensile_Strength_Panel;
import com.prinonex.well.common.ui.panels.UCSPanel;
import com.prinonex.well.common.ui.panels.Youngs_Modulus_Panel;
import com.prinonex.xkria.wizard.dataorg.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog holding the formation measurement editors (leak-off test, RFT, SHmax, lost
 * circulation, UCS, friction angle, Young's modulus, tensile strength) of the active wellbore.
 */
public class Formation_Data_Dialog extends JDialog {

    public Formation_Data_Dialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Formation Measurement Data");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        // Both stay null when no project is open or it has no active well; wellboreId can also be
        // null on its own if the project reports no active wellbore for the well.
        String wellId = null;
        String wellboreId = null;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null && activeProject.getActiveWell() != null) {
            wellId = activeProject.getActiveWell().getUid();
            wellboreId = activeProject.getActiveWellbore(wellId);
        }

        final JTabbedPane tabs = new JTabbedPane();
        // All eight panels are built up front, so each one is saved on OK even if its tab was
        // never opened.
        if (wellId != null) {
            tabs.addTab("Leak-Off Test", new LeakOffTestPanel(wellId, wellboreId));
            tabs.addTab("RFT", new RFT_Panel(wellId, wellboreId));
            tabs.addTab("SHmax", new SHMax_Panel(wellId, wellboreId));
            tabs.addTab("Lost Circulation", new LostCirclePanel(wellId, wellboreId));
            tabs.addTab("UCS", new UCSPanel(wellId, wellboreId));
            tabs.addTab("Friction Angle", new Friction_Angle_Panel(wellId, wellboreId));
            tabs.addTab("Young's Modulus", new Youngs_Modulus_Panel(wellId, wellboreId));
            tabs.addTab("Tensile Strength", new Tensile_Strength_Panel(wellId, wellboreId));
            getContentPane().add(tabs, BorderLayout.CENTER);
        } else {
            getContentPane().add(new JLabel("Active well not found", JLabel.CENTER), BorderLayout.CENTER);
        }

        JButton okButton = new JButton("OK");
        // Disabled without a well, since there are then no tabs to save.
        okButton.setEnabled(wellId != null);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A JTabbedPane's components are the panels added as tabs, so each editor is
                // visited once; tabs that are not a WizardStepPanel are skipped.
                for (Component tab : tabs.getComponents()) {
                    if (tab instanceof WizardStepPanel) {
                        ((WizardStepPanel) tab).saveStepData();
                    }
                }
                // Runs only after every save call has returned; an exception from a save leaves
                // the dialog open.
                dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(600, 450);
    }
}
