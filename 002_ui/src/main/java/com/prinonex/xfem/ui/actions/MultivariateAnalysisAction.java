/*
 * Runs a multi-well statistics workflow for the active well. performAction shows the shared
 * log-list dialog and, unless it was cancelled, queues one Runnable on the Swing event thread.
 * That Runnable exports one CSV per distinct well/wellbore pair taken from the chosen log
 * descriptors, builds R plots from the same descriptors, and opens a new MultiVariateTopComponent,
 * moving the progress panel as it goes. The overridden setEnabled ties the action's enabled state
 * to the module licence check, so the action can be enabled only while that check passes.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.mv.analysis.mod.LogDescriptor;
import com.prinonex.petrabytes.mv.analysis.mod.LogDescriptorEncapsulator;
import com.prinonex.petrabytes.mv.analysis.mod.R_Plot_Manager;
import com.prinonex.petrabytes.mv.ui.mod.MultiVariateTopComponent;
import com.prinonex.petrabytes.mv.util.MV_DataHandler;
import com.prinonex.petrabytes.mv.util.WellLogListDialog;
import com.prinonex.xkria.license.ui.CheckLicense_Manager;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class MultivariateAnalysisAction extends CallableSystemAction {

    public MultivariateAnalysisAction() {
        // This call goes through the overridden setEnabled below, so the action starts disabled
        // whatever the licence state is.
        setEnabled(false);
    }

    @Override
    public void performAction() {

        PetraBytes_Project prj = PetraBytes_Manager.getInstance().getActiveProject();
        if (prj != null) {

            ObjWell owell = prj.getActiveWell();
            if (owell != null) {

                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

                final WellLogListDialog wld = WellLogListDialog.getInstance();
                // The dialog is a shared instance, so its log list is refreshed each time before
                // it is shown.
                wld.updateLogList();
                wld.setLocationRelativeTo(mainframe);
                wld.setVisible(true);

                // isCancel is read only after setVisible returns, so it reflects the user's choice
                // in the dialog just shown.
                if (!wld.isCancel()) {
                    String msg = "";
                    // Fifteen "&nbsp" entries pad only this first label; later label updates
                    // inside the runnable are unpadded.
                    for (int i = 0; i < 15; i++) {
                        msg = msg + "&nbsp";
                    }
                    // The bar runs from 0 to 100; the Runnable below sets absolute values on that
                    // same scale (10, 30 and up, 70, 100).
                    PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg + "Generating Data", 100, false,false);
                    PrinonexProgressPanel.getInstance().setRepaintNeeded(true);

                    Runnable run = new Runnable() {

                        public void run() {
                            PrinonexProgressPanel.getInstance().setLabelMessage("Generating Data", true);
                            PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);

                            LogDescriptorEncapsulator logDescriptorEncapsulator = wld.getLogDescriptorEncapsulator();
                            List<LogDescriptor> logDescriptors = logDescriptorEncapsulator.getLogDescriptors();

                            // A TreeSet removes duplicate well/wellbore pairs, so several logs
                            // from the same wellbore give one CSV export, and it walks the pairs
                            // in sorted order.
                            Set<String> dumpList = new TreeSet<String>();

                            if (!logDescriptors.isEmpty()) {
                                for (LogDescriptor ld : logDescriptors) {
                                    // Joined by a line break, which no ID holds ("_" is in IDs such as well_12).
                                    dumpList.add(ld.getWellID() + "\n" + ld.getWellboreID());
                                }

                                int iSize = dumpList.size();
                                // The exports share 50 points of the bar, split evenly by integer
                                // division. For example, 3 pairs give 16 each, so the bar reads
                                // 30, 46 and 62. More than 50 pairs give 0, so the bar stays at
                                // 30. iSize is at least 1 here because logDescriptors is not
                                // empty.
                                int iBarIncr = 50 / iSize;

                                int iBarVal = 30;

                                for (String id : dumpList) {

                                    PrinonexProgressPanel.getInstance().setProxyProgress(iBarVal, 100);
                                    String[] idArray = id.split("\n");

                                    // A pair whose text does not split into two parts is skipped,
                                    // but the bar still advances for it.
                                    if (idArray.length > 1) {
                                        MV_DataHandler.getInstance().dumpLogToCSV(0.0, "", idArray[0], idArray[1]);
                                    }

                                    iBarVal += iBarIncr;
                                }

                                PrinonexProgressPanel.getInstance().setLabelMessage("Creating Plots", true);
                                PrinonexProgressPanel.getInstance().setProxyProgress(70, 100);

                                R_Plot_Manager.getInstance().initRPlots(logDescriptors);

                                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Plots", true);
                                PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
                            }

                            // The plot window is created and opened even when no logs were chosen;
                            // in that case no CSV or R plot step runs first.
                            MultiVariateTopComponent mvc = new MultiVariateTopComponent();
                            mvc.addMultiVariatePlot();
                            mvc.open();
                            mvc.requestActive();

                            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Plots", true);
                            PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
                            // finish is reached on both branches, so the progress panel is closed
                            // whether or not any logs were exported.
                            PrinonexProgressPanel.getInstance().finish();
                        }
                    };

                    // Queued with invokeLater, the work runs on the event thread after the current
                    // event, not inside performAction.
                    SwingUtilities.invokeLater(run);


                }
            }
        }
    }

    @Override
    public String getName() {
        return "Multi Well Statistics";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;

    }

    @Override
    public void setEnabled(boolean newValue) {
        // Every enable request, including the constructor's, is checked against the module
        // licence; without the licence the action is forced off.
        if (CheckLicense_Manager.getInstance().checkModuleLicence("multivariate_module")) {
            super.setEnabled(newValue);
        } else {
            super.setEnabled(false);
        }
    }
}
