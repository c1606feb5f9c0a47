/*
 * Checks that importing a workflow file with Add New WorkFlow stores its steps and templates in
 * the project's HDF file, and that running a step opens its template in the well window. Each test
 * first opens a project with a GR log through WellViewsTest, then drives actions on the event
 * thread through WellViewsTest.onEdt. The tests cover three cases: a template given by an absolute
 * path, a template found by its id under the working directory's resources folder, and the shipped
 * views.workflow, whose steps each open the view they name. The shared _writeGRTemplate helper
 * serializes a one-track template that the first two tests import.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.data.Range;
import org.junit.After;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * Add New WorkFlow and a workflow step opening its template in the well window.
 */
public class WorkflowTemplateTest {

    @After
    public void closeProject() throws Exception {
        // Reuses WellViewsTest's teardown so that the next test starts with no project open.
        new WellViewsTest().closeProject();
    }

    /** An imported workflow stores its steps and templates; its step opens the template in the well window. */
    @Test
    public void workflowStepOpensItsTemplate() throws Exception {
        PetraBytes_Project project = WellViewsTest._openWithGR();
        // A fresh temporary folder keeps the template and the workflow XML apart from the files of
        // other runs.
        File folder = Files.createTempDirectory("wf").toFile();
        File templateFile = _writeGRTemplate(new File(folder, "gr.template"));
        File workflow = new File(folder, "logs.workflow");
        // The step points at the template by an absolute path, so the import reads the template
        // from this folder rather than from resources.
        Files.write(workflow.toPath(), ("<workflow><step name=\"Logs\" templateId=\"GR Template\" templatePath=\""
                + templateFile.getAbsolutePath() + "\"/></workflow>").getBytes(StandardCharsets.UTF_8));

        // Queues the workflow file as the answer to the file dialog that AddNewWorkFlow opens
        // next, so the action runs without user input.
        ProjectFiles.answerNextDialog(workflow);
        WellViewsTest.onEdt(() -> {
            SystemAction.get(AddNewWorkFlow.class).performAction();
            return null;
        });
        String path = project.getProject_Properties().getHDFFilePath();
        // The workflow XML is kept under /P1/WorkFlow and each imported template under
        // /P1/Templates/<templateId>, both in the project's own HDF file.
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/WorkFlow").contains("GR Template"));
        assertNotNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/Templates/GR Template"));

        WellViewsTest.onEdt(() -> {
            PBWorkflowExplorerTopComponent explorer = new PBWorkflowExplorerTopComponent();
            // runStep relies on a static event handler, so it is set before the first step runs.
            PBWorkflowExplorerTopComponent.setEventHandler(Prinonex_EventHandler.getSingleton());
            // Runs the only step of the imported workflow, the first process node.
            explorer.runStep(PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess().getProcessNodes().get(0));
            return null;
        });
        // The window's display name carries the open template's id in brackets, which shows the
        // step loaded that template.
        assertTrue(WellViewsTest._window().getHtmlDisplayName().contains("[ GR Template ]"));
        assertEquals("[GR]", WellViewsTest._trackLogs().toString());
        // "#ff0000" in the template becomes Color.RED as the paint of the first series in the
        // first track.
        assertEquals(Color.RED, WellViewsTest._master().getTracks().get(0).getChart().getXYPlot().getRenderer().getSeriesPaint(0));
    }

    /** A template file holding one track with GR in red. */
    static File _writeGRTemplate(File templateFile) throws Exception {
        // Builds the same settings object the view manager reads, then writes it with Java
        // serialization, so the class must stay Serializable.
        XKria_MasterPanel_Settings template = new XKria_MasterPanel_Settings();
        XKria_MasterPanel_Settings.TrackSettings track = new XKria_MasterPanel_Settings.TrackSettings();
        // The first argument is left null, and "#ff0000" is the colour that the red assertions
        // check.
        track.getLogs().add(new XKria_MasterPanel_Settings.LogSettings(null, "GR", "#ff0000"));
        template.getTracks().add(track);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(templateFile))) {
            out.writeObject(template);
        }
        return templateFile;
    }

    /** A step with no template path takes its template from the file resources/templateId. */
    @Test
    public void stepWithoutPathReadsItsTemplateFromResources() throws Exception {
        PetraBytes_Project project = WellViewsTest._openWithGR();
        // The relative path resolves against the working directory, where a step with no
        // templatePath looks up resources/<templateId>.
        File templateFile = _writeGRTemplate(new File("resources", "WF Test Template"));
        File workflow = new File(Files.createTempDirectory("wf").toFile(), "logs.workflow");
        Files.write(workflow.toPath(), "<workflow><step name=\"Logs\" templateId=\"WF Test Template\"/></workflow>"
                .getBytes(StandardCharsets.UTF_8));
        ProjectFiles.answerNextDialog(workflow);
        try {
            WellViewsTest.onEdt(() -> {
                SystemAction.get(AddNewWorkFlow.class).performAction();
                return null;
            });
        } finally {
            // Deleting in finally keeps the shared resources folder free of this file even when
            // the action throws.
            templateFile.delete();
        }
        // The template manager holds the imported template under its id, with the single track
        // that _writeGRTemplate wrote.
        assertEquals(1, com.prinonex.xkria.views.AbstractTemplateManager.getInstance().getTemplateEncapsulator()
                .getTemplates().get("WF Test Template").getTracks().size());
        // The stored template text keeps the colour as "ff0000", which shows the template was
        // copied into the project file and not only referenced.
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                "/P1/Templates/WF Test Template").contains("ff0000"));
    }

    /** The workflow shipped in resources, as New Project in workflow mode loads it: each step opens its named view. */
    @Test
    public void shippedWorkflowStepsOpenTheNamedViews() throws Exception {
        WellViewsTest._openWithGR();
        PB_Workflow_Visibility_Manager workflow = PB_Workflow_Visibility_Manager.getInstance();
        // Loads the workflow the way New Project in workflow mode does, bypassing AddNewWorkFlow
        // and its file dialog.
        workflow.loadWorkFlow(com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess_XML_IO.getWorkFlowXML("resources/views.workflow"));
        // The explorer is built on the event thread, and onEdt returns it so the loop can reuse
        // one instance.
        PBWorkflowExplorerTopComponent explorer = WellViewsTest.onEdt(PBWorkflowExplorerTopComponent::new);
        PBWorkflowExplorerTopComponent.setEventHandler(Prinonex_EventHandler.getSingleton());
        // The shipped workflow must keep exactly eight steps; adding or removing one breaks this
        // count.
        assertEquals(8, workflow.getPrinonexAppProcess().getProcessNodes().size());
        for (com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode step : workflow.getPrinonexAppProcess().getProcessNodes()) {
            WellViewsTest.onEdt(() -> {
                explorer.runStep(step);
                return null;
            });
            // Flushes pending events so that the window title is updated before it is checked.
            ProjectFiles.flushEvents();
            // Each step's toString is the view name that must appear in brackets; it also serves
            // as the failure message that identifies the step.
            assertTrue(step.toString(), WellViewsTest._window().getHtmlDisplayName().contains("[ " + step + " ]"));
        }
    }
}
