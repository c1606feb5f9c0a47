package com.prinonex.xkria.energy.plots.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.YIntervalRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Draws depth intervals (formations, the water column) as bands across the whole track, each
 * filled with its image or, without one, its colour. Items of a YIntervalSeriesCollection give
 * the top (start Y) and bottom (end Y) of each interval.
 */
public class DynamicFormationRendererExt extends YIntervalRenderer {

    private final double waterdepth;
    private final double airGap;
    private String currentYUnit;
    private int[] rgbColors = new int[0];
    private BufferedImage[] lithImage = new BufferedImage[0];

    /**
     * @param waterdepth water depth in metres
     * @param airGap air gap in metres
     */
    public DynamicFormationRendererExt(double waterdepth, double airGap) {
        this.waterdepth = waterdepth;
        this.airGap = airGap;
    }

    /** Water depth in metres. */
    public double getWaterdepth() {
        return waterdepth;
    }

    /** Air gap in metres. */
    public double getAirGap() {
        return airGap;
    }

    /** The depth unit of the Y axis. */
    public void setCurrentYUnit(String currentYUnit) {
        this.currentYUnit = currentYUnit;
    }

    /** One RGB colour per interval. */
    public void setRgbColors(int[] rgbColors) {
        this.rgbColors = rgbColors;
    }

    /** One fill image per interval (null entries use the colour). */
    public void setLithImage(BufferedImage[] lithImage) {
        this.lithImage = lithImage;
    }

    @Override
    public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea,
            PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis,
            XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass) {
        if (!(dataset instanceof IntervalXYDataset)) {
            return;
        }
        IntervalXYDataset intervals = (IntervalXYDataset) dataset;
        double top = intervals.getStartYValue(series, item);
        double bottom = intervals.getEndYValue(series, item);
        if (Double.isNaN(top) || Double.isNaN(bottom)) {
            return;
        }
        double y0 = rangeAxis.valueToJava2D(top, dataArea, plot.getRangeAxisEdge());
        double y1 = rangeAxis.valueToJava2D(bottom, dataArea, plot.getRangeAxisEdge());
        Rectangle2D band;
        if (plot.getOrientation() == PlotOrientation.VERTICAL) {
            band = new Rectangle2D.Double(dataArea.getMinX(), Math.min(y0, y1), dataArea.getWidth(), Math.abs(y1 - y0));
        } else {
            band = new Rectangle2D.Double(Math.min(y0, y1), dataArea.getMinY(), Math.abs(y1 - y0), dataArea.getHeight());
        }
        g2.setPaint(getBandPaint(item));
        g2.fill(band);
    }

    private Paint getBandPaint(int item) {
        if (lithImage != null && item < lithImage.length && lithImage[item] != null) {
            BufferedImage image = lithImage[item];
            return new TexturePaint(image, new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight()));
        }
        if (rgbColors != null && item < rgbColors.length) {
            return new Color(rgbColors[item]);
        }
        return Color.LIGHT_GRAY;
    }
}
