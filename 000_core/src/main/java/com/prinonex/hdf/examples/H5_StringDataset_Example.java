package com.prinonex.hdf.examples;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import java.io.File;

/**
 * Writes a text (XML) value as a string dataset into a project HDF5 file.
 */
public class H5_StringDataset_Example {

    /**
     * Creates the string dataset at the full HDF path {@code datasetPath} (e.g.
     * "/P1/Wells/W1/Wellbores/B1/QRA_Cases/active_case") in {@code hdfFile}, holding {@code text};
     * missing parent groups are created.
     */
    public static void createDataset(File hdfFile, String datasetPath, String text) {
        PrinonexHDF_FileIO2.writeDataset(hdfFile.getAbsolutePath(), datasetPath, text);
    }
}
