/*
 * Shows a Save dialog for reports in Word or PDF and returns the chosen file. The dialog opens in
 * the folder stored under LAST_REPORT_LOCATION through PrinonexAppUtilities, adds the active
 * filter's extension when the name has neither, and stores the chosen file's folder for the next
 * call.
 */
package com.prinonex.common.utils;

import com.prinonex.common.ui.util.PrinonexAppUtilities;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.windows.WindowManager;

/**
 * File dialogs.
 */
public class PrinonexFileUtils {

    private static final String LAST_REPORT_LOCATION = "LAST_REPORT_LOCATION";
    private static PrinonexFileUtils instance;

    private PrinonexFileUtils() {
    }

    /**
     * Creates the one instance on first use; synchronized so threads calling at once share it. The
     * instance keeps no fields, so sharing it carries no state.
     */
    public static synchronized PrinonexFileUtils getInstance() {
        if (instance == null) {
            instance = new PrinonexFileUtils();
        }
        return instance;
    }

    /**
     * Shows a Save dialog offering Word (.docx) and PDF (.pdf) files. The extension of the chosen
     * filter is added when the name lacks it. Returns the file, or null when cancelled.
     */
    public File showWordPDFSaveDialogConsideringExtension(String title) {
        FileNameExtensionFilter word = new FileNameExtensionFilter("Word Document (*.docx)", "docx");
        FileNameExtensionFilter pdf = new FileNameExtensionFilter("PDF Document (*.pdf)", "pdf");
        String last = PrinonexAppUtilities.getProperty(LAST_REPORT_LOCATION);
        // When no folder has been stored yet, the chooser gets a null directory and opens in its
        // default folder.
        JFileChooser chooser = new JFileChooser(last != null ? new File(last) : null);
        chooser.setDialogTitle(title);
        // Without the "All Files" entry only the two filters remain, so the active filter below is
        // always word or pdf.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(word);
        chooser.addChoosableFileFilter(pdf);
        chooser.setFileFilter(word);
        if (chooser.showSaveDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (file == null) {
            return null;
        }
        String name = file.getName().toLowerCase();
        // The check is on the lower-cased name, so "Notes.PDF" is kept unchanged. "report" saved
        // under the PDF filter becomes "report.pdf"; any filter other than pdf (compared by
        // identity) gives ".docx".
        if (!name.endsWith(".docx") && !name.endsWith(".pdf")) {
            FileFilter filter = chooser.getFileFilter();
            String ext = filter == pdf ? ".pdf" : ".docx";
            file = new File(file.getParentFile(), file.getName() + ext);
        }
        if (file.getParentFile() != null) {
            PrinonexAppUtilities.setProperty(LAST_REPORT_LOCATION, file.getParentFile().getAbsolutePath());
        }
        return file;
    }
}
