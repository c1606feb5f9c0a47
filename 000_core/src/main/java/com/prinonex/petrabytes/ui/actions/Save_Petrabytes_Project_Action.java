/*
 * Copies the active project's working file over its project file when the two are different files.
 * The project is released before the copy and locked again afterwards, and its open flag is put
 * back as it was. A failed copy is logged and reported to the user, and the project is still
 * locked again.
 */
package com.prinonex.petrabytes.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Saves the active project: its working file is written to the project file (the original path).
 * When the project works on its file directly there is nothing to copy.
 */
public class Save_Petrabytes_Project_Action extends CallableSystemAction {

    private static final Logger LOG = Logger.getLogger(Save_Petrabytes_Project_Action.class.getName());

    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        String workingFile = properties.getHDFFilePath();
        String originalFile = properties.getOriginalPath();
        // Nothing is done when either path is missing or both name the same file. Comparing
        // absolute files makes a relative and an absolute spelling of one path equal.
        if (workingFile == null || originalFile == null
                || new File(workingFile).getAbsoluteFile().equals(new File(originalFile).getAbsoluteFile())) {
            return;
        }
        // Read before releaseProject so the flag can be set again after lockProject.
        boolean fileOpen = project.isFileOpen();
        project.releaseProject();
        try {
            Files.copy(new File(workingFile).toPath(), new File(originalFile).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "Cannot write " + workingFile + " to " + originalFile, ex);
            JOptionPane.showMessageDialog(null, "Unable to save the project to " + originalFile, "Save Project",
                    JOptionPane.WARNING_MESSAGE);
        }
        // Runs whether or not the copy succeeded, so a failed copy still leaves the project locked
        // again.
        project.lockProject();
        if (fileOpen) {
            project.setFileOpen(true);
        }
    }

    @Override
    public String getName() {
        return "Save Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
