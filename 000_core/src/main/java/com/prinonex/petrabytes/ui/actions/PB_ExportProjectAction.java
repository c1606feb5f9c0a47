/*
 * Writes a chosen subset of the active project's wells into a new project file by copying HDF
 * nodes. performAction first checks that there is a well. It then lets the user pick wells (all
 * preselected) and a save target, forces the .petrabytes extension, and refuses the file the
 * project was opened from. Only then does it create the target file and project node, copy the
 * project-level datasets in PROJECT_DATASETS, and copy each selected well's node. Nothing is
 * written before both dialogs are confirmed.
 */
package com.prinonex.petrabytes.ui.actions;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.ui.util.PetraBytesFileFilter;
import java.io.File;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Exports wells of the active project to another project file.
 */
public class PB_ExportProjectAction extends CallableSystemAction {

    /**
     * Datasets under the project node that are copied unchanged into the target; wells are copied
     * separately below.
     */
    private static final String[] PROJECT_DATASETS = {"Properties", "Description", "MasterUnits", "ProjectUnits",
        "RockTypes"};

    public PB_ExportProjectAction() {
        // The action starts disabled, and nothing in this class enables it.
        setEnabled(false);
    }

    /**
     * Lets the user choose wells of the active project and a target file, and writes those wells,
     * with their wellbores, logs and all they hold, as a new project file (the same project, with
     * its properties and units).
     */
    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getWells().sizeOfWellArray() == 0) {
            JOptionPane.showMessageDialog(null, "The project has no well to export", "Export Project",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        ObjWell[] wells = project.getWells().getWellArray();
        String[] names = new String[wells.length];
        for (int i = 0; i < wells.length; i++) {
            names[i] = wells[i].getName();
        }
        JList<String> wellList = new JList<String>(names);
        // All wells are preselected, so confirming without changes exports every well.
        wellList.setSelectionInterval(0, names.length - 1);
        // Cancel, closing the dialog, or OK with every well deselected all end the action before a
        // file is chosen.
        if (JOptionPane.showConfirmDialog(null, new Object[]{"Wells to export:", new JScrollPane(wellList)},
                "Export Project", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || wellList.getSelectedIndices().length == 0) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new PetraBytesFileFilter());
        chooser.setDialogTitle("Export Project");
        if (chooser.showSaveDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File target = chooser.getSelectedFile();
        // The extension check ignores case, so a name already ending in .PETRABYTES is kept as
        // typed.
        if (!target.getName().toLowerCase().endsWith(".petrabytes")) {
            target = new File(target.getPath() + ".petrabytes");
        }
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        // Comparing absolute files makes a relative and an absolute spelling of the same path
        // match; the check uses the original path, not the working HDF path the data is copied
        // from.
        if (target.getAbsoluteFile().equals(new File(properties.getOriginalPath()).getAbsoluteFile())) {
            JOptionPane.showMessageDialog(null, "You have selected Currently Open file", "Export Project",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String projectName = properties.getProjectName();
        String hdfFilePath = properties.getHDFFilePath();
        String targetPath = target.getAbsolutePath();
        PB_Project_IO_Manager targetIO = PB_Project_IO_Manager.getInstance(targetPath);
        // The file and the project node, named as in the source, must exist first, since every
        // copy below writes under /<projectName> in the target.
        targetIO.createProjectFile(targetPath, true);
        targetIO.createProjectNode(projectName, properties.getProjectDisplayName());
        // Copies read from getHDFFilePath, which with caching on is the working copy rather than
        // the project file on disk, so the export reflects the working data.
        for (String dataset : PROJECT_DATASETS) {
            PrinonexHDF_FileIO2.copyNode(hdfFilePath, "/" + projectName + "/" + dataset, targetPath,
                    "/" + projectName + "/" + dataset);
        }
        // Wells are matched by name, so two wells sharing a name are both exported when either is
        // selected.
        List<String> selected = wellList.getSelectedValuesList();
        for (ObjWell well : wells) {
            if (selected.contains(well.getName())) {
                // The source and target paths are the same, so each exported well keeps its UID.
                String wellPath = "/" + projectName + "/Wells/" + well.getUid();
                PrinonexHDF_FileIO2.copyNode(hdfFilePath, wellPath, targetPath, wellPath);
            }
        }
        JOptionPane.showMessageDialog(null, "Wells exported to " + targetPath, "Export Project",
                JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public String getName() {
        return "Export Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
