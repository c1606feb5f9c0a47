/*
 * Generates a project report as a Word or PDF file from a menu action, or, when the workflow
 * system property is "true", only opens the DynamicReportDialog. On the report path the action
 * needs an active project with an active well. It asks for a target file, confirms an overwrite,
 * and checks that no other program holds the file open. It then shows a progress dialog and queues
 * the build on the event thread, where GenericDynamicReportGenerator writes the file using the
 * dump/forReport folder under the user's home. Afterwards it offers to open the result, and
 * whether the action can be enabled depends on the "Reporting" module licence.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.ui.dialogs.GenericMessageDialog;
import com.prinonex.common.utils.PrinonexFileUtils;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.report.ui.DynamicReportDialog;
import com.prinonex.report.util.Project_Summary_Generator;
import com.prinonex.xkria.dynamic.reports.mod.GenericDynamicReportGenerator;
import com.prinonex.xkria.license.ui.CheckLicense_Manager;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.dynamicreports.report.exception.DRException;

import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class ReportGenerationAction extends CallableSystemAction {

    private String currentBrandLogoPath = null;
    /**
     * Generator singleton, fetched lazily in performAction and fetched again before each build.
     */
    private GenericDynamicReportGenerator repGen;
    private JFrame mainframe;
    /**
     * Progress dialog obtained in runReport and reused by _triggerDynamic_Report, so runReport
     * must set it before the queued build runs.
     */
    private GenericMessageDialog msgDialog;
    /**
     * True only while the queued build task runs; performAction refuses to start a second report
     * during that time.
     */
    private Boolean isRunning = false;
    /**
     * Captured by performAction and read later by _checkForReport when it starts the report.
     */
    private PetraBytes_Project activeProject;
    /**
     * Report folder passed to the generator as <user.home>/dump/forReport; it is recomputed on
     * every check.
     */
    private File reportDirFile;

    public ReportGenerationAction() {
        // Starts disabled; setEnabled below also keeps it disabled whenever the Reporting licence
        // check fails.
        this.setEnabled(false);
    }

    @Override
    protected String iconResource() {
        return "com/prinonex/ui/icons/common/book.gif";
    }

    @Override
    public void performAction() {

        // A running progress-panel calculation blocks report generation entirely, whichever mode
        // is active.
        if (PrinonexProgressPanel.getInstance().isRunning()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The comparison ignores case, so "TRUE" or "True" also selects the dialog-only mode; a
        // missing property takes the report path.
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        if (property != null && property.equalsIgnoreCase("true")) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            DynamicReportDialog dialog = new DynamicReportDialog(mainWindow, true);
            dialog.setLocationRelativeTo(mainWindow);
            dialog.setVisible(true);
        } else {
            activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            // A missing project and a project without an active well both lead to the same warning
            // below.
            ObjWell well = activeProject != null ? activeProject.getActiveWell() : null;

            if (well != null) {
                if (repGen == null) {
                    repGen = GenericDynamicReportGenerator.getInstance();
                }
                if (!isRunning) {
                    try {
                        _checkForReport();
                    } catch (IOException ex) {
                        // A failure from the save dialog or the overwrite check is only printed;
                        // the user gets no message.
                        Exceptions.printStackTrace(ex);
                    }

                } else {
                    // The OK/Cancel answer is not read; either choice just dismisses the notice.
                    JOptionPane.showConfirmDialog(null, "Report is generating Please wait", "", JOptionPane.OK_CANCEL_OPTION);

                }

            } else {
                JOptionPane.showMessageDialog(null, "Well not defined. Cannot generate Report.", "Project Report Generation", JOptionPane.WARNING_MESSAGE);
            }
        }

    }

    @Override
    public String getName() {
        return "Generate Project Report";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The name is compared with ".docx" appended when neither ".docx" nor ".pdf" ends it. So
     * "report" matches "report.docx". A missing parent directory, or any exception, counts as not
     * existing.
     */
    private boolean isAlreadyExist(File file) {
        try {
            String name = file.getName();
            if (!name.endsWith(".docx") && !name.endsWith(".pdf")) {
                name = name.concat(".docx");
            }

            String parent = file.getParent();
            File parentFile = new File(parent);
            if (parentFile.exists()) {
                File[] files = parentFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // The match is exact and case-sensitive, so "Report.docx" does not match
                    // "report.docx".
                    if (files[i].getName().equals(name)) {
                        return true;

                    }
                }

            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The save dialog returns null on cancel, and then nothing happens. An existing name asks for
     * confirmation: Yes runs the report unless the file is held open, and any other answer opens
     * the dialog again. A new name runs the report straight away.
     */
    private void _checkForReport() throws IOException {
        String reportDirName = "forReport";
        String homedir = System.getProperty("user.home");
        File dumpDir = new File(homedir, "dump");
        reportDirFile = new File(dumpDir, reportDirName);

        File file = PrinonexFileUtils.getInstance().showWordPDFSaveDialogConsideringExtension("Save Report As . . . ");

        boolean exist = false;
        if (file != null) {
            exist = isAlreadyExist(file);
        }
        if (exist) {
            int result = JOptionPane.showConfirmDialog(null, "Report \"" + file.getName() + "\" already exist. \n"
                    + "Do you want to overwrite it?",
                    "File exists",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null);

            // Any answer other than Yes, including closing the prompt, reopens the save dialog by
            // recursion.
            if (result == JOptionPane.YES_OPTION) {
                if (file != null) {
                    // True means the file could not be opened for appending, taken as another
                    // program holding it, so the overwrite is refused.
                    boolean isFileOpened = _checkFileOpened(file);
                    if (!isFileOpened) {
                        String brandLogoPath = null;
                        File brandLogoFile = null;
                        if (brandLogoPath != null) {
                            brandLogoFile = new File(brandLogoPath);
                        }
                        // runReport only queues the build and returns, so the report is written
                        // after this method finishes.
                        runReport(activeProject, brandLogoFile, reportDirFile, file);

                    } else {
                        JOptionPane.showMessageDialog(null, " Please close the \"" + file.getName() + "\" for overwrite and try again", "File Overwrite", JOptionPane.WARNING_MESSAGE);

                    }
                }

            } else {
                _checkForReport();
            }
        } else {
            if (file != null) {
                String brandLogoPath = null;
                File brandLogoFile = null;
                if (brandLogoPath != null) {
                    brandLogoFile = new File(brandLogoPath);
                }
                runReport(activeProject, brandLogoFile, reportDirFile, file);

            }
        }
    }

    /**
     * Sets the status text and shows the progress dialog, then queues the build with invokeLater
     * so this call returns first. isRunning stays true from the start of the queued task until the
     * build and its prompt end. Checked DR and IO failures are printed, and the flag is still
     * reset.
     */
    private void runReport(final PetraBytes_Project activeProject, final File brandLogo, final File reportDirFile, final File outputFile) {
        new Project_Summary_Generator();
        
        String status = "<html><FONT COLOR=BLUE SIZE=4><b>Preparing Report . . . Please Wait . . .<b></FONT></html>";
        StatusDisplayer.getDefault().setStatusText(status);

        msgDialog = GenericMessageDialog.getInstance(mainframe);
        msgDialog.setMessageText("Preparing Report . . . Please Wait . . .");
        msgDialog.setVisible(true);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                isRunning = true;
                try {
                    _triggerDynamic_Report(reportDirFile, outputFile);
                } catch (DRException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                isRunning = false;
            }
        });

    }

    private void _removeFolder(File file) throws IOException {
        if (file.isDirectory()) {
            // if directory is empty, then delete it
            if (file.list().length == 0) {
                file.delete();
                System.out.println("Directory is deleted : " + file.getAbsolutePath());

            } else {
                // list all the directory contents
                String files[] = file.list();
                for (String temp : files) {
                    // construct the file structure
                    File fileDelete = new File(file, temp);

                    // recursive delete
                    _removeFolder(fileDelete);
                }
                // check the directory again, if empty then delete it
                if (file.list().length == 0) {

                    file.delete();
                    System.out.println("Directory is deleted : " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Runs on the event thread. The status and dialog text change to "Generating", then build
     * writes outputFile using reportDir. The completion prompt is reached only when build returns
     * normally; its exceptions go back to runReport's handlers.
     */
    private void _triggerDynamic_Report(File reportDir, File outputFile) throws IOException, DRException {

        String status = "<html><FONT COLOR=BLUE SIZE=3><b>Generating Report . . .  Please Wait . . . .</b></FONT> </html>";
        StatusDisplayer.getDefault().setStatusText(status);

        msgDialog.setMessageText("Generating Report.  Please Wait . . .");
        msgDialog.setVisible(true);

        // Fetched again here instead of relying on the field set in performAction.
        repGen = GenericDynamicReportGenerator.getInstance();
        try {
            repGen.build(outputFile, reportDir);
        } finally {
            // The progress dialog and status text are cleared before the completion prompt (or
            // the error) so they do not cover it or stay up after a failure.
            msgDialog.setVisible(false);
            StatusDisplayer.getDefault().setStatusText("");
        }
        _showReportConfirmDialog(outputFile);

    }

    /**
     * Yes passes the absolute file path to the Windows rundll32 url.dll FileProtocolHandler, which
     * opens the file in its associated application.
     */
    private void _showReportConfirmDialog(File outputFile) {
        StatusDisplayer.getDefault().setStatusText("");

        String message = "Report Generated Successfully. \nDo you want to open the report ?";

        message = message + "\n" + outputFile.getAbsolutePath();

        int option = JOptionPane.showConfirmDialog(mainframe, message, "Report Generation", JOptionPane.YES_NO_OPTION);

        if (option == JOptionPane.YES_OPTION) {
            // The suffix test has no dot and runs on the absolute path; a path that ends in
            // neither "pdf" nor "docx" is not opened even after Yes.
            if (outputFile.getAbsolutePath().endsWith("pdf")) {
                try {
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outputFile);
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            } else if (outputFile.getAbsolutePath().endsWith("docx")) {
                try {
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outputFile);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

    }

    /**
     * Append mode leaves the file's contents untouched. If the stream cannot be opened the file
     * counts as locked, and a stream that does open is closed at once, so the probe holds no
     * handle afterwards.
     */
    public static boolean _checkFileOpened(File file) throws IOException {
        FileOutputStream fos = null;
        boolean locked = false;
        try {
            try {
                fos = new FileOutputStream(file, true);
            } catch (IOException e) {
                locked = true;
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return locked;
    }

    @Override
    protected boolean asynchronous() {
        // False makes performAction run synchronously in the invoking thread instead of a
        // background request processor, so the dialogs here are opened on that thread.
        return false;
    }

    @Override
    public void setEnabled(boolean value) {
        // The licence is checked on every call, so setEnabled(true) still leaves the action
        // disabled without a "Reporting" licence.
        if (CheckLicense_Manager.getInstance().checkModuleLicence("Reporting")) {
            super.setEnabled(value);
        } else {
            super.setEnabled(false);
        }
    }

}
