/*
 * Builds a modal dialog of folder settings, one row per entry of a fixed key/label table, each row
 * with a label, a text field and a Browse button that fills the field from a directory chooser.
 * Every showing reloads the fields from the application properties, so edits left behind by Cancel
 * or by closing the window are lost. OK writes every row back, trimmed, then hides the dialog. The
 * one instance is created on first request and only ever hidden, never disposed.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.ui.util.PrinonexAppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.windows.WindowManager;

/**
 * The application preferences: the folders the program starts its file choosers in (projects,
 * LAS imports) and the tutorials folder. OK stores them as persisted application properties.
 * One shared dialog is reused; each showing reloads the stored values.
 */
public class XFEM_AppPreferences_Dialog extends JDialog {

    /**
     * Each row pairs a property key with its label. The row index is also the index into fields,
     * so layout, loading and storing all rely on this order.
     */
    private static final String[][] PREFERENCES = {
        {"OPEN_PROJECT_LOCATION", "Open project folder:"},
        {"LAST_PROJECT_LOCATION", "New project folder:"},
        {"IMPORT_LAST_LAS_LOG_LOCATION", "LAS import folder:"},
        {"tutorials.path", "Tutorials folder:"}
    };

    /**
     * Created by the first getInstance call and kept for the rest of the run.
     */
    private static XFEM_AppPreferences_Dialog _instance;

    private final JTextField[] fields = new JTextField[PREFERENCES.length];

    private XFEM_AppPreferences_Dialog() {
        // Modal and owned by the main window, so setVisible(true) blocks the caller until OK,
        // Cancel or closing hides the dialog.
        super(WindowManager.getDefault().getMainWindow(), "Application Preferences", true);
        initComponents();
    }

    /**
     * Synchronized so that concurrent first calls still build only one dialog.
     */
    public static synchronized XFEM_AppPreferences_Dialog getInstance() {
        if (_instance == null) {
            _instance = new XFEM_AppPreferences_Dialog();
        }
        return _instance;
    }

    private void initComponents() {
        // Closing the window only hides it, which keeps the shared instance usable; like Cancel,
        // it stores nothing.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        // Row i gets the label in column 0, the field in column 1 and Browse in column 2. The
        // single constraints object is reused, so fill and weightx are reset before each add.
        for (int i = 0; i < PREFERENCES.length; i++) {
            final JTextField field = new JTextField(30);
            fields[i] = field;
            c.gridy = i;
            c.gridx = 0;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            form.add(new JLabel(PREFERENCES[i][1]), c);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            // Only the field column takes extra width, so widening the dialog stretches the
            // fields.
            c.weightx = 1.0;
            form.add(field, c);
            c.gridx = 2;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            JButton browse = new JButton("Browse...");
            // field is a final local made fresh in each pass, so each Browse button writes into
            // its own row.
            browse.addActionListener(e -> _chooseFolder(field));
            form.add(browse, c);
        }

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            _store();
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    private void _chooseFolder(JTextField field) {
        // An empty field opens the chooser in its default folder; otherwise the typed text is the
        // starting folder.
        JFileChooser chooser = new JFileChooser(field.getText().isEmpty() ? null : new File(field.getText()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the chooser leaves the field as it was.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            field.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void _load() {
        for (int i = 0; i < PREFERENCES.length; i++) {
            String value = PrinonexAppUtilities.getProperty(PREFERENCES[i][0]);
            // A missing property shows as an empty field rather than the text null.
            fields[i].setText(value == null ? "" : value);
        }
    }

    private void _store() {
        for (int i = 0; i < PREFERENCES.length; i++) {
            // Every row is written, changed or not; a field of only spaces trims to empty and
            // counts as cleared.
            String value = fields[i].getText().trim();
            // A cleared field removes the setting, so the program falls back to its default.
            PrinonexAppUtilities.setProperty(PREFERENCES[i][0], value.isEmpty() ? null : value);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Reloading here on each show is what discards abandoned edits.
        if (visible) {
            _load();
        }
        super.setVisible(visible);
    }
}
