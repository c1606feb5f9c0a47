package com.prinonex.petrabytes.dataorg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the projects of the program and which one is active.
 */
public class PetraBytes_Manager {

    private static PetraBytes_Manager _instance;

    private final Map<String, PetraBytes_Project> _projects = new LinkedHashMap<>();
    private PetraBytes_Project _activeProject;

    private PetraBytes_Manager() {
    }

    public static synchronized PetraBytes_Manager getInstance() {
        if (_instance == null) {
            _instance = new PetraBytes_Manager();
        }
        return _instance;
    }

    /**
     * The open project, or null when none is open.
     */
    public PetraBytes_Project getActiveProject() {
        return _activeProject;
    }

    /**
     * Creates the project whose node in the HDF file is projectID, working on hdfFilePath (which
     * is also its original path); with makeActive true it becomes the active project.
     */
    public PetraBytes_Project createProject(String projectID, String displayName, boolean makeActive,
            String hdfFilePath) {
        return createProject(projectID, displayName, makeActive, hdfFilePath, hdfFilePath);
    }

    /**
     * Creates the project whose node in the HDF file is projectID and whose node has no name
     * attribute; the node ID is also its display name.
     */
    public void createProject(String projectID, boolean makeActive, String originalPath,
            String hdfFilePath) {
        createProject(projectID, projectID, makeActive, originalPath, hdfFilePath);
    }

    /**
     * Creates the project whose node in the HDF file is projectID. It works on hdfFilePath (the
     * working, cached copy) and was opened from, or is saved to, originalPath. With makeActive
     * true it becomes the active project.
     */
    public PetraBytes_Project createProject(String projectID, String displayName, boolean makeActive,
            String originalPath, String hdfFilePath) {
        PetraBytes_Project project = new PetraBytes_Project();
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        properties.setProjectName(projectID);
        properties.setProjectDisplayName(displayName);
        properties.setOriginalPath(originalPath);
        properties.setHDFFilePath(hdfFilePath);
        properties.setProjectLocation(hdfFilePath);
        _projects.put(projectID, project);
        if (makeActive) {
            _activeProject = project;
        }
        return project;
    }

    /**
     * The given project is no longer the active one.
     */
    public void closeActiveProject(PetraBytes_Project project) {
        if (_activeProject == project) {
            _activeProject = null;
        }
    }

    /**
     * Forgets the given project and releases what it holds.
     */
    public void clearProject(PetraBytes_Project project) {
        _projects.values().remove(project);
        project.releaseProject();
        if (_activeProject == project) {
            _activeProject = null;
        }
    }

    /**
     * Forgets all projects.
     */
    public void clearProjects() {
        for (PetraBytes_Project project : _projects.values()) {
            project.releaseProject();
        }
        _projects.clear();
        _activeProject = null;
    }

    /**
     * The project working on the given HDF file, or null.
     */
    PetraBytes_Project getProjectForHDFFile(String hdfFilePath) {
        for (PetraBytes_Project project : _projects.values()) {
            if (hdfFilePath != null && hdfFilePath.equals(project.getProject_Properties().getHDFFilePath())) {
                return project;
            }
        }
        return null;
    }
}
