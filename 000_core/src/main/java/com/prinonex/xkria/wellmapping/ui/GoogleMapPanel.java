/*
 * Each repaint recomputes every position through _position and keeps only the wells that yield
 * one, together with their bounding box. It then maps that box into the area inside a fixed
 * margin, using one scale for both axes so the shape of the well layout is kept. The constructor
 * keeps the list it is given rather than a copy, so wells later added to that list appear on the
 * next repaint.
 */
package com.prinonex.xkria.wellmapping.ui;

import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.wellmapping.dataorg.WellInformationForMap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.swing.JPanel;

import org.jscience.geography.coordinates.LatLong;
import org.jscience.geography.coordinates.UTM;
import org.jscience.geography.coordinates.crs.ReferenceEllipsoid;

/**
 * Map of the project's wells drawn by the panel itself (no map service): each well with usable
 * coordinates in its extended information is a marker at its position, scaled to fit the panel,
 * labelled with the well name and, when showWellType is true, its type. Projected X/Y positions
 * are drawn as they are; latitude/longitude positions are first converted to UTM easting and
 * northing (WGS84), so both kinds share the plane.
 */
public class GoogleMapPanel extends JPanel {

    /**
     * Gap in pixels between each panel edge and the frame into which the wells are scaled.
     */
    private static final int MARGIN = 50;

    private final List<WellInformationForMap> wells;
    private final boolean showWellType;

    public GoogleMapPanel(ArrayList<WellInformationForMap> wells, boolean showWellType) {
        // A null list becomes an empty one, so paintComponent can iterate it and show its
        // empty-project message without null checks.
        this.wells = wells == null ? new ArrayList<WellInformationForMap>() : wells;
        this.showWellType = showWellType;
        setBackground(new Color(236, 242, 230));
    }

    /**
     * Returns {x, y} in the map plane, or null when the well cannot be placed. When isCoordinate()
     * is false, x is read as latitude and y as longitude in degrees, and both come back as UTM
     * metres.
     */
    private static double[] _position(WellInformationForMap info) {
        Well_Ext_Info ext = info.getExt_Info();
        if (ext == null) {
            return null;
        }
        // A null coordinate string makes trim throw NullPointerException, which the catch below
        // handles like text that is not a number.
        try {
            double x = Double.parseDouble(ext.getxCoordinate().trim());
            double y = Double.parseDouble(ext.getyCoordinate().trim());
            if (!ext.isCoordinate()) {
                UTM utm = UTM.latLongToUtm(LatLong.valueOf(x, y, NonSI.DEGREE_ANGLE), ReferenceEllipsoid.WGS84);
                return new double[]{utm.eastingValue(SI.METRE), utm.northingValue(SI.METRE)};
            }
            return new double[]{x, y};
        } catch (RuntimeException ex) {
            // missing or non-numeric coordinate: the well is not placed
            return null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawing uses a copy of the Graphics, so the hint, colour, stroke and font set here do
        // not leak to the caller. Both return paths dispose it.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        List<WellInformationForMap> placed = new ArrayList<WellInformationForMap>();
        List<double[]> positions = new ArrayList<double[]>();
        // The bounds start inverted, so the first placed well sets both the minimum and the
        // maximum.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (WellInformationForMap info : wells) {
            double[] p = _position(info);
            if (p != null) {
                placed.add(info);
                positions.add(p);
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
        }

        // On a panel narrower or lower than 2 * MARGIN these sizes go negative. They are clamped
        // to zero only for the frame outline.
        int w = getWidth() - 2 * MARGIN;
        int h = getHeight() - 2 * MARGIN;
        g2.setColor(Color.GRAY);
        g2.setStroke(new BasicStroke(1f));
        g2.drawRect(MARGIN, MARGIN, Math.max(w, 0), Math.max(h, 0));

        g2.setFont(getFont().deriveFont(Font.PLAIN, 12f));
        FontMetrics fm = g2.getFontMetrics();
        if (placed.isEmpty()) {
            // The message tells an empty project apart from wells that all lack usable
            // coordinates.
            String msg = wells.isEmpty() ? "No wells in the project" : "No well has map coordinates";
            g2.setColor(Color.DARK_GRAY);
            g2.drawString(msg, (getWidth() - fm.stringWidth(msg)) / 2, getHeight() / 2);
            g2.dispose();
            return;
        }

        double spanX = maxX - minX;
        double spanY = maxY - minY;
        // The larger span sets the scale, so both axes use the same factor. For example, spans of
        // 2000 by 500 in a 400 by 300 frame give 300 / 2000 = 0.15, so the wells cover 300 by 75
        // pixels.
        double span = Math.max(spanX, spanY);
        // A single well, or wells all at one point, give a span of 0. Using 1 avoids dividing by
        // zero, and because the spans stay 0 the offsets put the marker at the frame's centre.
        if (span == 0) {
            span = 1;
        }
        double scale = Math.min(w, h) / span;
        // Each offset centres the scaled box inside the frame along its axis.
        int offX = MARGIN + (int) ((w - spanX * scale) / 2);
        int offY = MARGIN + (int) ((h - spanY * scale) / 2);

        for (int i = 0; i < placed.size(); i++) {
            WellInformationForMap info = placed.get(i);
            double[] p = positions.get(i);
            int px = offX + (int) ((p[0] - minX) * scale);
            // Screen y grows downward, so y is flipped: the smallest y lands at the bottom of the
            // centred box.
            int py = getHeight() - offY - (int) ((p[1] - minY) * scale);
            g2.setColor(new Color(200, 30, 30));
            // The 10-pixel marker is centred on the well's point.
            g2.fillOval(px - 5, py - 5, 10, 10);
            g2.setColor(Color.BLACK);
            g2.drawOval(px - 5, py - 5, 10, 10);
            // A missing well object gives an empty name. The type is appended only when it is
            // enabled and not empty.
            String label = info.getWell() != null ? info.getWell().getName() : "";
            if (showWellType && info.getWelltype() != null && !info.getWelltype().isEmpty()) {
                label = label + " (" + info.getWelltype() + ")";
            }
            // The label starts 8 pixels right of the centre, and its baseline is lowered by half
            // the ascent so the text sits level with the marker.
            g2.drawString(label, px + 8, py + fm.getAscent() / 2);
        }
        g2.dispose();
    }
}
