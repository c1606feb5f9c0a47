package com.prinonex.xkria.dynamic.reports.mod;

import static net.sf.dynamicreports.report.builder.DynamicReports.cmp;
import static net.sf.dynamicreports.report.builder.DynamicReports.col;
import static net.sf.dynamicreports.report.builder.DynamicReports.report;
import static net.sf.dynamicreports.report.builder.DynamicReports.stl;
import static net.sf.dynamicreports.report.builder.DynamicReports.type;

import com.prinonex.report.util.Project_Summary_Generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.datasource.DRDataSource;
import net.sf.dynamicreports.report.exception.DRException;

/**
 * Writes the project report of the active project with DynamicReports: a title, the date and
 * the project summary table. A file named *.pdf is written as PDF, any other as Word (docx).
 */
public class GenericDynamicReportGenerator {

    private static GenericDynamicReportGenerator singleton = null;

    private GenericDynamicReportGenerator() {
    }

    public static synchronized GenericDynamicReportGenerator getInstance() {
        if (singleton == null) {
            singleton = new GenericDynamicReportGenerator();
        }
        return singleton;
    }

    /**
     * Writes the report to outputFile; workDir holds intermediate files (created when missing).
     */
    public void build(File outputFile, File workDir) throws DRException, IOException {
        if (workDir != null && !workDir.exists() && !workDir.mkdirs()) {
            throw new IOException("Cannot create report work folder " + workDir);
        }
        List<String[]> summary = Project_Summary_Generator.getLastSummary();
        if (summary.isEmpty()) {
            new Project_Summary_Generator();
            summary = Project_Summary_Generator.getLastSummary();
        }
        DRDataSource dataSource = new DRDataSource("item", "value");
        for (String[] row : summary) {
            dataSource.add(row[0], row[1]);
        }

        StyleBuilder bold = stl.style().bold();
        StyleBuilder title = stl.style(bold).setFontSize(16);
        JasperReportBuilder builder = report()
                .setColumnTitleStyle(bold)
                .title(cmp.text("Project Report").setStyle(title),
                        cmp.text("Generated " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())),
                        cmp.verticalGap(10))
                .columns(col.column("Item", "item", type.stringType()),
                        col.column("Value", "value", type.stringType()))
                .pageFooter(cmp.pageXofY())
                .setDataSource(dataSource);
        // GAP: add the well sections of the report (well and wellbore details, the calculated
        // logs and the view charts as images rendered into workDir)

        try (OutputStream out = new FileOutputStream(outputFile)) {
            if (outputFile.getName().toLowerCase().endsWith(".pdf")) {
                builder.toPdf(out);
            } else {
                builder.toDocx(out);
            }
        }
    }
}
