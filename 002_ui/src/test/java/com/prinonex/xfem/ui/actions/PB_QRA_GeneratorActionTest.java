/*
 * Drives the QRA generator dialog end to end through its real Swing components. Each test builds a
 * fresh project with QRAProject, opens the dialog through its action, and clicks buttons found by
 * text, tooltip or position. Modal dialogs are opened with invokeLater and answered through
 * UiDriver, so the test thread is never blocked. Results are checked in the project's HDF file and
 * in the case folder under the redirected home. The helpers must run in order: a case is added
 * before its sigmas are set, and sigmas are saved before Run, whose output is awaited by polling
 * the case's InputLogs node.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_ObjectProperties;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xfem.ui.dialogs.PB_QRA_Addcase_Dialog;
import com.prinonex.xfem.ui.dialogs.PB_QRA_GeneratorDialog;
import com.prinonex.xfem.ui.dialogs.QRA_SetSigmaSettings_Dialog;
import com.prinonex.xfem.ui.dialogs.QRA_SigmaSettings_Dialog;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;
import com.prinonex.xfem.ui.utils.PB_QRA_Generator_Utility;
import com.prinonex.xfem.ui.utils.PB_QRA_LogGeneratorUtility;
import com.prinonex.xfem.ui.utils.PB_QRA_Sigma_Generator_Registry;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.PlaneAngleUom;

/**
 * The QRA job as a user starts it (menu QRA): add a case, set the sigma of every input, run the
 * engine (the stand-in), and the results come back into the project as logs.
 */
public class PB_QRA_GeneratorActionTest {

    /**
     * Gives each test a fresh folder for the project file and the redirected home directory; JUnit
     * deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The project built for the current test; the reopen test replaces it with a project read back
     * from the same file.
     */
    private PetraBytes_Project project;
    /**
     * Path of the project's HDF file, used by every direct read and write in the tests and
     * helpers.
     */
    private String hdfPath;

    /**
     * Runs the module installer's restored hook once, before any test in the class.
     */
    @BeforeClass
    public static void installHandler() {
        new Installer().restored();
    }

    @Before
    public void createProject() throws Exception {
        // Points user.home at the temporary folder so the case folders a run writes (see
        // caseFolder) land inside it and not in the real home directory.
        System.setProperty("user.home", folder.newFolder("home").getAbsolutePath());
        project = QRAProject.create(folder.getRoot());
        hdfPath = project.getProject_Properties().getHDFFilePath();
        // Both registries are reached through getInstance and keep their content from one test to
        // the next, so they are emptied here; otherwise cases or sigma rows from an earlier test
        // would be seen.
        PB_QRA_Registry.getInstance().clearObjectRegistry();
        PB_QRA_Sigma_Generator_Registry.getInstance().resetRegistry();
    }

    @After
    public void closeProject() throws Exception {
        // Disposes every window on the event thread, including dialogs a failed test left open, so
        // the next test's lookups do not find them.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        PetraBytes_Manager.getInstance().clearProjects();
        // Clears the HDF read cache as well, so no data read during this test is served to the
        // next one.
        PrinonexHDF_FileIO2.clearCache();
    }

