package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.h5.H5File;

/**
 * Reads and writes the project-level content of a project file. One manager per path it was asked
 * for; {@link #createProjectFile(String, boolean)} and {@link #setHdf_FilePath(String)} point it at
 * the file it then reads and writes.
 * <p>
 * Layout of the project file (every XML document is a string dataset):
 * <pre>
 * /                                  attributes projectFileId, datasetEnabled ("true"/"false")
 * /&lt;project&gt;/                         one group per project node (named by the project ID the
 *                                    first commit also uses as project name); attribute name = display name
 *     Properties                     PetraBytes_Project_Properties XML
 *     Description                    description text
 *     WorkFlow                       workflow XML
 *     MasterUnits                    master unit categories XML
 *     ProjectUnits                   project unit / display settings XML
 *     RockTypes                      ProjectRockTypesEncapsulator XML
 *     WellDisplayProperties          ProjectTCDisplaySetting XML
 *     WellViewStatus                 serialized well view status
 *     ObjectDescriptors              object descriptors XML
 *     Templates/&lt;templateId&gt;         view template XML
 *     Correlations/&lt;name&gt;            user correlation (equation) XML
 *     DataBrowserHierarchy/&lt;uid&gt;     data browser hierarchy XML
 *     Settings/...                   project settings (e.g. CalculatedLogNames)
 *     Views/&lt;viewId&gt;                 project views (see PB_WellBore_IO_Manager)
 *     Wells/&lt;wellUid&gt;/...            wells (see PB_Well_IO_Manager)
 * </pre>
 */
public class PB_Project_IO_Manager {

    private static final Map<String, PB_Project_IO_Manager> INSTANCES = new HashMap<String, PB_Project_IO_Manager>();

    private String hdf_FilePath;

    private PB_Project_IO_Manager(String hdfFilePath) {
        this.hdf_FilePath = hdfFilePath;
    }

    public static synchronized PB_Project_IO_Manager getInstance(String hdfFilePath) {
        PB_Project_IO_Manager manager = INSTANCES.get(hdfFilePath);
        if (manager == null) {
            manager = new PB_Project_IO_Manager(hdfFilePath);
            INSTANCES.put(hdfFilePath, manager);
        }
        return manager;
    }

    public void setHdf_FilePath(String hdfFilePath) {
        this.hdf_FilePath = hdfFilePath;
    }

    /**
     * Creates an empty project file at the path (replacing an existing one when overwrite is true)
     * and makes it the file of this manager.
     */
    public void createProjectFile(String hdfFilePath, boolean overwrite) {
        this.hdf_FilePath = hdfFilePath;
        // GAP: write a new HDF5 file at hdfFilePath holding the root attribute projectFileId
        // (keep an existing file when overwrite is false).
    }

    /**
     * Creates the project group, with its display name.
     */
    public void createProjectNode(String projectID, String projectName) {
        // GAP: create /<projectID> with attribute name = projectName and the empty groups Templates,
        // Correlations, DataBrowserHierarchy, Settings, Views and Wells.
    }

    /**
     * IDs of the project nodes of the file at the path.
     */
    public List<String> getPorjectNodesList(String hdfFilePath) {
        // GAP: the group names under / of the file at hdfFilePath.
        return new ArrayList<String>();
    }

    public void renameProjectDisplayName(String projectName, String newName) {
        // GAP: set the "name" attribute of /<projectName> to newName.
    }

    /**
     * The unique ID of this project file; it names the working copy of the file.
     */
    public String getProjectFileId() {
        // GAP: the root attribute projectFileId.
        return null;
    }

    /**
     * Gives this file a new project file ID and returns it.
     */
    public String updateProjectFileId() {
        String projectFileId = Long.toString(PrinonexUniqueIDGenerator.getUniqueID());
        updateProjectFileId(projectFileId);
        return projectFileId;
    }

    public void updateProjectFileId(String projectFileId) {
        // GAP: write the root attribute projectFileId = projectFileId.
    }

    public boolean getDataSetEnabled(String hdfFilePath) {
        // GAP: the root attribute datasetEnabled of the file at hdfFilePath ("true" -> true).
        return false;
    }

