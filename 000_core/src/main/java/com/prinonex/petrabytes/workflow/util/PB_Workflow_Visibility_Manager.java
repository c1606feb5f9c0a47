package com.prinonex.petrabytes.workflow.util;

import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Holds the workflow of the open project and keeps the workflow explorer showing it. The program
 * runs in workflow mode when the system property named by workflowFlagName is "true".
 */
public class PB_Workflow_Visibility_Manager {

    private static final Logger LOG = Logger.getLogger(PB_Workflow_Visibility_Manager.class.getName());

    /**
     * Name of the system property whose value "true" switches the program into workflow mode.
     */
    public static String workflowFlagName = "workflow.enabled";

    private static PB_Workflow_Visibility_Manager _instance;

    private String workflowXml;
    private PrinonexAppProcess prinonexAppProcess;

    private PB_Workflow_Visibility_Manager() {
    }

    public static synchronized PB_Workflow_Visibility_Manager getInstance() {
        if (_instance == null) {
            _instance = new PB_Workflow_Visibility_Manager();
        }
        return _instance;
    }

    /**
     * Loads the workflow from its XML; a null or unreadable text leaves no workflow.
     */
    public void loadWorkFlow(String workflowXml) {
        this.workflowXml = workflowXml;
        prinonexAppProcess = _parse(workflowXml);
        _refreshExplorer();
    }

    /**
     * Builds the workflow again from the XML loaded last.
     */
    public void init() {
        prinonexAppProcess = _parse(workflowXml);
        _refreshExplorer();
    }

    /**
     * The loaded workflow, or null.
     */
    public PrinonexAppProcess getPrinonexAppProcess() {
        return prinonexAppProcess;
    }

    /**
     * Drops the shown workflow graph; init() builds it again from the XML loaded last.
     */
    public void clearGraph() {
        prinonexAppProcess = null;
        _refreshExplorer();
    }

    /**
     * Drops the workflow of the closed project.
     */
    public void clearCompleteWorkflow() {
        workflowXml = null;
        prinonexAppProcess = null;
        _refreshExplorer();
    }

    private static PrinonexAppProcess _parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            JAXBContext context = JAXBContext.newInstance(PrinonexAppProcess.class);
            Object object = context.createUnmarshaller().unmarshal(new StringReader(xml));
            return object instanceof PrinonexAppProcess ? (PrinonexAppProcess) object : null;
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Cannot read the workflow", ex);
            return null;
        }
    }

    private static void _refreshExplorer() {
        TopComponent tc = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
        if (tc != null) {
            tc.repaint();
        }
    }
}
