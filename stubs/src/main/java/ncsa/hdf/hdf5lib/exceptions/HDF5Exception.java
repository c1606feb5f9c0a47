/*
 * Stand-in for ncsa.hdf.hdf5lib.exceptions.HDF5Exception of hdf-java (the HDF Group's Java
 * HDF5 binding), whose native library is not available. The project file is handled by
 * io.jhdf instead; this is the checked exception the HDF calls declare.
 */
package ncsa.hdf.hdf5lib.exceptions;

public class HDF5Exception extends Exception {

    public HDF5Exception() {
        super();
    }

    public HDF5Exception(String message) {
        super(message);
    }

    public HDF5Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
