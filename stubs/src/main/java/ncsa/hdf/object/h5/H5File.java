/*
 * Stand-in for ncsa.hdf.object.h5.H5File of hdf-java (the HDF Group's HDF5 object library),
 * whose native library is not available. As in hdf-java it is a java.io.File naming the HDF5
 * file; open() and close() hand on to io.jhdf, the pure-Java HDF5 reader.
 */
package ncsa.hdf.object.h5;

import io.jhdf.HdfFile;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;

public class H5File extends File {

    private static final Logger LOG = Logger.getLogger(H5File.class.getName());

    private transient HdfFile hdfFile;

    public H5File(String fileName) {
        super(fileName);
    }

    /**
     * Opens the HDF5 file for reading. Returns a positive file id on success, as hdf-java does.
     */
    public synchronized int open() throws Exception {
        if (hdfFile == null) {
            hdfFile = new HdfFile(this);
        }
        return 1;
    }

    /**
     * Closes the file if it is open. Closing a file that is not open does nothing.
     */
    public synchronized void close() throws HDF5Exception {
        if (hdfFile != null) {
            try {
                hdfFile.close();
            } catch (RuntimeException ex) {
                LOG.log(Level.WARNING, "Closing " + getAbsolutePath(), ex);
                throw new HDF5Exception("Cannot close " + getAbsolutePath(), ex);
            } finally {
                hdfFile = null;
            }
        }
    }

    /** The full path of the file (hdf-java's FileFormat.getFilePath()). */
    public String getFilePath() {
        return getAbsolutePath();
    }
}
