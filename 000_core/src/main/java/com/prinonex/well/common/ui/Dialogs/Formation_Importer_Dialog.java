/*
 * Modal dialog for importing formation tops. Browse reads a delimited text file into a
 * three-column table, and Import turns the rows into WITSML formation markers on the active
 * wellbore. Depths are taken in the unit chosen in the combo box and converted to metres on
 * import. Each marker stores its top as a measured depth and its extent as a bed thickness, taken
 * from the bottom column or, when that is empty, from the next deeper top in the table. The
 * markers are saved as the wellbore's FormationMarkers dataset, the formation data cache is
 * cleared and the dialog closes.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;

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
import javax.swing.JComboBox;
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

import org.witsml.schemas.x1Series.LengthUom;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Modal dialog that reads formation markers (tops) from a delimited text file
 * (name, top depth[, bottom depth], comma, semicolon or tab separated, depths in the chosen unit)
 * and imports them into the active wellbore as its WITSML formation markers (depths in metres;
 * a formation without bottom ends at the next top).
 */
public class Formation_Importer_Dialog extends JDialog {

    private static final Logger LOG = Logger.getLogger(Formation_Importer_Dialog.class.getName());

    /**
     * Shows the chosen path; read-only, so it only changes when a file is picked through Browse.
     */
    private final JTextField fileField = new JTextField();
    /**
     * Rows hold the name as a String, the top as a Double and the bottom as a Double or null,
     * which is what _import casts them to.
     */
    private final DefaultTableModel markerModel = new DefaultTableModel(
            new Object[]{"Formation", "Top", "Bottom"}, 0);
    /**
     * Unit of the depths in the file; only "m" and "ft" are offered.
     */
    private final JComboBox<String> unitCombo = new JComboBox<String>(new String[]{"m", "ft"});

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
        JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        eastPanel.add(browseButton);
        eastPanel.add(new JLabel("Depth unit:"));
        eastPanel.add(unitCombo);
        filePanel.add(eastPanel, BorderLayout.EAST);
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Preselects feet when the project's measured depth unit is "ft"; any other setting keeps
        // metres.
        if (project != null && "ft".equals(project.getProjectSettings().getMeasuredDepthUnit())) {
            unitCombo.setSelectedItem("ft");
        }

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
        // The table is cleared before reading, so a failed read leaves it empty and Import refuses
        // to run.
        markerModel.setRowCount(0);
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                // The line is trimmed and split at commas, semicolons or tabs together with the
                // spaces around them; for example "Shale A ; 1200.5;1350" gives "Shale A",
                // "1200.5" and "1350".
                String[] parts = line.trim().split("\\s*[,;\\t]\\s*");
                // Blank lines and lines without a separator are skipped.
                if (parts.length < 2) {
                    continue;
                }
                try {
                    Double top = Double.valueOf(parts[1]);
                    // split drops trailing empty fields, so "Shale A,1200.5," has no third field,
                    // while an empty field in the middle gives an empty string; both cases leave a
                    // null bottom, resolved from the other tops on import, and fields after the
                    // third are ignored.
                    Double bottom = parts.length > 2 && !parts[2].isEmpty() ? Double.valueOf(parts[2]) : null;
                    markerModel.addRow(new Object[]{parts[0], top, bottom});
                } catch (NumberFormatException ex) {
                    // header or comment line
                }
            }
        } catch (IOException ex) {
            // Since the file is read as UTF-8, bytes that are not valid UTF-8 also end up here.
            LOG.log(Level.WARNING, "Cannot read formation marker file " + file, ex);
            JOptionPane.showMessageDialog(this, "Cannot read file: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void _import() {
        // Either no file has been read yet or no line held a number in the top column.
        if (markerModel.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "No formation markers to import", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        ObjWell well = project == null ? null : project.getActiveWell();
        // project is non-null whenever well is, so this single null check on wellboreID covers all
        // three lookups.
        String wellboreID = well == null ? null : project.getActiveWellbore(well.getUid());
        if (wellboreID == null) {
            JOptionPane.showMessageDialog(this, "Active wellbore not found", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(properties.getHDFFilePath());
        String wellboreName = wellboreIOManager.getWellboreNameForWellboreID(properties.getProjectName(),
                well.getUid(), properties.getHDFFilePath(), wellboreID);
        // The unit selected at import time applies to every row, even if it was changed after
        // browsing.
        String unit = (String) unitCombo.getSelectedItem();

        int count = markerModel.getRowCount();
        // All tops are converted first, because a row without a bottom takes its bottom from the
        // other rows' tops.
        double[] tops = new double[count];
        for (int i = 0; i < count; i++) {
            tops[i] = UOMUtilities.getInstance().convertLength((Double) markerModel.getValueAt(i, 1), unit, "m");
        }
        ObjFormationMarkers markers = ObjFormationMarkers.Factory.newInstance();
        for (int i = 0; i < count; i++) {
            Double bottom = (Double) markerModel.getValueAt(i, 2);
            double bottomMetre = tops[i];
            if (bottom != null) {
                bottomMetre = UOMUtilities.getInstance().convertLength(bottom, unit, "m");
            } else {
                // Picks the smallest top greater than this row's top; bottomMetre still equal to
                // the row's own top means none has been found yet. Example: with tops 1000, 1200
                // and 1500 m and no bottoms, the 1000 row gets 1200 and a thickness of 200, while
                // the 1500 row finds none and gets a thickness of 0; equal tops are never picked.
                for (double top : tops) {
                    if (top > tops[i] && (bottomMetre == tops[i] || top < bottomMetre)) {
                        bottomMetre = top;
                    }
                }
            }
            ObjFormationMarker marker = markers.addNewFormationMarker();
            // Uids follow row order (fm1, fm2 and so on), so importing the same file again gives
            // the same uids.
            marker.setUid("fm" + (i + 1));
            marker.setUidWell(well.getUid());
            marker.setUidWellbore(wellboreID);
            marker.setNameWell(well.getName());
            marker.setNameWellbore(wellboreName);
            marker.setName(markerModel.getValueAt(i, 0).toString());
            marker.addNewMdTopSample().setDoubleValue(tops[i]);
            marker.getMdTopSample().setUom(MeasuredDepthUom.M);
            // The bottom is stored only as this thickness; a bottom shallower than the top is
            // clamped to zero.
            marker.addNewThicknessBed().setDoubleValue(Math.max(0, bottomMetre - tops[i]));
            marker.getThicknessBed().setUom(LengthUom.M);
        }
        // All imported markers are written as one XML document under the FormationMarkers name.
        wellboreIOManager.saveWellboreDataset(properties.getProjectName(), well.getUid(), wellboreID,
                "FormationMarkers", markers.xmlText());

        // the tracks read the formation tops from the project file when they draw them
        PBFormationDataCacheRegistry.removeCache();
        dispose();
    }
}
