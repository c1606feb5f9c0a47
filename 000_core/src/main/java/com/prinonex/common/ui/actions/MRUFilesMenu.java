package com.prinonex.common.ui.actions;

import com.prinonex.common.ui.util.MRUFilesOptions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The recent-projects menu: one item per recent project file, rebuilt each time the menu opens.
 * An item's action command is the file path; a click goes to menuItemActionPerformed.
 */
public class MRUFilesMenu extends JMenu {

    public MRUFilesMenu(String name) {
        super(name);
        addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                _updateMenu();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        _updateMenu();
    }

    /** Handles a click on a recent file; the event's action command is the file path. */
    protected void menuItemActionPerformed(ActionEvent evt) {
    }

    private void _updateMenu() {
        removeAll();
        List<String> files = MRUFilesOptions.getInstance().getMRUFileList();
        int index = 1;
        for (String path : files) {
            if (path == null || path.trim().isEmpty()) {
                continue;
            }
            JMenuItem item = new JMenuItem(index + "  " + new File(path).getName());
            item.setToolTipText(path);
            item.setActionCommand(path);
            item.addActionListener(this::menuItemActionPerformed);
            add(item);
            index++;
        }
        if (index == 1) {
            JMenuItem empty = new JMenuItem("(No recent files)");
            empty.setEnabled(false);
            add(empty);
        }
    }
}
