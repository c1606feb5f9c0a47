package com.prinonex.xkria.views.utils;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;

/**
 * Builds the menu entries of the project's views (project-level views such as "Default View").
 */
public class Views_Utility {

    private static Views_Utility instance;

    private final List<JMenuItem> projectViewMenuItems = new ArrayList<JMenuItem>();

    private Views_Utility() {
    }

    public static synchronized Views_Utility getInstance() {
        if (instance == null) {
            instance = new Views_Utility();
        }
        return instance;
    }

    /**
     * Reads the views of the active project and makes one menu item per view, switching the
     * active well window to that view.
     */
    public void createProjectViewMenuItems() {
        projectViewMenuItems.clear();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String viewsPath = "/" + project.getProject_Properties().getProjectName() + "/Views";
        for (String viewID : PrinonexHDF_FileIO2.getChildNames(hdfPath, viewsPath)) {
            final String name = PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, viewsPath + "/" + viewID, "name");
            if (name == null) {
                continue;
            }
            JMenuItem item = new JMenuItem(name);
            item.addActionListener(e -> XKria_Views_Utility.getInstance().handleViewAction(name));
            projectViewMenuItems.add(item);
        }
    }

    /**
     * The menu items made by createProjectViewMenuItems, for the well views menu.
     */
    public List<JMenuItem> getProjectViewMenuItems() {
        return new ArrayList<JMenuItem>(projectViewMenuItems);
    }
}
