package com.prinonex.xkria.datagenerator.ui.panels;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The data construction tab of the data preparation view: the tracks of the generated logs.
 */
public class DataConstructionMasterPanel2 extends JPanel {

    private final Xkria_Log_Master_Panel masterPanel;

    public DataConstructionMasterPanel2(Xkria_Log_Master_Panel masterPanel) {
        super(new BorderLayout());
        this.masterPanel = masterPanel;
        add(masterPanel, BorderLayout.CENTER);
    }

    public Xkria_Log_Master_Panel getMasterPanel() {
        return masterPanel;
    }
}
