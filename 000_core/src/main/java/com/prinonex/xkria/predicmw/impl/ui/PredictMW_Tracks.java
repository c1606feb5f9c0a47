/*
 * Lays out the Predict Mud Weight charts from the fixed TRACKS table and re-reads them later; both
 * master panels call it. build empties a row and adds one ModuleTrackPanel per table entry, in
 * table order. refresh re-reads whatever refreshable tracks the row already holds, so build must
 * run first for refresh to have anything to update.
 */
package com.prinonex.xkria.predicmw.impl.ui;

import com.prinonex.interfaces.Refreshable;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * The tracks of the Predict Mud Weight views: the stresses, and the mud weight window (collapse
 * mud weight, pore pressure, fracture gradient, mud weight), then the UCS.
 */
final class PredictMW_Tracks {

    /**
     * Each entry describes one track: its first row holds only the title, and each later row is a
     * {module id, data id} pair for one curve. For example, the "UCS" entry yields a track titled
     * "UCS" with the single curve rockproperties.ucs.output1.
     */
    private static final String[][][] TRACKS = {
        {{"Stresses"},
            {"xkria.overburden", "xkria.overburden.output1"},
            {"horizontal.stress", "horizontal.stress.output.shmax"},
            {"horizontal.stress", "horizontal.stress.output.shmin"},
            {"xkria.porepressure.composite", "interpretation.pp.composite"}},
        {{"Mud Weight Window"},
            {"predict.mudweight", "predict.mudweight.output1"},
            {"xkria.porepressure.composite", "interpretation.pp.composite"},
            {"xkria.fracgradient.composite", "xkria.fracgradient.composite.output1"},
            {"xkria.compositor.mudweight", "xkria.compositor.mud_weight.output1"}},
        {{"UCS"},
            {"rockproperties.ucs", "rockproperties.ucs.output1"}}};

    private PredictMW_Tracks() {
    }

    /**
     * Builds the tracks of the wellbore in the row (emptied first).
     */
    static void build(JPanel row, String wellId, String wellboreId) {
        // Emptying the row first lets build be called again without leaving the previous tracks
        // beside the new ones.
        row.removeAll();
        for (String[][] spec : TRACKS) {
            ModuleTrackPanel track = new ModuleTrackPanel(GenericChartPanel.createTrackChart("", "MD"), spec[0][0], wellId, wellboreId);
            // Starts at 1 because row 0 of the entry is the title, not a curve.
            for (int i = 1; i < spec.length; i++) {
                track.addCurve(spec[i][0], spec[i][1]);
            }
            // The type joins the module prefix and the title, e.g. "predict.mudweight.Stresses".
            track.setType("predict.mudweight." + spec[0][0]);
            track.refresh();
            GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
            ModuleTrackPanel.addTrack(row, track);
        }
        // The row's children changed, so Swing must lay it out and paint it again before the new
        // tracks show.
        row.revalidate();
        row.repaint();
    }

    /**
     * Reads the logs of the row's tracks again.
     */
    static void refresh(JPanel row) {
        for (Component c : row.getComponents()) {
            // Skips any child that is not a Resizable wrapping a Refreshable, so other components
            // in the row are left as they are.
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof Refreshable) {
                ((Refreshable) ((Resizable) c).getComp()).refresh();
            }
        }
        row.revalidate();
        row.repaint();
    }
}
