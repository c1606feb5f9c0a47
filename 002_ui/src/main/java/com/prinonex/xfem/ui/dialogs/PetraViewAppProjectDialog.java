/*
 * Project-creation dialog that, on OK, builds a new project from the form fields and a workflow
 * file chosen earlier. createDynamicWorkflow stores the workflow path. The OK handler reads that
 * file's XML, and createWorkFlow loads it into the workflow visibility manager, resolving each
 * process node's template into the shared template encapsulator and into templateMap. The handler
 * then creates the project file and node through PB_Project_IO_Manager, writes the JAXB-marshalled
 * properties, the workflow XML and each collected template, and clears templateMap. It then
 * updates the window title, recent-files list, menu actions, data browser and display-units
 * dialog.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.ui.dialogs.PetraViewProjectDialog;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess_XML_IO;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.actions.New_Unit_Add_Action;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xfem.ui.actions.CreateNewRockTypeAction;
import com.prinonex.xfem.ui.actions.NewXFEMProjectAction;
import com.prinonex.xfem.ui.actions.OpenXFEMProjectAction;
import com.prinonex.xfem.ui.actions.SaveAsXFEMProjectAction;
import com.prinonex.xfem.ui.actions.Save_XFEMProject_Action;
import com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action;
import com.prinonex.xfem.ui.actions.XFEM_Display_Unit_Settings_Action;
import com.prinonex.xfem.ui.actions.XFEM_Import_Log_Data_Action;
import com.prinonex.xfem.ui.actions.XFEM_New_Well_Action;
import com.prinonex.xfem.ui.actions.XFEM_PB_ImportProjectAction;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateEncapsulator;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The parent dialog's getters supply the location, display name, ID and description;
 * performOKButton is the override that drives creation.
 */
public class PetraViewAppProjectDialog extends PetraViewProjectDialog {

    /**
     * Read from workFlowpath when that file exists, loaded by createWorkFlow and saved into the
     * project file; as a field it keeps its earlier value when a later path does not exist.
     */
    private String workflowXml;
    /**
     * Set only through createDynamicWorkflow; while null, creation stops with a "Please select
     * workflow" message.
     */
    private String workFlowpath;
    /**
     * Template ID to template XML, filled by createWorkFlow and emptied once its entries are
     * written into the project file; a repeated ID keeps the last node's XML.
     */
    private HashMap<String, String> templateMap = new HashMap<String, String>();

    public PetraViewAppProjectDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Opens the display-unit settings through the shared action instance, as the last user-facing
     * step of project creation.
     */
    private void triggerDisplayUnitsDialog() {
        XFEM_Display_Unit_Settings_Action displayUnitsAction = SystemAction.get(XFEM_Display_Unit_Settings_Action.class);
        displayUnitsAction.performAction(true);
    }

    @Override
    protected void performOKButton() {
        // OK always takes the cache-file creation sequence below.
        _performProjectCreationNew();
    }

