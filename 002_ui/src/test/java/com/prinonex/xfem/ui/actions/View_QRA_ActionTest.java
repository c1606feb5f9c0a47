package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;
import com.prinonex.xfem.ui.utils.PB_QRA_LogGeneratorUtility;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_XMLIO;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * QRA View and QRA View B on the results of QRA runs stored in the project: the tracks follow
 * the active case, and View B shows the tracks its track settings make visible.
 */
public class View_QRA_ActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String idA;
    private PetraBytes_Project project;
    private WellTopComponent window;

    @BeforeClass
    public static void installHandler() {
        new Installer().restored();
        System.setProperty("openingproject", "true");
    }

    @Before
    public void storeTwoCases() throws Exception {
        System.setProperty("user.home", folder.newFolder("home").getAbsolutePath());
        project = QRAProject.create(folder.getRoot());
        PB_QRA_Registry.getInstance().clearObjectRegistry();
        idA = storeCase("Case A", "BC", "BCSTAT", "PPPROV", "PROV_MW");
        storeCase("Case B", "BC", "PROV");
        SwingUtilities.invokeAndWait(() -> {
            window = new WellTopComponent(new WeakReference<ObjWell>(project.getWell("W1")));
            window.setActiveBoreID("B1");
            window.setCurrentPanel(Xkria_Log_Master_Panel.getMasterPanel("W1", "B1", true));
            window.open();
        });
    }

    @After
    public void closeProject() throws Exception {
        SwingUtilities.invokeAndWait(() -> window.close());
        PetraBytes_Manager.getInstance().clearProjects();
        PrinonexHDF_FileIO2.clearCache();
    }

    @Test
    public void qraViewShowsEveryResultTypeOfTheActiveCase() throws Exception {
        assertEquals("[BC, PROV]", tracksAfter(View_QRA_Action.class).toString());

        chooseCase(idA);
        assertEquals("[BC, BCSTAT, PPPROV, PROV_MW_H, PROV_MW_L]", tracksAfter(View_QRA_Action.class).toString());
    }

    @Test
    public void qraViewBShowsTheVisibleTracksOfTheActiveCase() throws Exception {
        chooseCase(idA);
        // BC and PPPROV are stored hidden by the result reader
        assertEquals("[BCSTAT, PROV_MW_H, PROV_MW_L]", tracksAfter(View_QRA_ViewB_Action.class).toString());
    }

    /**
     * Adds the case (as the Add Case dialog does) and reads result files of the types back into
     * it (as a QRA run does); the case becomes the active one. Returns its ID.
     */
    private String storeCase(String name, String... types) throws Exception {
        PB_QRA_Cases_utility cases = PB_QRA_Cases_utility.getInstance();
        String id = cases.generateCaseID();
        cases.addQRACase(name, "");
        File results = folder.newFolder();
        for (String type : types) {
            String columns = type.equals("PROV_MW") ? "MW_L_P50 MW_H_P50" : type + "_P50";
            String rows = type.equals("PROV_MW") ? "9.5 14.8" : "0.2";
            Files.write(new File(results, type + ".OUT").toPath(),
                    ("#Depth " + columns + "\n1000.0 " + rows + "\n1010.0 " + rows + "\n").getBytes(StandardCharsets.UTF_8));
        }
        QRA_ViewB_XMLIO.getInstance().getHeirarchy().getChildDescriptors().clear();
        PB_QRA_LogGeneratorUtility.getInstance().readOutFiles_saveAsLogsInHDF(results.getAbsolutePath(),
                QRAProject.WB + "/QRA_Cases/" + name, id);
        return id;
    }

    /** Makes the case the active one, as the QRA dialog does when it opens and it is chosen. */
    private void chooseCase(String caseID) {
        if (!project.isFileOpen()) {
            project.setFileOpen(true);
        }
        PB_QRA_Cases_utility.getInstance().loadQRARegistry(project.getHdfFile());
        PB_QRA_Cases_utility.getInstance().saveActiveCaseInfo(caseID);
    }

    /** The types of the QRA tracks the well window shows after the view action ran. */
    private Set<String> tracksAfter(Class<? extends CallableSystemAction> view) throws Exception {
        SwingUtilities.invokeAndWait(() -> SystemAction.get(view).performAction());
        Set<String> types = new TreeSet<>();
        for (GenericChartPanel track : ((Xkria_Log_Master_Panel) window.getCurrentPanel()).getTracks()) {
            types.add(track.getType());
        }
        return types;
    }
}
