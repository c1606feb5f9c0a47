package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;
import com.prinonex.xfem.ui.utils.PB_QRA_Generator_Utility;
import com.prinonex.xfem.ui.utils.PB_QRA_LogGeneratorUtility;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

/**
 * The QRA engine run and the reading of its files back into the project, on the QRA test project.
 */
public class QRA_RunTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PetraBytes_Project project;
    private String hdfPath;

    @BeforeClass
    public static void installHandler() {
        new Installer().restored();
    }

    @Before
    public void createProject() throws Exception {
        System.setProperty("user.home", folder.newFolder("home").getAbsolutePath());
        project = QRAProject.create(folder.getRoot());
        hdfPath = project.getProject_Properties().getHDFFilePath();
        PB_QRA_Registry.getInstance().clearObjectRegistry();
    }

    @After
    public void closeProject() {
        PetraBytes_Manager.getInstance().clearProjects();
        PrinonexHDF_FileIO2.clearCache();
    }

    /** An engine that writes much to its error stream before it ends: the run still returns. */
    @Test
    public void runReturnsWhenTheEngineWritesMuchToItsErrorStream() throws Exception {
        File engine = folder.newFile("engine.sh");
        Files.write(engine.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' 'e' >&2\necho '**LOG done'\nexit 1\n"
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(engine.setExecutable(true));
        String dir = folder.newFolder("run").getAbsolutePath();
        Thread run = new Thread(() -> new PB_QRA_Generator_Utility()
                .runQRAfromCommandLine(engine.getAbsolutePath(), dir, QRAProject.WB + "/QRA_Cases/Case A", dir, "C1", "Case A"));
        run.setDaemon(true);
        run.start();
        run.join(60000);
        assertFalse("the run hangs", run.isAlive());
    }

    /** Casing depths of a wellbore whose stored tubular cannot be read: none, as with no tubular. */
    @Test
    public void unreadableTubularGivesNoCasingDepths() throws Exception {
        PB_WellBore_IO_Manager.getInstance(hdfPath).saveWellboreDataset("P1", "W1", "B1", "Tubular", "<tubular");
        assertEquals(Collections.emptyList(), new PB_QRA_Generator_Utility().getCasingInfo());
    }

    /** A LAS file of the case with a column the QRA inputs do not name is read as a unitless log. */
    @Test
    public void lasColumnOfAnotherNameIsStoredAsALog() throws Exception {
        File data = folder.newFolder("case", "DATA");
        Files.write(new File(data, "Well 1.las").toPath(),
                "~A\tDepth\tUCS\tGR\t\n1000.0\t20\t55\t\n1010.0\t21\t60\t\n".getBytes(StandardCharsets.UTF_8));
        String caseNode = QRAProject.WB + "/QRA_Cases/Case A";
        PB_QRA_LogGeneratorUtility.getInstance().readLasFiles_SaveLogsInHDF(data.getParent(), caseNode, "C1");
        assertTrue(PrinonexHDF_FileIO2.exists(hdfPath, caseNode + "/InputLogs/UCS"));
        assertTrue(PrinonexHDF_FileIO2.exists(hdfPath, caseNode + "/InputLogs/GR"));
    }

    /** The QRA views read the cases of a project whose file is not held open. */
    @Test
    public void qraViewsReadTheCasesWhileTheProjectFileIsNotOpen() throws Exception {
        PB_QRA_Cases_utility.getInstance().generateCaseID();
        PB_QRA_Cases_utility.getInstance().addQRACase("Case A", "");
        project.setFileOpen(false);
        SystemAction.get(View_QRA_ViewB_Action.class).loadQRARegistry(project.getHdfFile());
        SystemAction.get(View_QRA_Action.class).loadQRARegistry(project.getHdfFile());
    }
}
