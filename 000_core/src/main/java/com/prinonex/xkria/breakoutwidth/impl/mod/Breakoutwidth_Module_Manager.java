package com.prinonex.xkria.breakoutwidth.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PB_XYDataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_DepthInputs;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Breakout width module ("breakout.width") of a wellbore: its view panel, the mud weight series
 * it works with and the breakout width calculation. One instance per (module UID, well UID,
 * wellbore ID), created on first request.
 */
public class Breakoutwidth_Module_Manager extends Abstract_Module_Manager {

    private static final Logger LOG = Logger.getLogger(Breakoutwidth_Module_Manager.class.getName());

    private Breakout_MasterPanel2 breakOutmasterPanel;
    private PB_XYDataSeries mudWeightSeries_pb;

    private Breakoutwidth_Module_Manager() {
    }

    public static Breakoutwidth_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(Breakoutwidth_Module_Manager.class, Breakoutwidth_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    /**
     * The Breakout Width view panel of the wellbore, built on first request.
     */
    public Breakout_MasterPanel2 getBreakOutmasterPanel() {
        if (breakOutmasterPanel == null) {
            breakOutmasterPanel = new Breakout_MasterPanel2(wellUid, wellboreId);
        }
        return breakOutmasterPanel;
    }

    /**
     * Mud weight series of the wellbore the breakout width is calculated for.
     */
    public PB_XYDataSeries getMudWeightSeries_pb() {
        if (mudWeightSeries_pb == null) {
            mudWeightSeries_pb = new PB_XYDataSeries("Mud Weight", false, true);
            DataSeries mw = ModuleDataAccessor.getInstance().getInput(uid, "Input9", wellUid, wellboreId);
            if (mw != null) {
                for (int i = 0; i < mw.getItemCount(); i++) {
                    mudWeightSeries_pb.add(mw.getX(i), mw.getY(i));
                }
                mudWeightSeries_pb.setXunits(mw.getXunits());
                mudWeightSeries_pb.setYunits(mw.getYunits());
            }
        }
        return mudWeightSeries_pb;
    }

    /**
     * Breakout width of the wellbore (vertical well) for its mud weight: Kirsch wall stresses
     * from SHmax, Shmin, pore pressure and mud weight, Mohr-Coulomb failure with the UCS and the
     * friction angle; stored as the module's output, then the panel's tracks are read again. Nothing
     * is stored while an input is missing.
     */
    public void calculate() {
        mudWeightSeries_pb = null;
        WBS_DepthInputs in = new WBS_DepthInputs(uid, wellUid, wellboreId, true);
        if (!in.isComplete() || in.getMudWeight() == null) {
            LOG.log(Level.INFO, "Breakout width of {0}/{1} not calculated: an input is missing", new Object[]{wellUid, wellboreId});
            return;
        }
        DataSeries width = WBS_Series.newSeries("Breakout Width", "angle", "Angle", "deg", in.getPorePressure());
        for (double depth : in.getDepths(0)) {
            if (!in.read(depth) || Double.isNaN(in.mwPsi)) {
                continue;
            }
            width.add(WBS_Relations.breakoutWidth(Math.max(in.sHPsi, in.shPsi), Math.min(in.sHPsi, in.shPsi), in.ppPsi,
                    in.mwPsi, in.ucsPsi, in.frictionDeg), depth);
        }
        _setDepthUnit(width, in.getDepthUnit());
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", width);
        ModuleDataAccessor.getInstance().storeOutputs(uid, outputs, wellUid, wellboreId, true);
        final Breakout_MasterPanel2 panel = breakOutmasterPanel;
        if (panel != null) {
            SwingUtilities.invokeLater(() -> panel.updateDisplay());
        }
    }

    private static void _setDepthUnit(DataSeries s, String depthUnit) {
        if (depthUnit != null) {
            s.setYunits(new UOM("Measure Depth", "md", "Measured Depth", depthUnit));
        }
    }

    /**
     * Drops this instance, its panel and its series; the next getInstance starts afresh.
     */
    public void clearCache() {
        breakOutmasterPanel = null;
        mudWeightSeries_pb = null;
        super.clearCache();
    }
}
