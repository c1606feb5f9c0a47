/*
 * Drives the well menu actions as a user would. Each test starts an action on the event thread
 * with perform, fills the dialog or wizard it shows through UiDriver, waits on the returned flag
 * and then reads the project file through the IO managers. A new project file P1 is created before
 * each test, and all windows, projects and caches are cleared after it, so no test sees another's
 * state. createWell runs the New Well wizard and is the setup that most tests share.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.petrabytes.ui.dialogs.Excel_WellImport_Dialog;
import com.prinonex.well.common.ui.Dialogs.Formation_Importer_Dialog;
import com.prinonex.well.common.ui.panels.LeakOffTestPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xfem.ui.dialogs.PB_BeddingPlanes_DefinitionDialog;
import com.prinonex.xfem.ui.dialogs.PlanesOfWeaknessFormationDialog;
import com.prinonex.xfem.ui.mod.Installer;
import com.prinonex.xfem.ui.utils.PB_QRA_Generator_Utility;
import com.prinonex.xfem.ui.utils.Planes_of_weakness_utility;
import com.prinonex.xkria.wellmapping.ui.GoogleMapPanel;
import com.prinonex.xkria.wellmapping.ui.WellMappingTopComponent;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The well jobs as a user starts them, on a new project file in a temporary folder: the menu
 * action is called, its dialogs are filled and confirmed, and the project file is checked.
 */
public class WellJobsTest {

    /**
     * A new temporary folder per test holds the project file and the imported files, and is
     * deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Absolute path of this test's project file; every IO manager call passes it together with the
     * project node P1.
     */
    private String hdfPath;
    private PetraBytes_Project project;

    /**
     * Runs the module installer once for the class, before any action is used.
     */
    @BeforeClass
    public static void installHandler() {
        new Installer().restored();
    }

