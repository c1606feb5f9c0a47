package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xfem.ui.dialogs.XFEMProjectDialog;
import java.awt.Component;
import java.io.File;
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
        File folder = Files.createTempDirectory("pbnew").toFile();
        Consumer<JDialog> fill = dialog -> {
            List<JTextField> fields = new ArrayList<>();
            _collect(dialog, fields);
            fields.get(0).setText("P1");
            fields.get(1).setText(folder.getAbsolutePath());
            ((XFEMProjectDialog) dialog).getRootPane().getDefaultButton().doClick();
        };
        ProjectFiles.answerNextDialog(ProjectFiles.on(XFEMProjectDialog.class, fill), "OK");
        SwingUtilities.invokeAndWait(() -> SystemAction.get(NewXFEMProjectAction.class).performAction());
        ProjectFiles.flushEvents();

        File file = new File(folder, "P1.petrabytes");
        assertTrue(file.exists());
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        assertEquals(file.getAbsolutePath(), project.getProject_Properties().getOriginalPath());
        String path = file.getAbsolutePath();
        assertEquals("P1", PrinonexHDF_FileIO2.getAttributeForKey(path, "/P1", "name"));
        assertNotNull(PB_Project_IO_Manager.getInstance(path).getProjectFileId());
        assertNotNull(PB_Project_IO_Manager.getInstance(path).getProjectMasterUnits("P1"));
        assertNotNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/ProjectUnits"));
        assertNotNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/RockTypes"));
        assertNotNull(PB_WellBore_IO_Manager.getInstance(path).getProjectViewIDForViewName("P1", path, "Default View"));
    }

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
