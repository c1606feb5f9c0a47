/*
 * Shows the case id as a fixed label beside a name field and a comments area. OK requires a
 * trimmed name that is non-empty and not yet registered; failing either check shows a warning and
 * keeps the dialog open, otherwise the name and comments are stored, handed to addQRACase and the
 * dialog disposes. Callers read getCaseName once the dialog is closed: only a successful OK sets
 * it, so the close box and a rejected entry leave it null just as Cancel does.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for the name and comments of a new QRA case under the pre-generated case id. OK registers
 * the case (registry, HDF node, cache folders, settings) through PB_QRA_Cases_utility; Cancel
 * leaves the case name null.
 */
public class PB_QRA_Addcase_Dialog extends JDialog {

    /**
     * Only displayed; registration in _performOK uses the name and comments.
     */
    private final String caseId;
    private final JTextField caseNameField = new JTextField(20);
    private final JTextArea commentsArea = new JTextArea(5, 20);
    private String caseName;
    private String caseComments;

    public PB_QRA_Addcase_Dialog(Frame parent, boolean modal, String caseId) {
        super(parent, modal);
        this.caseId = caseId;
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;

        c.gridx = 0;
        c.gridy = 0;
        form.add(new JLabel("Case ID:"), c);
        c.gridx = 1;
        form.add(new JLabel(caseId), c);

        c.gridx = 0;
        c.gridy = 1;
        form.add(new JLabel("Case Name:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        form.add(caseNameField, c);

        c.gridx = 0;
        c.gridy = 2;
        // The constraints object is shared between rows, so the stretch settings from the name row
        // are reset before this label is added.
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        form.add(new JLabel("Comments:"), c);
        c.gridx = 1;
        // The comments area takes the spare space in both directions when the dialog is resized.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        commentsArea.setLineWrap(true);
        commentsArea.setWrapStyleWord(true);
        form.add(new JScrollPane(commentsArea), c);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> _performOK());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in the name field triggers OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    private void _performOK() {
        // The trimmed name is checked and stored, while the comments are kept exactly as typed.
        String name = caseNameField.getText().trim();
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter a case name.", "Add Case", JOptionPane.WARNING_MESSAGE);
            return;
        }
        PB_QRA_Cases_utility caseUtility = PB_QRA_Cases_utility.getInstance();
        // A name already registered is refused, leaving the dialog open for another try.
        if (caseUtility.ifCaseExists(name)) {
            JOptionPane.showMessageDialog(this, "Case \"" + name + "\" already exists.", "Add Case", JOptionPane.WARNING_MESSAGE);
            return;
        }
        caseName = name;
        caseComments = commentsArea.getText();
        caseUtility.addQRACase(caseName, caseComments);
        // When modal, the caller resumes only after the case has been added.
        dispose();
    }

    /** The entered case name; null when the dialog was cancelled. */
    public String getCaseName() {
        return caseName;
    }

    /** The entered case comments; null when the dialog was cancelled. */
    public String getCaseComments() {
        return caseComments;
    }
}
