package com.prinonex.petrabytes.io;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_ObjectProperties;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import ncsa.hdf.object.h5.H5File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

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

    private static final Logger LOG = Logger.getLogger(PB_Project_IO_Manager.class.getName());

    private static final Map<String, PB_Project_IO_Manager> INSTANCES = new HashMap<String, PB_Project_IO_Manager>();

    private static final String[] PROJECT_GROUPS = {"Templates", "Correlations", "DataBrowserHierarchy", "Settings",
        "Views", "Wells"};

    private String hdf_FilePath;

    private PB_Project_IO_Manager(String hdfFilePath) {
        this.hdf_FilePath = hdfFilePath;
    }

    /**
     * The manager of the path. A manager pointed at another file (a working copy) that no longer
     * exists reads and writes its own path again.
     */
    public static synchronized PB_Project_IO_Manager getInstance(String hdfFilePath) {
        PB_Project_IO_Manager manager = INSTANCES.get(hdfFilePath);
        if (manager == null) {
            manager = new PB_Project_IO_Manager(hdfFilePath);
            INSTANCES.put(hdfFilePath, manager);
        } else if (manager.hdf_FilePath != null && !manager.hdf_FilePath.equals(hdfFilePath)
                && !new File(manager.hdf_FilePath).exists()) {
            manager.hdf_FilePath = hdfFilePath;
        }
        return manager;
    }

    public void setHdf_FilePath(String hdfFilePath) {
        this.hdf_FilePath = hdfFilePath;
    }

    private static String _projectPath(String projectName) {
        return "/" + projectName.trim();
    }

    private String _read(String projectName, String name) {
        return PrinonexHDF_FileIO2.getDatasetasString(hdf_FilePath, _projectPath(projectName) + "/" + name);
    }

    private void _write(String projectName, String name, String text) {
        PrinonexHDF_FileIO2.writeDataset(hdf_FilePath, _projectPath(projectName) + "/" + name, text);
    }

    /** Names of the datasets (not groups) in the group. */
    private static List<String> _datasetNames(String hdfPath, String groupPath) {
        List<String> names = new ArrayList<String>();
        for (String child : PrinonexHDF_FileIO2.getChildNames(hdfPath, groupPath)) {
            if (!PrinonexHDF_FileIO2.isGroup(hdfPath, groupPath + "/" + child)) {
                names.add(child);
            }
        }
        return names;
    }

    /**
     * Creates an empty project file at the path (replacing an existing one when overwrite is true)
     * and makes it the file of this manager.
     */
    public void createProjectFile(String hdfFilePath, boolean overwrite) {
        this.hdf_FilePath = hdfFilePath;
        if (overwrite || !new File(hdfFilePath).exists()) {
            PrinonexHDF_FileIO2.createFile(hdfFilePath);
            PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, "/", new String[]{"projectFileId", "datasetEnabled"},
                    new String[]{Long.toString(PrinonexUniqueIDGenerator.getUniqueID()), "true"});
        }
    }

    /**
     * Creates the project group, with its display name.
     */
    public void createProjectNode(String projectID, String projectName) {
        PrinonexHDF_FileIO2.addAttributeToNode(hdf_FilePath, _projectPath(projectID), new String[]{"name"},
                new String[]{projectName});
        for (String group : PROJECT_GROUPS) {
            PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdf_FilePath, group, _projectPath(projectID));
        }
    }

    /**
     * IDs of the project nodes of the file at the path.
     */
    public List<String> getPorjectNodesList(String hdfFilePath) {
        List<String> projects = new ArrayList<String>();
        for (String child : PrinonexHDF_FileIO2.getChildNames(hdfFilePath, "/")) {
            if (PrinonexHDF_FileIO2.isGroup(hdfFilePath, "/" + child)) {
                projects.add(child);
            }
        }
        return projects;
    }

    public void renameProjectDisplayName(String projectName, String newName) {
        PrinonexHDF_FileIO2.addAttributeToNode(hdf_FilePath, _projectPath(projectName), new String[]{"name"},
                new String[]{newName});
    }

    /**
     * The unique ID of this project file; it names the working copy of the file.
     */
    public String getProjectFileId() {
        return PrinonexHDF_FileIO2.getAttributeForKey(hdf_FilePath, "/", "projectFileId");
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
        PrinonexHDF_FileIO2.addAttributeToNode(hdf_FilePath, "/", new String[]{"projectFileId"},
                new String[]{projectFileId});
    }

    public boolean getDataSetEnabled(String hdfFilePath) {
        return "true".equalsIgnoreCase(PrinonexHDF_FileIO2.getAttributeForKey(hdfFilePath, "/", "datasetEnabled"));
    }

    public String getProjectProperties(String projectName) {
        return _read(projectName, "Properties");
    }

    public void setProjectsProperties(String projectName, String propertiesXml) {
        _write(projectName, "Properties", propertiesXml);
    }

    public String getProjectDecription(String projectName) {
        return _read(projectName, "Description");
    }

    public void setProjectsDecription(String projectName, String description) {
        _write(projectName, "Description", description);
    }

    public String getProjectWorkFlow(String projectName) {
        return _read(projectName, "WorkFlow");
    }

    public void saveProjectWorkFlow(String projectName, String workflowXml) {
        _write(projectName, "WorkFlow", workflowXml);
    }

    public String getProjectTemplate(String projectName, String templateId) {
        return _read(projectName, "Templates/" + templateId);
    }

    public void addTamplateToProject(String projectName, String templateId, String templateXml) {
        _write(projectName, "Templates/" + templateId, templateXml);
    }

    public void removeAllTemplates(String projectName) {
        PrinonexHDF_FileIO2.removeNode(hdf_FilePath, _projectPath(projectName) + "/Templates");
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdf_FilePath, "Templates", _projectPath(projectName));
    }

    public String getProjectMasterUnits(String projectName) {
        return _read(projectName, "MasterUnits");
    }

    public void saveProjectMasterUnits(String projectName, String masterUnitsXml) {
        _write(projectName, "MasterUnits", masterUnitsXml);
    }

    /**
     * Writes the unit and display settings of the project.
     */
    public void saveProjectUnits(PetraBytes_Project project) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("ProjectUnits");
            doc.appendChild(root);
            for (UnitCategory category : project.getProjectSettings().getDisplayUnitCategories()) {
                Element e = doc.createElement("UnitCategory");
                e.setAttribute("name", _nonNull(category.getCategoryName()));
                e.setAttribute("type", category.getUom() == null ? "" : _nonNull(category.getUom().getType()));
                e.setAttribute("unit", _nonNull(category.getUnitString()));
                e.setAttribute("other", Boolean.toString(category.isOther()));
                root.appendChild(e);
            }
            _write(project.getProject_Properties().getProjectName(), "ProjectUnits", _toText(doc));
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot write the project units", ex);
        }
    }

    /**
     * Loads the stored unit and display settings into the project.
     */
    public void loadProjectUnits2(PetraBytes_Project project) {
        String xml = _read(project.getProject_Properties().getProjectName(), "ProjectUnits");
        if (xml == null || xml.trim().isEmpty()) {
            return;
        }
        try {
            NodeList nodes = _parse(xml).getElementsByTagName("UnitCategory");
            List<UnitCategory> categories = new ArrayList<UnitCategory>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String name = e.getAttribute("name");
                String type = e.getAttribute("type");
                String unit = e.getAttribute("unit");
                UnitCategory category = new UnitCategory(name, new UOM(type, type, name, unit), unit);
                category.setOther(Boolean.parseBoolean(e.getAttribute("other")));
                categories.add(category);
            }
            List<UnitCategory> projectCategories = project.getProjectSettings().getDisplayUnitCategories();
            projectCategories.clear();
            projectCategories.addAll(categories);
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot read the project units", ex);
        }
    }

    public void setProjectsRockTypes(String projectName, String rockTypesXml) {
        _write(projectName, "RockTypes", rockTypesXml);
    }

    public String getProjectsWellDisplayProperties(String projectName) {
        return _read(projectName, "WellDisplayProperties");
    }

    public void setProjectsWellDisplayProperties(String projectName, String displayPropertiesXml) {
        _write(projectName, "WellDisplayProperties", displayPropertiesXml);
    }

    public void setWellViewStatus(String projectName, String status) {
        _write(projectName, "WellViewStatus", status);
    }

    /**
     * Writes the object descriptors of the project.
     */
    public void saveObjectDescriptorsToHDF(String projectName) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("ObjectDescriptors");
            doc.appendChild(root);
            for (Map.Entry<String, PB_ObjectProperties> entry : PB_QRA_Registry.getInstance().getObjectRegistry().entrySet()) {
                Element object = doc.createElement("Object");
                object.setAttribute("id", entry.getKey());
                for (String key : entry.getValue().stringPropertyNames()) {
                    Element property = doc.createElement("property");
                    property.setAttribute("name", key);
                    property.setAttribute("value", entry.getValue().getProperty(key));
                    object.appendChild(property);
                }
                root.appendChild(object);
            }
            _write(projectName, "ObjectDescriptors", _toText(doc));
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Cannot write the object descriptors", ex);
        }
    }

    /**
     * Names of the stored user correlations; null when none.
     */
    public String[] getAllCorrelations(String projectName) {
        List<String> names = _datasetNames(hdf_FilePath, _projectPath(projectName) + "/Correlations");
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }

    public String getCorrelation(String projectName, String correlationName) {
        return _read(projectName, "Correlations/" + correlationName);
    }

    /**
     * IDs of the stored data browser hierarchies of the project.
     */
    public List<String> getDataBrowserHierarchyNodesList(String projectName) {
        return _datasetNames(hdf_FilePath, _projectPath(projectName) + "/DataBrowserHierarchy");
    }

    public List<String> getDataBrowserHierarchyNodesList(H5File file, String projectName) {
        return getInstance(file.getAbsolutePath()).getDataBrowserHierarchyNodesList(projectName);
    }

    public void updateDataBrowserHierarchy(String projectName, String hierarchyUID, String hierarchyXml) {
        _write(projectName, "DataBrowserHierarchy/" + hierarchyUID, hierarchyXml);
    }

    public void updateDataBrowserHierarchy(H5File file, String projectName, String hierarchyUID,
            String hierarchyXml) {
        getInstance(file.getAbsolutePath()).updateDataBrowserHierarchy(projectName, hierarchyUID, hierarchyXml);
    }

    private static String _nonNull(String s) {
        return s == null ? "" : s;
    }

    private static Document _parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static String _toText(Document doc) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }
}
