/*
 * Opens, shows and activates the workflow explorer window, but only when the current product is
 * GEOSmart. performAction defers the work to the Swing event thread with invokeLater.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.product.ProductInfoRegistry;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class Workflow_window_Action extends CallableSystemAction {
	@Override
	public void performAction() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				_workflowAction();
			}
		});
	}

	@Override
	public String getName() {
		return " Workflow";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	private void _workflowAction() {

		boolean isGeosmart = ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart");
		if (isGeosmart) {
			// Looked up by window id; when no window with that id is registered the result is null
			// and nothing is opened.
			TopComponent workflowTop = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
			if (workflowTop != null) {
				workflowTop.open();
				workflowTop.setVisible(true);
				workflowTop.requestActive();
			}
		}

	}

}
