package com.prinonex.xfem.ui.utils;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.xfem.ui.actions.OpenXFEMProjectAction;

import java.io.File;
import java.util.logging.Logger;

import org.openide.util.actions.SystemAction;

/**
 * Opens a whole project in one go (the mode of the system property showallnode.enabled): the
 * project file is copied into the cache under its file id and every project node, well and
 * wellbore is read from that copy.
 */
public class OpenProjectHandler {

    private static final Logger LOG = Logger.getLogger(OpenProjectHandler.class.getName());

    private static OpenProjectHandler _instance;

    private OpenProjectHandler() {
    }

    public static synchronized OpenProjectHandler getInstance() {
        if (_instance == null) {
            _instance = new OpenProjectHandler();
        }
        return _instance;
    }

    /**
     * Opens the project file. Returns true when the file chooser should be shown again (the
     * file is missing), false once the project is being read.
     */
    public boolean openProjectAtOneShot(File projectFile, boolean isWrongName) {
        if (projectFile == null || !projectFile.exists()) {
            return true;
        }
        String originalPath = projectFile.getAbsolutePath();
        String projectFileId = PB_Project_IO_Manager.getInstance(originalPath).getProjectFileId();
        File cacheDir = new File(PetraBytes_Project.CACHE_BASE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String duplicateFile = PetraBytes_Project.CACHE_BASE_DIR.concat("//").concat(projectFileId);
        PrinonexHDF_FileIO2.copyCompleteFile(originalPath, duplicateFile);
        LOG.fine("Opening project " + originalPath + " from " + duplicateFile);
        OpenXFEMProjectAction openAction = SystemAction.get(OpenXFEMProjectAction.class);
        openAction.openProject(originalPath, duplicateFile);
        return false;
    }
}
