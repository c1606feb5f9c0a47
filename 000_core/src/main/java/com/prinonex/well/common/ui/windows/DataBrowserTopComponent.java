/*
 * Window showing the data browser tree of the active project. The DataBrowserPanel is created
 * lazily by _showProject and dropped when no project is active. The refresh methods all rebuild
 * the tree from the active project and reset isCancellLogDialog. invokeGroupSelectionDialog asks
 * the user for a group for imported logs and stores the hierarchy in the project's HDF store, and
 * updateDataBrowserLogCheckBox walks the chart panels of every open well window to tell the
 * browser which series are shown.
 */
package com.prinonex.well.common.ui.windows;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.ui.dataorg.DataBrowserTemplate_XML_IO;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.openide.windows.TopComponent;

/**
 * Data browser window (window ID "DataBrowserTopComponent"): the tree of the open project's
 * wells, wellbores and logs.
 */
public class DataBrowserTopComponent extends TopComponent {

    /**
     * Returned by preferredID; the window system stores and finds this window under this ID.
     */
    static final String PREFERRED_ID = "DataBrowserTopComponent";

    /**
     * Set when the user cancelled the browser's log (group) dialog; stops the caller's refresh.
     */
    public boolean isCancellLogDialog = false;

    private DataBrowserPanel dataBrowserPanel;

    public DataBrowserTopComponent() {
        setName("Data Browser");
        setToolTipText("Data Browser");
        setLayout(new BorderLayout());
    }

    /**
     * The browser panel, or null while no project is shown.
     */
    public DataBrowserPanel getDataBrowserPanel() {
        return dataBrowserPanel;
    }

    private void _showProject() {
        // The panel is added to the window once; later calls only reload its hierarchy from the
        // project.
        if (dataBrowserPanel == null) {
            dataBrowserPanel = new DataBrowserPanel();
            add(dataBrowserPanel, BorderLayout.CENTER);
        }
        dataBrowserPanel.loadDatabrowserHierarchy();
        revalidate();
        repaint();
    }

    /**
     * Rebuilds the tree from the active project (shows new wells and logs).
     */
    public void updateProjectDataBrowserTree() {
        // With no active project the panel is removed instead, so no stale tree stays visible.
        if (PetraBytes_Manager.getInstance().getActiveProject() == null) {
            removeProjectFromDataBrowserTree();
            return;
        }
        _showProject();
    }

    /**
     * Fills the browser with the nodes of the opened project.
     */
    public void insertProjectsInDataBrowserTree(List<String> projectNodeIds) {
        // The dialog flag is reset before each rebuild, so an earlier cancel does not stop this
        // refresh.
        isCancellLogDialog = false;
        updateProjectDataBrowserTree();
    }

    /**
     * Adds the node of the (new) project.
     */
    public void addProjectToDataBrowserTree(String projectName) {
        isCancellLogDialog = false;
        updateProjectDataBrowserTree();
    }

    public void changeProjectName(String oldDisplayName, String newName) {
        if (dataBrowserPanel != null) {
            dataBrowserPanel.renameProject(oldDisplayName, newName);
        }
    }

    /**
     * Empties the browser after the project was closed.
     */
    public void removeProjectFromDataBrowserTree() {
        // The flag is reset even when there was no panel to remove.
        if (dataBrowserPanel != null) {
            remove(dataBrowserPanel);
            dataBrowserPanel = null;
            revalidate();
            repaint();
        }
        isCancellLogDialog = false;
    }

