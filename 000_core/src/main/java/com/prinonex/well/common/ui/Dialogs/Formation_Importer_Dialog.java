package com.prinonex.well.common.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that reads formation markers (tops) from a delimited text file
 * (name, top depth[, bottom depth]) and imports them into the active wellbore.
 */
public class Formation_Importer_Dialog extends JDialog {

    private static final Logger LOG = Logger.getLogger(Formation_Importer_Dialog.class.getName());

    private final JTextField fileField = new JTextField();
    private final DefaultTableModel markerModel = new DefaultTableModel(
            new Object[]{"Formation", "Top", "Bottom"}, 0);

    public Formation_Importer_Dialog(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Import Formation Markers");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        fileField.setEditable(false);
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _browse();
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout(5, 5));
        filePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        filePanel.add(new JLabel("File:"), BorderLayout.WEST);
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);

        JButton importButton = new JButton("Import");
        importButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _import();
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
        buttonPanel.add(importButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filePanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(markerModel)), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(500, 400);
    }

    private void _browse() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        fileField.setText(file.getAbsolutePath());
        markerModel.setRowCount(0);
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] parts = line.trim().split("\\s*[,;\\t]\\s*");
                if (parts.length < 2) {
                    continue;
                }
                try {
                    Double top = Double.valueOf(parts[1]);
                    Double bottom = parts.length > 2 && !parts[2].isEmpty() ? Double.valueOf(parts[2]) : null;
                    markerModel.addRow(new Object[]{parts[0], top, bottom});
                } catch (NumberFormatException ex) {
                    // header or comment line
                }
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read formation marker file " + file, ex);
            JOptionPane.showMessageDialog(this, "Cannot read file: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void _import() {
        if (markerModel.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No formation markers to import", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // GAP: store the markers of markerModel as the formation tops of the active well's active
        // wellbore in the project HDF5 file and refresh the formation tracks.
        dispose();
    }
}
