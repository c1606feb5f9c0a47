package com.prinonex.well.common.ui.panels;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWells;

/**
 * Tree of the data browser: project, its wells and their wellbores.
 */
public class DataBrowserPanel extends JPanel {

    private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    private final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    private final JTree tree = new JTree(treeModel);

    public DataBrowserPanel() {
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /**
     * Rebuilds the tree from the active project.
     */
    public void loadDatabrowserHierarchy() {
        rootNode.removeAllChildren();
        rootNode.setUserObject(null);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            PetraBytes_Project_Properties properties = activeProject.getProject_Properties();
            String projectName = properties.getProjectName();
            String hdfFilePath = properties.getHDFFilePath();
            String displayName = properties.getProjectDisplayName();
            rootNode.setUserObject(displayName != null ? displayName : projectName);

            ObjWells wells = activeProject.getWells();
            if (wells != null) {
                PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                for (ObjWell well : wells.getWellArray()) {
                    DefaultMutableTreeNode wellNode = new DefaultMutableTreeNode(well.getName());
                    rootNode.add(wellNode);
                    List<String> wellboreIds = wellboreIO.getWellboreNodesList(hdfFilePath, projectName, well.getUid());
                    if (wellboreIds == null) {
                        continue;
                    }
                    for (String wellboreId : wellboreIds) {
                        String wellboreName = wellboreIO.getWellboreNameForWellboreID(projectName, well.getUid(),
                                hdfFilePath, wellboreId);
                        DefaultMutableTreeNode wellboreNode = new DefaultMutableTreeNode(
                                wellboreName != null ? wellboreName : wellboreId);
                        wellNode.add(wellboreNode);
                        // GAP: add the log groups and logs of the wellbore (stored browser
                        // hierarchy or the logs in the project HDF5 file) as check-box nodes.
                    }
                }
            }
        }
        treeModel.reload();
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Renames the project (root) node when it shows oldName.
     */
    public void renameProject(String oldName, String newName) {
        Object current = rootNode.getUserObject();
        if (current != null && current.toString().equals(oldName)) {
            rootNode.setUserObject(newName);
            treeModel.nodeChanged(rootNode);
        }
    }
}
