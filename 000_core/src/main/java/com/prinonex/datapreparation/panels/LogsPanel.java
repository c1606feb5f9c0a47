package com.prinonex.datapreparation.panels;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The logs tab of the data preparation view: the log tracks of the wellbore.
 */
public class LogsPanel extends JPanel {

    private final Xkria_Log_Master_Panel masterPanel;

    public LogsPanel(Xkria_Log_Master_Panel masterPanel) {
        super(new BorderLayout());
        this.masterPanel = masterPanel;
        add(masterPanel, BorderLayout.CENTER);
    }

    public Xkria_Log_Master_Panel getMasterPanel() {
        return masterPanel;
    }
}
