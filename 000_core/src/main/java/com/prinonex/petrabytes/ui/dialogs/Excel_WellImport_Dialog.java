/*
 * Reads wells from the first sheet of an Excel workbook and writes each one into the active
 * project, either updating a matching well or adding a new one. _import drives the work: it reads
 * the sheet through _readRows and matches each row with _findWell. It then stores the location,
 * units and type in the well's cached extra info, saves the well and that info to the project
 * file, and collects one map entry per row. Callers check isComplete after the dialog closes and
 * then take getWellInfoList.
 */
package com.prinonex.petrabytes.ui.dialogs;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.wellmapping.dataorg.WellInformationForMap;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Imports well locations from an Excel workbook into the active project. The first sheet holds
 * one well a row below a header row; the columns are found by their header: well name ("name"),
 * "uid", X or latitude ("x", "easting", "lat"), Y or longitude ("y", "northing", "lon") and well
 * type ("type"). Latitude/longitude headers make the coordinates geographic. A row naming a well
 * the project has (by UID, else by name) updates that well's location; any other row adds a well.
 */
public class Excel_WellImport_Dialog extends JDialog {

    private static final Logger LOG = Logger.getLogger(Excel_WellImport_Dialog.class.getName());

    private final JTextField fileField = new JTextField(30);
    /**
     * Replaced by each import; it holds one entry per imported row, in sheet order.
     */
    private ArrayList<WellInformationForMap> wellInfoList = new ArrayList<>();
    /**
     * Set only at the end of a successful import; Cancel, closing the window or any early return
     * leave it false.
     */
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

    /**
     * Returns early, leaving the dialog open, when no file is chosen, the workbook cannot be read
     * or it has no named rows.
     */
    private void _import() {
        File file = new File(fileField.getText().trim());
        if (!file.isFile()) {
            JOptionPane.showMessageDialog(this, "Please select an Excel file", "Import Excel Data",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        ArrayList<String[]> rows = new ArrayList<>();
        boolean latLong;
        // Opened read-only with no password. Any failure while opening or reading is reported, and
        // nothing is written to the project.
        try (Workbook workbook = WorkbookFactory.create(file, null, true)) {
            latLong = _readRows(workbook.getSheetAt(0), rows);
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot read " + file, ex);
            JOptionPane.showMessageDialog(this, "Cannot read the Excel file: " + ex.getMessage(), "Import Excel Data",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No wells found in the Excel file", "Import Excel Data",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String projectName = project.getProject_Properties().getProjectName();
        PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        ObjWell previousActiveWell = project.getActiveWell();
        wellInfoList = new ArrayList<>();
        for (String[] row : rows) {
            // Row layout from _readRows: 0 name, 1 uid, 2 x, 3 y, 4 type.
            ObjWell well = _findWell(project, row[1], row[0]);
            if (well == null) {
                well = ObjWell.Factory.newInstance();
                // An empty UID gets a generated "well_" one, so the extra-info cache lookup below
                // has a key.
                well.setUid(row[1].isEmpty() ? "well_" + PrinonexUniqueIDGenerator.getUniqueID() : row[1]);
                well.setName(row[0]);
                project.addWell(well);
            }
            Well_Ext_Info extInfo = WellInfoCacheRegistery.getInstance().getWellExtInfo(well.getUid());
            // Geographic input gets false here and degree units; other input gets metres.
            extInfo.setCoordinate(!latLong);
            extInfo.setxCoordinate(row[2]);
            extInfo.setyCoordinate(row[3]);
            extInfo.setxCoordUnit(latLong ? "deg" : "m");
            extInfo.setyCoordUnit(latLong ? "deg" : "m");
            // An empty type cell keeps the type the well already has.
            if (!row[4].isEmpty()) {
                extInfo.setProducerType(row[4]);
            }
            wellIOManager.saveWell(projectName, well, JAXBContext_Converter.getStringFromObjectInfo(extInfo));

            WellInformationForMap info = new WellInformationForMap();
            info.setWell(well);
            info.setExt_Info(extInfo);
            info.setWelltype(extInfo.getProducerType());
            wellInfoList.add(info);
        }
        // Puts back the active well from before the loop, by its UID.
        if (previousActiveWell != null) {
            project.setActiveWell(previousActiveWell.getUid());
        }
        // Hides rather than disposes, so the caller can still read the results.
        complete = true;
        setVisible(false);
    }

    /**
     * Reads the rows (name, uid, x, y, type as text) below the header of the sheet; rows without
     * a name are skipped. True when the coordinates are latitude/longitude.
     */
    private static boolean _readRows(Sheet sheet, ArrayList<String[]> rows) {
        DataFormatter formatter = new DataFormatter();
        // Column index per field, in the order name, uid, x, y, type; -1 means the field is not
        // read and stays empty. The defaults read the name from column A, x from B and y from C.
        int[] columns = {0, -1, 1, 2, -1};
        boolean latLong = false;
        Row header = sheet.getRow(sheet.getFirstRowNum());
        if (header != null) {
            int[] found = {-1, -1, -1, -1, -1};
            // Each header cell goes to the first test it passes, so a header containing both "uid"
            // and "name" is the UID column, and "type" wins over the coordinate tests. Example:
            // "Well Name | UID | Latitude | Longitude" gives {0, 1, 2, 3, -1} and latLong true;
            // "Longitude" is caught by the "lon" test.
            for (Cell cell : header) {
                String text = formatter.formatCellValue(cell).trim().toLowerCase();
                int index = cell.getColumnIndex();
                if (text.contains("uid")) {
                    found[1] = index;
                } else if (text.contains("name")) {
                    found[0] = index;
                } else if (text.contains("type")) {
                    found[4] = index;
                } else if (text.startsWith("x") || text.contains("easting") || text.startsWith("lat")) {
                    found[2] = index;
                    latLong |= text.startsWith("lat");
                } else if (text.startsWith("y") || text.contains("northing") || text.startsWith("lon")) {
                    found[3] = index;
                }
            }
            // The header's columns are used only when it has a name column. Otherwise the defaults
            // stay, but the first row is still skipped as a header.
            if (found[0] >= 0) {
                columns = found;
            }
        }
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            String[] values = new String[5];
            for (int i = 0; i < 5; i++) {
                // Missing cells and unmapped fields become empty text. DataFormatter gives numbers
                // as they are shown in the sheet.
                values[i] = columns[i] < 0 ? "" : formatter.formatCellValue(row.getCell(columns[i])).trim();
            }
            if (!values[0].isEmpty()) {
                rows.add(values);
            }
        }
        return latLong;
    }

    /** The project's well of that UID, else of that name (any case); null when none. */
    private static ObjWell _findWell(PetraBytes_Project project, String uid, String name) {
        // A given UID that the project has wins.
        if (!uid.isEmpty() && project.getWell(uid) != null) {
            return project.getWell(uid);
        }
        // Names are compared only when the row has no UID. A row whose UID is not in the project
        // therefore adds a new well even if its name matches an existing one.
        for (ObjWell well : project.getWells().getWellArray()) {
            if (uid.isEmpty() && name.equalsIgnoreCase(well.getName())) {
                return project.getWell(well.getUid());
            }
        }
        return null;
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
