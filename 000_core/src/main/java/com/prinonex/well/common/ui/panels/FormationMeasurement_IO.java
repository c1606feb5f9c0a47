package com.prinonex.well.common.ui.panels;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;

import javax.swing.table.DefaultTableModel;

/**
 * Reads and writes the formation measurements of one kind ("Leak-Off Test", "RFT", ...) of a
 * wellbore of the active project: the dataset
 * {@code /<project>/Wells/<well>/Wellbores/<wellbore>/FormationMeasurements/<kind>}, one
 * "depth,value" line per measurement.
 */
final class FormationMeasurement_IO {

    private FormationMeasurement_IO() {
    }

    private static String _path(PetraBytes_Project project, String wellId, String wellboreId, String kind) {
        return "/" + project.getProject_Properties().getProjectName() + "/Wells/" + wellId + "/Wellbores/"
                + wellboreId + "/FormationMeasurements/" + kind;
    }

    /**
     * Fills the table with the stored measurements; nothing happens without an active project.
     */
    static void load(DefaultTableModel model, String wellId, String wellboreId, String kind) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || wellId == null || wellboreId == null) {
            return;
        }
        String text = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                _path(project, wellId, wellboreId, kind));
        if (text == null) {
            return;
        }
        for (String line : text.split("\n")) {
            String[] parts = line.split(",");
            if (parts.length == 2) {
                model.addRow(new Object[]{Double.valueOf(parts[0].trim()), Double.valueOf(parts[1].trim())});
            }
        }
    }

    /**
     * Stores the rows holding both a depth and a value, replacing what was stored; a table without
     * such rows removes the stored measurements.
     */
    static void save(DefaultTableModel model, String wellId, String wellboreId, String kind) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || wellId == null || wellboreId == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < model.getRowCount(); i++) {
            Object depth = model.getValueAt(i, 0);
            Object value = model.getValueAt(i, 1);
            if (depth instanceof Number && value instanceof Number) {
                text.append(((Number) depth).doubleValue()).append(',').append(((Number) value).doubleValue())
                        .append('\n');
            }
        }
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        String path = _path(project, wellId, wellboreId, kind);
        if (text.length() > 0) {
            PrinonexHDF_FileIO2.writeDataset(properties.getHDFFilePath(), path, text.toString());
        } else {
            PrinonexHDF_FileIO2.removeDataset(properties.getHDFFilePath(), path);
        }
    }
}
