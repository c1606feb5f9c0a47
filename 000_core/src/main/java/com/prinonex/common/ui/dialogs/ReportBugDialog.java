/*
 * Offers one shared, non-modal, ownerless window. In it the user picks Bug or Feature Request,
 * gives a name, a subject and a description, and sees a read-only software version set through
 * setSoftwareVersion. Send checks the description, builds a subject line and a plain-text body
 * with Java and OS details, passes both to BugReportServer.getDefault().submit and reports the
 * outcome in a message box. Cancel and the close box only hide the window, so the next getInstance
 * brings back the same instance with its typed text.
 */
package com.prinonex.common.ui.dialogs;

import com.prinonex.bugreportserver.BugReportServer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The bug-report / feature-request dialog: the user describes the problem or wish, and Send
 * hands the report to the support server.
 */
public class ReportBugDialog extends JDialog {

    private static ReportBugDialog instance;

    private final JComboBox<String> typeCombo = new JComboBox<>(new String[]{"Bug", "Feature Request"});
    private final JTextField nameField = new JTextField(30);
    private final JTextField subjectField = new JTextField(30);
    private final JTextField versionField = new JTextField(30);
    private final JTextArea descriptionArea = new JTextArea(12, 40);

    private ReportBugDialog() {
        super((java.awt.Frame) null, "Report Bug / Feature Request", false);
        _initComponents();
        pack();
    }

    public static synchronized ReportBugDialog getInstance() {
        if (instance == null) {
            instance = new ReportBugDialog();
        }
        return instance;
    }

    /** The software version the report names. */
    public void setSoftwareVersion(String version) {
        versionField.setText(version);
    }

    private void _initComponents() {
        // The version is shown but cannot be typed by the user; it comes only from
        // setSoftwareVersion.
        versionField.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        _addRow(form, c, 0, "Type:", typeCombo);
        _addRow(form, c, 1, "Your name / e-mail:", nameField);
        _addRow(form, c, 2, "Software version:", versionField);
        _addRow(form, c, 3, "Subject:", subjectField);
        c.gridx = 0;
        c.gridy = 4;
        // The description heading and its scroll pane span both columns, and weighty 1 gives the
        // text area all the extra height when the dialog grows.
        c.gridwidth = 2;
        form.add(new JLabel("Description:"), c);
        c.gridy = 5;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        form.add(new JScrollPane(descriptionArea), c);

        JButton send = new JButton("Send");
        send.addActionListener(e -> _send());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(send);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * Resets gridwidth, fill and weightx on each call because the constraints object is shared;
     * the label column stays at its natural width while the field column stretches horizontally.
     */
    private static void _addRow(JPanel form, GridBagConstraints c, int row, String label, java.awt.Component field) {
        c.gridx = 0;
        c.gridy = row;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        form.add(field, c);
    }

    private void _send() {
        // A blank or whitespace-only description stops the send with a warning and leaves every
        // field as typed.
        if (descriptionArea.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please describe the problem or the request.",
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The chosen type is put in brackets before the trimmed subject. For example, type Bug and
        // subject " crash on load " give "[Bug] crash on load", and an empty subject still yields
        // "[Bug] ".
        String subject = "[" + typeCombo.getSelectedItem() + "] " + subjectField.getText().trim();
        String body = "Type: " + typeCombo.getSelectedItem() + "\n"
                + "From: " + nameField.getText().trim() + "\n"
                + "Software version: " + versionField.getText() + "\n"
                + "Java: " + System.getProperty("java.version") + "\n"
                + "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n\n"
                + descriptionArea.getText();
        File kept;
        try {
            kept = BugReportServer.getDefault().submit(subject, body);
        } catch (IOException ex) {
            // On an IOException the exception message is shown and the dialog stays open with its
            // contents, so the user can try again.
            JOptionPane.showMessageDialog(this, "The report could not be sent:\n" + ex.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        JOptionPane.showMessageDialog(this, "Thank you. Your report was sent.\n(" + kept.getAbsolutePath() + ")",
                getTitle(), JOptionPane.INFORMATION_MESSAGE);
        // After a successful submit only the description and subject are cleared, so the name and
        // type stay filled in for the next report.
        descriptionArea.setText("");
        subjectField.setText("");
        setVisible(false);
    }
}
