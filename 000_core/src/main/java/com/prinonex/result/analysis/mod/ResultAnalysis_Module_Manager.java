package com.prinonex.result.analysis.mod;

import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Result analysis module ("result.analysis") of a wellbore: the Results/Analysis view panel and
 * its result tracks. One instance per (module UID, well UID, wellbore ID), created on first
 * request.
 */
public class ResultAnalysis_Module_Manager extends Abstract_Module_Manager {

    private ResultAnalysisPanel resultAnalysisPanel;
    private Xkria_Log_Master_Panel masterPanel;

    private ResultAnalysis_Module_Manager() {
    }

    public static ResultAnalysis_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(ResultAnalysis_Module_Manager.class, ResultAnalysis_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    /**
     * Keeps the well window's log master panel (null when the window showed none) for the result
     * tracks, and makes sure the results panel exists.
     */
    public void initMasterPanel(Xkria_Log_Master_Panel masterPanel) {
        this.masterPanel = masterPanel;
        getResultAnalysisPanel();
    }

    public JPanel getResultAnalysisPanel() {
        if (resultAnalysisPanel == null) {
            resultAnalysisPanel = new ResultAnalysisPanel();
        }
        return resultAnalysisPanel;
    }

    /**
     * Builds the result tracks of the wellbore in the results panel: pore pressure with the
     * overburden and horizontal stresses, the mud weight window (predicted mud weight, pore
     * pressure, fracture gradient, mud weight), UCS and breakout width.
     */
    public void initializeResult1_Tracks(Xkria_Log_Master_Panel masterPanel) {
        if (masterPanel != null) {
            this.masterPanel = masterPanel;
        }
        JPanel row = ((ResultAnalysisPanel) getResultAnalysisPanel()).getResult1Panel().getChartCollectionPanel();
        row.removeAll();
        for (String[][] spec : RESULT_TRACKS) {
            ModuleTrackPanel track = new ModuleTrackPanel(GenericChartPanel.createTrackChart("", "MD"), spec[0][0], wellUid, wellboreId);
            for (int i = 1; i < spec.length; i++) {
                track.addCurve(spec[i][0], spec[i][1]);
            }
            track.setType(uid + "." + spec[0][0]);
            track.refresh();
            GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
            ModuleTrackPanel.addTrack(row, track);
        }
        row.revalidate();
        row.repaint();
    }

    private static final String[][][] RESULT_TRACKS = {
        {{"Pore Pressure and Stresses"},
            {"xkria.porepressure.composite", "interpretation.pp.composite"},
            {"xkria.overburden", "xkria.overburden.output1"},
            {"horizontal.stress", "horizontal.stress.output.shmin"},
            {"horizontal.stress", "horizontal.stress.output.shmax"}},
        {{"Mud Weight Window"},
            {"predict.mudweight", "predict.mudweight.output1"},
            {"xkria.porepressure.composite", "interpretation.pp.composite"},
            {"xkria.fracgradient.composite", "xkria.fracgradient.composite.output1"},
            {"xkria.compositor.mudweight", "xkria.compositor.mud_weight.output1"}},
        {{"UCS"},
            {"rockproperties.ucs", "rockproperties.ucs.output1"}},
        {{"Breakout Width"},
            {"breakout.width", "breakout.width.output1"}}};

    /**
     * The module computes nothing of its own; it rebuilds its tracks from the recalculated
     * dependency outputs when its panel exists.
     */
    public void calculate() {
        if (resultAnalysisPanel != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                initializeResult1_Tracks(masterPanel);
            } else {
                SwingUtilities.invokeLater(() -> initializeResult1_Tracks(masterPanel));
            }
        }
    }

    /**
     * Drops this instance and its panel; the next getInstance starts afresh.
     */
    public void clearCache() {
        resultAnalysisPanel = null;
        masterPanel = null;
        super.clearCache();
    }
}
