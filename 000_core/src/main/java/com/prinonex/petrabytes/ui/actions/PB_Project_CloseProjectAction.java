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
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

/**
 * Closes the active project, writing its working file back to the project file when asked to.
 */
public class PB_Project_CloseProjectAction extends CallableSystemAction {

    private static final Logger LOG = Logger.getLogger(PB_Project_CloseProjectAction.class.getName());

    @Override
    public void performAction() {
        if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
            closeActiveProject(true);
        }
    }

    /**
     * Releases the active project and, with saveChanges, writes it back to its project file; then
     * it is no longer the active project.
     */
    public void closeActiveProject(boolean saveChanges) {
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project project = manager.getActiveProject();
        project.releaseProject();
        if (saveChanges) {
            saveChangesWithCaching(System.getProperty("CACHING_ENABLED"), project);
        }
        manager.closeActiveProject(project);
        manager.clearProject(project);
    }

    /**
     * With caching on ("true" or unset) the project works on a copy of its file; the copy is
     * written back over the project file (the original path). With caching off the project works
     * on its file directly and there is nothing to write.
     */
    public void saveChangesWithCaching(String cachingProperty, PetraBytes_Project project) {
        if (cachingProperty != null && !cachingProperty.equalsIgnoreCase("true")) {
            return;
        }
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        String workingFile = properties.getHDFFilePath();
        String originalFile = properties.getOriginalPath();
        if (workingFile == null || originalFile == null
                || new File(workingFile).getAbsoluteFile().equals(new File(originalFile).getAbsoluteFile())) {
            return;
        }
        try {
            Files.copy(new File(workingFile).toPath(), new File(originalFile).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "Cannot write " + workingFile + " to " + originalFile, ex);
        }
    }

    @Override
    public String getName() {
        return "Close Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
