/*
 * Drives the log import through its File-menu action on fixture projects and checks what lands in
 * wellbore WB1 of well W1. Each test opens its own project, writes a source file, and opens the
 * dialog. It chooses a file type, imports the file, and answers the prompts that follow before
 * reading the stored logs back. The helpers share the order: open the dialog, pick the type,
 * import, answer any clash prompt, wait for the dialog to hide, decline the compositor view, then
 * flush. Later reads depend on that order.
 */
package com.prinonex.xfem.ui.dialogs;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.ddr.ui.panels.DDR_MasterPanel;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;
import com.prinonex.xfem.ui.actions.View_DrillingSummary_Action;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.xfem.ui.actions.XFEM_Import_Log_Data_Action;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** Import Log Data (File menu) on a project with well W1 / wellbore WB1. */
public class XFEM_Import_Log_Data_DialogTest {

    /** The chosen LAS curves land in the active wellbore; importing them again renames the clashes. */
    @Test
    public void lasCurvesLandInActiveWellboreAndClashesAreRenamed() throws Exception {
        PetraBytes_Project project = openProject("P5A");
        File las = lasFile(300);
        // A null type leaves the dialog's preselected file type, and false means no "Existing
        // Logs" prompt is expected.
        importThroughAction(null, las, false);
        assertEquals(Arrays.asList("DT", "GR", "RESD", "RHOB"), logNames());
        DataSeries gr = _log(project, "GR");
        assertEquals(299, gr.getItemCount()); // the NULL sample is left out
        assertEquals("gAPI", gr.getXunits().getCurrentUnitSymbol());
        assertEquals("ft", gr.getYunits().getCurrentUnitSymbol());

        // The same file again: every curve name is taken, so each stored copy gets the suffix 0
        // (GR becomes GR0) once the clash prompt is answered OK.
        importThroughAction(null, las, true);
        assertEquals(Arrays.asList("DT", "DT0", "GR", "GR0", "RESD", "RESD0", "RHOB", "RHOB0"), logNames());
    }

