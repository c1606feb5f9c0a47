package com.prinonex.petrabytes.ui.util;

import java.io.File;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A project file in the project browser tree; it shows the file name.
 */
public class PBProjectTreeNode extends DefaultMutableTreeNode {

    private final String filePath;

    PBProjectTreeNode(String filePath) {
        super(new File(filePath).getName(), false);
        this.filePath = filePath;
    }

    /**
     * Absolute path of the project file.
     */
    public String getFilePath() {
        return filePath;
    }
}
