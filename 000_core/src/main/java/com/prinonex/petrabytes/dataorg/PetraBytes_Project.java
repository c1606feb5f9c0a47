package com.prinonex.petrabytes.dataorg;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.h5.H5File;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;
import org.witsml.schemas.x1Series.ObjWells;

/**
 * An open project: its properties and settings, its wells and wellbores with the active well and
 * the active wellbore of each well, per-wellbore display values, and the HDF file it works on.
 * The HDF file is a working copy of the user's project file (the original path) when caching is
 * on; the original file is locked while the project is open.
 */
public class PetraBytes_Project {

    private static final Logger LOG = Logger.getLogger(PetraBytes_Project.class.getName());

    /**
     * Folder of the working copies of project files: the folder named by "cache_folder" in
     * resources/cache.properties (default ".GEOSmart") in the user's home folder.
     */
    public static String CACHE_BASE_DIR = System.getProperty("user.home") + File.separator + _cacheFolderName();

    private final PetraBytes_Project_Properties project_Properties = new PetraBytes_Project_Properties();
    private final PB_Project_Settings projectSettings = new PB_Project_Settings();

    private final Map<String, ObjWell> wells = new LinkedHashMap<>();
    private final Map<String, List<ObjWellbore>> wellbores = new HashMap<>();
    private final Map<String, String> activeWellbores = new HashMap<>();
    private final Map<String, Boolean> fillLithology = new HashMap<>();
    private final Map<String, Integer> wellboreDatum = new HashMap<>();
    private String activeWellUID;
    private boolean datasetEnabled;

    private boolean fileOpen;
    private H5File hdfFile;
    private FileChannel lockChannel;
    private FileLock lock;

    PetraBytes_Project() {
    }

    private static String _cacheFolderName() {
        String name = ".GEOSmart";
        File file = new File(System.getProperty("user.dir"), "resources" + File.separator + "cache.properties");
        if (file.exists()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
                name = properties.getProperty("cache_folder", name).trim();
            } catch (IOException ex) {
                LOG.log(Level.WARNING, "Cannot read " + file, ex);
            }
        }
        return name;
    }

    public PetraBytes_Project_Properties getProject_Properties() {
        return project_Properties;
    }

    public PB_Project_Settings getProjectSettings() {
        return projectSettings;
    }

    /**
     * Fills the project's display unit categories with the registry's categories when the project
     * has none yet.
     */
    public void initMasterUnitCategories() {
        List<UnitCategory> categories = projectSettings.getDisplayUnitCategories();
        if (categories.isEmpty()) {
            categories.addAll(UOMRegistry.getUnitCategories());
        }
    }

    public void setDatasetEnabled(boolean datasetEnabled) {
        this.datasetEnabled = datasetEnabled;
    }

    // ------------------------------------------------------------------ wells

    /**
     * Adds the well; it becomes the active well.
     */
    public void addWell(ObjWell well) {
        wells.put(well.getUid(), well);
        activeWellUID = well.getUid();
    }

    /**
     * The well with that UID, or null.
     */
    public ObjWell getWell(String wellUID) {
        return wells.get(wellUID);
    }

    /**
     * The wells of the project.
     */
    public ObjWells getWells() {
        ObjWells objWells = ObjWells.Factory.newInstance();
        objWells.setWellArray(wells.values().toArray(new ObjWell[0]));
        return objWells;
    }

    /**
     * The active well, or null when none is.
     */
    public ObjWell getActiveWell() {
        return activeWellUID == null ? null : wells.get(activeWellUID);
    }

    public void setActiveWell(String wellUID) {
        activeWellUID = wellUID;
    }

    public void addWellbore(String wellUID, ObjWellbore wellbore) {
        wellbores.computeIfAbsent(wellUID, k -> new ArrayList<>()).add(wellbore);
    }

    /**
     * ID of the active wellbore of the well, or null.
     */
    public String getActiveWellbore(String wellUID) {
        return activeWellbores.get(wellUID);
    }

    public void setActiveWellBoreForWell(String wellUID, String wellboreID) {
        activeWellbores.put(wellUID, wellboreID);
    }

    /**
     * The fill-lithology flag of the wellbore; throws NullPointerException when it was never set.
     */
    public boolean getFillLithogy(String wellUID, String wellboreID) {
        return fillLithology.get(wellUID + "/" + wellboreID);
    }

    public void setFillLitholgy(String wellUID, String wellboreID, boolean fill) {
        fillLithology.put(wellUID + "/" + wellboreID, fill);
    }

    /**
     * The depth datum index of the wellbore; 0 when none was set.
     */
    public int getWellBoreDatum(String wellboreID) {
        return wellboreDatum.getOrDefault(wellboreID, 0);
    }

    public void setWellBoreDatum(String wellboreID, int datum) {
        wellboreDatum.put(wellboreID, datum);
    }

    // ------------------------------------------------------------------ HDF file

    /**
     * True while the project's HDF file is held open (getHdfFile() then gives the handle).
     */
    public boolean isFileOpen() {
        return fileOpen;
    }

    /**
     * Opens (true) or closes (false) the handle on the project's HDF file.
     */
    public void setFileOpen(boolean open) {
        if (open) {
            if (hdfFile == null) {
                H5File file = new H5File(project_Properties.getHDFFilePath());
                try {
                    file.open();
                } catch (Exception ex) {
                    LOG.log(Level.WARNING, "Cannot open " + file.getAbsolutePath(), ex);
                }
                hdfFile = file;
            }
        } else {
            _closeHdfFile();
        }
        fileOpen = open;
    }

    /**
     * The open handle on the project's HDF file, or null when it is not open.
     */
    public H5File getHdfFile() {
        return hdfFile;
    }

    private void _closeHdfFile() {
        if (hdfFile != null) {
            try {
                hdfFile.close();
            } catch (HDF5Exception ex) {
                LOG.log(Level.WARNING, "Cannot close " + hdfFile.getAbsolutePath(), ex);
            }
            hdfFile = null;
        }
    }

    /**
     * Closes the handle on the HDF file, so the file can be copied.
     */
    public void resetProjectFile() {
        _closeHdfFile();
        fileOpen = false;
    }

    /**
     * Locks the user's project file (the original path) while the project is open, so no other
     * program instance writes it. Does nothing when the file does not exist yet or is locked.
     */
    public void lockProject() {
        if (lock != null) {
            return;
        }
        String originalPath = project_Properties.getOriginalPath();
        if (originalPath == null || !new File(originalPath).exists()) {
            return;
        }
        try {
            lockChannel = FileChannel.open(new File(originalPath).toPath(), StandardOpenOption.READ,
                    StandardOpenOption.WRITE);
            lock = lockChannel.tryLock();
            if (lock == null) {
                lockChannel.close();
                lockChannel = null;
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot lock " + originalPath, ex);
            lockChannel = null;
            lock = null;
        }
    }

    /**
     * Releases the lock on the project file and closes the handle on the HDF file, so both can be
     * copied, moved or deleted.
     */
    public void releaseProject() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (lockChannel != null) {
                lockChannel.close();
            }
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot release " + project_Properties.getOriginalPath(), ex);
        }
        lock = null;
        lockChannel = null;
        resetProjectFile();
    }
}
