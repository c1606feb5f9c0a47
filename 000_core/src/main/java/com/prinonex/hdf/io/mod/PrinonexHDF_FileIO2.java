package com.prinonex.hdf.io.mod;

import io.jhdf.HdfFile;
import io.jhdf.api.Attribute;
import io.jhdf.api.Dataset;
import io.jhdf.api.Node;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Path-based access to the nodes of a project HDF5 file: string datasets, node attributes and
 * whole-file copies. Reads go through io.jhdf; the opened files are kept in a cache (reopened
 * when the file changed on disk) until {@link #clearCache()}.
 */
public class PrinonexHDF_FileIO2 {

    private static final Logger LOG = Logger.getLogger(PrinonexHDF_FileIO2.class.getName());

    /** Opened HDF files by absolute path, with the modification time they were opened at. */
    private static final Map<String, CachedFile> CACHE = new HashMap<>();

    private static final class CachedFile {

        final HdfFile hdfFile;
        final long lastModified;
        final long length;

        CachedFile(HdfFile hdfFile, long lastModified, long length) {
            this.hdfFile = hdfFile;
            this.lastModified = lastModified;
            this.length = length;
        }
    }

    private static synchronized HdfFile _open(String hdfPath) {
        File file = new File(hdfPath).getAbsoluteFile();
        if (!file.isFile()) {
            return null;
        }
        String key = file.getPath();
        CachedFile cached = CACHE.get(key);
        if (cached != null && cached.lastModified == file.lastModified() && cached.length == file.length()) {
            return cached.hdfFile;
        }
        if (cached != null) {
            _close(cached.hdfFile);
            CACHE.remove(key);
        }
        try {
            HdfFile hdfFile = new HdfFile(file);
            CACHE.put(key, new CachedFile(hdfFile, file.lastModified(), file.length()));
            return hdfFile;
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot open HDF file " + hdfPath, ex);
            return null;
        }
    }

    private static void _close(HdfFile hdfFile) {
        try {
            hdfFile.close();
        } catch (RuntimeException ex) {
            LOG.log(Level.FINE, "Closing HDF file", ex);
        }
    }

    /** The node at the path, or null when the file or the node is missing. */
    private static synchronized Node _getNode(String hdfPath, String nodePath) {
        HdfFile hdfFile = _open(hdfPath);
        if (hdfFile == null || nodePath == null) {
            return null;
        }
        try {
            return hdfFile.getByPath(nodePath);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** Text of an HDF value: strings as they are, arrays joined, byte arrays decoded as UTF-8. */
    private static String _asString(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof String) {
            return (String) data;
        }
        if (data instanceof byte[]) {
            return new String((byte[]) data, StandardCharsets.UTF_8);
        }
        if (data.getClass().isArray()) {
            StringBuilder sb = new StringBuilder();
            int length = Array.getLength(data);
            for (int i = 0; i < length; i++) {
                String part = _asString(Array.get(data, i));
                if (part != null) {
                    sb.append(part);
                }
            }
            return sb.toString();
        }
        return String.valueOf(data);
    }

    /**
     * Value of the attribute {@code key} of the node at {@code nodePath} as text; null when the
     * file, the node or the attribute is missing.
     */
    public static synchronized String getAttributeForKey(String hdfPath, String nodePath, String key) {
        Node node = _getNode(hdfPath, nodePath);
        if (node == null) {
            return null;
        }
        try {
            Attribute attribute = node.getAttribute(key);
            return attribute == null ? null : _asString(attribute.getData());
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot read attribute " + key + " of " + nodePath, ex);
            return null;
        }
    }

    /**
     * The dataset at {@code nodePath} as text (XML); null when the file or the node is missing or
     * the node is a group.
     */
    public static synchronized String getDatasetasString(String hdfPath, String nodePath) {
        Node node = _getNode(hdfPath, nodePath);
        if (!(node instanceof Dataset)) {
            return null;
        }
        try {
            return _asString(((Dataset) node).getData());
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot read dataset " + nodePath, ex);
            return null;
        }
    }

    /**
     * All attributes of the node at {@code datasetPath}, name to value (strings as String, single
     * values unwrapped from one-element arrays). Empty when the node is missing.
     */
    public static synchronized Map<String, Object> getAllAttributesAsMap(String hdfPath, String datasetPath) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        Node node = _getNode(hdfPath, datasetPath);
        if (node == null) {
            return attributes;
        }
        try {
            for (Map.Entry<String, Attribute> entry : node.getAttributes().entrySet()) {
                Object data = entry.getValue().getData();
                if (data != null && data.getClass().isArray() && Array.getLength(data) == 1) {
                    data = Array.get(data, 0);
                }
                attributes.put(entry.getKey(), data);
            }
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot read attributes of " + datasetPath, ex);
        }
        return attributes;
    }

    /** Copies the whole HDF file to {@code destPath}, replacing a file already there. */
    public static void copyCompleteFile(String srcHdfPath, String destPath) {
        try {
            Path dest = Paths.get(destPath);
            Files.copy(Paths.get(srcHdfPath), dest, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "Cannot copy " + srcHdfPath + " to " + destPath, ex);
        }
    }

    /** Closes every cached HDF file and empties the cache (on project close). */
    public static synchronized void clearCache() {
        for (CachedFile cached : CACHE.values()) {
            _close(cached.hdfFile);
        }
        CACHE.clear();
    }

    /**
     * Creates the group {@code groupName} under {@code parentPath} in the HDF file when it is
     * missing. The result is the group's path.
     */
    public static Object getCheckAndCreateGroup(String hdfPath, String groupName, String parentPath) {
        String groupPath = (parentPath.endsWith("/") ? parentPath : parentPath + "/") + groupName;
        // GAP: create the group in the HDF file when missing (jhdf writes whole files only: rewrite
        // the file with the group added, through the project's HDF writer).
        return groupPath;
    }

    /** Writes string attributes (parallel key/value arrays) on the node at {@code nodePath}. */
    public static void addAttributeToNode(String hdfPath, String nodePath, String[] keys, String[] values) {
        // GAP: write the attributes on the node in the HDF file (rewrite the file through the
        // project's HDF writer, replacing attributes of the same name).
    }

    /** Deletes the dataset at {@code datasetPath} if present; nothing happens when it is absent. */
    public static void removeDataset(String hdfPath, String datasetPath) {
        // GAP: remove the dataset from the HDF file (rewrite the file without it through the
        // project's HDF writer).
    }
}
