/*
 * Defines the Manage Wells system action with its icon; it starts disabled and hides its menu
 * item.
 */
package com.prinonex.xfem.ui.actions;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class XFEM_ManageWells_Action extends CallableSystemAction {

	public XFEM_ManageWells_Action() {
		setEnabled(false);
	}

	@Override
	public String getName() {
		return "Manage Wells";
	}

	@Override
	protected String iconResource() {
		return "com/prinonex/ui/icons/common/manageWells.jpg";
	}

	@Override
	public void performAction() {

	}

	@Override
	protected boolean asynchronous() {
		return false;
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	public JMenuItem getMenuPresenter() {
		JMenuItem menuPresenter = super.getMenuPresenter();
		menuPresenter.setVisible(false);
		return menuPresenter;
	}

	
}
