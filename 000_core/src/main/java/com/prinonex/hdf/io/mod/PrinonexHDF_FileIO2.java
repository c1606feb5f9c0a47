package com.prinonex.hdf.io.mod;

import io.jhdf.HdfFile;
import io.jhdf.api.Attribute;
import io.jhdf.api.Dataset;
import io.jhdf.WritableHdfFile;
import io.jhdf.api.Group;
import io.jhdf.api.Node;
import io.jhdf.api.WritableDataset;
import io.jhdf.api.WritableGroup;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Path-based access to the nodes of a project HDF5 file: string datasets, node attributes and
 * whole-file copies. A file is read once with io.jhdf into a tree of nodes kept in memory (read
 * again when the file changed on disk); jhdf writes whole files only, so every change rewrites
 * the file from that tree. The trees are dropped by {@link #clearCache()}.
 */
public class PrinonexHDF_FileIO2 {

    private static final Logger LOG = Logger.getLogger(PrinonexHDF_FileIO2.class.getName());

    /**
     * Name of the empty dataset written into a group that holds nothing else: jhdf 0.9.4 writes a
     * file it cannot read back when a group without datasets stands beside datasets.
     */
    private static final String EMPTY_GROUP_MARK = "_";

    /** The files read, by absolute path. */
    private static final Map<String, CachedFile> CACHE = new HashMap<>();

    private static final class CachedFile {

        final HNode root;
        long lastModified;
        long length;

        CachedFile(HNode root, File file) {
            this.root = root;
            stamp(file);
        }

        void stamp(File file) {
            lastModified = file.lastModified();
            length = file.length();
        }
    }

    /** A group (data null) or a string dataset, with its attributes. */
    private static final class HNode {

        final Map<String, String> attributes = new LinkedHashMap<>();
        final Map<String, HNode> children = new LinkedHashMap<>();
        String data;

        boolean isGroup() {
            return data == null;
        }
    }

    private static String _key(String hdfPath) {
        return new File(hdfPath).getAbsoluteFile().getPath();
    }

    /** The tree of the file, read when not cached or changed on disk; null when unreadable. */
    private static synchronized HNode _root(String hdfPath) {
        File file = new File(_key(hdfPath));
        CachedFile cached = CACHE.get(file.getPath());
        if (cached != null && (!file.isFile()
                || (cached.lastModified == file.lastModified() && cached.length == file.length()))) {
            return cached.root;
        }
        if (!file.isFile()) {
            return null;
        }
        // jhdf reads through a file channel, which an interrupt of the calling thread closes: the
        // interrupt is held back until the file is read.
        boolean interrupted = Thread.interrupted();
        try (HdfFile hdfFile = new HdfFile(file)) {
            HNode root = new HNode();
            _read(hdfFile, root);
            CACHE.put(file.getPath(), new CachedFile(root, file));
            return root;
        } catch (RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot open HDF file " + hdfPath, ex);
            return null;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void _read(Node node, HNode into) {
        for (Map.Entry<String, Attribute> entry : node.getAttributes().entrySet()) {
            into.attributes.put(entry.getKey(), _asString(entry.getValue().getData()));
        }
        if (node instanceof Group) {
            for (Map.Entry<String, Node> child : ((Group) node).getChildren().entrySet()) {
                if (child.getValue() instanceof Dataset && EMPTY_GROUP_MARK.equals(child.getKey())) {
                    continue;
                }
                HNode childNode = new HNode();
                if (child.getValue() instanceof Dataset) {
                    String data = _asString(((Dataset) child.getValue()).getData());
                    childNode.data = data == null ? "" : data;
                }
                _read(child.getValue(), childNode);
                into.children.put(child.getKey(), childNode);
            }
        }
    }

    /** Writes the tree of the file to disk, replacing the file. */
    private static synchronized void _flush(String hdfPath, HNode root) {
        File file = new File(_key(hdfPath));
        File temp = new File(file.getPath() + ".writing");
        boolean interrupted = Thread.interrupted();
        try {
            try (WritableHdfFile out = HdfFile.write(temp.toPath())) {
                _write(out, root);
            }
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            CachedFile cached = CACHE.get(file.getPath());
            if (cached != null && cached.root == root) {
                cached.stamp(file);
            } else {
                CACHE.put(file.getPath(), new CachedFile(root, file));
            }
        } catch (IOException | RuntimeException ex) {
            LOG.log(Level.SEVERE, "Cannot write HDF file " + hdfPath, ex);
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void _write(WritableGroup group, HNode node) {
        for (Map.Entry<String, String> attribute : node.attributes.entrySet()) {
            group.putAttribute(attribute.getKey(), attribute.getValue() == null ? "" : attribute.getValue());
        }
        if (node.children.isEmpty()) {
            group.putDataset(EMPTY_GROUP_MARK, new String[] {""});
        }
        for (Map.Entry<String, HNode> entry : node.children.entrySet()) {
            HNode child = entry.getValue();
            if (child.isGroup()) {
                _write(group.putGroup(entry.getKey()), child);
            } else {
                WritableDataset dataset = group.putDataset(entry.getKey(), new String[] {child.data});
                for (Map.Entry<String, String> attribute : child.attributes.entrySet()) {
                    dataset.putAttribute(attribute.getKey(), attribute.getValue() == null ? "" : attribute.getValue());
                }
            }
        }
    }

    private static String[] _parts(String nodePath) {
        return java.util.Arrays.stream(nodePath.split("/")).filter(p -> !p.isEmpty()).toArray(String[]::new);
    }

    /** The node at the path, or null when the file or the node is missing. */
    private static synchronized HNode _getNode(String hdfPath, String nodePath) {
        HNode node = hdfPath == null || nodePath == null ? null : _root(hdfPath);
        if (node == null) {
            return null;
        }
        for (String part : _parts(nodePath)) {
            node = node.children.get(part);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /** The group at the path, created with its parents when missing; null when it is a dataset. */
    private static HNode _group(HNode root, String groupPath) {
        HNode node = root;
        for (String part : _parts(groupPath)) {
            HNode child = node.children.get(part);
            if (child == null) {
                child = new HNode();
                node.children.put(part, child);
            }
            if (!child.isGroup()) {
                return null;
            }
            node = child;
        }
        return node;
    }

    /** The tree of the file, a new empty one when the file does not exist yet. */
    private static HNode _rootForWriting(String hdfPath) {
        HNode root = _root(hdfPath);
        return root == null ? new HNode() : root;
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
        HNode node = _getNode(hdfPath, nodePath);
        return node == null ? null : node.attributes.get(key);
    }

    /**
     * The dataset at {@code nodePath} as text (XML); null when the file or the node is missing or
     * the node is a group.
     */
    public static synchronized String getDatasetasString(String hdfPath, String nodePath) {
        HNode node = _getNode(hdfPath, nodePath);
        return node == null ? null : node.data;
    }

    /** All attributes of the node at {@code datasetPath}, name to value. Empty when the node is missing. */
    public static synchronized Map<String, Object> getAllAttributesAsMap(String hdfPath, String datasetPath) {
        Map<String, Object> attributes = new LinkedHashMap<>();
        HNode node = _getNode(hdfPath, datasetPath);
        if (node != null) {
            attributes.putAll(node.attributes);
        }
        return attributes;
    }

    /** Names of the children (groups and datasets) of the group at {@code groupPath}, in order. */
    public static synchronized List<String> getChildNames(String hdfPath, String groupPath) {
        HNode node = _getNode(hdfPath, groupPath);
        return node == null ? new ArrayList<>() : new ArrayList<>(node.children.keySet());
    }

    /** True when the node (group or dataset) at {@code nodePath} exists. */
    public static synchronized boolean exists(String hdfPath, String nodePath) {
        return _getNode(hdfPath, nodePath) != null;
    }

    /** True when the node at {@code nodePath} exists and is a group. */
    public static synchronized boolean isGroup(String hdfPath, String nodePath) {
        HNode node = _getNode(hdfPath, nodePath);
        return node != null && node.isGroup();
    }

    /**
     * Writes {@code text} as the string dataset at {@code datasetPath}, creating the file and the
     * missing parent groups, and replacing a dataset of that name (its attributes are kept).
     */
    public static synchronized void writeDataset(String hdfPath, String datasetPath, String text) {
        HNode root = _rootForWriting(hdfPath);
        String[] parts = _parts(datasetPath);
        HNode parent = _group(root, String.join("/", java.util.Arrays.copyOf(parts, parts.length - 1)));
        if (parent == null) {
            return;
        }
        HNode dataset = parent.children.get(parts[parts.length - 1]);
        if (dataset == null || dataset.isGroup()) {
            dataset = new HNode();
            parent.children.put(parts[parts.length - 1], dataset);
        }
        dataset.data = text == null ? "" : text;
        _flush(hdfPath, root);
    }

    /**
     * Copies the whole HDF file to {@code destPath}, replacing a file already there. Returns false
     * when the copy fails.
     */
    public static boolean copyCompleteFile(String srcHdfPath, String destPath) {
        try {
            Path dest = Paths.get(destPath);
            Files.copy(Paths.get(srcHdfPath), dest, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "Cannot copy " + srcHdfPath + " to " + destPath, ex);
            return false;
        }
    }

    /**
     * Writes a new, empty HDF file at {@code hdfPath}, replacing a file already there and what was
     * read of it.
     */
    public static synchronized void createFile(String hdfPath) {
        _flush(hdfPath, new HNode());
    }

    /**
     * Copies the node at {@code srcNodePath} of one HDF file, with all below it, to
     * {@code destNodePath} of another (replacing a node there); nothing happens when the source
     * node is missing.
     */
    public static synchronized void copyNode(String srcHdfPath, String srcNodePath, String destHdfPath,
            String destNodePath) {
        HNode source = _getNode(srcHdfPath, srcNodePath);
        String[] parts = _parts(destNodePath);
        if (source == null || parts.length == 0) {
            return;
        }
        HNode root = _rootForWriting(destHdfPath);
        HNode parent = _group(root, String.join("/", java.util.Arrays.copyOf(parts, parts.length - 1)));
        if (parent != null) {
            parent.children.put(parts[parts.length - 1], _copy(source));
            _flush(destHdfPath, root);
        }
    }

    private static HNode _copy(HNode node) {
        HNode copy = new HNode();
        copy.data = node.data;
        copy.attributes.putAll(node.attributes);
        for (Map.Entry<String, HNode> child : node.children.entrySet()) {
            copy.children.put(child.getKey(), _copy(child.getValue()));
        }
        return copy;
    }

    /** Forgets every file read (on project close). */
    public static synchronized void clearCache() {
        CACHE.clear();
    }

    /**
     * Creates the group {@code groupName} under {@code parentPath} in the HDF file when it is
     * missing. The result is the group's path.
     */
    public static synchronized Object getCheckAndCreateGroup(String hdfPath, String groupName, String parentPath) {
        String groupPath = (parentPath.endsWith("/") ? parentPath : parentPath + "/") + groupName;
        if (!isGroup(hdfPath, groupPath)) {
            HNode root = _rootForWriting(hdfPath);
            if (_group(root, groupPath) != null) {
                _flush(hdfPath, root);
            }
        }
        return groupPath;
    }

    /** Writes string attributes (parallel key/value arrays) on the node at {@code nodePath}. */
    public static synchronized void addAttributeToNode(String hdfPath, String nodePath, String[] keys, String[] values) {
        HNode root = _rootForWriting(hdfPath);
        HNode node = _getNode(hdfPath, nodePath);
        if (node == null) {
            node = _group(root, nodePath);
        }
        if (node == null) {
            return;
        }
        for (int i = 0; i < keys.length && i < values.length; i++) {
            node.attributes.put(keys[i], values[i]);
        }
        _flush(hdfPath, root);
    }

    /** Deletes the dataset at {@code datasetPath} if present; nothing happens when it is absent. */
    public static synchronized void removeDataset(String hdfPath, String datasetPath) {
        removeNode(hdfPath, datasetPath);
    }

    /** Deletes the node (a group with all below it, or a dataset) at {@code nodePath} if present. */
    public static synchronized void removeNode(String hdfPath, String nodePath) {
        String[] parts = _parts(nodePath);
        if (parts.length == 0) {
            return;
        }
        HNode parent = _getNode(hdfPath, String.join("/", java.util.Arrays.copyOf(parts, parts.length - 1)));
        if (parent != null && parent.children.remove(parts[parts.length - 1]) != null) {
            _flush(hdfPath, _root(hdfPath));
        }
    }
}
