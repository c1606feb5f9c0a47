package com.prinonex.well.common.ui.windows;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import org.openide.windows.TopComponent;

/**
 * Data browser window (window ID "DataBrowserTopComponent"): the tree of the open project's
 * wells, wellbores and logs.
 */
public class DataBrowserTopComponent extends TopComponent {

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
        // GAP: write the browser hierarchy (log groups, order and check states per wellbore) to
        // the project HDF5 file.
    }

    /**
     * Lets the user put the imported logs into browser groups, then refreshes the tree.
     */
    public void invokeGroupSelectionDialog(ArrayList<DataDescriptor> importDescriptorList) {
        isCancellLogDialog = false;
        // GAP: show the group selection dialog for importDescriptorList, set isCancellLogDialog
        // when the user cancels, and store the chosen groups in the browser hierarchy.
        if (!isCancellLogDialog) {
            updateProjectDataBrowserTree();
        }
    }

    /**
     * Syncs the log check boxes of the browser with the logs shown in the well windows.
     */
    public void updateDataBrowserLogCheckBox() {
        // GAP: tick the log nodes whose logs are displayed in the open well windows and untick
        // the others.
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
