package com.prinonex.xkria.energy.plots.util;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches the fill images (lithology patterns) used by the tracks, by name.
 */
public class PB_Image_Registry {

    private static PB_Image_Registry instance;

    private final Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();

    private PB_Image_Registry() {
    }

    public static synchronized PB_Image_Registry getInstance() {
        if (instance == null) {
            instance = new PB_Image_Registry();
        }
        return instance;
    }

    /**
     * Drops the cached images (project closed).
     */
    public void clear() {
        images.clear();
    }
}
