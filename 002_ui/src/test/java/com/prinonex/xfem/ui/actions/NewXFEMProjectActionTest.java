/*
 * Runs New Project through the dialog the action opens and checks what the project file holds
 * afterwards. In plain mode the name and folder give <folder>/P1.petrabytes, with a name
 * attribute, file ID, units, rock types and a Default View. In workflow mode the workflow flag
 * property is set while the action runs, and the dialog takes a name, an ID and a file path. The
 * workflow read from XML is then stored with both step templates: one from a serialized file and
 * one from the working folder's resources. _collect gathers text fields in component order, and
 * the fills rely on that order.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.xfem.ui.dialogs.PetraViewAppProjectDialog;
import com.prinonex.xfem.ui.dialogs.XFEMProjectDialog;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class NewXFEMProjectActionTest {

    /** New Project: the dialog's name and folder give the project file, written with units, rock types and the default view. */
    @Test
    public void newProjectWritesProjectFile() throws Exception {
        ProjectFiles.setUp();
        // A fresh temp folder ensures the project file is new to this run.
        File folder = Files.createTempDirectory("pbnew").toFile();
        Consumer<JDialog> fill = dialog -> {
            List<JTextField> fields = new ArrayList<>();
            _collect(dialog, fields);
            // Field 0 is the project name and field 1 the target folder.
            fields.get(0).setText("P1");
            fields.get(1).setText(folder.getAbsolutePath());
            ((XFEMProjectDialog) dialog).getRootPane().getDefaultButton().doClick();
        };
        ProjectFiles.answerNextDialog(ProjectFiles.on(XFEMProjectDialog.class, fill), "OK");
        SwingUtilities.invokeAndWait(() -> SystemAction.get(NewXFEMProjectAction.class).performAction());
        ProjectFiles.flushEvents();

        // The file is named after the project name with the .petrabytes suffix.
        File file = new File(folder, "P1.petrabytes");
        assertTrue(file.exists());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        assertEquals(file.getAbsolutePath(), project.getProject_Properties().getOriginalPath());
        String path = file.getAbsolutePath();
        // The project's HDF node is named P1 and carries the name as an attribute.
        assertEquals("P1", PrinonexHDF_FileIO2.getAttributeForKey(path, "/P1", "name"));
        assertNotNull(PB_Project_IO_Manager.getInstance(path).getProjectFileId());
        assertNotNull(PB_Project_IO_Manager.getInstance(path).getProjectMasterUnits("P1"));
        assertNotNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/ProjectUnits"));
        assertNotNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/RockTypes"));
        assertNotNull(PB_WellBore_IO_Manager.getInstance(path).getProjectViewIDForViewName("P1", path, "Default View"));
    }

    /** New Project in workflow mode: the project of the chosen name and ID lands in the chosen file with its workflow and the step's template. */
    @Test
    public void newProjectInWorkflowModeStoresTheWorkflow() throws Exception {
        ProjectFiles.setUp();
        File folder = Files.createTempDirectory("pbwf").toFile();
        File template = new File(folder, "gr.template");
        // The template file holds one serialized default XKria_MasterPanel_Settings, which the
        // Logs step points to through its templatePath.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(template))) {
            out.writeObject(new XKria_MasterPanel_Settings());
        }
        File workflow = new File(folder, "logs.workflow");
        // The workflow has two steps: Logs names its template by ID and path, while Built-in names
        // only an ID, so its template has to be found elsewhere.
        Files.write(workflow.toPath(), ("<workflow><step name=\"Logs\" templateId=\"GR Template\" templatePath=\""
                + template.getAbsolutePath() + "\"/><step name=\"Built-in\" templateId=\"Default Template\"/></workflow>")
                .getBytes(StandardCharsets.UTF_8));
        File builtIn = WorkflowTemplateTest._writeGRTemplate(new File("resources", "Default Template")); // a template shipped in the working folder's resources
        File file = new File(folder, "P2.petrabytes");
        Consumer<JDialog> fill = dialog -> {
            List<JTextField> fields = new ArrayList<>();
            _collect(dialog, fields);
            // The fields in order are the project name, the project ID and the full path of the
            // project file.
            fields.get(0).setText("Project 2");
            fields.get(1).setText("P2");
            fields.get(2).setText(file.getAbsolutePath());
            ((PetraViewAppProjectDialog) dialog).createDynamicWorkflow(workflow.getAbsolutePath());
            dialog.getRootPane().getDefaultButton().doClick();
        };
        ProjectFiles.answerNextDialog(ProjectFiles.on(PetraViewAppProjectDialog.class, fill), "OK");
        // The flag turns on workflow mode only for the action's run; it is cleared and the
        // resources copy deleted in finally.
        System.setProperty(PB_Workflow_Visibility_Manager.workflowFlagName, "true");
        try {
            SwingUtilities.invokeAndWait(() -> SystemAction.get(NewXFEMProjectAction.class).performAction());
            ProjectFiles.flushEvents();
        } finally {
            System.clearProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
            builtIn.delete();
        }

        assertEquals(file.getAbsolutePath(), PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getOriginalPath());
        String path = file.getAbsolutePath();
        // The node is named by the ID P2, while its name attribute holds the display name.
        assertEquals("Project 2", PrinonexHDF_FileIO2.getAttributeForKey(path, "/P2", "name"));
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(path, "/P2/WorkFlow").contains("GR Template"));
        assertNotNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/P2/Templates/GR Template"));
        // Finding ff0000 here ties the stored Default Template to the copy written into resources
        // for the Built-in step.
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(path, "/P2/Templates/Default Template").contains("ff0000"));
        assertNotNull(PB_WellBore_IO_Manager.getInstance(path).getProjectViewIDForViewName("P2", path, "Default View"));
    }

    /**
     * Walks the container tree depth first, adding each JTextField in the order getComponents
     * returns; children of a text field are not searched.
     */
    private static void _collect(java.awt.Container container, List<JTextField> fields) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField) {
                fields.add((JTextField) component);
            } else if (component instanceof java.awt.Container) {
                _collect((java.awt.Container) component, fields);
            }
        }
    }
}
