/*
 * Lets the user pick one unit category and a colour for it, then stores the colour in the shared
 * chart display setting, saves the display settings and refreshes the open log master panels. The
 * categories are the project's display categories, or the whole unit registry when the project
 * lists none. Each step is a modal dialog, and cancelling any of them returns before the colour is
 * set, so nothing changes.
 */
package com.prinonex.well.common.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Edits the display colour of each unit category of the project.
 */
public class UnitCategoriesColorAction extends CallableSystemAction {

    public UnitCategoriesColorAction() {
        // The action starts disabled and cannot be invoked until something calls setEnabled(true)
        // on it.
        setEnabled(false);
    }

    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        // Without an active project there are no categories to offer, so the user gets a warning
        // and the action stops.
        if (project == null) {
            JOptionPane.showMessageDialog(mainWindow, "Active project not found", "", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<UnitCategory> categories = project.getProjectSettings().getDisplayUnitCategories();
        // When the project has no display categories, the registry's full list is offered instead.
        if (categories.isEmpty()) {
            categories = UOMRegistry.getUnitCategories();
        }
        JComboBox<UnitCategory> categoryBox = new JComboBox<UnitCategory>(categories.toArray(new UnitCategory[0]));
        // Zero rows with two columns lets the grid add rows as needed, so the label sits to the
        // left of the combo box.
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        panel.add(new JLabel("Unit category:"));
        panel.add(categoryBox);
        // The action stops when the user does not press OK or when nothing is selected, which can
        // happen when the category list is empty.
        if (JOptionPane.showConfirmDialog(mainWindow, panel, getName(), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || categoryBox.getSelectedItem() == null) {
            return;
        }
        // Colours are stored under the category name, not under the UnitCategory object.
        String category = ((UnitCategory) categoryBox.getSelectedItem()).getCategoryName();
        GenericChartDisplaySetting setting = GenericChartDisplaySetting.getInstance();
        // The chooser opens on the category's current colour and returns null when the user
        // cancels it.
        Color color = JColorChooser.showDialog(mainWindow, "Colour of " + category, setting.getCategoryColor(category));
        if (color == null) {
            return;
        }
        setting.setCategoryColor(category, color);
        // The display settings are saved only after the new colour is set, so the saved settings
        // include it.
        XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
        // Every track of each open master panel recomputes its units before the panel reports its
        // update, so the panel is redrawn with the new colour.
        for (Xkria_Log_Master_Panel masterPanel : XKria_Well_Window_Manager.getOpenMasterPanels()) {
            for (GenericChartPanel track : masterPanel.getTracks()) {
                track.updateUnits();
            }
            masterPanel.fireComponentUpdated();
        }
    }

    @Override
    public String getName() {
        return "Unit Categories Color";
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
        // Returning false runs performAction on the calling thread, which the Swing dialogs above
        // need.
        return false;
    }
}
