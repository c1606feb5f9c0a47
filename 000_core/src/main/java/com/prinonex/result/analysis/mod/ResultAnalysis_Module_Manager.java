package com.prinonex.result.analysis.mod;

import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Result analysis module ("result.analysis") of a wellbore: the Results/Analysis view panel and
 * its result tracks. One instance per (module UID, well UID, wellbore ID), created on first
 * request.
 */
public class ResultAnalysis_Module_Manager implements XKria_Module_Manageable {

    private static final Map<String, ResultAnalysis_Module_Manager> INSTANCES = new HashMap<String, ResultAnalysis_Module_Manager>();

    private final String moduleUID;
    private final String wellId;
    private final String wellboreId;

    private ResultAnalysisPanel resultAnalysisPanel;
    private Xkria_Log_Master_Panel masterPanel;

    private ResultAnalysis_Module_Manager(String moduleUID, String wellId, String wellboreId) {
        this.moduleUID = moduleUID;
        this.wellId = wellId;
        this.wellboreId = wellboreId;
    }

    public static synchronized ResultAnalysis_Module_Manager getInstance(String moduleUID, String wellId, String wellboreId) {
        String key = moduleUID + "|" + wellId + "|" + wellboreId;
        ResultAnalysis_Module_Manager instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new ResultAnalysis_Module_Manager(moduleUID, wellId, wellboreId);
            INSTANCES.put(key, instance);
        }
        return instance;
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

    public void initializeResult1_Tracks(Xkria_Log_Master_Panel masterPanel) {
        if (masterPanel != null) {
            this.masterPanel = masterPanel;
        }
        // GAP: build the result tracks of the wellbore (lithology, pore pressure, horizontal
        // stresses, fracture gradient, UCS, predicted mud weight, breakout width) as Resizable
        // chart panels in the results panel's chart collection and its row header
    }

    /**
     * The module computes nothing of its own; it rebuilds its tracks from the recalculated
     * dependency outputs when its panel exists.
     */
    public void calculate() {
        if (resultAnalysisPanel != null) {
            initializeResult1_Tracks(masterPanel);
        }
    }

    /**
     * Drops this instance and its panel; the next getInstance starts afresh.
     */
    public void clearCache() {
        resultAnalysisPanel = null;
        masterPanel = null;
        synchronized (ResultAnalysis_Module_Manager.class) {
            INSTANCES.remove(moduleUID + "|" + wellId + "|" + wellboreId);
        }
    }
}
