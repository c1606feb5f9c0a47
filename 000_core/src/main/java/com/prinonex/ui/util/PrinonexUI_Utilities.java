/*
 * Builds a small tiled image on first request and keeps it in a static field, so every later call
 * returns the same image. The getter is synchronized, so concurrent first callers still build it
 * only once.
 */
package com.prinonex.ui.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.QuadCurve2D;
import java.awt.image.BufferedImage;

/**
 * Shared UI pieces.
 */
public class PrinonexUI_Utilities {

    private static BufferedImage waterImage;

    private PrinonexUI_Utilities() {
    }

    /** A tile (light blue with waves) used to fill the water band of a track. */
    public static synchronized BufferedImage getWaterImage() {
        if (waterImage == null) {
            int w = 16;
            int h = 8;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(173, 216, 230));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(70, 130, 180));
            g.setStroke(new BasicStroke(1f));
            // Both curves start and end at mid-height (y 4) of the 16x8 tile and meet at x 8, so
            // the wave lines join across neighbouring tiles when the tile is repeated.
            g.draw(new QuadCurve2D.Float(0, 4, 4, 1, 8, 4));
            g.draw(new QuadCurve2D.Float(8, 4, 12, 7, 16, 4));
            g.dispose();
            waterImage = img;
        }
        return waterImage;
    }
}
