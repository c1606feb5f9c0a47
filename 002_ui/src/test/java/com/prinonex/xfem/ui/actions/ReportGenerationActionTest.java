/*
 * Exercises the report action end to end through its Swing windows: each test opens project P1
 * under a temporary home folder, starts the action on the event thread and answers its file
 * chooser and option panes from the test thread through UiDriver. The written files are read back,
 * the PDF with the com.lowagie reader and the Word file with Apache POI, to check their text and
 * that an image was embedded. The user.home system property is swapped in setup and put back after
 * each test, since it is shared by the whole JVM.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.prinonex.common.ui.dialogs.GenericMessageDialog;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * File > Generate Project Report, called directly: the action stays disabled without the
 * Reporting licence.
 */
public class ReportGenerationActionTest {

    /**
     * user.home as it was before the test, put back by restoreHome so later tests in the same JVM
     * see the real home.
     */
    private String oldHome;
    /**
     * Temporary folder that serves as user.home and also receives the report files the tests
     * write.
     */
    private File folder;

    @Before
    public void openProject() throws Exception {
        oldHome = System.getProperty("user.home");
        folder = Files.createTempDirectory("report").toFile();
        // Set before ProjectFiles.setUp and the open, so anything they derive from user.home
        // points into the temporary folder.
        System.setProperty("user.home", folder.getAbsolutePath());
        ProjectFiles.setUp();
        File file = ProjectFiles.create("P1");
        OpenXFEMProjectAction open = SystemAction.get(OpenXFEMProjectAction.class);
        // invokeAndWait blocks until the open has returned on the event thread, so the project is
        // open before flushEvents and the tests run.
        SwingUtilities.invokeAndWait(() -> open.openProjectWithPath(file, true));
        ProjectFiles.flushEvents();
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", oldHome);
    }

    /** Starts the action and saves the report as the file; returns the next prompt's message. */
    private static String saveReportAs(File file, Object answer) throws Exception {
        // invokeLater returns at once, leaving the test thread free to find and answer the chooser
        // while the action is still running; invokeAndWait would wait for the action to finish
        // first.
        SwingUtilities.invokeLater(() -> SystemAction.get(ReportGenerationAction.class).performAction());
        // Polls for up to 30 s until a showing window contains a JFileChooser.
        JFileChooser chooser = UiDriver.waitFor(() -> UiDriver.showing(JFileChooser.class));
        SwingUtilities.invokeLater(() -> {
            // Setting the file and then approving, both on the event thread, acts as choosing the
            // name and pressing the approve button.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // A null answer means no prompt is expected and nothing is awaited; otherwise the next
        // option pane is answered with the value and its message is returned.
        return answer == null ? null : UiDriver.answerOptionPane(answer);
    }

    /** The report of W1 is written as PDF and as Word, with the project, the well and its log chart. */
    @Test
    public void writesPdfAndDocxOfActiveWell() throws Exception {
        File pdf = new File(folder, "W1.pdf");
        // The success message is checked by its prefix only, and its pane is closed with
        // NO_OPTION.
        assertTrue(saveReportAs(pdf, JOptionPane.NO_OPTION).startsWith("Report Generated Successfully"));
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // PDF pages are numbered from 1, so the loop runs up to getNumberOfPages inclusive, and
        // the text of all pages is joined before searching.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        reader.close();
        // The joined text is also the assertion message, so a failure prints what the PDF actually
        // held.
        assertTrue(text.toString(), text.toString().contains("Project Report") && text.toString().contains("Well 1")
                && text.toString().contains("Wellbore Wellbore 1: GR"));
        // ISO-8859-1 maps each byte to one char, so the raw PDF can be searched for the
        // /Subtype/Image marker that an embedded image object carries.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));

        // The second run differs only in the .docx extension of the chosen file.
        File docx = new File(folder, "W1.docx");
        assertTrue(saveReportAs(docx, JOptionPane.NO_OPTION).startsWith("Report Generated Successfully"));
        // try-with-resources closes the POI document; a non-empty picture list shows an image was
        // embedded.
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(docx))) {
            String words = new XWPFWordExtractor(document).getText();
            assertTrue(words, words.contains("Well 1") && words.contains("Wellbore Wellbore 1: GR"));
            assertFalse(document.getAllPictures().isEmpty());
        }
    }

    /** An existing PDF is only overwritten when confirmed; a folder that cannot be written gets no report. */
    @Test
    public void existingPdfIsConfirmedAndUnwritableFolderFails() throws Exception {
        File pdf = new File(folder, "old.pdf");
        Files.write(pdf.toPath(), new byte[]{1});
        // An existing file brings a prompt saying it already exists; NO_OPTION refuses the
        // overwrite, after which a chooser is shown again.
        assertTrue(saveReportAs(pdf, JOptionPane.NO_OPTION).contains("already exist"));
        JFileChooser again = UiDriver.waitFor(() -> UiDriver.showing(JFileChooser.class));
        // Cancelling that second chooser ends the action without writing.
        SwingUtilities.invokeLater(again::cancelSelection);
        ProjectFiles.flushEvents();
        // The single byte written above is still the whole file, so it was not overwritten.
        assertTrue(Files.readAllBytes(pdf.toPath()).length == 1);

        // A plain file used as the parent folder makes W1.pdf impossible to create.
        File notAFolder = new File(folder, "plain.txt");
        Files.write(notAFolder.toPath(), new byte[]{1});
        saveReportAs(new File(notAFolder, "W1.pdf"), null);
        // The probe returns null while a chooser is still showing, so waitFor keeps polling until
        // the action has moved past the save step.
        UiDriver.waitFor(() -> UiDriver.showing(JFileChooser.class) == null ? Boolean.TRUE : null);
        ProjectFiles.flushEvents();
        // Neither the generic message dialog nor any option pane may be showing once the write has
        // failed.
        assertFalse(GenericMessageDialog.getInstance(null).isShowing());
        assertNull(UiDriver.showing(JOptionPane.class));
    }

    /** Without an open project the action answers with a message. */
    @Test
    public void noProjectGivesMessage() throws Exception {
        // Clearing the projects leaves no active project, the case the action must refuse.
        PetraBytes_Manager.getInstance().clearProjects();
        SwingUtilities.invokeLater(() -> SystemAction.get(ReportGenerationAction.class).performAction());
        // OK closes the refusal pane, whose message must mention Cannot generate Report.
        assertTrue(UiDriver.answerOptionPane(JOptionPane.OK_OPTION).contains("Cannot generate Report"));
    }
}
