package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import java.io.File;
import org.junit.Test;

public class HelpDocumentsTest {

    /**
     * The PDFs Help > UserManual and Help > Release Notes hand to rundll32 ship under Documentation
     * of the start folder, for the GEOSmart and the workflow (PetraView) product.
     */
    @Test
    public void manualsAndReleaseNotesShipAsPdfs() throws Exception {
        File documentation = new File(System.getProperty("user.dir"), "Documentation");
        String[][] documents = {
            {"GEOSmart_UserManual.pdf", "GEOSmart User Manual"},
            {"PetraView_UserManual.pdf", "PetraView User Manual"},
            {"GeoSmartReleaseNotes.pdf", "GEOSmart Release Notes"},
            {"PetraViewReleaseNotes.pdf", "PetraView Release Notes"}};
        for (String[] document : documents) {
            PdfReader reader = new PdfReader(new File(documentation, document[0]).getAbsolutePath());
            String firstPage = new PdfTextExtractor(reader).getTextFromPage(1);
            reader.close();
            assertTrue(document[0], firstPage.startsWith(document[1]));
        }
    }
}
