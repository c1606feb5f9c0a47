/*
 * Collects the settings for a new project and leaves the work to subclasses through two hooks. The
 * ID is prefilled with a generated value, and choosing a location fills an empty name from the
 * file name. Choosing a workflow file calls createDynamicWorkflow at once. OK checks that a name,
 * ID and location are filled in and then calls performOKButton; the getters read the fields as
 * they stand when called.
 */
package com.prinonex.petrabytes.ui.dialogs;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.ui.util.PetraBytesFileFilter;
import com.prinonex.petrabytes.ui.util.WorkFlowFileFilter;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The new-project form: display name, project ID, project file location, description and the
 * workflow file. OK hands over to performOKButton(); a chosen workflow file is passed to
 * createDynamicWorkflow(path).
 */
public class PetraViewProjectDialog extends JDialog {

    private final JTextField nameField = new JTextField(30);
    private final JTextField idField = new JTextField(30);
    private final JTextField locationField = new JTextField(30);
    private final JTextField workflowField = new JTextField(30);
    private final JTextArea descriptionArea = new JTextArea(4, 30);

    public PetraViewProjectDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // The prefilled ID is "P" followed by a generated unique ID; the user may edit it.
        idField.setText("P" + PrinonexUniqueIDGenerator.getUniqueID());

        JButton locationButton = new JButton("Browse...");
        locationButton.addActionListener(e -> _browseLocation());
        JButton workflowButton = new JButton("Browse...");
        workflowButton.addActionListener(e -> _browseWorkflow());
        // Not editable, so the path can only come from the chooser, which also calls
        // createDynamicWorkflow.
        workflowField.setEditable(false);

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _addRow(form, 0, "Project Name:", nameField, null);
        _addRow(form, 1, "Project ID:", idField, null);
        _addRow(form, 2, "Location:", locationField, locationButton);
        _addRow(form, 3, "Workflow:", workflowField, workflowButton);
        _addRow(form, 4, "Description:", new JScrollPane(descriptionArea), null);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> _ok());
        JButton cancelButton = new JButton("Cancel");
        // Cancel only hides the dialog and calls no hook.
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in a field acts as OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Lays out one form row: the label in column 0, the field in column 1 taking the spare width,
     * and an optional button in column 2.
     */
    private static void _addRow(JPanel form, int row, String label, JComponent field, JComponent button) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 3, 3, 3);
        c.gridy = row;
        c.gridx = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        // Only the description row (row 4) takes spare height, so resizing the dialog grows the
        // text area.
        c.weighty = row == 4 ? 1 : 0;
        c.fill = GridBagConstraints.BOTH;
        form.add(field, c);
        if (button != null) {
            c.gridx = 2;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            form.add(button, c);
        }
    }

    private void _browseLocation() {
        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new PetraBytesFileFilter());
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            // The extension is added when it is missing, compared without case, so "site" becomes
            // "site.petrabytes" and "Site.PETRABYTES" is kept as typed.
            if (!path.toLowerCase().endsWith(".petrabytes")) {
                path = path + ".petrabytes";
            }
            locationField.setText(path);
            if (nameField.getText().trim().isEmpty()) {
                String name = new File(path).getName();
                // The name defaults to the file name without its extension; for example, "Field
                // A.petrabytes" gives "Field A". The extension step above makes sure a dot is
                // there.
                nameField.setText(name.substring(0, name.lastIndexOf('.')));
            }
        }
    }

    private void _browseWorkflow() {
        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new WorkFlowFileFilter());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            workflowField.setText(path);
            // Called on every approved choice, even when the same file is picked again.
            createDynamicWorkflow(path);
        }
    }

    private void _ok() {
        String location = getProjectLocationTextField();
        // Name and ID are checked after trimming, but their getters return the untrimmed text. A
        // location without a parent directory, such as a bare "x.petrabytes", is refused.
        if (getProjectDisplayName().trim().isEmpty() || getProjectID().trim().isEmpty()
                || location.isEmpty() || new File(location).getParentFile() == null) {
            JOptionPane.showMessageDialog(this, "Please enter the project name, ID and location",
                    "Create New Project", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The dialog stays visible here; closing it is left to performOKButton.
        performOKButton();
    }

    /**
     * Called when OK is pressed with a name, ID and location entered; creates the project.
     */
    protected void performOKButton() {
    }

    /**
     * Called with the path of the workflow file the user chose.
     */
    public void createDynamicWorkflow(String workflowPath) {
    }

    /**
     * Full path of the project file.
     */
    public String getProjectLocationTextField() {
        // Trimmed, unlike the name and ID getters.
        return locationField.getText().trim();
    }

    public String getProjectDisplayName() {
        return nameField.getText();
    }

    public String getProjectID() {
        return idField.getText();
    }

    public String getProjectDesc() {
        return descriptionArea.getText();
    }
}
