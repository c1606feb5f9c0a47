/*
 * Builds the data preparation view of the active wellbore as a JSCAccordion. initializePlot reads
 * the wellbore's logs from the project's HDF file and splits them by each log's category attribute
 * into imported and calculated sets. It then adds a Logs tab, a Data Construction tab and the
 * first cross plot tab. getAccordion lets actions add more tabs later.
 */
package com.prinonex.datapreparation.ui;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.prinonex.datapreparation.panels.CrossPlotPanel;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.xkria.datagenerator.ui.panels.DataConstructionMasterPanel2;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;

/**
 * The data preparation view of the active wellbore: an accordion of logs, data construction
 * and cross plot tabs.
 */
public class DataPreparationPanel extends JPanel {

    /**
     * The value of a log's category attribute that marks it as calculated; any other value, or no
     * attribute, counts as imported.
     */
    private static final String CALCULATED = "data.category.calculated";

    private final JSCAccordion accordion = new JSCAccordion();

    public DataPreparationPanel() {
        super(new BorderLayout());
        add(accordion, BorderLayout.CENTER);
    }

    public JSCAccordion getAccordion() {
        return accordion;
    }

    /**
     * Loads the wellbore's data and builds the tabs before the panel is shown: the imported logs
     * as tracks, the calculated (constructed) logs as tracks, and a cross plot.
     */
    public void initializePlot() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            // Without an active project and well no tabs are added and the accordion stays empty.
            return;
        }
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        // The HDF group that holds the wellbore's logs; each map key below is the node name of one
        // log inside it.
        String logsPath = "/" + project.getProject_Properties().getProjectName() + "/Wells/" + wellID + "/Wellbores/"
                + wellboreID + "/Logs/";
        HashMap<String, DataSeries> logs = PB_Data_Accessor.getInstance(hdfPath).getLogsFromHDFWithID(project, wellID,
                wellboreID);
        List<Map.Entry<String, DataSeries>> entries = new ArrayList<Map.Entry<String, DataSeries>>(logs.entrySet());
        // Sorted by series key ignoring case; the LinkedHashMaps below keep that order, so the
        // tracks appear alphabetically.
        entries.sort((a, b) -> String.valueOf(a.getValue().getKey()).compareToIgnoreCase(String.valueOf(b.getValue().getKey())));
        HashMap<String, DataSeries> imported = new LinkedHashMap<String, DataSeries>();
        HashMap<String, DataSeries> calculated = new LinkedHashMap<String, DataSeries>();
        for (Map.Entry<String, DataSeries> entry : entries) {
            String category = PrinonexHDF_FileIO2.getAttributeForKey(hdfPath, logsPath + entry.getKey(), "category");
            (CALCULATED.equals(category) ? calculated : imported).put(entry.getKey(), entry.getValue());
        }
        // Each call appends these three tabs again.
        accordion.addTab("Logs", new LogsPanel(_masterPanel(wellID, wellboreID, imported)));
        accordion.addTab("Data Construction", new DataConstructionMasterPanel2(_masterPanel(wellID, wellboreID, calculated)));
        // Named Cross Plot 1 so that AddNewCrossPlot_Action, which counts CrossPlotPanel tabs,
        // names the next one Cross Plot 2.
        accordion.addTab("Cross Plot 1", new CrossPlotPanel());
    }

    /**
     * Each tab gets its own master panel, which holds only its subset of logs.
     */
    private static Xkria_Log_Master_Panel _masterPanel(String wellID, String wellboreID, HashMap<String, DataSeries> logs) {
        Xkria_Log_Master_Panel masterPanel = new Xkria_Log_Master_Panel(true);
        masterPanel.setWellID(wellID);
        masterPanel.initWellDesign();
        masterPanel.addLogsWithID(wellID, logs, wellboreID);
        return masterPanel;
    }
}
