package com.prinonex.petrabytes.ui.dataorg;

/**
 * Describes one data item (for example an imported log) to be shown in the data browser.
 */
public class DataDescriptor {
}