    public String getProjectProperties(String projectName) {
        // GAP: the dataset /<projectName>/Properties, null when absent.
        return null;
    }

    public void setProjectsProperties(String projectName, String propertiesXml) {
        // GAP: write the dataset /<projectName>/Properties.
    }

    public String getProjectDecription(String projectName) {
        // GAP: the dataset /<projectName>/Description, null when absent.
        return null;
    }

    public void setProjectsDecription(String projectName, String description) {
        // GAP: write the dataset /<projectName>/Description.
    }

    public String getProjectWorkFlow(String projectName) {
        // GAP: the dataset /<projectName>/WorkFlow, null when absent.
        return null;
    }

    public void saveProjectWorkFlow(String projectName, String workflowXml) {
        // GAP: write the dataset /<projectName>/WorkFlow.
    }

    public String getProjectTemplate(String projectName, String templateId) {
        // GAP: the dataset /<projectName>/Templates/<templateId>, null when absent.
        return null;
    }

    public void addTamplateToProject(String projectName, String templateId, String templateXml) {
        // GAP: write the dataset /<projectName>/Templates/<templateId>.
    }

    public void removeAllTemplates(String projectName) {
        // GAP: remove every dataset under /<projectName>/Templates.
    }

    public String getProjectMasterUnits(String projectName) {
        // GAP: the dataset /<projectName>/MasterUnits, null when absent.
        return null;
    }

    public void saveProjectMasterUnits(String projectName, String masterUnitsXml) {
        // GAP: write the dataset /<projectName>/MasterUnits.
    }

    /**
     * Writes the unit and display settings of the project.
     */
    public void saveProjectUnits(PetraBytes_Project project) {
        // GAP: write the project's unit settings as XML to /<project name>/ProjectUnits.
    }

    /**
     * Loads the stored unit and display settings into the project.
     */
    public void loadProjectUnits2(PetraBytes_Project project) {
        // GAP: read /<project name>/ProjectUnits and apply it to the project's settings.
    }

    public void setProjectsRockTypes(String projectName, String rockTypesXml) {
        // GAP: write the dataset /<projectName>/RockTypes.
    }

    public String getProjectsWellDisplayProperties(String projectName) {
        // GAP: the dataset /<projectName>/WellDisplayProperties, null when absent.
        return null;
    }

    public void setProjectsWellDisplayProperties(String projectName, String displayPropertiesXml) {
        // GAP: write the dataset /<projectName>/WellDisplayProperties.
    }

    public void setWellViewStatus(String projectName, String status) {
        // GAP: write the dataset /<projectName>/WellViewStatus.
    }

    /**
     * Writes the object descriptors of the project.
     */
    public void saveObjectDescriptorsToHDF(String projectName) {
        // GAP: write the project's object descriptors (the data objects registered for it) as XML to
        // /<projectName>/ObjectDescriptors.
    }

    /**
     * Names of the stored user correlations; null when none.
     */
    public String[] getAllCorrelations(String projectName) {
        // GAP: the dataset names under /<projectName>/Correlations.
        return null;
    }

    public String getCorrelation(String projectName, String correlationName) {
        // GAP: the dataset /<projectName>/Correlations/<correlationName>, null when absent.
        return null;
    }

    /**
     * IDs of the stored data browser hierarchies of the project.
     */
    public List<String> getDataBrowserHierarchyNodesList(String projectName) {
        // GAP: the dataset names under /<projectName>/DataBrowserHierarchy.
        return new ArrayList<String>();
    }

    public List<String> getDataBrowserHierarchyNodesList(H5File file, String projectName) {
        return getInstance(file.getAbsolutePath()).getDataBrowserHierarchyNodesList(projectName);
    }

    public void updateDataBrowserHierarchy(String projectName, String hierarchyUID, String hierarchyXml) {
        // GAP: write (replace) the dataset /<projectName>/DataBrowserHierarchy/<hierarchyUID>.
    }

    public void updateDataBrowserHierarchy(H5File file, String projectName, String hierarchyUID,
            String hierarchyXml) {
        getInstance(file.getAbsolutePath()).updateDataBrowserHierarchy(projectName, hierarchyUID, hierarchyXml);
    }
}
