/*
 * Merges the wells of another project file into the active project's working HDF file and its
 * in-memory model. performAction needs an active project and a chosen file other than the one
 * open, then calls _importWells. _importWells copies every well node of every project in that
 * file, giving a new UID to any that clash, and parses the copied well description, rewriting it
 * when the UID changed. It then registers the well and its wellbores with the project. The count
 * goes to the status bar; when it is nonzero, the data browser tree is rebuilt and saved and
 * handleMenuItems runs.
 */
package com.prinonex.petrabytes.ui.actions;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.ui.util.PetraBytesFileFilter;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import org.apache.xmlbeans.XmlException;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * Imports the wells of another project file into the active project.
 */
public class PB_ImportProjectAction extends CallableSystemAction {

    private static final Logger LOG = Logger.getLogger(PB_ImportProjectAction.class.getName());

    public PB_ImportProjectAction() {
        // The action starts disabled, and nothing in this class enables it.
        setEnabled(false);
    }

    /**
     * Lets the user choose another project file and copies its wells, with their wellbores, logs
     * and all they hold, into the active project (a well whose UID the project already has gets a
     * new one); then shows them in the data browser.
     */
    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            JOptionPane.showMessageDialog(null, "No Project Opened", "Import Project", JOptionPane.WARNING_MESSAGE);
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new PetraBytesFileFilter());
        chooser.setDialogTitle("Import Project");
        if (chooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // Comparing absolute files makes two spellings of the same path match; the source file is
        // only read, and all writes go to the working HDF file.
        if (file.getAbsoluteFile().equals(new File(project.getProject_Properties().getOriginalPath()).getAbsoluteFile())) {
            JOptionPane.showMessageDialog(null, "You have selected Currently Open file", "Import Project",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only wells that were parsed and registered are counted; a well that failed is not.
        int imported = _importWells(file.getAbsolutePath(), project);
        StatusDisplayer.getDefault().setStatusText(imported + " well(s) imported from " + file.getName());
        // With nothing imported, the browser and the menus are left untouched.
        if (imported > 0) {
            // The window is looked up by ID and the cast is guarded, so without that window the
            // tree update is skipped but handleMenuItems still runs.
            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
            if (tc instanceof DataBrowserTopComponent) {
                ((DataBrowserTopComponent) tc).updateProjectDataBrowserTree();
                ((DataBrowserTopComponent) tc).saveDataBrowserHierarchyToProject(false);
            }
            handleMenuItems();
        }
    }

    /** Copies the wells of every project of the file into the project; the number copied. */
    private int _importWells(String sourcePath, PetraBytes_Project project) {
        String projectName = project.getProject_Properties().getProjectName();
        String hdfFilePath = project.getProject_Properties().getHDFFilePath();
        // Remembered and set back after the loop, so the wells added here leave the project's
        // active well as it was.
        ObjWell activeWell = project.getActiveWell();
        int imported = 0;
        // Every project node in the source file is walked, so the wells of all its projects end up
        // under the one active project.
        for (String sourceProject : PB_Project_IO_Manager.getInstance(sourcePath).getPorjectNodesList(sourcePath)) {
            List<String> wells = PB_Well_IO_Manager.getInstance(sourcePath).getWellNodesList(sourcePath, sourceProject);
            if (wells == null) {
                continue;
            }
            for (String wellUID : wells) {
                String newUID = wellUID;
                // A clash with a well already in the target gets a fresh ID; a second source well
                // with the same UID also clashes with the first one's copy and so gets its own ID.
                if (PrinonexHDF_FileIO2.exists(hdfFilePath, "/" + projectName + "/Wells/" + wellUID)) {
                    newUID = Long.toString(PrinonexUniqueIDGenerator.getUniqueID());
                }
                String wellPath = "/" + projectName + "/Wells/" + newUID;
                // The node is copied under its final UID before parsing, so the well description
                // is read back from the target file.
                PrinonexHDF_FileIO2.copyNode(sourcePath, "/" + sourceProject + "/Wells/" + wellUID, hdfFilePath, wellPath);
                try {
                    ObjWell well = ObjWell.Factory.parse(PB_Well_IO_Manager.getInstance(hdfFilePath)
                            .getWellInfo(projectName, newUID));
                    // The copied Well dataset still holds the old UID, so it is rewritten to match
                    // the new node name.
                    if (!newUID.equals(wellUID)) {
                        well.setUid(newUID);
                        PrinonexHDF_FileIO2.writeDataset(hdfFilePath, wellPath + "/Well", well.xmlText());
                    }
                    project.addWell(well);
                    PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                    List<String> wellbores = wellboreIO.getWellboreNodesList(hdfFilePath, projectName, newUID);
                    // Wellbore objects are rebuilt from the node IDs and stored names rather than
                    // parsed, and carry only their UID and name plus the well's UID and name.
                    for (String wellboreID : wellbores) {
                        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
                        wellbore.setUid(wellboreID);
                        wellbore.setName(wellboreIO.getWellboreNameForWellboreID(projectName, newUID, hdfFilePath,
                                wellboreID));
                        wellbore.setUidWell(newUID);
                        wellbore.setNameWell(well.getName());
                        project.addWellbore(newUID, wellbore);
                    }
                    // The first listed wellbore becomes the new well's active wellbore; a well
                    // without wellbores gets none.
                    if (!wellbores.isEmpty()) {
                        project.setActiveWellBoreForWell(newUID, wellbores.get(0));
                    }
                    imported++;
                } catch (XmlException | RuntimeException ex) {
                    LOG.log(Level.WARNING, "Cannot import well " + wellUID + " of " + sourcePath, ex);
                    PrinonexHDF_FileIO2.removeNode(hdfFilePath, wellPath);
                }
            }
        }
        // With no active well before the import, none is restored.
        if (activeWell != null) {
            project.setActiveWell(activeWell.getUid());
        }
        return imported;
    }

    /**
     * Called after an import added wells; the product's action enables its well menus here.
     */
    protected void handleMenuItems() {
    }

    @Override
    public String getName() {
        return "Import Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
