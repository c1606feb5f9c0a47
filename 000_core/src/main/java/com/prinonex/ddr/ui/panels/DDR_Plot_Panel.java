/*
 * Shows the stored drilling-report tables of the active project's active well and wellbore in a
 * tabbed pane filling the panel, one read-only table per tab. The constructor fills it once, and
 * each later call to updateDDRTable rebuilds every tab from the stored data.
 */
package com.prinonex.ddr.ui.panels;

import com.prinonex.ddr.dataorg.DDR_SaveLoadUtil;
import com.prinonex.ddr.dataorg.DDR_TableEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.data.encapsulators.DDR_DataTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Panel of the daily drilling report tables of the active wellbore, one tab per table.
 */
public class DDR_Plot_Panel extends JPanel {

    private final JTabbedPane tabs = new JTabbedPane();

    public DDR_Plot_Panel() {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
        updateDDRTable();
    }

    /**
     * Reloads its DDR tables from the stored DDR data.
     */
    public void updateDDRTable() {
        // Clearing first stops a refresh from stacking duplicate tabs, and leaves the pane empty
        // when there is no project, no active well or no DDR data.
        tabs.removeAll();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            String wellId = project.getActiveWell().getUid();
            DDR_TableEncapsulator info = DDR_SaveLoadUtil.getInstance().getDDRInfo(wellId, project.getActiveWellbore(wellId));
            if (info != null) {
                for (DDR_DataTable table : info.getDDR_DataTables()) {
                    String[][] data = table.getDataVectorArray();
                    // A table without data gets a zero-row model, so its column headers still
                    // show.
                    JTable view = new JTable(data == null ? new String[0][0] : data, table.getColoumns());
                    // Disabled so the cells can be neither edited nor selected.
                    view.setEnabled(false);
                    tabs.addTab(table.getTableName(), new JScrollPane(view));
                }
            }
        }
        // Tabs were swapped after the panel may already be on screen, so the layout is redone and
        // the panel repainted.
        revalidate();
        repaint();
    }
}
