package com.prinonex.xfem.reportmodule;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dynamic.reports.mod.GenericDynamicReportGenerator;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.dynamicreports.report.exception.DRException;

/**
 * Builds the project report of a project: its wells, wellbores, logs and calculated results,
 * with the brand logo, written into a temporary output folder.
 */
public class XFEMReportGenerator {

    private static final Logger LOG = Logger.getLogger(XFEMReportGenerator.class.getName());

    private static XFEMReportGenerator _instance;

    private XFEMReportGenerator() {
    }

    public static synchronized XFEMReportGenerator getInstance() {
        if (_instance == null) {
            _instance = new XFEMReportGenerator();
        }
        return _instance;
    }

    /**
     * Builds the report synchronously from the project (whose file is {@code hdfFile}) and the
     * logo, as {@code <project>_Report.docx} in {@code tempOutputFolder}; the chart images go to
     * its subfolder "charts". A failure is logged.
     */
    public void generateReport(PetraBytes_Project project, File logoFile, File hdfFile, File tempOutputFolder) {
        String name = project.getProject_Properties().getProjectDisplayName() != null
                ? project.getProject_Properties().getProjectDisplayName()
                : project.getProject_Properties().getProjectName();
        File outputFile = new File(tempOutputFolder, name + "_Report.docx");
        try {
            if (!tempOutputFolder.isDirectory() && !tempOutputFolder.mkdirs()) {
                throw new IOException("Cannot create " + tempOutputFolder);
            }
            GenericDynamicReportGenerator.getInstance().build(project, logoFile, outputFile,
                    new File(tempOutputFolder, "charts"));
        } catch (DRException | IOException ex) {
            LOG.log(Level.WARNING, "Project report of " + hdfFile + " not written to " + outputFile, ex);
        }
    }
}
