/*
 * Saves the active project under a new .petrabytes name. After checking that no calculation is
 * running, the action saves all views and queues the Save As dialog. It confirms a replace and a
 * rename of the display name, then releases the project and copies its HDF working file to the
 * chosen path. The copy gets a new project file id, and the old working file is moved into the
 * cache folder under that id and stamped with the same id. The project's paths are then pointed at
 * the moved file, the project is locked again, and the window title, recent-files list and last
 * location are updated. isSaved carries the copy result through to the success message.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.ViewRenderingLogger;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.ui.util.PetraBytesFileFilter;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class SaveAsXFEMProjectAction extends CallableSystemAction {

    /**
     * Set by each Save As to whether the project file was copied (copyFileUsingStream clears it
     * when the target cannot be opened). It gates the post-copy steps and the success message.
     */
    boolean isSaved = true;

    public SaveAsXFEMProjectAction() {
        this.setEnabled(false);
    }

    @Override
    public void performAction() {
        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = instance.getActiveProject();
        if (activeProject != null) {
            // True means another calculation is running; the save is refused with a message.
            boolean flag = CheckCalculationRunningUtility.checkUtility();
            if (flag) {
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            } else {
                // savePropertyFile runs right after this, before the user sees the chooser,
                // because handledActionPerform only queues the dialog.
                XKria_Views_Utility.getInstance().saveAllViews();
                handledActionPerform();
                ViewRenderingLogger.getInstance().savePropertyFile();
            }
        } else {
            JOptionPane.showMessageDialog(null, "No Project Opened.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public String getName() {
        return "Save As";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    private void handledActionPerform() {
        // Queued with invokeLater, so the chooser opens after performAction has returned.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _saveASAction();
            }
        });
    }

    private void _saveASAction() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Read before the dialog: this working HDF file is the one that is later copied to the
        // target and then moved into the cache.
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new PetraBytesFileFilter());
        chooser.setDialogTitle("Save As");

        // The chooser starts in the folder of the last successful Save As, when one is stored.
        if (PrinonexAppUtilities.getProperty("LAST_PROJECT_LOCATION") != null) {
            String lastLocation = PrinonexAppUtilities.getProperty("LAST_PROJECT_LOCATION");
            File file = new File(lastLocation);
            chooser.setCurrentDirectory(file.getAbsoluteFile());
        }

        int showSaveDialog = chooser.showSaveDialog(mainframe);
        if (showSaveDialog == JFileChooser.APPROVE_OPTION) {
            activeProject.resetProjectFile();
            File selectedFile = chooser.getSelectedFile();
            if (selectedFile != null) {
                String filename = chooser.getSelectedFile().getAbsolutePath();
                if (filename != null) {
                    // The test ignores case: "Well.PetraBytes" is kept as chosen, while "well"
                    // becomes "well.petrabytes".
                    if (!filename.toUpperCase().endsWith(".PETRABYTES")) {
                        selectedFile = new File(selectedFile.getPath() + ".petrabytes");
                    }
                    // Saving onto the file the project was opened from is rejected before any
                    // change is made to the project.
                    if (selectedFile.equals(new File(activeProject.getProject_Properties().getOriginalPath()))) {
                        JOptionPane.showMessageDialog(mainframe, "You have selected Currently Open file", "Operation Failed", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    // The extension step above guarantees a dot, so the index is never -1:
                    // "C:/p/well.petrabytes" gives newName "well".
                    int lastOccurance = selectedFile.getName().lastIndexOf(".");
                    String newName = selectedFile.getName().substring(0, lastOccurance);

                    if (selectedFile.exists()) {
                        int exists = JOptionPane.showConfirmDialog(mainframe, "Do you want to replace ".concat(newName).concat(" ?"), "Project Name", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        // Only Yes continues; No or closing the prompt abandons the whole Save As.
                        if (exists == JOptionPane.NO_OPTION || exists == JOptionPane.CLOSED_OPTION) {
                            return;
                        }
                    }
                    File hdfFile = new File(hfdFilePath);
                    try {
                        // OK_OPTION has the same value as YES_OPTION, so only Yes continues. No or
                        // closing the prompt cancels the entire Save As, not just the rename.
                        int projectNameChangeInt = JOptionPane.showConfirmDialog(mainframe, "Do you want to change new project name to ".concat(newName).concat(" ?"), "Project Name", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (projectNameChangeInt == JOptionPane.OK_OPTION) {
                            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
                            // The display name is changed inside the current working HDF file
                            // before the copy, so the copy carries the new name.
                            PB_Project_IO_Manager.getInstance(hfdFilePath).renameProjectDisplayName(project_Properties.getProjectName(), newName);
                            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                            if (tc != null) {
                                DataBrowserTopComponent browser = (DataBrowserTopComponent) tc;
                                // The browser receives the old display name, because
                                // setProjectDisplayName runs only afterwards, together with the
                                // new one.
                                browser.changeProjectName(project_Properties.getProjectDisplayName(), newName);
                                browser.saveDataBrowserHierarchyToProject(false);
                            }
                            project_Properties.setProjectDisplayName(newName);
                        } else {
                            return;
                        }
                        // The project is released before its HDF file is copied and moved. It is
                        // locked again after the paths point at the new files, or on the old ones
                        // when the copy or the move fails.
                        activeProject.releaseProject();
                        // The copy's result decides between the move path below and the "Access
                        // Denied" message.
                        isSaved = PrinonexHDF_FileIO2.copyCompleteFile(hfdFilePath, selectedFile.getAbsolutePath());
                        if (isSaved) {
                            // A new id is written into the saved copy, and that id also names the
                            // working file in the cache.
                            String updatedProjectFileId = PB_Project_IO_Manager.getInstance(selectedFile.getAbsolutePath()).updateProjectFileId();
                            // With id "abc" the working file becomes CACHE_BASE_DIR + "//abc".
                            String duplicateFile = PetraBytes_Project.CACHE_BASE_DIR.concat("//").concat(updatedProjectFileId);
                            // A failed move throws IOException and ends in the catch block, with
                            // the project paths still naming the old file.
                            FileUtils.moveFile(hdfFile, new File(duplicateFile));
                            // The moved working file gets the same id as the saved copy, so the
                            // two share one project file id.
                            PB_Project_IO_Manager.getInstance(duplicateFile).updateProjectFileId(updatedProjectFileId);
                            // Location and HDF path now name the cache file; the chosen file is
                            // recorded only as the original path below.
                            updateProjectPath(duplicateFile);

                            // The title is the version string from the startup bundle, followed by
                            // " Path " and the saved file's path.
                            String currentTitle = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
                            String path = selectedFile.getAbsolutePath();
                            if (path != null) {
                                currentTitle = currentTitle + " Path " + path;
                            }

                            activeProject.getProject_Properties().setOriginalPath(path);
                            activeProject.lockProject();
                            mainframe.setTitle(currentTitle);
                            MRUFilesOptions opts = MRUFilesOptions.getInstance();
                            opts.addFile(path);
                            // The parent folder is stored here and used to start the chooser on
                            // the next Save As.
                            PrinonexAppUtilities.setProperty("LAST_PROJECT_LOCATION", new File(path.trim()).getParentFile().getPath());

                        } else {
                            activeProject.lockProject();
                            JOptionPane.showMessageDialog(mainframe, "Unable to save because of "
                                    + "Access Denied !");
                        }
                    } catch (IOException ex) {
                        // The paths still name the unmoved working file: the project is locked
                        // again and the failure is reported instead of a success.
                        activeProject.lockProject();
                        Exceptions.printStackTrace(ex);
                        return;
                    }

                    // Reached only when no IOException occurred; the message appears only if the
                    // copy succeeded.
                    if (isSaved) {
                        JOptionPane.showMessageDialog(null, "Your project saved successfully at " + selectedFile.getPath() + "", "Project Save", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     * Both the project location and the HDF file path are set to the same string.
     */
    public void updateProjectPath(String newProjectPath) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        activeProject.getProject_Properties().setProjectLocation(newProjectPath);
        activeProject.getProject_Properties().setHDFFilePath(newProjectPath);
    }

    private void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            isSaved = false;
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainframe, "Unable to save because of "
                    + "Access Denied !");
        } finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        }
    }

    private static void copyFileUsingApacheCommonsIO(File source, File dest) throws IOException {
        FileUtils.copyFile(source, dest);
    }

}
