package com.prinonex.xkria.centroidbuoyancy.impl.version5;

import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.awt.BorderLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Centroid and buoyancy settings of a wellbore: reservoir intervals, fluid contacts and
 * densities, with the depletion module whose inputs they feed.
 */
public class CBSettingsDialog5 extends JDialog {

    private final CentroidBuoyancy_Module_Manager manager;
    private final XKria_Module_Manageable depletion;
    private final NormallyPressuedZoneSettings npzSettings;

    public CBSettingsDialog5(JFrame parent, CentroidBuoyancy_Module_Manager manager, XKria_Module_Manageable depletion,
            NormallyPressuedZoneSettings npzSettings) {
        super(parent, true);
        this.manager = manager;
        this.depletion = depletion;
        this.npzSettings = npzSettings;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // GAP: the centroid/buoyancy settings UI (intervals, contacts, fluid gradients), storing them and recalculating manager and depletion
        getContentPane().add(new JPanel(), BorderLayout.CENTER);
    }
}
