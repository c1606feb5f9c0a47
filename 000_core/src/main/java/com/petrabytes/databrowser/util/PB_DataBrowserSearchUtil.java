package com.petrabytes.databrowser.util;

import io.jhdf.HdfFile;
import io.jhdf.api.Group;
import io.jhdf.api.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

/**
 * Searches the node tree of the project's HDF5 file.
 */
public class PB_DataBrowserSearchUtil {

    private static final Logger LOG = Logger.getLogger(PB_DataBrowserSearchUtil.class.getName());

    private PB_DataBrowserSearchUtil() {
    }

    /**
     * The full paths of the nodes below the group (for example
     * "/P1/Wells/W1/Wellbores/B1/QRA_Cases/case1/active_case"), down to depth levels below it.
     * An absent group or an unreadable file gives an empty list.
     *
     * @param groupsOnly true to list groups only; false to list groups and datasets
     */
    public static List<String> getSubNodePathsForGroup(String groupPath, H5File file, int depth, boolean groupsOnly) {
        List<String> paths = new ArrayList<>();
        if (groupPath == null || file == null || !file.isFile()) {
            return paths;
        }
        try (HdfFile hdfFile = new HdfFile(file.toPath())) {
            Node node = "/".equals(groupPath) ? hdfFile : hdfFile.getByPath(groupPath);
            if (node instanceof Group) {
                String base = groupPath.endsWith("/") ? groupPath.substring(0, groupPath.length() - 1) : groupPath;
                _collect((Group) node, base, depth, groupsOnly, paths);
            }
        } catch (RuntimeException ex) {
            // jhdf reports a missing path or an unreadable file with unchecked exceptions
            LOG.log(Level.FINE, "No nodes under " + groupPath + " in " + file, ex);
        }
        return paths;
    }

    private static void _collect(Group group, String path, int depth, boolean groupsOnly, List<String> paths) {
        if (depth <= 0) {
            return;
        }
        for (Node child : group.getChildren().values()) {
            String childPath = path + "/" + child.getName();
            if (child.isGroup()) {
                paths.add(childPath);
                _collect((Group) child, childPath, depth - 1, groupsOnly, paths);
            } else if (!groupsOnly) {
                paths.add(childPath);
            }
        }
    }
}