    @Test
    public void runExportsTheInputsRunsTheEngineAndStoresTheResultLogs() throws Exception {
        // the data flow's QRA module stored the input as pressure: 1.1 sg at 1000 m = 1564.4 psi
        assertEquals(1564.4, value(QRAProject.WB + "/Logs/Special/PorePressure_Composite", 1000), 0.5);

        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        setAllSigmas(dialog);
        // run blocks until eleven input logs exist for the case and the export status label
        // appears, so the checks below read finished output.
        run(dialog, "Case A");

        // Case results are stored under the wellbore's QRA_Cases node by case name, while the
        // exported files go to a folder named after the case's CaseID attribute.
        String caseNode = QRAProject.WB + "/QRA_Cases/Case A";
        String caseFolder = caseFolder("Case A");
        assertTrue(new File(caseFolder, "DATA/Well 1.las").isFile());
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(hdfPath, caseNode + "/InputData/Well 1_SIGMA.DAT").contains("@UCS"));
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(hdfPath, caseNode + "/InputData/Well 1.project").contains("FAILURE_Criteria"));
        // pore pressure back as a mud weight (ppg) from the stand-in's PPPROV, 1.1 sg = 9.18 ppg
        assertEquals(9.18, value(caseNode + "/PPPROV/PP_P50", 1000), 0.3);
        // the mud weight it chose lies between pore pressure and Shmin (1.8 sg = 15.0 ppg)
        double cmw = value(caseNode + "/PROV_CMW/CMW", 1000);
        // Only a range is checked, with a little slack around 9.18 and 15.0 ppg, so any mud weight
        // chosen between pore pressure and Shmin passes.
        assertTrue(cmw > 9.0 && cmw < 15.1);
        assertEquals(3, PrinonexHDF_FileIO2.getChildNames(hdfPath, caseNode + "/PROV_MW_L").size());
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(hdfPath, caseNode + "/QRA_Track_Settings").contains("PROV_MW_H"));
        assertNotNull(value(caseNode + "/InputLogs/UCS", 1000));
    }

    /** A survey in m of a metres project goes to the engine's deviation file as it stands. */
    @Test
    public void deviationFileKeepsTheSurveyDepthsOfAMetresProject() throws Exception {
        // Builds a three-station survey with depths in metres and angles in degrees and stores it
        // as the wellbore's Trajectory dataset before the dialog opens.
        ObjTrajectory trajectory = ObjTrajectory.Factory.newInstance();
        for (double[] s : new double[][]{{0, 0, 0}, {1500, 0, 0}, {2900, 12, 90}}) {
            CsTrajectoryStation station = trajectory.addNewTrajectoryStation();
            station.addNewMd().setDoubleValue(s[0]);
            station.getMd().setUom(MeasuredDepthUom.M);
            station.addNewIncl().setDoubleValue(s[1]);
            station.getIncl().setUom(PlaneAngleUom.DEGA);
            station.addNewAzi().setDoubleValue(s[2]);
            station.getAzi().setUom(PlaneAngleUom.DEGA);
        }
        PB_WellBore_IO_Manager.getInstance(hdfPath).saveWellboreDataset("P1", "W1", "B1", "Trajectory", trajectory.xmlText());
        UnitCategory feet = project.getProjectSettings().getUnitCategoryByName("Measured Depth");
        // Adds a display category named Measured Depth with the symbol m, reusing the uom of the
        // project's existing Measured Depth category.
        project.getProjectSettings().getDisplayUnitCategories().add(new UnitCategory("Measured Depth", feet.getUom(), "m"));
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        setAllSigmas(dialog);
        run(dialog, "Case A");

        List<String> rows = Files.readAllLines(new File(caseFolder("Case A"), "DATA/Well 1.dev").toPath());
        // Each row is MD, inclination and azimuth separated by four spaces, in the station order
        // given above, under an MD(m) header.
        assertEquals(Arrays.asList("# MD(m)    DEVI    AZM", "0.0    0.0    0.0", "1500.0    0.0    0.0", "2900.0    12.0    90.0"), rows);
    }

    /** Run again over the case's longer LAS file from before: the file holds only the new rows. */
    @Test
    public void rerunRewritesTheLasFileWithoutTheOldTail() throws Exception {
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        setAllSigmas(dialog);
        run(dialog, "Case A");
        Path las = new File(caseFolder("Case A"), "DATA/Well 1.las").toPath();
        // the rows from the ~A line on (the header holds the time of writing)
        String first = new String(Files.readAllBytes(las)).split("~A")[1];
        // Appends one extra data row, so the file is now longer than a fresh export; the test
        // fails if this row is still present after the second run.
        Files.write(las, "1200.0\t1\t2\n".getBytes(), StandardOpenOption.APPEND);
        String done = "Input files exported successfully !";
        // Blanks the success label left by the first run. run() waits for that text to appear, and
        // without clearing it the wait would end at once, before the second export has written the
        // file.
        SwingUtilities.invokeAndWait(() -> UiDriver.findAll(dialog, JLabel.class).stream()
                .filter(l -> done.equals(l.getText())).forEach(l -> l.setText("")));

        run(dialog, "Case A");
        // Equal data sections mean the appended row is gone and the rows match the first run's.
        assertEquals(first, new String(Files.readAllBytes(las)).split("~A")[1]);
    }

    @Test
    public void casesAreKeptAndTheChosenOneIsTheActiveCaseAfterReopening() throws Exception {
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        addCase(dialog, "Case B");
        // Each case node carries a CaseID attribute; distinct IDs give the two cases distinct
        // folders (see caseFolder).
        String idA = PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, QRAProject.WB + "/QRA_Cases/Case A", "CaseID");
        String idB = PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, QRAProject.WB + "/QRA_Cases/Case B", "CaseID");
        assertNotEquals(idA, idB);
        // Selecting Case A in the box must make it the active case stored in the file, as
        // activeCase reads it back.
        SwingUtilities.invokeAndWait(() -> caseBox(dialog).setSelectedItem("Case A"));
        assertEquals("Case A", activeCase());

        // the project closed and opened again: the cases are read again from the file
        SwingUtilities.invokeAndWait(dialog::dispose);
        // Empties the manager, the registry and the HDF cache in the same way as closeProject, so
        // the reopened project can get its cases only from the file.
        PetraBytes_Manager.getInstance().clearProjects();
        PB_QRA_Registry.getInstance().clearObjectRegistry();
        PrinonexHDF_FileIO2.clearCache();
        project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, hdfPath);
        // The well is read back from the file rather than reused from the earlier object, and B1
        // is made active again before the dialog opens.
        project.addWell(PB_Well_IO_Manager.getInstance(hdfPath).getObjWell("P1", "W1"));
        project.setActiveWellBoreForWell("W1", "B1");
        PB_QRA_GeneratorDialog reopened = openDialog();
        List<Object> names = new ArrayList<>();
        // Item names are read on the event thread, since the combo box belongs to a live dialog.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < caseBox(reopened).getItemCount(); i++) {
                names.add(caseBox(reopened).getItemAt(i));
            }
        });
        assertTrue(names.toString(), names.contains("Case A") && names.contains("Case B"));
    }

    @Test
    public void runWithoutActiveWellboreWarns() throws Exception {
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        // Clears the active wellbore of W1 only after the case exists, so it is the Run check that
        // finds it missing.
        project.setActiveWellBoreForWell("W1", null);
        // Run is clicked with invokeLater because the warning is a modal option pane. doClick does
        // not return until the pane closes, so invokeAndWait would block the test thread that has
        // to answer it.
        SwingUtilities.invokeLater(() -> button(dialog, "Run").doClick());
        assertEquals("No active wellbore !", UiDriver.answerOptionPane(JOptionPane.OK_OPTION));
    }

    /**
     * Settings saved for one case do not count for a case added after it, and an entry without a
     * case name in the registry does not stop choosing a case again.
     */
    @Test
    public void newCaseAsksForItsSigmaSettingsAndChoosingACaseSkipsEntriesWithoutName() throws Exception {
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        setAllSigmas(dialog);
        addCase(dialog, "Case B");
        // Case B has no sigma settings of its own, so Run stops with the save prompt even though
        // Case A's settings were saved.
        SwingUtilities.invokeLater(() -> button(dialog, "Run").doClick());
        assertEquals("Please save the SIGMA settings.", UiDriver.answerOptionPane(JOptionPane.OK_OPTION));

        // Puts an entry with empty properties, and so no case name, under key 0 in the case
        // registry before a case is chosen again.
        PB_QRA_Registry.getInstance().getObjectRegistry().put("0", new PB_ObjectProperties());
        SwingUtilities.invokeAndWait(() -> caseBox(dialog).setSelectedItem("Case A"));
        assertEquals("Case A", activeCase());
        // Selecting Case A again loads its saved settings back into the sigma registry: its first
        // UCS row carries the default sigma 2.
        assertEquals("2", PB_QRA_Sigma_Generator_Registry.getInstance().getSigmaRegistry().get("UCS").get(0).getProperty("Sigma"));
    }

    /** A sigma table ending above the casing shoe is refused and not kept. */
    @Test
    public void sigmaRowsEndingAboveTheCasingAreNotStored() throws Exception {
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        // The sigma settings dialog and the per-input dialog are both modal, so each is opened
        // with invokeLater and then looked up with UiDriver.dialog.
        SwingUtilities.invokeLater(() -> sigmaButton(dialog).doClick());
        QRA_SigmaSettings_Dialog sigmas = UiDriver.dialog(QRA_SigmaSettings_Dialog.class);
        SwingUtilities.invokeLater(() -> button(sigmas, "Set...").doClick());
        QRA_SetSigmaSettings_Dialog one = UiDriver.dialog(QRA_SetSigmaSettings_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            button(one, "Default").doClick();
            // Row 1, column 0 of the default table is overwritten with 500, which lies above the
            // 1000 m casing of QRAProject's wellbore, so Save must refuse it with the message
            // below.
            UiDriver.find(one, JTable.class).setValueAt("500", 1, 0);
        });
        SwingUtilities.invokeLater(() -> button(one, "Save").doClick());
        assertEquals("End Depth must be greater than well depth", UiDriver.answerOptionPane(JOptionPane.OK_OPTION));
        assertTrue(PB_QRA_Sigma_Generator_Registry.getInstance().getSigmaRegistry().isEmpty());
    }

    /** With no well chosen a case is still added, and Run says there is no active well. */
    @Test
    public void addCaseAndRunWithoutActiveWell() throws Exception {
        // Clears the active well before the dialog opens, so the dialog is built without one.
        project.setActiveWell(null);
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        SwingUtilities.invokeLater(() -> button(dialog, "Run").doClick());
        assertEquals("No active well !", UiDriver.answerOptionPane(JOptionPane.OK_OPTION));
    }

    /** A sampling rate that is not a number fails the LAS export with its status. */
    @Test
    public void runWithTextAsSamplingRateReportsTheLasFile() throws Exception {
        PB_QRA_GeneratorDialog dialog = openDialog();
        addCase(dialog, "Case A");
        // Finds the field by layout: among text fields to the right of the Sampling Rate label
        // whose vertical centre lies within 3 pixels of the label's, it takes the nearest. Run is
        // clicked in the same block, and the failure is then awaited as a status label.
        SwingUtilities.invokeAndWait(() -> {
            JLabel label = UiDriver.findAll(dialog, JLabel.class).stream()
                    .filter(l -> "Sampling Rate".equals(l.getText())).findFirst().get();
            UiDriver.findAll(dialog, JTextField.class).stream()
                    .filter(f -> f.getX() > label.getX() && Math.abs(f.getBounds().getCenterY() - label.getBounds().getCenterY()) < 3)
                    .min(java.util.Comparator.comparingInt(JTextField::getX)).get().setText("one");
            button(dialog, "Run").doClick();
        });
        UiDriver.waitFor(() -> UiDriver.findAll(dialog, JLabel.class).stream()
                .anyMatch(l -> "Las file not exported !".equals(l.getText())) ? Boolean.TRUE : null);
    }

    /** An engine that writes much to its error stream before it ends: the run still returns. */
    @Test
    public void runReturnsWhenTheEngineWritesMuchToItsErrorStream() throws Exception {
        File engine = folder.newFile("engine.sh");
        // The script writes 300000 bytes of the letter e to standard error, more than an operating
        // system pipe buffer usually holds, then one **LOG line to standard output, and exits with
        // status 1.
        Files.write(engine.toPath(), "#!/bin/sh\nhead -c 300000 /dev/zero | tr '\\0' 'e' >&2\necho '**LOG done'\nexit 1\n"
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(engine.setExecutable(true));
        String dir = folder.newFolder("run").getAbsolutePath();
        // The run goes on its own daemon thread so a blocked run cannot stop the test: join waits
        // at most 60 seconds, and whether the thread is still alive decides the result.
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
        // Replaces only the Tubular dataset with text that is not well-formed XML; the
        // TubularExtInfo dataset saved by QRAProject stays in place.
        PB_WellBore_IO_Manager.getInstance(hdfPath).saveWellboreDataset("P1", "W1", "B1", "Tubular", "<tubular");
        assertEquals(Collections.emptyList(), new PB_QRA_Generator_Utility().getCasingInfo());
    }

    /** A LAS file of the case with a column the QRA inputs do not name is read as a unitless log. */
    @Test
    public void lasColumnOfAnotherNameIsStoredAsALog() throws Exception {
        // Creates case/DATA; the reader is then given data's parent, the case folder, not the DATA
        // folder itself.
        File data = folder.newFolder("case", "DATA");
        // The file is tab separated: the ~A line names Depth, UCS and GR, and each row ends in a
        // tab. UCS is a QRA input name, GR is not.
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
        // Adds a case through the cases utility, without the dialog, and then marks the project
        // file as not open.
        PB_QRA_Cases_utility.getInstance().generateCaseID();
        PB_QRA_Cases_utility.getInstance().addQRACase("Case A", "");
        project.setFileOpen(false);
        // The test passes when both views load their registries from the project's file without
        // throwing.
        SystemAction.get(View_QRA_ViewB_Action.class).loadQRARegistry(project.getHdfFile());
        SystemAction.get(View_QRA_Action.class).loadQRARegistry(project.getHdfFile());
    }

    // ------------------------------------------------------------------ helpers

    private PB_QRA_GeneratorDialog openDialog() throws Exception {
        // performAction shows the dialog, and UiDriver.dialog returns the shown dialog of that
        // class.
        SystemAction.get(PB_QRA_GeneratorAction.class).performAction();
        return UiDriver.dialog(PB_QRA_GeneratorDialog.class);
    }

    private static void addCase(PB_QRA_GeneratorDialog dialog, String name) throws Exception {
        // The add-case dialog is modal, so its toolbar button is clicked with invokeLater; the
        // dialog is then filled in and confirmed in one invokeAndWait.
        SwingUtilities.invokeLater(() -> tooltipButton(dialog, "Add a new case").doClick());
        PB_QRA_Addcase_Dialog add = UiDriver.dialog(PB_QRA_Addcase_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UiDriver.find(add, JTextField.class).setText(name);
            button(add, "OK").doClick();
        });
        // The case counts as added once the case box selects the new name, which also makes it the
        // case that later steps act on.
        UiDriver.waitFor(() -> name.equals(caseBox(dialog).getSelectedItem()) ? Boolean.TRUE : null);
    }

    /** Each of the fourteen inputs gets the default sigma (2 % from 0 to below the casing shoe). */
    private static void setAllSigmas(PB_QRA_GeneratorDialog dialog) throws Exception {
        SwingUtilities.invokeLater(() -> sigmaButton(dialog).doClick());
        QRA_SigmaSettings_Dialog sigmas = UiDriver.dialog(QRA_SigmaSettings_Dialog.class);
        // The Set... buttons are collected on the event thread and then clicked one by one from
        // the test thread, since each click opens a modal dialog.
        List<AbstractButton> setButtons = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (AbstractButton b : UiDriver.findAll(sigmas, AbstractButton.class)) {
                if ("Set...".equals(b.getText())) {
                    setButtons.add(b);
                }
            }
        });
        assertEquals(14, setButtons.size());
        for (AbstractButton set : setButtons) {
            SwingUtilities.invokeLater(set::doClick);
            QRA_SetSigmaSettings_Dialog one = UiDriver.dialog(QRA_SetSigmaSettings_Dialog.class);
            SwingUtilities.invokeAndWait(() -> {
                button(one, "Default").doClick();
                button(one, "Save").doClick();
            });
            // Waits for the per-input dialog to close before the next Set... is clicked, so
            // UiDriver.dialog cannot return the previous one.
            UiDriver.waitFor(() -> one.isShowing() ? null : Boolean.TRUE);
        }
        // Saving the whole table, after every row is set, shows Settings Saved in the main dialog
        // and fills the sigma registry checked below.
        SwingUtilities.invokeAndWait(() -> button(sigmas, "Save").doClick());
        UiDriver.waitFor(() -> UiDriver.findAll(dialog, JLabel.class).stream()
                .anyMatch(l -> "Settings Saved".equals(l.getText())) ? Boolean.TRUE : null);
        ArrayList<Properties> ucs = PB_QRA_Sigma_Generator_Registry.getInstance().getSigmaRegistry().get("UCS");
        assertEquals("2", ucs.get(0).getProperty("Sigma"));
    }

    private void run(PB_QRA_GeneratorDialog dialog, String caseName) throws Exception {
        // Run is clicked with invokeAndWait because no modal pane is expected once all checks
        // pass. The export goes on after doClick returns, so its output is polled for.
        SwingUtilities.invokeAndWait(() -> button(dialog, "Run").doClick());
        String inputLogs = QRAProject.WB + "/QRA_Cases/" + caseName + "/InputLogs";
        long end = System.currentTimeMillis() + 120000;
        // Polls every 200 ms for up to 120 s until the case has 11 input logs. The count is then
        // asserted, so a timeout fails and reports the number reached.
        while (PrinonexHDF_FileIO2.getChildNames(hdfPath, inputLogs).size() < 11 && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertEquals(11, PrinonexHDF_FileIO2.getChildNames(hdfPath, inputLogs).size());
        // Then waits for the export status label, which is why the rerun test blanks that label
        // between runs.
        UiDriver.waitFor(() -> UiDriver.findAll(dialog, JLabel.class).stream()
                .anyMatch(l -> "Input files exported successfully !".equals(l.getText())) ? Boolean.TRUE : null);
    }

    private String caseFolder(String caseName) {
        // Case folders lie under the redirected user.home, as GeoSmart_Cache/W1/B1/ followed by
        // the case's CaseID attribute.
        return System.getProperty("user.home") + "/GeoSmart_Cache/W1/B1/"
                + PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, QRAProject.WB + "/QRA_Cases/" + caseName, "CaseID");
    }

    private String activeCase() throws Exception {
        Properties active = new Properties();
        // The active_case dataset holds a Properties XML document, and its case_name entry names
        // the selected case.
        active.loadFromXML(new java.io.ByteArrayInputStream(
                PrinonexHDF_FileIO2.getDatasetasString(hdfPath, QRAProject.WB + "/QRA_Cases/active_case").getBytes()));
        return active.getProperty("case_name");
    }

    /** The value of the stored log at the path nearest the depth. */
    private Double value(String path, double depth) throws Exception {
        // The log XML is parsed into a series whose X values are the log values and whose Y values
        // are the depths.
        ObjLog log = ObjLog.Factory.parse(PrinonexHDF_FileIO2.getDatasetasString(hdfPath, path));
        DataSeries series = PB_Data_Accessor.getInstance(hdfPath).getSeriesFromObjLog(log.getName(), log);
        // The depth is given in metres and converted to the log's depth unit before the nearest
        // sample is looked up; for example, 1000 m becomes about 3280.84 for a log in ft.
        double depthInLogUnit = com.prinonex.unitsystem.UOM.convertValue(depth, "m", series.getYunits().getCurrentUnitSymbol());
        return series.getX(series.getNearestIndex(depthInLogUnit)).doubleValue();
    }

    @SuppressWarnings("unchecked")
    private static JComboBox<Object> caseBox(PB_QRA_GeneratorDialog dialog) {
        // Returns the first combo box whose first item is not ft, so a box listing ft first is
        // skipped. An empty box also passes this check, and null is returned when every box starts
        // with ft.
        for (JComboBox<?> box : UiDriver.findAll(dialog, JComboBox.class)) {
            if (!"ft".equals(box.getItemCount() > 0 ? box.getItemAt(0) : null)) {
                return (JComboBox<Object>) box;
            }
        }
        return null;
    }

    private static AbstractButton button(java.awt.Container root, String text) {
        // Searches the component tree under root through UiDriver.findAll and returns the first
        // button with exactly that text; with no match it throws an AssertionError wherever it is
        // called.
        for (AbstractButton b : UiDriver.findAll(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("No button " + text);
    }

    private static AbstractButton tooltipButton(java.awt.Container root, String tooltip) {
        // The same search as button, matched on tooltip text instead of button text.
        for (AbstractButton b : UiDriver.findAll(root, AbstractButton.class)) {
            if (tooltip.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("No button " + tooltip);
    }

    /** The sigma settings button: the one beside the "Sigma Settings" label, without text. */
    private static AbstractButton sigmaButton(PB_QRA_GeneratorDialog dialog) {
        // Takes the first visible button, in findAll's order, that has no text and no tooltip, so
        // any such button found earlier would be returned instead.
        for (AbstractButton b : UiDriver.findAll(dialog, AbstractButton.class)) {
            if ((b.getText() == null || b.getText().isEmpty()) && b.getToolTipText() == null && b.isVisible()) {
                return b;
            }
        }
        throw new AssertionError("No sigma button");
    }
}