    /**
     * Older creation sequence: the project file is written at the chosen location, then copied
     * whole into the cache directory, and the active project is pointed at the copy. Returns true
     * when it stops early (no workflow, no write permission, overwrite declined) and false once
     * the project is created.
     */
    private boolean _performProjectCreationOldMethod() throws MissingResourceException, HeadlessException {
        TemplateEncapsulator templateEncapsulator = AbstractTemplateManager.getInstance().getTemplateEncapsulator();
        // Templates from any earlier creation are dropped before createWorkFlow refills the
        // encapsulator.
        templateEncapsulator.getTemplates().clear();
        if (workFlowpath == null) {
            JOptionPane.showMessageDialog(null, "Please select workflow");
            return true;
        }
        File workFlowFile = new File(workFlowpath);
        // The XML must be read before createWorkFlow, which loads workflowXml into the visibility
        // manager.
        if (workFlowFile.exists()) {
            workflowXml = PrinonexAppProcess_XML_IO.getWorkFlowXML(workFlowpath);
        }
        /*
         Choose a name for a project in Project Explorer, and Hierarchy Manager
         */
        String projectLocationTextField = super.getProjectLocationTextField();
        String projectName = super.getProjectDisplayName().trim();
        String projectID = super.getProjectID().trim();
        File file = new File(projectLocationTextField);
        boolean isfile_exist = file.exists();

        // Permission is checked on the parent directory because the project file itself may not
        // exist yet.
        boolean writable = Files.isWritable(file.getParentFile().toPath());
        if (!writable) {
            JOptionPane.showMessageDialog(this, "Sorry you have no permission for creating file in this directory", "Permission", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();
        if (isfile_exist) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            int result = JOptionPane.showConfirmDialog(mainWindow, "Project \"" + file.getName() + "\" already exist. \nDo you want to overwrite it?", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
            // In Swing YES_OPTION and OK_OPTION share the value 0, so only a Yes answer goes on to
            // delete the existing file and build the workflow.
            if (result != JOptionPane.OK_OPTION) {
                return true;
            } else {
                file.delete();
                createWorkFlow(workFlowpath);
            }
        } else {

            createWorkFlow(workFlowpath);
        }

        String path = projectLocationTextField;
        // Create the new project as an active project
        PetraBytes_Project project = instance.createProject(projectID, projectName, true, path);
        project.getProject_Properties().setDescription(super.getProjectDesc());
        // The project file is created at the HDF path held by the new project's properties, and
        // the node is stored under projectID.
        PB_Project_IO_Manager hDF_IO_Manager = PB_Project_IO_Manager.getInstance(path);
        hDF_IO_Manager.createProjectFile(project.getProject_Properties().getHDFFilePath(), true);
        hDF_IO_Manager.createProjectNode(projectID, projectName);
        // Properties are read back from the manager's active project, which createProject was
        // asked to make the new one, then marshalled and stored under the project name.
        PetraBytes_Project_Properties project_Properties = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties();
        hDF_IO_Manager.setProjectsProperties(project.getProject_Properties().getProjectName(), getProjectPropertyXML(project_Properties));
        hDF_IO_Manager.setProjectsDecription(project.getProject_Properties().getProjectName(), super.getProjectDesc());

        // Workflow and templates are saved only when workflow XML was read; templateMap is cleared
        // afterwards so the next creation starts empty.
        if (workflowXml != null) {
            hDF_IO_Manager.saveProjectWorkFlow(project.getProject_Properties().getProjectName(), workflowXml);
            for (Map.Entry pairs : templateMap.entrySet()) {
                hDF_IO_Manager.addTamplateToProject(project.getProject_Properties().getProjectName(), pairs.getKey().toString(), pairs.getValue().toString());

            }
            templateMap.clear();
        }
        // Remembers the parent folder of the project file, e.g. /data/projects for
        // /data/projects/a.h5, as the next default location.
        PrinonexAppUtilities.setProperty("LAST_PROJECT_LOCATION", (new File(projectLocationTextField).getParentFile().getPath()));
        enableMenuItems();
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        // The title becomes the startup bundle's currentVersion string followed by " Path " and
        // the project location.
        if (activeProject != null) {
            String currentTitle = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
            if (path != null) {
                currentTitle += " Path " + path;
            }
            mainframe.setTitle(currentTitle);
            setVisible(false);

            MRUFilesOptions opts = MRUFilesOptions.getInstance();
            opts.addFile(path);

            activeProject.initMasterUnitCategories();
        }

        //NOTE::::::::::Adding for data browser
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        // The data browser gets the project by name only when that window exists and a project is
        // active.
        if (tc != null) {
            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
            if (activeProject != null) {
                dataBrowser.addProjectToDataBrowserTree(project_Properties.getProjectName());
            }
        }

        triggerDisplayUnitsDialog();

        /*
         * Copy the project file into the cache directory under its file id
         * and point the active project at that copy.
         */
        String projectFileId = PB_Project_IO_Manager.getInstance(path).getProjectFileId();
        // The cache copy is named by the IO manager's file ID, e.g. CACHE_BASE_DIR plus "//" plus
        // "42"; mkdir creates only the last directory level, so the parent of CACHE_BASE_DIR must
        // already exist.
        String duplicateFile = PetraBytes_Project.CACHE_BASE_DIR.concat("//").concat(projectFileId);
        File cacheDir = new File(PetraBytes_Project.CACHE_BASE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        PrinonexHDF_FileIO2.copyCompleteFile(path, duplicateFile);

        // From here the active project works on the cache copy, with the chosen location kept as
        // its original path.
        activeProject.getProject_Properties().setHDFFilePath(duplicateFile);
        activeProject.getProject_Properties().setOriginalPath(path);
        // Template editing is switched off once a project has been created.
        AbstractTemplateManager.getInstance().disableTemplateTopComponent();
        AbstractTemplateManager.getInstance().setMenuOptionEnabled(false);
        return false;

    }

    /**
     * Current creation sequence: checks workflow selection, write permission and overwrite,
     * rebuilds the workflow and templates, then creates the project file directly in the cache
     * directory under a freshly generated ID instead of at the chosen location. The chosen
     * location is passed to createProject and used for the title, recent files and last-location
     * setting. Returns without creating anything when a check fails.
     */
    public void _performProjectCreationNew() throws MissingResourceException, HeadlessException {
        TemplateEncapsulator templateEncapsulator = AbstractTemplateManager.getInstance().getTemplateEncapsulator();
        templateEncapsulator.getTemplates().clear();
        if (workFlowpath == null) {
            JOptionPane.showMessageDialog(null, "Please select workflow");
            return;
        }
        File workFlowFile = new File(workFlowpath);
        if (workFlowFile.exists()) {
            workflowXml = PrinonexAppProcess_XML_IO.getWorkFlowXML(workFlowpath);
        }
        /*
         Choose a name for a project in Project Explorer, and Hierarchy Manager
         */
        String projectLocation = super.getProjectLocationTextField();
        String projectDisplayName = super.getProjectDisplayName().trim();
        String projectID = super.getProjectID().trim();
        File file = new File(projectLocation);
        boolean isfile_exist = file.exists();

        boolean writable = Files.isWritable(file.getParentFile().toPath());
        if (!writable) {
            JOptionPane.showMessageDialog(this, "Sorry you have no permission for creating file in this directory", "Permission", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (isfile_exist) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            int result = JOptionPane.showConfirmDialog(mainWindow, "Project \"" + file.getName() + "\" already exist. \nDo you want to overwrite it?", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
            if (result != JOptionPane.OK_OPTION) {
                return;
            } else {
                file.delete();
                createWorkFlow(workFlowpath);
            }
        } else {

            createWorkFlow(workFlowpath);
        }

        PetraBytes_Manager instance = PetraBytes_Manager.getInstance();

        // A new unique ID names the cache file, e.g. ID 42 gives CACHE_BASE_DIR plus "//42"; the
        // mkdir below creates only the last directory level.
        long uniqueID = PrinonexUniqueIDGenerator.getUniqueID();
        String projectFileId = Long.toString(uniqueID);

        String duplicateFile = PetraBytes_Project.CACHE_BASE_DIR.concat("//").concat(projectFileId);
        File cacheDir = new File(PetraBytes_Project.CACHE_BASE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // The IO manager is looked up by the chosen location but creates its file at the cache
        // path; node, description and later the properties are stored under projectID.
        PB_Project_IO_Manager hDF_IO_Manager = PB_Project_IO_Manager.getInstance(projectLocation);
        hDF_IO_Manager.createProjectFile(duplicateFile, true);
        hDF_IO_Manager.createProjectNode(projectID, projectDisplayName);
        hDF_IO_Manager.setProjectsDecription(projectID, super.getProjectDesc());

        // Create the new project as an active project
        PetraBytes_Project project = instance.createProject(projectID, projectDisplayName, true, projectLocation, duplicateFile);
        // Display name, startup bundle version, creation time from Date.toString, and OS name plus
        // version are set before marshalling, so they are part of the stored properties XML.
        project.getProject_Properties().setProjectDisplayName(projectDisplayName);
        String version = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
        project.getProject_Properties().setVersion(version);
        project.getProject_Properties().setDateCreated(new Date().toString());
        String osInfo = System.getProperty("os.name") + " Version=" + System.getProperty("os.version");
        project.getProject_Properties().setTargetSystemOS(osInfo);

        hDF_IO_Manager.setProjectsProperties(projectID, getProjectPropertyXML(project.getProject_Properties()));

        // This assignment comes after marshalling; the description was already stored separately
        // by setProjectsDecription.
        project.getProject_Properties().setDescription(super.getProjectDesc());

        if (workflowXml != null) {
            // Workflow and templates are keyed by getProjectName, while the node and properties
            // above use projectID.
            hDF_IO_Manager.saveProjectWorkFlow(project.getProject_Properties().getProjectName(), workflowXml);
            for (Map.Entry pairs : templateMap.entrySet()) {
                hDF_IO_Manager.addTamplateToProject(project.getProject_Properties().getProjectName(), pairs.getKey().toString(), pairs.getValue().toString());
            }
            templateMap.clear();
        }
        PrinonexAppUtilities.setProperty("LAST_PROJECT_LOCATION", (new File(projectLocation).getParentFile().getPath()));
        enableMenuItems();
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        // Only with an active project are the title, recent files and master unit categories
        // updated and the dialog hidden; otherwise the dialog stays open.
        if (activeProject != null) {
            String currentTitle = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
            if (projectLocation != null) {
                currentTitle += " Path " + projectLocation;
            }
            mainframe.setTitle(currentTitle);
            setVisible(false);

            MRUFilesOptions opts = MRUFilesOptions.getInstance();
            opts.addFile(projectLocation);

            activeProject.initMasterUnitCategories();
        }

        //NOTE::::::::::Adding for data browser
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        // The data browser tree is refreshed as a whole rather than given a project name.
        if (tc != null) {
            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
            if (activeProject != null) {
                dataBrowser.updateProjectDataBrowserTree();
            }
        }

        triggerDisplayUnitsDialog();

        // Template editing is switched off once the project exists.
        AbstractTemplateManager.getInstance().disableTemplateTopComponent();
        AbstractTemplateManager.getInstance().setMenuOptionEnabled(false);

    }

    /**
     * Puts the menu in project-open state: save, save-as, unit settings, log import, new well,
     * close, new rock type and project import are enabled, while open project, new project and
     * new-unit add are disabled.
     */
    private void enableMenuItems() {

        SystemAction.get(Save_XFEMProject_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Display_Unit_Settings_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Import_Log_Data_Action.class).setEnabled(true);
        SystemAction.get(XFEM_New_Well_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Close_Project_Action.class).setEnabled(true);

        SystemAction.get(OpenXFEMProjectAction.class).setEnabled(false);
        SystemAction.get(NewXFEMProjectAction.class).setEnabled(false);
        SystemAction.get(SaveAsXFEMProjectAction.class).setEnabled(true);
        SystemAction.get(CreateNewRockTypeAction.class).setEnabled(true);
        SystemAction.get(New_Unit_Add_Action.class).setEnabled(false);

        SystemAction.get(XFEM_PB_ImportProjectAction.class).setEnabled(true);

    }

    /**
     * Marshals the properties to indented XML. Returns an empty string for null properties and the
     * marshalled text on success. If marshalling fails after the writer exists, whatever it holds
     * is returned; "Project_Meta_Data" comes back only when JAXB fails before the writer is made.
     */
    private String getProjectPropertyXML(PetraBytes_Project_Properties bytes_Project_Properties) {

        StringWriter writer = null;
        try {
            JAXBContext jAXBContext = JAXBContext.newInstance(PetraBytes_Project_Properties.class);
            Marshaller m = jAXBContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            writer = new StringWriter();
            if (bytes_Project_Properties != null) {
                m.marshal(bytes_Project_Properties, writer);
            }

        } catch (JAXBException ex) {
            Exceptions.printStackTrace(ex);
        }
        return writer != null ? writer.toString() : "Project_Meta_Data";
    }

    /**
     * Only stores the chosen workflow path; the file is read and the workflow built when OK is
     * pressed.
     */
    public void createDynamicWorkflow(String selectedWorkflow) {
        workFlowpath = selectedWorkflow;
    }

    /**
     * Rebuilds the workflow graph from workflowXml and collects its templates. It reads the
     * workFlowpath field, not its parameter, and returns for a blank path before touching the
     * graph. Each process node's template file is loaded from its template path, or from
     * resources/templateId when it has none. Missing files are skipped; loaded settings go into
     * the encapsulator, and their XML into templateMap only when not null.
     */
    private void createWorkFlow(String selectedWorkflow) {
        if (workFlowpath.trim().isEmpty()) {
            return;
        }
        PB_Workflow_Visibility_Manager workflow_Visibility_Manager = PB_Workflow_Visibility_Manager.getInstance();
        // Clearing first means a null workflowXml leaves an empty graph.
        workflow_Visibility_Manager.clearGraph();
        if (workflowXml != null) {
            workflow_Visibility_Manager.loadWorkFlow(workflowXml);
        }
        PrinonexAppProcess prinonexAppProcess = workflow_Visibility_Manager.getPrinonexAppProcess();
        // Emptied on each call so it holds only templates of the workflow just loaded.
        templateMap.clear();
        if (prinonexAppProcess != null) {
            List<PrinonexProcessNode> processNodes = prinonexAppProcess.getProcessNodes();
            AbstractTemplateManager instance = AbstractTemplateManager.getInstance();
            TemplateEncapsulator templateEncapsulator = instance.getTemplateEncapsulator();
            for (PrinonexProcessNode spn : processNodes) {
                String templateId = spn.getTemplateId();
                String templatePath = spn.getTemplatePath();
                if (templatePath == null) {
                    // Resolved against the working directory. When the file exists, the settings
                    // are read from it.
                    File file = new File("resources" + File.separator + templateId);
                    if (file.exists()) {
                        XKria_MasterPanel_Settings masterPanel_Settings = (XKria_MasterPanel_Settings) instance.getObjectFromFile(file.getAbsolutePath());
                        String templateXML = AbstractTemplateManager.getInstance().createTemplateXML(masterPanel_Settings);
                        if (templateXML != null) {
                            templateMap.put(templateId, templateXML);
                        }
                        templateEncapsulator.getTemplates().put(templateId, masterPanel_Settings);
                    }
                } else {
                    File file = new File(templatePath);
                    if (file.exists()) {
                        XKria_MasterPanel_Settings masterPanel_Settings = (XKria_MasterPanel_Settings) instance.getObjectFromFile(file.getAbsolutePath());
                        String templateXML = instance.createTemplateXML(masterPanel_Settings);
                        if (templateXML != null) {
                            templateMap.put(templateId, templateXML);
                        }
                        templateEncapsulator.getTemplates().put(templateId, masterPanel_Settings);

                    }
                }
            }
        }

        // The workflow explorer, when open, is repainted to show the new graph.
        TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
        if (tc != null) {
            tc.repaint();
        }

    }

}
