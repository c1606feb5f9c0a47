/*
 * Supplies the "Recent Projects" menu, using XFEM_MRUFilesMenu so that choosing a file follows
 * this module's close-then-open flow.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.ui.actions.MRUFilesAction;

import javax.swing.JMenuItem;

public class XFEM_MRUFilesAction extends MRUFilesAction {

    public JMenuItem getMenuPresenter() {
        return new XFEM_MRUFilesMenu(this.getName());
    }

    @Override
    public String getName() {
        return "Recent Projects";
    }
}
