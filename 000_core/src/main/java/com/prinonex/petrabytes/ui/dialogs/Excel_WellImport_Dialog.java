package com.prinonex.petrabytes.ui.dialogs;

import com.prinonex.xkria.wellmapping.dataorg.WellInformationForMap;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Imports well locations from an Excel workbook into the active project.
 */
public class Excel_WellImport_Dialog extends JDialog {

    private final JTextField fileField = new JTextField(30);
    private ArrayList<WellInformationForMap> wellInfoList = new ArrayList<>();
    private boolean complete;

    public Excel_WellImport_Dialog(Frame parent, boolean modal) {
        super(parent, modal);

        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(e -> _browse());
        JPanel filePanel = new JPanel(new BorderLayout(5, 5));
        filePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        filePanel.add(new JLabel("Excel file:"), BorderLayout.WEST);
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);

        JButton importButton = new JButton("Import");
        importButton.addActionListener(e -> _import());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(importButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filePanel, BorderLayout.NORTH);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    private void _browse() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel Files (*.xls, *.xlsx)", "xls", "xlsx"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void _import() {
        File file = new File(fileField.getText().trim());
        if (!file.isFile()) {
            JOptionPane.showMessageDialog(this, "Please select an Excel file", "Import Excel Data",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // GAP: read the well rows (name, UID, coordinates, well type) of the workbook with Apache
        // POI, store each well in the active project's HDF file and add it to the project, fill
        // wellInfoList with one WellInformationForMap per well and set complete to true.
        setVisible(false);
    }

    /**
     * The wells imported from the workbook.
     */
    public ArrayList<WellInformationForMap> getWellInfoList() {
        return wellInfoList;
    }

    /**
     * True when the import finished (not cancelled).
     */
    public boolean isComplete() {
        return complete;
    }
}
