package com.prinonex.well.common.ui.panels;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWells;

/**
 * Tree of the data browser: project, its wells, their wellbores, and per wellbore its log groups
 * and logs (check boxes). The groups, their order and the check states are the browser
 * hierarchy stored in the project.
 */
public class DataBrowserPanel extends JPanel {

    private static final Logger LOG = Logger.getLogger(DataBrowserPanel.class.getName());

    private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
    private final DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    private final JTree tree = new JTree(treeModel);
    private DataBrowserXmlNode hierarchy;

    public DataBrowserPanel() {
        setLayout(new BorderLayout());
        tree.setCellRenderer(new LogNodeRenderer());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null) {
                    Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (value instanceof DataBrowserXmlNode
                            && DataBrowserXmlNode.LOG.equals(((DataBrowserXmlNode) value).getType())) {
                        DataBrowserXmlNode log = (DataBrowserXmlNode) value;
                        log.setChecked(!log.isChecked());
                        treeModel.nodeChanged((DefaultMutableTreeNode) path.getLastPathComponent());
                    }
                }
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    /**
     * Rebuilds the tree from the active project: its wells and wellbores, and the logs stored for
     * each wellbore, placed in the groups and with the check states of the stored hierarchy (or
     * of the tree shown so far).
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
            DataBrowserXmlNode previous = hierarchy != null && projectName.equals(hierarchy.getId()) ? hierarchy
                    : _readStoredHierarchy(hdfFilePath, projectName);
            hierarchy = new DataBrowserXmlNode(DataBrowserXmlNode.PROJECT, projectName,
                    displayName != null ? displayName : projectName);

            ObjWells wells = activeProject.getWells();
            if (wells != null) {
                PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                PB_Log_IO_Manager logIO = PB_Log_IO_Manager.getInstance(hdfFilePath);
                for (ObjWell well : wells.getWellArray()) {
                    DataBrowserXmlNode wellNode = new DataBrowserXmlNode(DataBrowserXmlNode.WELL, well.getUid(),
                            well.getName());
                    hierarchy.getChildren().add(wellNode);
                    List<String> wellboreIds = wellboreIO.getWellboreNodesList(hdfFilePath, projectName, well.getUid());
                    if (wellboreIds == null) {
                        continue;
                    }
                    DataBrowserXmlNode previousWell = previous == null ? null
                            : previous.getChild(DataBrowserXmlNode.WELL, well.getUid());
                    for (String wellboreId : wellboreIds) {
                        String wellboreName = wellboreIO.getWellboreNameForWellboreID(projectName, well.getUid(),
                                hdfFilePath, wellboreId);
                        DataBrowserXmlNode wellboreNode = new DataBrowserXmlNode(DataBrowserXmlNode.WELLBORE,
                                wellboreId, wellboreName != null ? wellboreName : wellboreId);
                        wellNode.getChildren().add(wellboreNode);
                        _addLogs(wellboreNode, previousWell == null ? null
                                : previousWell.getChild(DataBrowserXmlNode.WELLBORE, wellboreId),
                                logIO.getLogListWithID(projectName, well.getUid(), wellboreId));
                    }
                }
            }
            rootNode.setUserObject(hierarchy);
            _addTreeNodes(rootNode, hierarchy);
        } else {
            hierarchy = null;
        }
        treeModel.reload();
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /** Puts the logs (log ID to name) under the wellbore: in their stored groups first, then the rest by name. */
    private static void _addLogs(DataBrowserXmlNode wellboreNode, DataBrowserXmlNode previousWellbore,
            Map<String, String> logs) {
        Map<String, String> remaining = new HashMap<String, String>(logs);
        if (previousWellbore != null) {
            for (DataBrowserXmlNode child : previousWellbore.getChildren()) {
                if (DataBrowserXmlNode.GROUP.equals(child.getType())) {
                    DataBrowserXmlNode group = new DataBrowserXmlNode(DataBrowserXmlNode.GROUP, child.getId(),
                            child.getName());
                    for (DataBrowserXmlNode log : child.getChildren()) {
                        String name = remaining.remove(log.getId());
                        if (name != null) {
                            DataBrowserXmlNode logNode = new DataBrowserXmlNode(DataBrowserXmlNode.LOG, log.getId(), name);
                            logNode.setChecked(log.isChecked());
                            group.getChildren().add(logNode);
                        }
                    }
                    wellboreNode.getChildren().add(group);
                }
            }
        }
        Map<String, String> byName = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> log : remaining.entrySet()) {
            byName.put(log.getValue() + "\u0000" + log.getKey(), log.getKey());
        }
        for (Map.Entry<String, String> log : byName.entrySet()) {
            DataBrowserXmlNode logNode = new DataBrowserXmlNode(DataBrowserXmlNode.LOG, log.getValue(),
                    logs.get(log.getValue()));
            DataBrowserXmlNode stored = previousWellbore == null ? null
                    : previousWellbore.getChild(DataBrowserXmlNode.LOG, log.getValue());
            logNode.setChecked(stored != null && stored.isChecked());
            wellboreNode.getChildren().add(logNode);
        }
    }

    private static void _addTreeNodes(DefaultMutableTreeNode parent, DataBrowserXmlNode node) {
        for (DataBrowserXmlNode child : node.getChildren()) {
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(child);
            parent.add(treeNode);
            _addTreeNodes(treeNode, child);
        }
    }

    /** The first hierarchy stored in the project, or null. */
    private static DataBrowserXmlNode _readStoredHierarchy(String hdfFilePath, String projectName) {
        List<String> ids = PB_Project_IO_Manager.getInstance(hdfFilePath).getDataBrowserHierarchyNodesList(projectName);
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdfFilePath,
                "/" + projectName + "/DataBrowserHierarchy/" + ids.get(0));
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            return (DataBrowserXmlNode) JAXBContext.newInstance(DataBrowserXmlNode.class).createUnmarshaller()
                    .unmarshal(new StringReader(xml));
        } catch (JAXBException | ClassCastException ex) {
            LOG.log(Level.WARNING, "Cannot read the data browser hierarchy", ex);
            return null;
        }
    }

    /**
     * The hierarchy shown (project, wells, wellbores, groups, logs), or null when no project is
     * shown.
     */
    public DataBrowserXmlNode getHierarchy() {
        return hierarchy;
    }

    /**
     * Names of the log groups of the wellbore.
     */
    public List<String> getGroupNames(String wellID, String wellboreID) {
        List<String> names = new ArrayList<String>();
        DataBrowserXmlNode wellbore = _wellbore(wellID, wellboreID);
        if (wellbore != null) {
            for (DataBrowserXmlNode child : wellbore.getChildren()) {
                if (DataBrowserXmlNode.GROUP.equals(child.getType())) {
                    names.add(child.getName());
                }
            }
        }
        return names;
    }

    /**
     * Moves the described logs into the group of that name of their wellbore (created when
     * missing) and shows the tree again.
     */
    public void addLogsToGroup(Collection<DataDescriptor> logs, String groupName) {
        for (DataDescriptor descriptor : logs) {
            DataBrowserXmlNode wellbore = _wellbore(descriptor.getWellID(), descriptor.getWellboreID());
            if (wellbore == null) {
                continue;
            }
            DataBrowserXmlNode group = null;
            for (DataBrowserXmlNode child : wellbore.getChildren()) {
                if (DataBrowserXmlNode.GROUP.equals(child.getType()) && child.getName().equals(groupName)) {
                    group = child;
                }
            }
            if (group == null) {
                group = new DataBrowserXmlNode(DataBrowserXmlNode.GROUP, groupName, groupName);
                wellbore.getChildren().add(0, group);
            }
            DataBrowserXmlNode log = wellbore.getChild(DataBrowserXmlNode.LOG, descriptor.getDataID());
            if (log != null) {
                wellbore.getChildren().remove(log);
            } else {
                log = new DataBrowserXmlNode(DataBrowserXmlNode.LOG, descriptor.getDataID(), descriptor.getName());
            }
            if (group.getChild(DataBrowserXmlNode.LOG, descriptor.getDataID()) == null) {
                group.getChildren().add(log);
            }
        }
        loadDatabrowserHierarchy();
    }

    /**
     * Ticks the logs of each wellbore whose names are in the map (well ID + "/" + wellbore ID to
     * the names shown) and unticks the others.
     */
    public void setDisplayedLogs(Map<String, ? extends Collection<String>> displayed) {
        if (hierarchy == null) {
            return;
        }
        for (DataBrowserXmlNode well : hierarchy.getChildren()) {
            for (DataBrowserXmlNode wellbore : well.getChildren()) {
                Collection<String> names = displayed.get(well.getId() + "/" + wellbore.getId());
                _tick(wellbore, names);
            }
        }
        tree.repaint();
    }

    private static void _tick(DataBrowserXmlNode node, Collection<String> names) {
        for (DataBrowserXmlNode child : node.getChildren()) {
            if (DataBrowserXmlNode.LOG.equals(child.getType())) {
                child.setChecked(names != null && names.contains(child.getName()));
            } else {
                _tick(child, names);
            }
        }
    }

    private DataBrowserXmlNode _wellbore(String wellID, String wellboreID) {
        DataBrowserXmlNode well = hierarchy == null ? null : hierarchy.getChild(DataBrowserXmlNode.WELL, wellID);
        return well == null ? null : well.getChild(DataBrowserXmlNode.WELLBORE, wellboreID);
    }

    /**
     * Renames the project (root) node when it shows oldName.
     */
    public void renameProject(String oldName, String newName) {
        if (hierarchy != null && hierarchy.toString().equals(oldName)) {
            hierarchy.setName(newName);
            treeModel.nodeChanged(rootNode);
        }
    }

    /** Shows log nodes as check boxes. */
    private static class LogNodeRenderer extends DefaultTreeCellRenderer {

        private final JCheckBox checkBox = new JCheckBox();

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            Object node = ((DefaultMutableTreeNode) value).getUserObject();
            if (node instanceof DataBrowserXmlNode && DataBrowserXmlNode.LOG.equals(((DataBrowserXmlNode) node).getType())) {
                checkBox.setText(node.toString());
                checkBox.setSelected(((DataBrowserXmlNode) node).isChecked());
                checkBox.setOpaque(false);
                return checkBox;
            }
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
    }
}
