/*
 * Builds one project report with DynamicReports and writes it as PDF or docx. build first checks
 * the project and the output folder, then fills three data sources in turn: summary item/value
 * rows, one row per well and wellbore with its log count, and one row per chart image of the
 * active well's logs. The first two become subreports in the title band under their headings, and
 * each chart row becomes a detail band of caption and image. _writeChart renders groups of at most
 * four logs to PNG files in the work folder before the report is filled, and ChartImageExpression
 * passes each row's file path to the image component.
 */
package com.prinonex.xkria.dynamic.reports.mod;

import static net.sf.dynamicreports.report.builder.DynamicReports.cmp;
import static net.sf.dynamicreports.report.builder.DynamicReports.col;
import static net.sf.dynamicreports.report.builder.DynamicReports.field;
import static net.sf.dynamicreports.report.builder.DynamicReports.report;
import static net.sf.dynamicreports.report.builder.DynamicReports.stl;
import static net.sf.dynamicreports.report.builder.DynamicReports.type;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.report.util.Project_Summary_Generator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.builder.component.ComponentBuilder;
import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.constant.HorizontalImageAlignment;
import net.sf.dynamicreports.report.constant.ImageScale;
import net.sf.dynamicreports.report.constant.WhenNoDataType;
import net.sf.dynamicreports.report.datasource.DRDataSource;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.dynamicreports.report.exception.DRException;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedRangeXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Writes the project report with DynamicReports: the project summary, the wells and wellbores
 * of the project, and the logs of the active well as charts (log tracks against depth, rendered
 * as images into the work folder). A file named *.pdf is written as PDF, any other as Word (docx).
 */
public class GenericDynamicReportGenerator {

    /** Log tracks drawn side by side in one chart image. */
    private static final int TRACKS_PER_CHART = 4;
    /**
     * Size in points of the box each chart image is placed in on the page; also the upper limit of
     * an image's logical width and its fixed logical height.
     */
    private static final int CHART_WIDTH = 535;
    private static final int CHART_HEIGHT = 340;
    /** Width of one log track in a chart; the depth axis takes the rest. */
    private static final int TRACK_WIDTH = 118;

    /**
     * Created lazily by getInstance; the generator keeps no other state, so each build works only
     * on its arguments.
     */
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
     * Writes the report of the active project to outputFile; workDir holds intermediate files
     * (created when missing).
     */
    public void build(File outputFile, File workDir) throws DRException, IOException {
        // Uses the active project, which may be null and is then refused by the overload, and puts
        // no logo in the title.
        build(PetraBytes_Manager.getInstance().getActiveProject(), null, outputFile, workDir);
    }

