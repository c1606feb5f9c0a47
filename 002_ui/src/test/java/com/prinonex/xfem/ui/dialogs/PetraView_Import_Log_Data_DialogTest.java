package com.prinonex.xfem.ui.dialogs;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.xfem.ui.actions.XFEM_Import_Log_Data_Action;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/** Import Log Data in workflow mode: the folder import of the PetraView dialog. */
public class PetraView_Import_Log_Data_DialogTest {

    /** The curves of every LAS and ASCII file of the chosen folder land in the active wellbore. */
    @Test
    public void folderImportStoresTheCurvesOfEveryFile() throws Exception {
        openProject("P5F");
        File folder = lasFile(20).getParentFile();
        Files.write(new File(folder, "caliper.txt").toPath(), "DEPTH CALI\nft in\n1000 8.5\n1000.5 8.6\n".getBytes());
        System.setProperty(PB_Workflow_Visibility_Manager.workflowFlagName, "true");
        try {
            SystemAction.get(XFEM_Import_Log_Data_Action.class).performAction();
            PetraView_Import_Log_Data_Dialog dialog = awaitWindow(PetraView_Import_Log_Data_Dialog.class);
            importFile(dialog, folder);
            awaitHidden(dialog);
        } finally {
            System.clearProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        }
        assertEquals(Arrays.asList("CALI", "DT", "GR", "RESD", "RHOB"), logNames());
    }
}
