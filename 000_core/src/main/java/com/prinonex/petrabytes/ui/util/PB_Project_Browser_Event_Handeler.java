/*
 * Keeps the project browser tree's list of project files and stores it between sessions. The
 * constructor rebuilds one node per remembered path. addPetrabytesFileToProjectBrowser adds a new
 * path, rewrites the stored list and can select the node. The list is kept in the module's
 * NetBeans preferences as absolute paths joined by newlines, in tree order.
 */
package com.prinonex.petrabytes.ui.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.openide.util.NbPreferences;

/**
 * Keeps the project browser tree: one node per project file, remembered between sessions.
 */
public class PB_Project_Browser_Event_Handeler {

    private static final String KEY_PROJECTS = "PROJECT_BROWSER_FILES";

    private final JTree tree;

    public PB_Project_Browser_Event_Handeler(JTree tree) {
        this.tree = tree;
        // An empty default means no remembered files, and blank lines are skipped. Restoring does
        // not write the list back.
        String stored = _preferences().get(KEY_PROJECTS, "");
        for (String path : stored.split("\n")) {
            if (!path.trim().isEmpty()) {
                _addNode(path.trim());
            }
        }
    }

    /**
     * Adds the project file to the browser unless it is there already, and remembers it. With
     * select true its node is selected.
     */
    public void addPetrabytesFileToProjectBrowser(File file, boolean select) {
        String path = file.getAbsolutePath();
        // Matched by the exact absolute path string, so adding the same file twice leaves one
        // node.
        PBProjectTreeNode node = _findNode(path);
        if (node == null) {
            node = _addNode(path);
            _store();
        }
        if (select) {
            TreePath treePath = new TreePath(node.getPath());
            // Selecting and then scrolling brings the node into view.
            tree.setSelectionPath(treePath);
            tree.scrollPathToVisible(treePath);
        }
    }

    private PBProjectTreeNode _addNode(String path) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        PBProjectTreeNode node = new PBProjectTreeNode(path);
        // Inserting through the model tells the tree to redraw, and expanding the root keeps the
        // new entry visible.
        model.insertNodeInto(node, root, root.getChildCount());
        tree.expandPath(new TreePath(root.getPath()));
        return node;
    }

    private PBProjectTreeNode _findNode(String path) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            Object child = root.getChildAt(i);
            if (child instanceof PBProjectTreeNode && ((PBProjectTreeNode) child).getFilePath().equals(path)) {
                return (PBProjectTreeNode) child;
            }
        }
        return null;
    }

    private void _store() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            Object child = root.getChildAt(i);
            if (child instanceof PBProjectTreeNode) {
                paths.add(((PBProjectTreeNode) child).getFilePath());
            }
        }
        // Rewrites the whole list from the current children; for example, two files give their two
        // paths joined by one newline.
        _preferences().put(KEY_PROJECTS, String.join("\n", paths));
    }

    private static Preferences _preferences() {
        return NbPreferences.forModule(PB_Project_Browser_Event_Handeler.class);
    }
}