    /**
     * Writes the report of the project to outputFile, with the logo (may be null) in its title;
     * workDir holds the chart images (created when missing).
     */
    public void build(PetraBytes_Project project, File logoFile, File outputFile, File workDir)
            throws DRException, IOException {
        // Checked before any folder is created or file is written.
        if (project == null) {
            throw new IOException("No project is open.");
        }
        // The absolute form is taken so that a bare name such as report.pdf gets the working
        // directory as its folder instead of a null parent.
        File folder = outputFile.getAbsoluteFile().getParentFile();
        // The folder must exist, be a directory and be writable; this is checked before any work
        // folder or chart image is produced.
        if (folder == null || !folder.isDirectory() || !Files.isWritable(folder.toPath())) {
            String message = "The report cannot be written to the folder " + folder + ".";
            // The localized message is what the platform's error dialog shows the user.
            throw Exceptions.attachLocalizedMessage(new IOException(message), message);
        }
        // mkdirs is only tried when the folder is missing, and a failed creation stops the build.
        if (!workDir.exists() && !workDir.mkdirs()) {
            throw new IOException("Cannot create report work folder " + workDir);
        }
        String projectName = project.getProject_Properties().getProjectName();
        String hdfPath = project.getProject_Properties().getHDFFilePath();

        // The title and heading styles derive from bold, so they keep the bold font and change
        // only the size.
        StyleBuilder bold = stl.style().bold();
        StyleBuilder title = stl.style(bold).setFontSize(16);
        StyleBuilder heading = stl.style(bold).setFontSize(13);
        StyleBuilder columnTitle = stl.style(bold).setBorder(stl.pen1Point()).setBackgroundColor(new Color(225, 225, 225));
        StyleBuilder cell = stl.style().setBorder(stl.pen1Point()).setPadding(2);

        // Project summary.
        new Project_Summary_Generator(project);
        // The rows come from getLastSummary after a generator was constructed for this project, so
        // the construction must come first; only the first two entries of each row are used.
        DRDataSource summary = new DRDataSource("item", "value");
        for (String[] row : Project_Summary_Generator.getLastSummary()) {
            summary.add(row[0], row[1]);
        }
        JasperReportBuilder summaryReport = report()
                .setColumnTitleStyle(columnTitle)
                .setColumnStyle(cell)
                .columns(col.column("Item", "item", type.stringType()).setFixedWidth(150),
                        col.column("Value", "value", type.stringType()))
                .setDataSource(summary);

        // Wells and wellbores.
        DRDataSource wells = new DRDataSource("well", "uid", "wellbore", "logs");
        // One row per wellbore; a well with a null or empty wellbore list still gets one row with
        // an empty wellbore and log count 0, and a null log list also counts as 0.
        for (ObjWell well : project.getWells().getWellArray()) {
            List<String> wellboreIDs = PB_WellBore_IO_Manager.getInstance(hdfPath)
                    .getWellboreNodesList(hdfPath, projectName, well.getUid());
            if (wellboreIDs == null || wellboreIDs.isEmpty()) {
                wells.add(well.getName(), well.getUid(), "", "0");
                continue;
            }
            for (String wellboreID : wellboreIDs) {
                List<String> logs = PB_Log_IO_Manager.getInstance(hdfPath).getLogList(projectName, well.getUid(), wellboreID);
                wells.add(well.getName(), well.getUid(), _wellboreName(project, well.getUid(), wellboreID),
                        Integer.toString(logs == null ? 0 : logs.size()));
            }
        }
        JasperReportBuilder wellsReport = report()
                .setColumnTitleStyle(columnTitle)
                .setColumnStyle(cell)
                .columns(col.column("Well", "well", type.stringType()),
                        col.column("Well UID", "uid", type.stringType()),
                        col.column("Wellbore", "wellbore", type.stringType()),
                        col.column("Logs", "logs", type.stringType()).setFixedWidth(50))
                .setDataSource(wells);

        // Logs of the active well as charts.
        DRDataSource charts = new DRDataSource("caption", "chart");
        // Only the active well's logs are charted; with no active well the heading stays Logs and
        // the chart data source stays empty.
        ObjWell activeWell = project.getActiveWell();
        String chartsTitle = "Logs";
        int imageNo = 0;
        if (activeWell != null) {
            chartsTitle = "Logs of well " + activeWell.getName();
            List<String> wellboreIDs = PB_WellBore_IO_Manager.getInstance(hdfPath)
                    .getWellboreNodesList(hdfPath, projectName, activeWell.getUid());
            // A null wellbore list is treated as empty.
            for (String wellboreID : wellboreIDs == null ? new ArrayList<String>() : wellboreIDs) {
                HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(hdfPath)
                        .getLogsFromHDFWithID(project, activeWell.getUid(), wellboreID);
                // Sorted by name ignoring case, so tracks and captions follow alphabetical order;
                // a null key sorts as the text null.
                List<DataSeries> series = new ArrayList<DataSeries>(logs.values());
                series.sort((a, b) -> String.valueOf(a.getKey()).compareToIgnoreCase(String.valueOf(b.getKey())));
                String wellboreName = _wellboreName(project, activeWell.getUid(), wellboreID);
                // Splits the sorted logs into groups of TRACKS_PER_CHART: for 10 logs, from is 0,
                // 4 and 8, giving groups of 4, 4 and 2 and so three images.
                for (int from = 0; from < series.size(); from += TRACKS_PER_CHART) {
                    List<DataSeries> part = series.subList(from, Math.min(series.size(), from + TRACKS_PER_CHART));
                    // imageNo runs across all wellbores, so image names stay distinct within one
                    // build (chart_1.png, chart_2.png, ...), and its final value tells whether any
                    // chart was written.
                    File image = new File(workDir, "chart_" + (++imageNo) + ".png");
                    _writeChart(part, image);
                    StringBuilder names = new StringBuilder();
                    for (DataSeries s : part) {
                        names.append(names.length() > 0 ? ", " : "").append(s.getKey());
                    }
                    // The caption lists the logs of the group, for example Wellbore A: GR, RHOB;
                    // the image is referenced by its absolute path.
                    charts.add("Wellbore " + wellboreName + ": " + names, image.getAbsolutePath());
                }
            }
        }
        // Everything except the charts goes into the title band, which is printed once at the
        // start of the report.
        List<ComponentBuilder<?, ?>> titleParts = new ArrayList<ComponentBuilder<?, ?>>();
        // The logo is added only when the path names an existing regular file; otherwise it is
        // left out without an error.
        if (logoFile != null && logoFile.isFile()) {
            titleParts.add(cmp.image(logoFile.getAbsolutePath()).setFixedHeight(50));
        }
        titleParts.add(cmp.text("Project Report").setStyle(title));
        titleParts.add(cmp.text("Generated " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        titleParts.add(cmp.verticalGap(10));
        titleParts.add(cmp.text("Project").setStyle(heading));
        titleParts.add(cmp.subreport(summaryReport));
        titleParts.add(cmp.verticalGap(14));
        titleParts.add(cmp.text("Wells and Wellbores").setStyle(heading));
        titleParts.add(cmp.subreport(wellsReport));
        titleParts.add(cmp.verticalGap(14));
        titleParts.add(cmp.text(chartsTitle).setStyle(heading));
        // No chart was written, so the charts heading is followed by this note instead of detail
        // rows.
        if (imageNo == 0) {
            titleParts.add(cmp.text("No logs."));
        }
        // Each chart row prints its caption, the image scaled into the fixed box keeping its
        // aspect ratio and aligned left, and a gap. The chart field is declared with addField
        // because no column uses it, so that ChartImageExpression can read it;
        // ALL_SECTIONS_NO_DETAIL keeps the title and page footer when there are no chart rows.
        JasperReportBuilder builder = report()
                .title(titleParts.toArray(new ComponentBuilder<?, ?>[0]))
                .detail(cmp.text(field("caption", String.class)).setStyle(bold),
                        cmp.image(new ChartImageExpression()).setFixedDimension(CHART_WIDTH, CHART_HEIGHT)
                                .setImageScale(ImageScale.RETAIN_SHAPE)
                                .setHorizontalImageAlignment(HorizontalImageAlignment.LEFT),
                        cmp.verticalGap(8))
                .addField("chart", String.class)
                .setWhenNoDataType(WhenNoDataType.ALL_SECTIONS_NO_DETAIL)
                .pageFooter(cmp.pageXofY())
                .setDataSource(charts);
        // The stream is closed by try-with-resources even when the export fails. The extension
        // test ignores case, so .PDF also gives PDF; any other name gives docx.
        try (OutputStream out = new FileOutputStream(outputFile)) {
            if (outputFile.getName().toLowerCase().endsWith(".pdf")) {
                builder.toPdf(out);
            } else {
                builder.toDocx(out);
            }
        }
    }

    /**
     * Falls back to the wellbore ID when the stored name is null or empty, so captions and table
     * cells never show a blank wellbore.
     */
    private static String _wellboreName(PetraBytes_Project project, String wellUID, String wellboreID) {
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String name = PB_WellBore_IO_Manager.getInstance(hdfPath).getWellboreNameForWellboreID(
                project.getProject_Properties().getProjectName(), wellUID, hdfPath, wellboreID);
        return name != null && !name.isEmpty() ? name : wellboreID;
    }

    /**
     * Draws the logs as tracks side by side sharing one depth axis (depth downwards) and writes
     * the chart as a PNG image.
     */
    private static void _writeChart(List<DataSeries> logs, File imageFile) throws IOException {
        // 70 points for the depth axis plus one TRACK_WIDTH per track, capped at CHART_WIDTH: 1
        // log gives 188, 3 give 424, and 4 would give 542, which is capped to 535.
        int width = Math.min(CHART_WIDTH, 70 + logs.size() * TRACK_WIDTH);
        NumberAxis depthAxis = new NumberAxis("Depth");
        // Inverted so depth grows downwards; zero is not forced into the range, so the axis fits
        // the logged interval.
        depthAxis.setInverted(true);
        depthAxis.setAutoRangeIncludesZero(false);
        // The combined plot owns the single depth axis and shares it among all tracks, so no track
        // gets a range axis of its own.
        CombinedRangeXYPlot plot = new CombinedRangeXYPlot(depthAxis);
        plot.setGap(6);
        for (DataSeries log : logs) {
            // The label is overwritten for each log that has a depth unit, so the last such log of
            // the group decides it.
            if (log.getYunits() != null && log.getYunits().getCurrentUnitSymbol() != null) {
                depthAxis.setLabel("Depth (" + log.getYunits().getCurrentUnitSymbol() + ")");
            }
            // Not auto-sorted and with duplicates allowed, so the curve follows the sample order;
            // pairs with a NaN value or depth are left out.
            XYSeries points = new XYSeries(log.getKey(), false, true);
            for (int i = 0; i < log.getItemCount(); i++) {
                double value = log.getX(i).doubleValue();
                double depth = log.getY(i).doubleValue();
                if (!Double.isNaN(value) && !Double.isNaN(depth)) {
                    points.add(value, depth);
                }
            }
            String unit = log.getXunits() != null ? log.getXunits().getCurrentUnitSymbol() : null;
            NumberAxis valueAxis = new NumberAxis(log.getKey() + (unit != null && !unit.isEmpty() ? " (" + unit + ")" : ""));
            valueAxis.setAutoRangeIncludesZero(false);
            XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
            renderer.setSeriesPaint(0, Color.BLUE);
            renderer.setSeriesStroke(0, new BasicStroke(1.2f));
            // The value axis is the track's domain and the range axis is null because the combined
            // plot supplies the depth; the value axis sits at the top of the track.
            XYPlot track = new XYPlot(new XYSeriesCollection(points), valueAxis, null, renderer);
            track.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
            track.setBackgroundPaint(Color.WHITE);
            track.setDomainGridlinePaint(Color.LIGHT_GRAY);
            track.setRangeGridlinePaint(Color.LIGHT_GRAY);
            plot.add(track);
        }
        // Vertical orientation keeps log values horizontal and depth vertical, so the tracks stand
        // side by side.
        plot.setOrientation(PlotOrientation.VERTICAL);
        // No title and no legend; the caption in the report names the logs.
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        chart.setBackgroundPaint(Color.WHITE);
        // Drawn at twice the size it takes on the page, so that it stays sharp when printed.
        BufferedImage image = new BufferedImage(width * 2, CHART_HEIGHT * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        // The scale makes a drawing of width by CHART_HEIGHT fill the doubled image.
        g2.scale(2, 2);
        chart.draw(g2, new Rectangle(width, CHART_HEIGHT));
        g2.dispose();
        ImageIO.write(image, "png", imageFile);
    }

    /** The image file of the current chart row. */
    private static final class ChartImageExpression extends AbstractSimpleExpression<String> {

        private static final long serialVersionUID = 1L;

        /**
         * Called for each detail row; returns the absolute path stored in that row's chart field,
         * which the image component then loads.
         */
        @Override
        public String evaluate(ReportParameters reportParameters) {
            return reportParameters.getValue("chart");
        }
    }
}
