/*
 * Runs the calculation for the current view of the active well's wellbore, guarded so that only
 * one calculation runs at a time. On each run, the three list fields are cleared and then filled
 * for the current view by _createUpdateModuleList. A background thread then notifies the named
 * modules and regenerates every correlation output log through updatecalculateLog. After that, the
 * chart panels are refreshed on the Swing event thread. The system property "nct.notify.update" is
 * set to "notifyall" before the worker starts and is set back to "none" at the end, and
 * PrinonexProgressPanel.finish closes the run so that performAction accepts the next one.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetrabytesProjectUtils;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xkria.data.encapsulators.ScientficEquWithPath_XML_IO;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;
import com.prinonex.xkria.datagenerator.calculation.ResultLogGenerator;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_Calculate_Action extends CallableSystemAction {

    /**
     * Module UIDs handed to notifyModuleUpdate. The list is shared with the worker thread and
     * filled per view by _createUpdateModuleList.
     */
    private final ArrayList<String> _updatableModuleUIDs = new ArrayList<String>();
    /**
     * Fully qualified chart panel class names that Xkria_Log_Plot_Manager refreshes on the event
     * thread once the worker has finished.
     */
    private final ArrayList<String> _updatableListClassNames = new ArrayList<String>();
    /**
     * Composite types passed alongside the panel names. Each run resets this list to density,
     * porosity and Shear Slowness, whatever the view.
     */
    private final ArrayList<String> _updatableCompositeTypes = new ArrayList<String>();


    /**
     * The action starts disabled, and nothing in this class enables it.
     */
    public XFEM_Calculate_Action() {
        setEnabled(false);
    }

    /**
     * Because asynchronous() returns false, this runs on the invoking thread. The running check
     * stops a second run from clearing the shared lists while a worker is still reading them.
     */
    public void performAction() {

        if (!PrinonexProgressPanel.getInstance().isCalculationRunning()) {
            triggerAppropriateModulus();
        } else {

            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
        }

    }

    /**
     * Returns without any message when there is no active project, no active well, or no current
     * view name (null or empty). Only the offset-wellbore case shows a dialog.
     */
    private void triggerAppropriateModulus() {
        final PetraBytes_Manager petraBytesManager = PetraBytes_Manager.getInstance();
        final PetraBytes_Project _activeProject = petraBytesManager.getActiveProject();

        if (_activeProject != null) {
            final ObjWell activeWell = _activeProject.getActiveWell();

            if (activeWell != null) {
                final String wellId = activeWell.getUid();
                String activeWellbore = _activeProject.getActiveWellbore(wellId);
                String hdfFilePath = _activeProject.getProject_Properties().getHDFFilePath();


                String projectName = _activeProject.getProject_Properties().getProjectName();

                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                String offsetWellboreID = instance.getOffsetWellboreIDForWellboreID(projectName, wellId, hdfFilePath, activeWellbore);

                // The view ID comes from the view manager, and its display name is read from the
                // project's HDF file. Every later branch depends on that name.
                final String currentViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellId, activeWellbore);
                final String currentViewName = instance.getViewNameForViewID(projectName, wellId, activeWellbore, hdfFilePath, currentViewID);

                if (currentViewName != null && !currentViewName.isEmpty()) {

                    // A non-blank offset wellbore ID marks the active wellbore as an offset
                    // wellbore. For such a wellbore, only the Breakout Width and Predict Mud
                    // Weight views may calculate, compared without regard to case.
                    if (null != offsetWellboreID && !offsetWellboreID.trim().isEmpty()
                            && !currentViewName.equalsIgnoreCase("Breakout Width View")
                            && !currentViewName.equalsIgnoreCase("Predict Mud Weight View")) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Calculations are not permitted for offset wellbore.", "Calculate", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }


                    final XFEM_DataFlow_Control_Manager controlManager = XFEM_DataFlow_Control_Manager.getInstance();

                    // The lists are instance fields reused across runs. Without clearing, entries
                    // would pile up: two Overburden runs would pass xkria.overburden twice.
                    _updatableModuleUIDs.clear();
                    _updatableListClassNames.clear();
                    _updatableCompositeTypes.clear();

                    _updatableCompositeTypes.add("density");
                    _updatableCompositeTypes.add("porosity");
                    _updatableCompositeTypes.add("Shear Slowness");

                    // Set to "notifyall" for the run and set back to "none" after the plots have
                    // been updated on the event thread, or when the worker fails.
                    System.setProperty("nct.notify.update", "notifyall");

                    final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
                    // The label is built here, before the thread starts, so the progress bar can
                    // show it at once.
                    final String msg = getLabelMessage(currentViewName);

                    // The worker owns every slow step. It reaches the event-thread plot refresh
                    // only if every step before it returns normally.
                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // This must come before notifyModuleUpdate, because it is what
                                // fills _updatableModuleUIDs for this view.
                                XFEM_Calculate_Action.this._createUpdateModuleList(currentViewName);
                                controlManager.notifyModuleUpdate(_updatableModuleUIDs, wellId, activeWellbore);

                                if (!currentViewName.equalsIgnoreCase("rock properties view")) {
                                }

                                PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .", false);

                                // Correlation logs are rebuilt after the modules are notified, on
                                // the same worker thread.
                                updatecalculateLog();
                            } catch (RuntimeException | Error ex) {
                                // A failed run ends the notification and the progress too, so the
                                // running guard does not refuse later calculations.
                                System.setProperty("nct.notify.update", "none");
                                PrinonexProgressPanel.getInstance().finish();
                                // Rethrowing skips the invokeLater below, so no plot refresh is
                                // queued for a failed run.
                                throw ex;
                            }

                            // The plot refresh touches Swing components, so it is queued on the
                            // event thread rather than run on the worker.
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {


                                    long startTime = System.currentTimeMillis();


                                    // The HDF file is flagged open only for the span of the plot
                                    // update.
                                    PetrabytesProjectUtils.getInstance(hdfFilePath).setFileOpen(true);

                                    Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(_updatableListClassNames, _updatableCompositeTypes);

                                    PetrabytesProjectUtils.getInstance(hdfFilePath).setFileOpen(false);

                                    System.setProperty("nct.notify.update", "none");

                                    System.out.println("***************time duration for updating="+(System.currentTimeMillis()-startTime) +"   millisceonds");


                                    // This clears the running state, which lets performAction
                                    // start the next calculation.
                                    PrinonexProgressPanel.getInstance().finish();

                                }
                            });


                        }
                    };

                    if (!currentViewName.equalsIgnoreCase("rock properties view")) {
                    }

                    // A determinate bar with a maximum of 10000, set up before the worker starts.
                    progressPanel.initProgressBarDeterminate(msg, 10000, false, true);
                    progressPanel.setProcessType("Calculation");
                    progressPanel.setRepaintNeeded(false);

                    // Each run starts a new plain thread.
                    Thread t = new Thread(runnable);
                    t.start();
                }
            }
        }

    }

    /**
     * Builds the progress label. Only the exact word "View" is removed. A name containing
     * "Default" becomes "Calculating Pseudodensity". The text is left-padded with "&nbsp;" up to
     * 50 characters. Example: "Pore Pressure View" gives "Calculating Pore Pressure " (26
     * characters), so it gets 24 padding entities. A message of 50 or more characters gets no
     * padding.
     */
    private String getLabelMessage(final String viewName) {
        String msg;
        final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();

        // The replacement is case-sensitive and removes every "View". "Default View" becomes
        // "Default ", which then matches the Default branch.
        String viewName1 = viewName.replace("View", "");

        if (viewName1.contains("Default")) {
            msg = "Calculating Pseudodensity";
        } else {
            msg = "Calculating " + viewName1;
        }

        int length = msg.length();
        // When the message has 50 or more characters, spaceCount is zero or negative, so the loop
        // adds nothing.
        int spaceCount = 50 - length;


        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < spaceCount; i++) {
            buffer.append("&nbsp;");
        }

        buffer.append(msg);

        // The padded text is wrapped by the progress panel, and that result is what gets returned.
        String _ProgressMessage = progressPanel.get_ProgressMessage(buffer.toString());
        return _ProgressMessage;

    }

    /**
     * Matches the view name without regard to case. The Default view adds the union of the
     * Overburden, Pore Pressure, Horizontal Stress and Fracture Gradient modules (ten UIDs) and
     * their nine panels. A name that matches no branch adds nothing, so the notify call and the
     * plot refresh get empty lists.
     */
    private void _createUpdateModuleList(final String currentViewName) {
        if (currentViewName.equalsIgnoreCase("default view")) {
            _updatableModuleUIDs.add("xkria.pseudodensity");
            _updatableModuleUIDs.add("xkria.overburden");
            _updatableModuleUIDs.add("xkria.nct.density.pp");
            _updatableModuleUIDs.add("xkria.nct.sonic.pp");
            _updatableModuleUIDs.add("xkria.nct.resistivity.pp");
            _updatableModuleUIDs.add("interpretation.pp");
            _updatableModuleUIDs.add("depletion.injection.mod");
            _updatableModuleUIDs.add("xkria.porepressure");
            _updatableModuleUIDs.add("horizontal.stress");
            _updatableModuleUIDs.add("xkria.fracgradient");

            _updatableListClassNames.add("com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel");
            _updatableListClassNames.add("com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel");
            _updatableListClassNames.add("com.prinonex.xkria.nct.util.NCTInputChartPanel");
            _updatableListClassNames.add("com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
            _updatableListClassNames.add("com.prinonex.interpretation.ui.PorePressure_CompositorPanel");
            _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel");
            _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel");
            _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");
            _updatableListClassNames.add("com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel");

        } else if (currentViewName.equalsIgnoreCase("pore pressure view")) {
            _updatableModuleUIDs.add("xkria.nct.density.pp");
            _updatableModuleUIDs.add("xkria.nct.sonic.pp");
            _updatableModuleUIDs.add("xkria.nct.resistivity.pp");
            _updatableModuleUIDs.add("interpretation.pp");
            _updatableModuleUIDs.add("depletion.injection.mod");
            _updatableModuleUIDs.add("xkria.porepressure");

            _updatableListClassNames.add("com.prinonex.xkria.nct.util.NCTInputChartPanel");
            _updatableListClassNames.add("com.prinonex.interpretation.ui.XKria_Interpretation_Panel");
            _updatableListClassNames.add("com.prinonex.interpretation.ui.PorePressure_CompositorPanel");

        } else if (currentViewName.equalsIgnoreCase("overburden view")) {
            _updatableModuleUIDs.add("xkria.pseudodensity");
            _updatableModuleUIDs.add("xkria.overburden");

            _updatableListClassNames.add("com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel");
            _updatableListClassNames.add("com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel");
        } else if (currentViewName.equalsIgnoreCase("rock properties view")) {
            _updatableModuleUIDs.add("rockproperties.ucs");
        } else if (currentViewName.equalsIgnoreCase("horizontal stress view")) {

            _updatableModuleUIDs.add("xkria.overburden");
            _updatableModuleUIDs.add("horizontal.stress");

            _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel");
            _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel");
            _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");

        } else if (currentViewName.equalsIgnoreCase("fracture gradient view")) {
            _updatableModuleUIDs.add("xkria.fracgradient");

            _updatableListClassNames.add("com.prinonex.xkria.fracGradient.impl.mod.util.FractureGradient_CompositorPanel");
        } else if (currentViewName.trim().equalsIgnoreCase("Predict Mud Weight View")) {
            _updatePredictMudweight();
        } else if (currentViewName.trim().equalsIgnoreCase("Breakout Width View")) {
            _updatableModuleUIDs.add("breakout.width");
        }
    }

    private void _updatePredictMudweight() {
    }

    /**
     * For each correlation stored in the project, it parses the XML into an equation. If the
     * equation names an output log, it regenerates that log for the active well and wellbore.
     * Correlations with null XML or a null output log ID are skipped. With no active project or no
     * correlations, nothing happens.
     */
    public void updatecalculateLog() {
        //get the project data base

        PetraBytes_Manager petraBytesManager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petraBytesManager.getActiveProject();

        if (activeProject != null) {
            ResultLogGenerator resultLogGenerator = new ResultLogGenerator();

            String projectName = activeProject.getProject_Properties().getProjectName();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

            PB_Project_IO_Manager instance = PB_Project_IO_Manager.getInstance(hdfFilePath);

            String[] allCorrelations = instance.getAllCorrelations(projectName);
            if (allCorrelations != null) {
                for (String correlation : allCorrelations) {
                    String correlationXML = instance.getCorrelation(projectName, correlation);

                    if (correlationXML != null) {

                        ScientificEquationWithPath se = (ScientificEquationWithPath) ScientficEquWithPath_XML_IO.getObjectInfoFromString(correlationXML, ScientificEquationWithPath.class);

                        String logID = se.getOutputLogID();

                        if (logID != null) {
                            // The active well and wellbore are read again for each correlation,
                            // not captured once before the loop.
                            String wellID = activeProject.getActiveWell().getUid();
                            String wellIboreID = activeProject.getActiveWellbore(wellID);

                            DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logID, wellID, wellIboreID);

                            // When no series is cached yet, a new one named after the equation is
                            // created, so a first run still writes the log.
                            if (dataSeries == null) {
                                dataSeries = new DataSeries(se.getEquationName(), false, true);

                            }

                            resultLogGenerator.generateResultantLog(se, dataSeries, null);

                            //add to PB_DataSeries registry

                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, logID, wellID, wellIboreID);

                            PB_Log_IO_Manager.getInstance(hdfFilePath).updateExistingLog(projectName, wellID, wellIboreID, logID, dataSeries);

                        }
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return ("Calculate");
    }

    @Override
    protected String iconResource() {

        // The icon is looked up by this class's fully qualified name.
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;

    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // The action runs on the invoking thread, and performAction starts its own worker thread
        // for the slow part.
        return false;
    }

}
