package com.prinonex.datapreparation.ui;

import com.javaswingcomponents.accordion.JSCAccordion;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The data preparation view of the active wellbore: an accordion of logs, data construction
 * and cross plot tabs.
 */
public class DataPreparationPanel extends JPanel {

    private final JSCAccordion accordion = new JSCAccordion();

    public DataPreparationPanel() {
        super(new BorderLayout());
        add(accordion, BorderLayout.CENTER);
    }

    public JSCAccordion getAccordion() {
        return accordion;
    }

    /**
     * Loads the wellbore's data and builds the tabs before the panel is shown.
     */
    public void initializePlot() {
        // GAP: add the LogsPanel (log tracks of the active wellbore), DataConstructionMasterPanel2 and CrossPlotPanel tabs to the accordion
    }
}
