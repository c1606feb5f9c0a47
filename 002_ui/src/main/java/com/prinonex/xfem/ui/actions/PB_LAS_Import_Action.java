/*
 * Imports a LAS log file into the active well. performAction asks for a file through a reused
 * chooser that accepts only "*.las" files. It records the chosen path as the last LAS location
 * and, when a project with an active well exists, passes that well, its active wellbore and the
 * file to the import dialog. It then shows the dialog sized from the main window. The action
 * starts disabled.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.util.ExtensionFileFilter;
import com.prinonex.xfem.ui.dialogs.XFEM_Import_Log_Data_Dialog;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class PB_LAS_Import_Action extends CallableSystemAction {

    public PB_LAS_Import_Action() {
        setEnabled(false);
    }
    File selectedFile = null;
    /**
     * Created on the first browse and then reused, so the chooser's directory carries over from
     * one import to the next.
     */
    JFileChooser filechooser;

    @Override
    public void performAction() {

        Frame mainFrame = WindowManager.getDefault().getMainWindow();
        int fWidth = mainFrame.getWidth();
        int fHeight = mainFrame.getHeight();

        int num = 7;
        int denom = 10;

        File currFile = _showLAS_BrowseDialog();

        if (currFile != null) {
            XFEM_Import_Log_Data_Dialog d = new XFEM_Import_Log_Data_Dialog(mainFrame, true);
            PrinonexAppUtilities.setProperty("IMPORT_LAST_LAS_LOG_LOCATION", currFile.toString());
            PetraBytes_Project prj = PetraBytes_Manager.getInstance().getActiveProject();
            if (prj != null) {
                ObjWell owell = prj.getActiveWell();
                if (owell != null) {
                    String wellID = owell.getUid();
                    String wellboreID = prj.getActiveWellbore(wellID);
                    d.setWellID(wellID);
                    d.setWellboreID(wellboreID);
                    // The import starts only with an active project and well; without them the
                    // dialog is still shown, but nothing is passed to it.
                    d.invokeLasImport(currFile);
                }
            }
            // Width is 7/10 and height 8/10 of the main frame. For example, 1600x1000 gives
            // 1120x800.
            d.setSize(fWidth * num / denom, fHeight * (num + 1) / denom);
            d.setLocationRelativeTo(mainFrame);
            d.setVisible(true);
        }
    }

    private File _showLAS_BrowseDialog() {
        String ext = "las";
        String des = "LAS File";
        ExtensionFileFilter lasFilter = new ExtensionFileFilter(ext, des + " (*." + ext + ")");
        if (filechooser == null) {
            filechooser = new JFileChooser();
            filechooser.setAcceptAllFileFilterUsed(false);
            filechooser.addChoosableFileFilter(lasFilter);
            filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            filechooser.setDialogTitle("Select Data File");
        }
        Frame mainFrame = WindowManager.getDefault().getMainWindow();
        int returnVal = filechooser.showOpenDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File chosenFile = filechooser.getSelectedFile();
            // A file is passed here, so Swing moves the chooser to that file's parent directory
            // for the next browse.
            filechooser.setCurrentDirectory(chosenFile.getAbsoluteFile());
            return chosenFile;
        }
        return null;
    }

    @Override
    public String getName() {
        return "Import LAS Data";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