    @Before
    public void createProject() throws Exception {
        // The file and its P1 node are written first, then the manager registers the project from
        // that file as the active one, so actions find an open project.
        hdfPath = new File(folder.getRoot(), "P1.gsmart").getAbsolutePath();
        PB_Project_IO_Manager manager = PB_Project_IO_Manager.getInstance(hdfPath);
        manager.createProjectFile(hdfPath, true);
        manager.createProjectNode("P1", "P1");
        project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, hdfPath);
    }

    @After
    public void closeProject() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The opened set is copied because closing a window removes it from the registry while
            // the loop runs.
            for (TopComponent tc : new ArrayList<>(TopComponent.getRegistry().getOpened())) {
                tc.close();
            }
        });
        // Projects, the well info cache and the file cache are cleared so the next test's project
        // starts with nothing held in memory.
        PetraBytes_Manager.getInstance().clearProjects();
        WellInfoCacheRegistery.getInstance().clearCache();
        PrinonexHDF_FileIO2.clearCache();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void newWellStoresWellWellboreAndTrajectoryAndOpensItsWindow() throws Exception {
        // W1 at X 1000, Y 2000 with wellbore B1 and the three-station survey of createWell.
        String wellUid = createWell("W1", "B1", "1000", "2000");

        assertEquals(1, wells().size());
        // Wells are stored under a generated UID, so the name is looked up through it.
        assertEquals("W1", PB_Well_IO_Manager.getInstance(hdfPath).getWellName("P1", wellUid));
        // The coordinates typed in the wizard are kept as text in the well's extended info.
        assertEquals("1000", extInfo(wellUid).getxCoordinate());
        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(hdfPath);
        List<String> wellboreIds = wellbores.getWellboreNodesList(hdfPath, "P1", wellUid);
        assertEquals(1, wellboreIds.size());
        assertEquals("B1", wellbores.getWellboreNameForWellboreID("P1", wellUid, hdfPath, wellboreIds.get(0)));
        assertEquals(wellUid, project.getActiveWell().getUid());
        // The new well and its wellbore become the active ones of the project.
        assertEquals(wellboreIds.get(0), project.getActiveWellbore(wellUid));
        // minimum curvature: 1000 of MD building from 0 to 30 deg adds 1000 * sin(30deg) / (pi / 6) of TVD
        ObjTrajectory trajectory = ObjTrajectory.Factory.parse(wellbores.getTrajectory("P1", wellUid, wellboreIds.get(0)));
        // Station index 2 is the third survey row, at MD 2000; 1000 + 500 / 0.5236 gives the
        // 1954.93 expected, within 0.01.
        CsTrajectoryStation last = trajectory.getTrajectoryStationArray(2);
        assertEquals(1954.93, last.getTvd().getDoubleValue(), 0.01);

        // The New Well action also opens the well's window and enables the actions that need a
        // well.
        assertNotNull(wellWindow(wellUid));
        assertTrue(SystemAction.get(XFEM_AddWelbore_Action.class).isEnabled());
        assertTrue(SystemAction.get(FormationMeasurementDataAction.class).isEnabled());
    }

    /** With two wells, activating the first well's window makes it the active well again. */
    @Test
    public void activatingAWellWindowMakesItsWellActive() throws Exception {
        String first = createWell("W1", "B1", "", "");
        String second = createWell("W2", "B2", "", "");
        // New Well's queued work done, the user clicks the tabs; as the closed wizard may still hand the focus
        // back to the first window, the click on the second is checked before any other event runs
        ProjectFiles.flushEvents();
        // afterSecond carries the active well, read on the event thread, back to the test thread
        // for the assertion.
        AtomicReference<String> afterSecond = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            wellWindow(second).requestActive();
            afterSecond.set(project.getActiveWell().getUid());
            wellWindow(first).requestActive();
        });
        assertEquals(second, afterSecond.get());
        assertEquals(first, project.getActiveWell().getUid());
        // Activating a window also makes that window's wellbore the active wellbore of its well.
        assertEquals(wellWindow(first).getWellBoreId(), project.getActiveWellbore(first));
    }

    @Test
    public void newWellWithEmptyNameIsRefused() throws Exception {
        // Finish is pressed with every field left empty.
        AtomicBoolean done = perform(XFEM_New_Well_Action.class);
        ProcessWizard_Dialog wizard = UiDriver.dialog(ProcessWizard_Dialog.class);
        SwingUtilities.invokeAndWait(() -> button(wizard, "Finish").doClick());

        // The action refuses the empty name with this message, and the project file gets no well.
        assertEquals("Well name is empty", UiDriver.answerOptionPane(0));
        await(done);
        assertTrue(wells().isEmpty());
    }

    @Test
    public void addWellboreStoresItAndMakesItActiveAndWellInformationIsStored() throws Exception {
        String wellUid = createWell("W1", "B1", "1000", "2000");

        // Adds wellbore B2 to W1 through the Add Wellbore wizard, with the first check box found
        // ticked. It then edits the well's location through the Well Information wizard.
        AtomicBoolean done = perform(XFEM_AddWelbore_Action.class);
        ProcessWizard_Dialog wizard = UiDriver.dialog(ProcessWizard_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fieldAfter(wizard, "Wellbore Name:")).setText("B2");
            UiDriver.find(wizard, JCheckBox.class).setSelected(true);
            button(wizard, "Finish").doClick();
        });
        await(done);

        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(hdfPath);
        String b2 = wellbores.getWellboreIDForWellboreName("P1", wellUid, hdfPath, "B2");
        assertEquals(2, wellbores.getWellboreNodesList(hdfPath, "P1", wellUid).size());
        // The added wellbore becomes active both in the project and in the open well window.
        assertEquals(b2, project.getActiveWellbore(wellUid));
        assertEquals(b2, wellWindow(wellUid).getActiveBoreID());

        done = perform(XFEM_Well_Information_Action.class);
        ProcessWizard_Dialog information = UiDriver.dialog(ProcessWizard_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fieldAfter(information, "Location:")).setText("North Sea");
            button(information, "Finish").doClick();
        });
        await(done);

        // The cache is cleared so the location is read from the file, not from the in-memory copy.
        WellInfoCacheRegistery.getInstance().clearCache();
        assertEquals("North Sea", extInfo(wellUid).getLocation());
        // Finishing the Well Information wizard leaves both wellbores in place.
        assertEquals(2, wellbores.getWellboreNodesList(hdfPath, "P1", wellUid).size());
    }

    /** Casing shoes entered with a new wellbore are the casings the QRA reads, from the top down. */
    @Test
    public void casingShoesOfANewWellboreAreTheQRACasings() throws Exception {
        createWell("W1", "B1", "", "");
        AtomicBoolean done = perform(XFEM_AddWelbore_Action.class);
        ProcessWizard_Dialog wizard = UiDriver.dialog(ProcessWizard_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fieldAfter(wizard, "Wellbore Name:")).setText("B2");
            UiDriver.find(wizard, JCheckBox.class).setSelected(true);
            // The second table found in the wizard takes the casing rows.
            JTable casings = UiDriver.findAll(wizard, JTable.class).get(1);
            // Shoes are entered deepest first, 3000 then 1500, with column 2 taking the shoe
            // depth; each row is created by Add Casing before its cells are set.
            double[][] shoes = {{9.625, 3000}, {13.375, 1500}};
            for (int r = 0; r < 2; r++) {
                button(wizard, "Add Casing").doClick();
                casings.setValueAt(shoes[r][0], r, 1);
                casings.setValueAt(shoes[r][1], r, 2);
            }
            button(wizard, "Finish").doClick();
        });
        await(done);

        List<String> bottoms = new PB_QRA_Generator_Utility().getCasingInfo();
        assertEquals(2, bottoms.size());
        // getCasingInfo returns the shoe depths top down, so 1500 comes first although it was
        // entered second.
        assertEquals(1500, Double.parseDouble(bottoms.get(0)), 1e-6);
        assertEquals(3000, Double.parseDouble(bottoms.get(1)), 1e-6);
    }

    @Test
    public void removingTheLastWellDisablesTheWellActions() throws Exception {
        String wellUid = createWell("W1", "B1", "", "");
        assertTrue(SystemAction.get(XFEM_Well_Information_Action.class).isEnabled());

        // the well is deleted from the project file, then the remover calls the action by name
        PrinonexHDF_FileIO2.removeNode(hdfPath, "/P1/Wells/" + wellUid);
        // The handler calls the remove action by its class name; with the well's node already
        // gone, the well actions end up disabled.
        Prinonex_EventHandler.getSingleton().invokeActionMethod("com.prinonex.xfem.ui.actions.XFEM_RemoveActiveWellAction");

        assertFalse(SystemAction.get(XFEM_Well_Information_Action.class).isEnabled());
        assertFalse(SystemAction.get(XFEM_AddWelbore_Action.class).isEnabled());
        assertFalse(SystemAction.get(FormationMeasurementDataAction.class).isEnabled());
        // Loading well information stays enabled when no well is left.
        assertTrue(SystemAction.get(LoadWellInformationAction.class).isEnabled());
    }

    @Test
    public void importWellLocationsFromExcelUpdatesAndAddsWells() throws Exception {
        String w1 = createWell("W1", "B1", "", "");
        File excel = folder.newFile("locations.xlsx");
        try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(excel)) {
            Sheet sheet = workbook.createSheet("Wells");
            // Row 0 is the header. W1 matches the existing well and is updated, while W2 is new
            // and is added with its well type.
            Object[][] rows = {{"Well Name", "X", "Y", "Well Type"}, {"W1", 500.0, 600.0, ""}, {"W2", 700.0, 800.0, "Injector"}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    // Numbers go into numeric cells and text into string cells, as a user's sheet
                    // would hold them.
                    if (rows[r][c] instanceof Double) {
                        row.createCell(c).setCellValue((Double) rows[r][c]);
                    } else {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                }
            }
            workbook.write(out);
        }
        // The Well Information action is disabled first, so the last assertion shows that the
        // import enables it again.
        SystemAction.get(XFEM_Well_Information_Action.class).setEnabled(false);

        AtomicBoolean done = perform(LoadWellInformationAction.class);
        Excel_WellImport_Dialog dialog = UiDriver.dialog(Excel_WellImport_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UiDriver.find(dialog, JTextField.class).setText(excel.getAbsolutePath());
            button(dialog, "Import").doClick();
        });
        await(done);
        // Work the import queued on the event thread is run before the file is read.
        ProjectFiles.flushEvents();

        assertEquals(2, wells().size());
        WellInfoCacheRegistery.getInstance().clearCache();
        // The cell value 500.0 is stored as the text 500.
        assertEquals("500", extInfo(w1).getxCoordinate());
        // W2 is taken as the second well node, after the existing W1.
        String w2 = wells().get(1);
        assertEquals("W2", PB_Well_IO_Manager.getInstance(hdfPath).getWellName("P1", w2));
        assertEquals("800", extInfo(w2).getyCoordinate());
        assertEquals("Injector", extInfo(w2).getProducerType());
        // Adding W2 leaves W1 as the active well.
        assertEquals("W1", project.getActiveWell().getName());
        assertTrue(SystemAction.get(XFEM_Well_Information_Action.class).isEnabled());
    }

    @Test
    public void loadMapPlotsTheWellsAtTheirPositions() throws Exception {
        // Two wells 1000 m apart in both X and Y end up at opposite corners of the plotted area.
        createWell("W1", "B1", "0", "0");
        createWell("W2", "B1", "1000", "1000");

        // The map action's flag is not awaited; waitFor polls until the map window is open and
        // holds a map panel.
        perform(LoadWellInfoToMapaction.class);
        GoogleMapPanel map = UiDriver.waitFor(() -> mapWindow() == null ? null : UiDriver.find(mapWindow(), GoogleMapPanel.class));
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // The panel is sized and painted into a 400 x 400 image on the event thread, so its pixels
        // can be read without showing it.
        SwingUtilities.invokeAndWait(() -> {
            map.setSize(400, 400);
            map.paint(image.getGraphics());
        });
        // 50 px margins: the span of 1000 m fills 300 px, y grows upwards
        assertEquals(0xC81E1E, image.getRGB(50, 350) & 0xFFFFFF);
        // W2 at (1000, 1000) lands at pixel (350, 50), as W1 at (0, 0) lands at (50, 350); masking
        // with 0xFFFFFF drops the alpha byte before comparing.
        assertEquals(0xC81E1E, image.getRGB(350, 50) & 0xFFFFFF);
        // The pixel at (300, 300) lies on no well and must show the expected background colour.
        assertEquals(0xECF2E6, image.getRGB(300, 300) & 0xFFFFFF);
    }

    @Test
    public void importFormationMarkersStoresThemInTheActiveWellbore() throws Exception {
        String wellUid = createWell("W1", "B1", "", "");
        File tops = folder.newFile("tops.csv");
        // Shale A has only a top, while Sand B has top 1500 and bottom 1800.
        Files.write(tops.toPath(), "Formation,Top,Bottom\nShale A,1000\nSand B,1500,1800\n".getBytes("UTF-8"));

        AtomicBoolean done = perform(ImportFormationMarkers.class);
        Formation_Importer_Dialog dialog = UiDriver.dialog(Formation_Importer_Dialog.class);
        // The file is queued as the answer to the next dialog before Browse... opens the file
        // chooser.
        ProjectFiles.answerNextDialog(tops);
        SwingUtilities.invokeAndWait(() -> {
            UiDriver.find(dialog, JComboBox.class).setSelectedItem("m");
            button(dialog, "Browse...").doClick();
            button(dialog, "Import").doClick();
        });
        await(done);

        String wellboreId = project.getActiveWellbore(wellUid);
        ObjFormationMarker[] markers = ObjFormationMarkers.Factory.parse(
                PB_WellBore_IO_Manager.getInstance(hdfPath).getFormationDataset("P1", wellUid, wellboreId))
                .getFormationMarkerArray();
        assertEquals(2, markers.length);
        assertEquals("Shale A", markers[0].getName());
        assertEquals(1000, markers[0].getMdTopSample().getDoubleValue(), 1e-9);
        // Shale A has no bottom, so its thickness 500 is the next top 1500 minus 1000; Sand B's is
        // 1800 - 1500 = 300.
        assertEquals(500, markers[0].getThicknessBed().getDoubleValue(), 1e-9);
        assertEquals(300, markers[1].getThicknessBed().getDoubleValue(), 1e-9);
        // The imported names are also what the planes of weakness utility offers.
        assertEquals("[Shale A, Sand B]", Planes_of_weakness_utility.getInstance().getFormationNames().toString());
    }

    @Test
    public void formationMeasurementDataIsSavedToTheWellboreAndReadBack() throws Exception {
        String wellUid = createWell("W1", "B1", "", "");
        String wellboreId = project.getActiveWellbore(wellUid);

        AtomicBoolean done = perform(FormationMeasurementDataAction.class);
        ProcessWizard_Dialog wizard = UiDriver.dialog(ProcessWizard_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // The leak-off panel is the first wizard step, and Add creates row 0 before its cells
            // are written.
            LeakOffTestPanel panel = (LeakOffTestPanel) wizard.getProcessWizard().getWizardSteps().get(0).getComponentPanel();
            button(panel, "Add").doClick();
            JTable table = UiDriver.find(panel, JTable.class);
            // Column 0 takes 2500.0 and column 1 takes 15.2; the read-back compares the same boxed
            // Double values.
            table.setValueAt(2500.0, 0, 0);
            table.setValueAt(15.2, 0, 1);
            button(wizard, "Finish").doClick();
        });
        await(done);

        // A new panel built after the cache is cleared reads the table from the file, and it is
        // built on the event thread.
        PrinonexHDF_FileIO2.clearCache();
        AtomicReference<JTable> reread = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> reread.set(UiDriver.find(new LeakOffTestPanel(wellUid, wellboreId), JTable.class)));
        assertEquals(1, reread.get().getRowCount());
        assertEquals(2500.0, reread.get().getValueAt(0, 0));
        assertEquals(15.2, reread.get().getValueAt(0, 1));
    }

    @Test
    public void beddingPlaneIsSavedAndReadBackAfterReopening() throws Exception {
        String wellUid = createWell("W1", "B1", "", "");
        String wellboreId = project.getActiveWellbore(wellUid);
        // A Shale A marker at MD 1000, 200 thick, is saved straight into the wellbore's
        // FormationMarkers dataset so that the bedding dialog can offer it.
        ObjFormationMarkers markers = ObjFormationMarkers.Factory.newInstance();
        ObjFormationMarker marker = markers.addNewFormationMarker();
        marker.setName("Shale A");
        marker.addNewMdTopSample().setDoubleValue(1000);
        marker.addNewThicknessBed().setDoubleValue(200);
        PB_WellBore_IO_Manager.getInstance(hdfPath).saveWellboreDataset("P1", wellUid, wellboreId, "FormationMarkers",
                markers.xmlText());

        perform(Planes_Of_Weakness_Action.class);
        PB_BeddingPlanes_DefinitionDialog dialog = UiDriver.dialog(PB_BeddingPlanes_DefinitionDialog.class);
        // When Add opens the formation picker, the handler selects its first entry and presses
        // Select.
        ProjectFiles.answerNextDialog(ProjectFiles.on(PlanesOfWeaknessFormationDialog.class, picker -> {
            UiDriver.find(picker, JList.class).setSelectedIndex(0);
            button(picker, "Select").doClick();
        }));
        SwingUtilities.invokeAndWait(() -> button(dialog, "Add").doClick());
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is selected so that the value 35 in the text field is saved for that plane.
            UiDriver.find(dialog, JTable.class).setRowSelectionInterval(0, 0);
            UiDriver.find(dialog, JTextField.class).setText("35");
            button(dialog, "Save").doClick();
            dialog.dispose();
        });

        // close the project without anything held in memory, then open the same file again
        PetraBytes_Manager.getInstance().clearProjects();
        PrinonexHDF_FileIO2.clearCache();
        // The project is rebuilt from the file alone: the well is parsed from its stored XML and
        // its wellbore is made active again.
        project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, hdfPath);
        project.addWell(ObjWell.Factory.parse(PB_Well_IO_Manager.getInstance(hdfPath).getWellInfo("P1", wellUid)));
        project.setActiveWellBoreForWell(wellUid, wellboreId);
        AtomicReference<String> row = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            PB_BeddingPlanes_DefinitionDialog reopened = new PB_BeddingPlanes_DefinitionDialog(null, false);
            JTable table = UiDriver.find(reopened, JTable.class);
            // setBeddingTableValues(0) fills the table and field for row 0, which gives the row
            // count, formation name and angle read back.
            reopened.setBeddingTableValues(0);
            row.set(table.getRowCount() + " " + table.getValueAt(0, 0) + " " + UiDriver.find(reopened, JTextField.class).getText());
            reopened.dispose();
        });
        assertEquals("1 Shale A 35", row.get());
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the New Well wizard as a user fills it (survey: vertical to MD 1000, 30 deg at MD 2000). */
    private String createWell(String name, String wellbore, String x, String y) throws Exception {
        // Every well gets the same three stations, and the third, 30 deg at MD 2000, is what the
        // TVD check reads.
        AtomicBoolean done = perform(XFEM_New_Well_Action.class);
        ProcessWizard_Dialog wizard = UiDriver.dialog(ProcessWizard_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fieldAfter(wizard, "Well Name:")).setText(name);
            ((JTextField) fieldAfter(wizard, "X (m):")).setText(x);
            ((JTextField) fieldAfter(wizard, "Y (m):")).setText(y);
            ((JTextField) fieldAfter(wizard, "Wellbore Name:")).setText(wellbore);
            JTable survey = UiDriver.find(wizard, JTable.class);
            // Column 0 is MD and column 1 the inclination; each row is added by Add Station before
            // its three cells are set.
            double[][] stations = {{0, 0, 0}, {1000, 0, 0}, {2000, 30, 90}};
            for (int r = 0; r < 3; r++) {
                button(wizard, "Add Station").doClick();
                for (int c = 0; c < 3; c++) {
                    survey.setValueAt(stations[r][c], r, c);
                }
            }
            button(wizard, "Finish").doClick();
        });
        await(done);
        // The new well is taken to be the last node in the file's well list.
        List<String> wells = wells();
        return wells.get(wells.size() - 1);
    }

    /** Starts the action on the event thread, as its menu item does; the flag is set when it returns. */
    private static AtomicBoolean perform(Class<? extends CallableSystemAction> action) {
        AtomicBoolean done = new AtomicBoolean();
        // invokeLater returns at once, so the test thread stays free to fill the dialog while the
        // action runs.
        SwingUtilities.invokeLater(() -> {
            try {
                SystemAction.get(action).performAction();
            } finally {
                // The flag is set in finally, so a failing action still ends await instead of
                // leaving it to poll.
                done.set(true);
            }
        });
        return done;
    }

    private static void await(AtomicBoolean done) throws Exception {
        // waitFor is given a non-null value only once the flag is set, which ends its polling.
        UiDriver.waitFor(() -> done.get() ? done : null);
    }

    private List<String> wells() {
        // Well node IDs under project P1, in the order the file lists them.
        return PB_Well_IO_Manager.getInstance(hdfPath).getWellNodesList(hdfPath, "P1");
    }

    private Well_Ext_Info extInfo(String wellUid) {
        // The extended info is stored as text and converted back to a Well_Ext_Info through JAXB.
        return (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(
                new StringBuffer(PB_Well_IO_Manager.getInstance(hdfPath).getWellExtInfo("P1", wellUid)), Well_Ext_Info.class);
    }

    /**
     * The opened well window for the well ID, or null when none is open.
     */
    private static WellTopComponent wellWindow(String wellUid) {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent && wellUid.equals(((WellTopComponent) tc).getWellId())) {
                return (WellTopComponent) tc;
            }
        }
        return null;
    }

    private static WellMappingTopComponent mapWindow() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellMappingTopComponent) {
                return (WellMappingTopComponent) tc;
            }
        }
        return null;
    }

    /**
     * Returns the first button below the container with exactly this text; a missing one fails the
     * test at once.
     */
    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : UiDriver.findAll(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The field placed after the label with that text. */
    private static Component fieldAfter(Container container, String label) {
        for (JLabel l : UiDriver.findAll(container, JLabel.class)) {
            if (label.equals(l.getText())) {
                List<Component> siblings = java.util.Arrays.asList(l.getParent().getComponents());
                // The field is the label's next sibling in its parent's component order, so a
                // label placed last would throw IndexOutOfBoundsException.
                return siblings.get(siblings.indexOf(l) + 1);
            }
        }
        throw new AssertionError("no field " + label);
    }
}
