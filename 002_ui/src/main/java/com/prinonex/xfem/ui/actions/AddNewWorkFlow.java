/*
 * Lets the user pick a workflow file and copies it, with the templates its steps use, into the
 * active project's storage. _getWorkFlowPath chooses the file. performAction then loads its XML
 * into the shared workflow visibility manager and walks the resulting process nodes. For each step
 * it reads the template settings, registers them in the shared template encapsulator and keeps
 * their XML by template id. Finally it saves the workflow XML and each template XML through the
 * PB_Project_IO_Manager for the project's HDF file path. State shared with other code is the
 * manager's graph, the encapsulator's map and the project storage.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.ui.util.WorkFlowFileFilter;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess_XML_IO;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateEncapsulator;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class AddNewWorkFlow extends CallableSystemAction {

    /**
     * Starts disabled; the template menu items are switched on once a project with wells is open.
     */
    public AddNewWorkFlow() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // A null path means the chooser was cancelled or the choice was rejected, so nothing is
        // loaded.
        String workFlowPath = _getWorkFlowPath();
        if (workFlowPath == null) {
            return;
        }

        File workFlowFile = new File(workFlowPath);
        // A path that no longer exists is ignored without any message.
        if (workFlowFile.exists()) {
            String workflowXml = PrinonexAppProcess_XML_IO.getWorkFlowXML(workFlowPath);

            PB_Workflow_Visibility_Manager workflow_Visibility_Manager = PB_Workflow_Visibility_Manager.getInstance();
            // The chosen workflow is loaded into the manager, so the nodes iterated below are its
            // steps.
            workflow_Visibility_Manager.clearGraph();
            workflow_Visibility_Manager.loadWorkFlow(workflowXml);

            // When this is null the template loop is skipped, but the workflow XML is still saved
            // below as long as it is non-null.
            PrinonexAppProcess prinonexAppProcess = workflow_Visibility_Manager.getPrinonexAppProcess();

            // Keyed by template id, so a template used by several steps is stored once, and the
            // last step's XML wins.
            HashMap<String, String> templateMap = new HashMap();
            templateMap.clear();

            if (prinonexAppProcess != null) {
                List<PrinonexProcessNode> processNodes = prinonexAppProcess.getProcessNodes();
                AbstractTemplateManager instance = AbstractTemplateManager.getInstance();
                TemplateEncapsulator templateEncapsulator = instance.getTemplateEncapsulator();
                for (PrinonexProcessNode spn : processNodes) {
                    String templateId = spn.getTemplateId();
                    String templatePath = spn.getTemplatePath();

                    // With no template path, the settings are read from resources/<templateId>
                    // when that file exists, then turned into XML and registered under the id.
                    if (templatePath == null) {
                        // The relative path resolves against the working directory; for example
                        // templateId "a.tpl" gives resources/a.tpl under it.
                        File file = new File("resources" + File.separator + templateId);
                        if (file.exists()) {
                            // The object read from the file must be settings for the master panel,
                            // or the cast throws ClassCastException.
                            XKria_MasterPanel_Settings masterPanel_Settings = (XKria_MasterPanel_Settings) instance.getObjectFromFile(file.getAbsolutePath());
                            String templateXML = AbstractTemplateManager.getInstance().createTemplateXML(masterPanel_Settings);
                            // A null XML only leaves the template out of the project copy; the
                            // settings still go into the encapsulator, so the in-memory and saved
                            // template sets can differ.
                            if (templateXML != null) {
                                templateMap.put(templateId, templateXML);
                            }
                            templateEncapsulator.getTemplates().put(templateId, masterPanel_Settings);

                        }
                        continue;
                    } else {
                        // An explicit path is used exactly as given, and a missing file skips the
                        // step without any message.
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

            // Saving needs an active project: a null getActiveProject result would throw
            // NullPointerException on the next line.
            if (workflowXml != null) {
                PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

                PB_Project_IO_Manager hDF_IO_Manager = PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
                // The workflow is stored under the project name first, and then each collected
                // template is added to the same project.
                hDF_IO_Manager.saveProjectWorkFlow(activeProject.getProject_Properties().getProjectName(), workflowXml);
                for (Map.Entry pairs : templateMap.entrySet()) {
                    hDF_IO_Manager.addTamplateToProject(activeProject.getProject_Properties().getProjectName(), pairs.getKey().toString(), pairs.getValue().toString());
                }
                templateMap.clear();
            }
        }
    }

    /**
     * Works out a starting folder, shows a chooser limited to WorkFlowFileFilter, and returns the
     * absolute path of an existing .workflow file, or null.
     */
    private String _getWorkFlowPath() {
        Properties prop = new Properties();
        String workflowpath = null;
        // The Save_Path entry of the properties file is used first. Without the file or the entry,
        // the Workflow folder under the user's home is used if it exists. Otherwise workflowpath
        // stays null and the chooser opens in its default directory.
        File file = new File("resources/filepath.properties");
        if (!file.exists()) {
            String homeDirectory = System.getProperty("user.home") + "//PetraView//Workflow";
            File file1 = new File(homeDirectory);
            if (file1.exists()) {
                workflowpath = file1.getAbsolutePath();
            }
        } else {

            FileReader reader = null;
            try {

                reader = new FileReader("resources/filepath.properties");
                prop.load(reader);
                workflowpath = prop.getProperty("Save_Path");
                if (workflowpath == null) {
                    String homeDirectory = System.getProperty("user.home") + "//PetraView//Workflow";
                    File file1 = new File(homeDirectory);
                    if (file1.exists()) {
                        workflowpath = file1.getAbsolutePath();
                    }
                }

            } catch (FileNotFoundException ex) {
                // A read error is only reported; workflowpath keeps whatever was read, possibly
                // null, and the chooser still opens.
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            } finally {
                // The reader is closed in finally so that a failed load does not leave the file
                // open.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }


        }

        JFileChooser fileChooser = new JFileChooser(workflowpath);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Without the accept-all filter, only the workflow filter is offered in the type list.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new WorkFlowFileFilter());
        fileChooser.setDialogTitle("Browse WorkFlow");
        int returnVal = fileChooser.showOpenDialog(null);
        File selectedFile = null;
        // Cancel or a chooser error returns null.
        if (JFileChooser.APPROVE_OPTION == returnVal) {


            selectedFile = fileChooser.getSelectedFile();
            if (selectedFile != null && !selectedFile.exists()) {
                JOptionPane.showMessageDialog(null, "File does not exists");
                return null;
            } else if (!selectedFile.getName().toLowerCase().endsWith(".workflow")) {
                JOptionPane.showMessageDialog(null, "Please Select Worklflow File");
                return null;
            } else {
                return selectedFile.getAbsolutePath();


            }

        }
        return null;

    }

    @Override
    public String getName() {
        return "Add New WorkFlow";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes the platform run performAction on the calling thread, normally the
     * event thread that the chooser and message dialogs use.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
