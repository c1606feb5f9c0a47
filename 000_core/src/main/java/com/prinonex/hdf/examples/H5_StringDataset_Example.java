package com.prinonex.hdf.examples;

import java.io.File;

/**
 * Writes a text (XML) value as a string dataset into a project HDF5 file.
 */
public class H5_StringDataset_Example {

    /**
     * Creates the string dataset at the full HDF path {@code datasetPath} (e.g.
     * "/P1/Wells/W1/Wellbores/B1/QRA_Cases/active_case") in {@code hdfFile}, holding {@code text}.
     */
    public static void createDataset(File hdfFile, String datasetPath, String text) {
        // GAP: write the string dataset into the HDF file (missing parent groups created; jhdf
        // writes whole files only, so rewrite the file with the dataset added through the
        // project's HDF writer).
    }
}
