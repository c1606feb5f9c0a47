package com.prinonex.xkria.predicmw.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_DepthInputs;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.predicmw.impl.util.PredictCalculationAttributes;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Predicted mud weight module ("predict.mudweight") of a wellbore: its view panel, its stored
 * calculation settings and the collapse mud weight calculation. One instance per (module UID,
 * well UID, wellbore ID), created on first request.
 */
public class PredictMW_Module_Manager extends Abstract_Module_Manager {

    private static final Logger LOG = Logger.getLogger(PredictMW_Module_Manager.class.getName());

    /**
     * Name of the wellbore dataset holding the settings (as properties text).
     */
    private static final String SETTINGS_NODE = "PredictMW_Settings";

    private PredictMW_MasterPanel2 predictMW_MasterPanel;

    private PredictMW_Module_Manager() {
    }

    public static PredictMW_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(PredictMW_Module_Manager.class, PredictMW_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    public PredictMW_MasterPanel2 getPredictMW_MasterPanel() {
        if (predictMW_MasterPanel == null) {
            predictMW_MasterPanel = new PredictMW_MasterPanel2(wellUid, wellboreId);
        }
        return predictMW_MasterPanel;
    }

    private String _getSettingsNodePath(PetraBytes_Project project) {
        String projectName = project.getProject_Properties().getProjectName();
        return "/" + projectName.trim() + "/Wells/" + wellUid + "/Wellbores/" + wellboreId + "/" + SETTINGS_NODE;
    }

    /**
     * The calculation settings stored for the wellbore in the active project, or null when none
     * are stored (or no project is open).
     */
    public PredictCalculationAttributes _getCalculationSettingsFromHDF() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String text = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                _getSettingsNodePath(project));
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Properties props = new Properties();
        try {
            props.load(new StringReader(text));
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Unreadable predict mud weight settings", ex);
            return null;
        }
        PredictCalculationAttributes attributes = new PredictCalculationAttributes();
        attributes.setMethodForCalculation(props.getProperty("method", attributes.getMethodForCalculation()));
        attributes.setBrVerticalAngle(_parse(props.getProperty("breakout.vertical.angle"), attributes.getBrVerticalAngle()));
        attributes.setBrHorizontalAngle(_parse(props.getProperty("breakout.horizontal.angle"), attributes.getBrHorizontalAngle()));
        attributes.setStepDepth(_parse(props.getProperty("step.depth"), attributes.getStepDepth()));
        return attributes;
    }

    /**
     * Stores the calculation settings for the wellbore in the active project, replacing any
     * stored before.
     */
    public void _saveCalculationSettingsToHDF(PredictCalculationAttributes attributes) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("method", attributes.getMethodForCalculation());
        props.setProperty("breakout.vertical.angle", Double.toString(attributes.getBrVerticalAngle()));
        props.setProperty("breakout.horizontal.angle", Double.toString(attributes.getBrHorizontalAngle()));
        props.setProperty("step.depth", Double.toString(attributes.getStepDepth()));
        StringWriter writer = new StringWriter();
        try {
            props.store(writer, null);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, null, ex);
            return;
        }
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String node = _getSettingsNodePath(project);
        PrinonexHDF_FileIO2.removeDataset(hdfPath, node);
        H5_StringDataset_Example.createDataset(new File(hdfPath), node, writer.toString());
    }

    private static double _parse(String value, double fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Collapse (minimum) mud weight of the wellbore (vertical well) with the stored settings:
     * Kirsch wall stresses from SHmax, Shmin and pore pressure, Mohr-Coulomb failure with the UCS
     * and the friction angle, keeping the breakout within the allowed angle, at every depth step;
     * stored as the module's output in the unit of the pore pressure, then the panel's tracks are
     * read again. Nothing is stored while an input is missing.
     */
    public void calculate() {
        PredictCalculationAttributes attributes = _getCalculationSettingsFromHDF();
        if (attributes == null) {
            attributes = new PredictCalculationAttributes();
        }
        WBS_DepthInputs in = new WBS_DepthInputs(uid, wellUid, wellboreId, false);
        if (!in.isComplete()) {
            LOG.log(Level.INFO, "Predicted mud weight of {0}/{1} not calculated: an input is missing", new Object[]{wellUid, wellboreId});
            return;
        }
        String unit = WBS_Series.xUnit(in.getPorePressure());
        String depthUnit = in.getDepthUnit();
        DataSeries collapse = WBS_Series.newSeries("Collapse Mud Weight", "emw", "Mud Weight", unit, null);
        if (depthUnit != null) {
            collapse.setYunits(new UOM("Measure Depth", "md", "Measured Depth", depthUnit));
        }
        for (double depth : in.getDepths(attributes.getStepDepth())) {
            if (!in.read(depth)) {
                continue;
            }
            double pw = WBS_Relations.collapsePressure(Math.max(in.sHPsi, in.shPsi), Math.min(in.sHPsi, in.shPsi), in.ppPsi,
                    in.ucsPsi, in.frictionDeg, attributes.getBrVerticalAngle());
            collapse.add(WBS_Series.toEMW(pw, in.tvd(depth), depthUnit, unit), depth);
        }
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        outputs.put("Output0", collapse);
        ModuleDataAccessor.getInstance().storeOutputs(uid, outputs, wellUid, wellboreId, true);
        final PredictMW_MasterPanel2 panel = predictMW_MasterPanel;
        if (panel != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                panel.updateFGSeries();
            } else {
                SwingUtilities.invokeLater(() -> panel.updateFGSeries());
            }
        }
    }

    /**
     * Drops this instance and its panel; the next getInstance starts afresh.
     */
    public void clearCache() {
        predictMW_MasterPanel = null;
        super.clearCache();
    }
}
