/*
 * Menu action that finds the open well window showing the data preparation view of the active
 * wellbore and appends a numbered CrossPlotPanel tab to its accordion. The active project supplies
 * the well and wellbore IDs, the TopComponent registry supplies the open windows, and a dialog
 * tells the user when no window matches.
 */
package com.prinonex.datapreparation.generic.common.actions;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.prinonex.datapreparation.panels.CrossPlotPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Adds a cross plot to the data preparation view of the active wellbore. Disabled until a project with a well is open.
 */
public class AddNewCrossPlot_Action extends CallableSystemAction {

    public AddNewCrossPlot_Action() {
        // Starts disabled, so the action cannot run until setEnabled(true) is called on it.
        setEnabled(false);
    }

    /**
     * Adds a new cross plot tab to the data preparation view shown in the active wellbore's well
     * window; tells the user to open that view when no window shows it.
     */
    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project or well there is nothing to match, so it returns without any
        // message.
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent wellTC = (WellTopComponent) tc;
                // IDs are compared ignoring case, and a null wellbore ID matches no window and
                // falls through to the dialog. The current panel must be a DataPreparationPanel,
                // so a well window showing another view is skipped.
                if (wellID.equalsIgnoreCase(wellTC.getWellId()) && wellboreID != null
                        && wellboreID.equalsIgnoreCase(wellTC.getWellBoreId())
                        && wellTC.getCurrentPanel() instanceof DataPreparationPanel) {
                    JSCAccordion accordion = ((DataPreparationPanel) wellTC.getCurrentPanel()).getAccordion();
                    // Numbers the new tab after the cross plots already present: with two
                    // CrossPlotPanel tabs it is named Cross Plot 3.
                    int crossPlots = 0;
                    for (Object tab : accordion.getTabs()) {
                        if (((JSCAccordion.TabInformation) tab).getContents() instanceof CrossPlotPanel) {
                            crossPlots++;
                        }
                    }
                    accordion.addTab("Cross Plot " + (crossPlots + 1), new CrossPlotPanel());
                    accordion.setSelectedIndex(accordion.getTabCount() - 1);
                    // Only the first matching window gets the new tab.
                    return;
                }
            }
        }
        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                "Open the Data Preparation view of the active wellbore first.", "Add New Cross Plot",
                JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public String getName() {
        return "Add New Cross Plot";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Runs performAction synchronously on the calling thread, which here touches Swing
        // components.
        return false;
    }
}
