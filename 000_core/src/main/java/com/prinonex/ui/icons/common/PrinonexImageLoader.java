package com.prinonex.ui.icons.common;

/**
 * Anchor of the common images of this package (for example prinonex_logo.png), found through
 * its class loader.
 */
public class PrinonexImageLoader {

    private PrinonexImageLoader() {
    }
}
