/*
 * Builds an About window whose value labels are handed out through getters and setters so the
 * product can fill them; refreshUI then lays out one title/value row per non-empty label in the
 * centre panel. The constructor only places the icon, the still-empty info panel and a Close
 * button, so no rows appear until refreshUI has been called. Close, Enter (through the default
 * button) and the window's close box all dispose the dialog.
 */
package com.prinonex.common.ui.dialogs;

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
import javax.swing.JPanel;

/**
 * The About dialog: product image, version, edition, update, build date, Java version, copyright
 * and installation path. Subclasses fill the labels.
 */
public class PrinonexAboutDialog extends JDialog {

    private final JLabel clientIconLabel = new JLabel();
    private final JLabel versionInfoLabel = new JLabel();
    private final JLabel editionLabel = new JLabel();
    private final JLabel updateVersionLabel = new JLabel();
    private final JLabel buildDate = new JLabel();
    private final JLabel javaVersionLabel = new JLabel();
    private final JLabel copyRightLabel = new JLabel();
    private final JLabel installationPathLabel = new JLabel();
    private final JPanel infoPanel = new JPanel(new GridBagLayout());

    public PrinonexAboutDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("About");
        _initComponents();
    }

    public JLabel getClientIconLabel() {
        return clientIconLabel;
    }

    public JLabel getVersionInfoLabel() {
        return versionInfoLabel;
    }

    public void setEdition(String edition) {
        editionLabel.setText(edition);
    }

    public void setUpdateVersion(String updateVersion) {
        updateVersionLabel.setText(updateVersion);
    }

    public JLabel getBuildDate() {
        return buildDate;
    }

    public JLabel getJavaVersionLabel() {
        return javaVersionLabel;
    }

    public JLabel getCopyRightLabel() {
        return copyRightLabel;
    }

    public JLabel getInstallationPathLabel() {
        return installationPathLabel;
    }

    /** Lays the labels out again after their texts were set; empty rows are hidden. */
    public void refreshUI() {
        // Removing everything first lets refreshUI run again after texts change without
        // duplicating rows or keeping a label that has since become empty.
        infoPanel.removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        // Rows are packed because _addRow returns the next free row only when it added one; if the
        // edition is empty, the update row moves up to row 1 instead of leaving a gap.
        int row = 0;
        row = _addRow(c, row, "Version:", versionInfoLabel);
        row = _addRow(c, row, "Edition:", editionLabel);
        row = _addRow(c, row, "Update:", updateVersionLabel);
        row = _addRow(c, row, "Build date:", buildDate);
        row = _addRow(c, row, "Java version:", javaVersionLabel);
        row = _addRow(c, row, "Installed in:", installationPathLabel);
        row = _addRow(c, row, "", copyRightLabel);
        infoPanel.revalidate();
        infoPanel.repaint();
    }

    private int _addRow(GridBagConstraints c, int row, String title, JLabel value) {
        // A null or whitespace-only text counts as empty, so the row is skipped and the same row
        // index is handed back.
        if (value.getText() == null || value.getText().trim().isEmpty()) {
            return row;
        }
        // One GridBagConstraints object is reused for every row; this works because GridBagLayout
        // keeps its own copy of the constraints given to each add.
        c.gridy = row;
        c.gridx = 0;
        infoPanel.add(new JLabel(title), c);
        c.gridx = 1;
        infoPanel.add(value, c);
        return row + 1;
    }

    private void _initComponents() {
        infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(clientIconLabel, BorderLayout.NORTH);
        getContentPane().add(infoPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
    }
}
