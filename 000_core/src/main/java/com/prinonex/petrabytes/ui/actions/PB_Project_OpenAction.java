package com.prinonex.petrabytes.ui.actions;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.util.PetraBytesFileFilter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Opens a project file. With caching on, the project works on a copy of the file in
 * PetraBytes_Project.CACHE_BASE_DIR and the file itself is written only on save. The reading of
 * the project is done by openProject(original, working), which the product's action supplies.
 */
public class PB_Project_OpenAction extends CallableSystemAction {

    private static final Logger LOG = Logger.getLogger(PB_Project_OpenAction.class.getName());

    @Override
    public void performAction() {
        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new PetraBytesFileFilter());
        if (chooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
            openProjectWithCacheChecking(chooser.getSelectedFile(), System.getProperty("CACHING_ENABLED", "true"));
        }
    }

    /**
     * Opens the project file. With cachingEnabled "true" (or unset) the file is copied to a new
     * working file in the cache folder and the project is read from the copy; otherwise it is
     * read from the file itself. Returns true when the file could not be opened, so the caller
     * may ask for another one.
     */
    public boolean openProjectWithCacheChecking(File projectFile, String cachingEnabled) {
        if (!projectFile.exists()) {
            JOptionPane.showMessageDialog(null, "File does not exist !", "Open Project", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        String originalFile = projectFile.getAbsolutePath();
        if (cachingEnabled == null || cachingEnabled.equalsIgnoreCase("true")) {
            File cacheDir = new File(PetraBytes_Project.CACHE_BASE_DIR);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File duplicate = new File(cacheDir, Long.toString(PrinonexUniqueIDGenerator.getUniqueID()));
            try {
                Files.copy(projectFile.toPath(), duplicate.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ex) {
                LOG.log(Level.SEVERE, "Cannot copy " + originalFile + " to " + duplicate, ex);
                JOptionPane.showMessageDialog(null, "Cannot open " + originalFile, "Open Project", JOptionPane.WARNING_MESSAGE);
                return true;
            }
            openProject(originalFile, duplicate.getAbsolutePath());
        } else {
            openProject(originalFile, originalFile);
        }
        return false;
    }

    /**
     * Reads the project from duplicateFile; originalFile is the user's project file. The product's
     * open action supplies the reading.
     */
    public void openProject(String originalFile, String duplicateFile) {
    }

    @Override
    public String getName() {
        return "Open Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
