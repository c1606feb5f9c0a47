/*
 * Reads the unit categories shown by the active project, falling back to the registry's full list,
 * and shows an OK/Cancel dialog for a category, a symbol and a conversion factor. It then passes
 * these to the project setting handler's addUserUnit. A missing project or a rejected unit each
 * end with one warning dialog, and a cancelled dialog ends silently.
 */
package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Adds a user-defined unit to a unit category of the project.
 */
public class New_Unit_Add_Action extends CallableSystemAction {

    public New_Unit_Add_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        // Checked before building the dialog, because the category list comes from this project's
        // settings.
        if (project == null) {
            JOptionPane.showMessageDialog(mainWindow, "Active project not found", "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<UnitCategory> categories = project.getProjectSettings().getDisplayUnitCategories();
        if (categories.isEmpty()) {
            // An empty project list falls back to every registry category; if that list is also
            // empty, the combo box has no items and its selection is null, which the check below
            // reports as a failure.
            categories = UOMRegistry.getUnitCategories();
        }
        JComboBox<UnitCategory> categoryBox = new JComboBox<UnitCategory>(categories.toArray(new UnitCategory[0]));
        JTextField symbolField = new JTextField(10);
        // Defaults to 1, meaning one new unit equals one category unit; for a category in m, a
        // symbol km would take 1000.
        JTextField factorField = new JTextField("1", 10);
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        panel.add(new JLabel("Unit category:"));
        panel.add(categoryBox);
        panel.add(new JLabel("Unit symbol:"));
        panel.add(symbolField);
        panel.add(new JLabel("One new unit in the category's unit:"));
        panel.add(factorField);
        // Any answer but OK, including closing the dialog, returns without adding anything.
        if (JOptionPane.showConfirmDialog(mainWindow, panel, getName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        UnitCategory category = (UnitCategory) categoryBox.getSelectedItem();
        double factor;
        try {
            factor = Double.parseDouble(factorField.getText().trim());
        } catch (NumberFormatException ex) {
            // An unparsable entry becomes -1 and is still passed to addUserUnit; if that call
            // returns false, the warning asks for a positive factor.
            factor = -1;
        }
        // The type is null when there is no category or it has no UOM; the guards keep this line
        // from dereferencing null.
        String type = category == null || category.getUom() == null ? null : category.getUom().getType();
        // The check short-circuits, so a null category goes straight to the warning without
        // calling addUserUnit.
        if (category == null || !XKriaProjectSettingHandler.getInstance().addUserUnit(type, symbolField.getText(),
                category.getUnitString(), factor)) {
            JOptionPane.showMessageDialog(mainWindow, "The unit could not be added: give a symbol and a positive factor.",
                    getName(), JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public String getName() {
        return "Add New Unit";
    }

    @Override
    protected String iconResource() {
        return PetrabytesIconLoader.getInstance().getIconPath(this.getClass().getName());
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
