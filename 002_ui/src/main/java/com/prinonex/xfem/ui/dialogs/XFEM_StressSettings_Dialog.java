/*
 * Adds a horizontal-stress recalculation to the inherited effective-stress settings dialog.
 * updateStressCalculation checks for an active project and well, then _updateHorizontalStress
 * shows a determinate progress bar with a padded label. It then queues work on the Swing event
 * thread that runs the module manager's calculate(), refreshes plots of the horizontal and
 * effective stress chart panel classes, and ends the bar. The manager given to the constructor
 * goes to the superclass and is also kept here for calculate().
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.dialog.EffectiveStressSettingsDialg;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_StressSettings_Dialog extends EffectiveStressSettingsDialg {

    /**
     * Same manager passed to the superclass; the queued Runnable calls calculate() on it.
     */
    HorizontalStress_Module_Manager _managerRef;

    public XFEM_StressSettings_Dialog(java.awt.Frame parent, boolean modal, HorizontalStress_Module_Manager managerRef) {
        super(parent, modal, managerRef);
        _managerRef = managerRef;
    }

    public void updateStressCalculation() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Nothing happens, and no progress bar appears, without an active project and active well.
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                final String wellId = activeWell.getUid();
                final String activeWellbore = activeProject.getActiveWellbore(wellId);
                _updateHorizontalStress(wellId, activeWellbore);
            }
        }
    }

    private void _updateHorizontalStress(final String wellid, final String wellboreID) {
        final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        String msg = getLabelMessage("Calculating Horizontal Stress ");
        progressPanel.initProgressBarDeterminate(msg, 10000, false, false);
        progressPanel.setProcessType("Calculation");
        // Runs later on the event dispatch thread; calculate() comes before the plot refresh, and
        // finish() comes last.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _managerRef.calculate();
                PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .");
                Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(_getUpdatePanelsList(), null);
                PrinonexProgressPanel.getInstance().finish();

            }
        });
    }

    /**
     * Builds a new list on each call naming the two chart panel classes whose plots are refreshed.
     */
    private ArrayList<String> _getUpdatePanelsList() {
        ArrayList<String> _updatableListClassNames = new ArrayList<String>();
        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel");
        _updatableListClassNames.add("com.prinonex.xkria.horizontalstress.impl.mod.util.EffectiveStressChartPanel");
        return _updatableListClassNames;
    }

    /**
     * Left-pads with (50 - length) "&nbsp;" entities. For example, "Calculating Horizontal Stress
     * " has 30 characters and gets 20 entities.
     */
    private String getLabelMessage(String msg) {
        PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        int length = msg.length();
        int spaceCount = 50 - length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            buffer.append("&nbsp;");
        }
        buffer.append(msg);
        // The padded text goes through the progress panel's get_ProgressMessage to form the
        // returned label.
        String _ProgressMessage = progressPanel.get_ProgressMessage(buffer.toString());
        return _ProgressMessage;
    }
}
