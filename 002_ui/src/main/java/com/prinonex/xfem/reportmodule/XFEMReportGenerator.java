package com.prinonex.xfem.reportmodule;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.io.File;
import java.util.logging.Logger;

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
     * Builds the report synchronously from the project, its HDF file and the logo, into
     * {@code tempOutputFolder}.
     */
    public void generateReport(PetraBytes_Project project, File logoFile, File hdfFile, File tempOutputFolder) {
        // GAP: build the project report (DynamicReports) from the project's wells, wellbores,
        // logs and results read from hdfFile, with logoFile in the title, into tempOutputFolder.
        LOG.fine("Project report requested");
    }
}
