package com.prinonex.dataorg;

/**
 * Constants describing how a well is shown.
 */
public class WellAttributes {

    /**
     * Depth mode: depths shown as true vertical depth.
     */
    public static final int TVD_MODE = 1;
}