    /**
     * Stores the browser hierarchy (groups, log order, check states) in the project.
     */
    public void saveDataBrowserHierarchyToProject(boolean flag) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        if (dataBrowserPanel == null) {
            // Builds the panel when none exists, so a hierarchy can be written even before the
            // browser was shown.
            _showProject();
        }
        String xml = DataBrowserTemplate_XML_IO.getObjectInfoAsString(dataBrowserPanel.getHierarchy());
        if (xml == null) {
            return;
        }
        String projectName = project.getProject_Properties().getProjectName();
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
        List<String> ids = io.getDataBrowserHierarchyNodesList(projectName);
        // Reuses the first stored hierarchy node ID, so repeated saves overwrite one node; a new
        // unique ID is made only when none is stored.
        String hierarchyUID = ids != null && !ids.isEmpty() ? ids.get(0)
                : String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        io.updateDataBrowserHierarchy(projectName, hierarchyUID, xml);
    }

    /**
     * Lets the user put the imported logs into browser groups, then refreshes the tree.
     */
    public void invokeGroupSelectionDialog(ArrayList<DataDescriptor> importDescriptorList) {
        isCancellLogDialog = false;
        updateProjectDataBrowserTree();
        // An empty import list still refreshes the tree but shows no dialog.
        if (dataBrowserPanel == null || importDescriptorList.isEmpty()) {
            return;
        }
        // The offered groups come from the first descriptor's well and wellbore, yet every
        // descriptor is put into the chosen group.
        DataDescriptor first = importDescriptorList.get(0);
        JComboBox<String> groups = new JComboBox<String>();
        groups.setEditable(true);
        // The blank first item means no group; the editable box also lets the user type a new
        // group name.
        groups.addItem("");
        for (String group : dataBrowserPanel.getGroupNames(first.getWellID(), first.getWellboreID())) {
            groups.addItem(group);
        }
        int answer = JOptionPane.showConfirmDialog(this, new Object[]{"Group of the imported logs (blank for none):",
            groups}, "Log Group", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Cancel or closing the dialog sets the flag, which the caller reads to stop its refresh.
        if (answer != JOptionPane.OK_OPTION) {
            isCancellLogDialog = true;
            return;
        }
        Object group = groups.getSelectedItem();
        // A blank or whitespace-only choice leaves the logs ungrouped and saves nothing.
        if (group != null && !group.toString().trim().isEmpty()) {
            dataBrowserPanel.addLogsToGroup(importDescriptorList, group.toString().trim());
            saveDataBrowserHierarchyToProject(false);
        }
    }

    /**
     * Syncs the log check boxes of the browser with the logs shown in the well windows.
     */
    public void updateDataBrowserLogCheckBox() {
        if (dataBrowserPanel == null) {
            return;
        }
        Map<String, Set<String>> displayed = new HashMap<String, Set<String>>();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent well = (WellTopComponent) tc;
                // Key is the well ID and active wellbore ID joined by "/", for example "W1/B2";
                // windows showing the same wellbore add to one shared set.
                Set<String> names = displayed.computeIfAbsent(well.getWellId() + "/" + well.getActiveBoreID(),
                        k -> new HashSet<String>());
                _collectSeriesNames(well, names);
            }
        }
        dataBrowserPanel.setDisplayedLogs(displayed);
    }

    /** Adds the series names of every chart shown in the container. */
    private static void _collectSeriesNames(Container container, Set<String> names) {
        // Recurses into every nested container, so charts inside nested panels are found too.
        for (Component component : container.getComponents()) {
            if (component instanceof ChartPanel && ((ChartPanel) component).getChart() != null) {
                Plot plot = ((ChartPanel) component).getChart().getPlot();
                if (plot instanceof XYPlot) {
                    XYPlot xyPlot = (XYPlot) plot;
                    for (int i = 0; i < xyPlot.getDatasetCount(); i++) {
                        XYDataset dataset = xyPlot.getDataset(i);
                        // The null check sits in the loop condition so empty dataset slots of the
                        // plot are skipped.
                        for (int j = 0; dataset != null && j < dataset.getSeriesCount(); j++) {
                            // String.valueOf turns each series key, whatever its type, into the
                            // name the browser matches.
                            names.add(String.valueOf(dataset.getSeriesKey(j)));
                        }
                    }
                }
            }
            if (component instanceof Container) {
                _collectSeriesNames((Container) component, names);
            }
        }
    }

    @Override
    public int getPersistenceType() {
        // The window system saves and restores this window across sessions.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