    /** An ASCII table and an Excel sheet are read with the units of their unit rows. */
    @Test
    public void asciiFileAndExcelSheetBecomeLogsWithTheirUnits() throws Exception {
        PetraBytes_Project project = openProject("P5B");
        // One comment line, then a name row, a unit row and three samples. DEPTH becomes the depth
        // axis rather than a log. The -999.25 in the second GR sample is dropped as null, so GR
        // keeps 2 of 3 samples while RESD keeps all 3.
        File ascii = write("logs.txt", "# two logs\nDEPTH\tGR\tRESD\nm\tgAPI\tohmm\n1000\t60\t2.5\n1000.5\t-999.25\t2.6\n1001\t62\t2.7\n");
        importThroughAction("ASCII (file or folder)", ascii, false);
        File excel = new File(ascii.getParentFile(), "logs.xlsx");
        // The workbook is written and closed before the import reads it. Its first row holds
        // names, the second units, and the rest samples.
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(excel)) {
            Sheet sheet = book.createSheet("Logs");
            Object[][] rows = {{"Depth", "NPHI"}, {"m", "v/v"}, {1000.0, 0.25}, {1001.0, 0.27}};
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < 2; c++) {
                    // Header and unit cells must be text cells and samples numeric cells, because
                    // the import reads the unit row as text.
                    if (rows[r][c] instanceof String) {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    } else {
                        row.createCell(c).setCellValue((Double) rows[r][c]);
                    }
                }
            }
            book.write(out);
        }
        importThroughAction("Excel", excel, false);

        // DEPTH and Depth are not listed, so the depth column of each source is the index, not a
        // log.
        assertEquals(Arrays.asList("GR", "NPHI", "RESD"), logNames());
        assertEquals(2, _log(project, "GR").getItemCount());
        // Units are mapped to the program's symbols: ohmm is stored as ohm.m and v/v as fraction.
        // The log value sits on the X axis and depth on the Y axis.
        assertEquals("ohm.m", _log(project, "RESD").getXunits().getCurrentUnitSymbol());
        assertEquals("m", _log(project, "RESD").getYunits().getCurrentUnitSymbol());
        assertEquals("fraction", _log(project, "NPHI").getXunits().getCurrentUnitSymbol());
        // Index 1 is the second sample, the Excel row with depth 1001 and NPHI 0.27.
        assertEquals(0.27, _log(project, "NPHI").getX(1).doubleValue(), 1e-9);
    }

    /** A file without a curve section is refused with a message, and Import stores nothing. */
    @Test
    public void fileWithoutCurveSectionIsRefused() throws Exception {
        openProject("P5C");
        // The text has version, well and data sections but no ~Curve section, so no curve can be
        // named.
        File las = write("bad.las", "~Version\n VERS. 2.0 :\n~Well\n NULL. -999.25 :\n~A\n1000 60\n");
        SystemAction.get(XFEM_Import_Log_Data_Action.class).performAction();
        XFEM_Import_Log_Data_Dialog dialog = awaitWindow(XFEM_Import_Log_Data_Dialog.class);
        readFile(dialog, las);
        // The message and row count are read on the event thread before Import is clicked, and
        // each check runs after the dialog is hidden.
        String message = onEdt(() -> find(dialog, JLabel.class, "message").getText());
        int rows = onEdt(() -> find(dialog, JTable.class, "curveTable").getRowCount());
        onEdt(() -> {
            find(dialog, javax.swing.JButton.class, "import").doClick();
            dialog.setVisible(false);
            return null;
        });
        // Passing the message as the assertion text shows what the dialog said if the check fails.
        assertTrue(message, message.contains("no curve section"));
        assertEquals(0, rows);
        assertEquals(Arrays.asList(), logNames());
    }

    /** Mud weight imported into the drilling reports (in m and sg) follows the stored reports, in their units. */
    @Test
    public void mudWeightIsAddedAfterTheStoredDrillingReports() throws Exception {
        openProject("P5D");
        DDR_DataTable reports = new DDR_DataTable();
        // Stored under the mud weight table name with a names row, a units row (ft and ppg), and
        // one report dated 1/02/2024.
        reports.setTableName(DDR_SaveLoadUtil.MW_TABLE_NAME);
        reports.setColoumns(DDR_SaveLoadUtil.MW_TABLE_COLUMNS);
        reports.setDataVectorArray(new String[][]{{"", "", "Measure Depth", "TVD", "Mud Weight", "Mud Weight"},
            {"", "M/dd/yyyy", "ft", "ft", "ppg", "ppg"}, {"", "1/02/2024", "5000", "4990", "10.5", "10.9"}});
        DDR_SaveLoadUtil.getInstance().saveImportMWDDRInfo(reports, "W1", "WB1");
        XFEM_Import_Log_Data_Dialog dialog = openImportDialog("ASCII (file or folder)");
        importFile(dialog, write("mw.txt", "DEPTH\tMW\nm\tsg\n2000\t1.2\n"));
        // The Yes answer is what makes the mud weight sample become the fourth report row checked
        // below.
        answer("Imported Logs", "Yes");
        awaitHidden(dialog);
        answer("Log Import", "No");
        flush();
        String[][] rows = DDR_SaveLoadUtil.getInstance().getMWTable("W1", "WB1").getDataVectorArray();
        // Two header rows, the stored report, and the imported sample make 4 rows. The new row
        // comes after the stored one.
        assertEquals(4, rows.length);
        assertEquals("1/02/2024 4990 10.9", rows[2][1] + " " + rows[2][3] + " " + rows[2][5]);
        // The new row is converted to the stored units: 2000 m / 0.3048 gives about 6561.68 ft of
        // measured depth.
        assertEquals(2000 / 0.3048, Double.parseDouble(rows[3][2]), 1e-6);
        // 1.2 sg × 8.345404 gives about 10.01 ppg in the first Mud Weight column.
        assertEquals(1.2 * 8.345404, Double.parseDouble(rows[3][4]), 1e-3);
    }

    /** Outside GEOSmart, an import while the well window shows its drilling reports runs to its end. */
    @Test
    public void importOutsideGeosmartWhileDrillingReportsAreShown() throws Exception {
        openProject("P5E");
        // Branding and product info are switched together and restored in the finally block, so
        // later tests run as GEOSmart again.
        NbBundle.setBranding("petraview");
        ProductInfoRegistry.getInstance().init();
        try {
            // invokeAndWait makes the drilling reports show before the import dialog opens.
            SwingUtilities.invokeAndWait(() -> new View_DrillingSummary_Action().performAction());
            XFEM_Import_Log_Data_Dialog dialog = openImportDialog("ASCII (file or folder)");
            importFile(dialog, write("gr.txt", "DEPTH\tGR\nft\tgAPI\n1000\t60\n1001\t62\n"));
            awaitHidden(dialog);
        } finally {
            NbBundle.setBranding("geosmart");
            ProductInfoRegistry.getInstance().init();
        }
        assertEquals(Arrays.asList("GR"), logNames());
        // An empty status line after the import shows it ran to its end without leaving a message
        // there.
        assertEquals("", StatusDisplayer.getDefault().getStatusText());
    }

    /**
     * Imports the file with the given type and, when clash is true, confirms the "Existing Logs"
     * prompt before waiting for the dialog to close.
     */
    private static void importThroughAction(String type, File file, boolean clash) throws Exception {
        XFEM_Import_Log_Data_Dialog dialog = openImportDialog(type);
        importFile(dialog, file);
        if (clash) {
            answer("Existing Logs", "OK");
        }
        awaitHidden(dialog);
        answer("Log Import", "No"); // do not open the compositor view
        flush();
    }

    /** Starts the import as its menu item does and, with a type, chooses it. */
    private static XFEM_Import_Log_Data_Dialog openImportDialog(String type) throws Exception {
        SystemAction.get(XFEM_Import_Log_Data_Action.class).performAction();
        XFEM_Import_Log_Data_Dialog dialog = awaitWindow(XFEM_Import_Log_Data_Dialog.class);
        if (type != null) {
            onEdt(() -> {
                // The radio button is found by its label text, so type must match a label exactly
                // or find cannot locate it.
                find(dialog, JRadioButton.class, type).doClick();
                return null;
            });
        }
        return dialog;
    }

    /**
     * Reads every log of W1/WB1 from the project's HDF file and matches each one's key against
     * name. An absent log fails the test with its name instead of returning null.
     */
    private static DataSeries _log(PetraBytes_Project project, String name) {
        HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(project.getProject_Properties().getHDFFilePath())
                .getLogsFromHDFWithID(project, "W1", "WB1");
        for (DataSeries series : logs.values()) {
            if (name.equals(series.getKey())) {
                return series;
            }
        }
        throw new AssertionError("no log " + name);
    }
}
