/*
 * Shows the project browser: a scrollable tree with a "Projects" root, whose project entries are
 * kept by the event handler built here.
 */
package com.prinonex.petrabytes.ui.panels;

import com.prinonex.petrabytes.ui.util.PB_Project_Browser_Event_Handeler;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The project browser: a tree whose root children are the project files the user opened.
 */
public class PB_Project_Browser_Panel extends JPanel {

    private final JTree jTree;
    private final PB_Project_Browser_Event_Handeler pb_Project_Browser_Event_Handeler;

    public PB_Project_Browser_Panel() {
        super(new BorderLayout());
        jTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Projects")));
        // Built after the tree exists, because its constructor loads the remembered project files
        // into this tree.
        pb_Project_Browser_Event_Handeler = new PB_Project_Browser_Event_Handeler(jTree);
        add(new JScrollPane(jTree), BorderLayout.CENTER);
    }

    /**
     * The same tree the handler adds nodes to.
     */
    public JTree getjTree() {
        return jTree;
    }

    public PB_Project_Browser_Event_Handeler getPb_Project_Browser_Event_Handeler() {
        return pb_Project_Browser_Event_Handeler;
    }
}
