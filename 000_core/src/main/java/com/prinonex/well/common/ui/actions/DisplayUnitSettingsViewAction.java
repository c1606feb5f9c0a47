package com.prinonex.well.common.ui.actions;

import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.ui.UnitCategoriesDialog;

import com.prinonex.unitsystem.UOMRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Display-unit settings: shows the unit categories supplied by initializeUnitCategories() in the
 * dialog of createUnitCategoriesDialog(), then lets saveDisplayUnits() store and apply them.
 */
public abstract class DisplayUnitSettingsViewAction extends CallableSystemAction {

    private static final String DEPTH_CATEGORY = "Measured Depth";

    /** Units of the metric system, by category (the others stay as in the oilfield system). */
    private static final String[][] METRIC_UNITS = {
        {"Measured Depth", "m"}, {"True Vertical Depth", "m"}, {"Core Depth", "m"}, {"emw", "sg"},
        {"Mud Weight", "sg"}, {"pressure", "MPa"}, {"ucs", "MPa"}, {"modulus", "GPa"}, {"slowness", "us/m"},
        {"velocity", "m/s"}, {"temperature", "degC"}};

    /**
     * Depth unit in force before the dialog was shown; handed to the plot manager on save.
     */
    protected String preveDepthUnit;

    private boolean isNewUnitDialogImpl = true;

    protected abstract List<UnitCategory> initializeUnitCategories();

    protected abstract UnitCategoriesDialog createUnitCategoriesDialog(List<UnitCategory> unitCategories);

    protected abstract void saveDisplayUnits();

    @Override
    public void performAction() {
        _showUnitDialog();
    }

    public boolean isIsNewUnitDialogImpl() {
        return isNewUnitDialogImpl;
    }

    /**
     * Shows the unit dialog; newProject is true while a project is being created, unitSystem
     * names the unit system preselected ("Oilfield").
     */
    public void showMainUnitDialogNew(boolean newProject, String unitSystem) {
        List<UnitCategory> unitCategories = initializeUnitCategories();
        if (newProject && unitCategories != null && unitSystem != null) {
            Map<String, String> preset = new HashMap<String, String>();
            for (UnitCategory category : UOMRegistry.createDefaultUnitCategories()) {
                preset.put(category.getCategoryName().toLowerCase(), category.getUnitString());
            }
            if (unitSystem.trim().equalsIgnoreCase("Metric")) {
                for (String[] unit : METRIC_UNITS) {
                    preset.put(unit[0].toLowerCase(), unit[1]);
                }
            }
            for (UnitCategory category : unitCategories) {
                String unit = category.getCategoryName() == null ? null : preset.get(category.getCategoryName().trim().toLowerCase());
                if (unit != null) {
                    category.setUnitString(unit);
                }
            }
        }
        _showUnitDialog();
    }

    /**
     * Shows the older unit dialog; newProject is true while a project is being created.
     */
    public void showMainUnitDialog(boolean newProject) {
        _showUnitDialog();
    }

    private void _showUnitDialog() {
        List<UnitCategory> unitCategories = initializeUnitCategories();
        if (unitCategories == null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    "Active project not found", "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        preveDepthUnit = null;
        for (UnitCategory category : unitCategories) {
            if (category.getCategoryName() != null
                    && category.getCategoryName().trim().equalsIgnoreCase(DEPTH_CATEGORY)) {
                preveDepthUnit = category.getUnitString();
                break;
            }
        }
        UnitCategoriesDialog dialog = createUnitCategoriesDialog(unitCategories);
        dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        dialog.setVisible(true);
        if (dialog.isConfirmed()) {
            saveDisplayUnits();
        }
    }

    @Override
    public String getName() {
        return "Display Unit Settings";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
