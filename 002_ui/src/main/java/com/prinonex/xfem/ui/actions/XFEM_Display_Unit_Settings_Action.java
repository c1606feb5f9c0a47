/*
 * Lets the user edit the active project's display units. The unit categories come from the project
 * settings and are shown in a UnitCategoriesDialog. On save, the units are written to the HDF
 * file, and then every open well window and project view is refreshed. performAction refuses while
 * a calculation is running. saveDisplayUnits keeps the project's file-open flag set for the whole
 * save and clears it only if it was clear on entry.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.ui.UnitCategoriesDialog;
import com.prinonex.well.common.ui.actions.DisplayUnitSettingsViewAction;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.views.windows.ProjectViewTopComponent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;

public class XFEM_Display_Unit_Settings_Action extends DisplayUnitSettingsViewAction {

    public XFEM_Display_Unit_Settings_Action() {
        setEnabled(false);
    }

    @Override
    protected List<UnitCategory> initializeUnitCategories() {

        PetraBytes_Manager petraBytesManager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petraBytesManager.getActiveProject();

        // Without an active project, this returns null rather than an empty list.
        if (activeProject != null) {
            PB_Project_Settings projectSettings = activeProject.getProjectSettings();
            return projectSettings.getDisplayUnitCategories();

        }

        return null;
    }

    @Override
    protected UnitCategoriesDialog createUnitCategoriesDialog(List<UnitCategory> unitCategyList) {
        return new UnitCategoriesDialog(null, true, unitCategyList, "");
    }

    @Override
    protected void saveDisplayUnits() {

        PetraBytes_Manager petraBytesManager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petraBytesManager.getActiveProject();

        // Remembers the entry state so the method closes only what it opened. If the file was
        // already open, it stays open after the save.
        boolean fileOpen = false;

        if (activeProject != null) {
            fileOpen = activeProject.isFileOpen();
        }

        if (activeProject != null && !fileOpen) {
            activeProject.setFileOpen(true);
        }

        if (activeProject != null) {
            // Units are persisted before any window is refreshed.
            PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).saveProjectUnits(activeProject);

        }



        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        // Walks every opened top component. Only well windows and project views react, and
        // anything else is skipped.
        for (; iter.hasNext();) {
            TopComponent comp = iter.next();

            if (comp instanceof WellTopComponent) {

                WellTopComponent top = (WellTopComponent) comp;

                // Before each well window updates its units, the plot manager receives the
                // previous depth unit and has depth-range reset turned off. Both are restored
                // afterwards (reset on, previous unit null), so each well window starts from the
                // same state.
                Xkria_Log_Plot_Manager.getInstance().setPreviousDepthUnit(preveDepthUnit);

                Xkria_Log_Plot_Manager.getInstance().setResetDepthRange(false);

                top.updateUnits();

                if (top.getCurrentPanel() instanceof WellDisplayPanelInterface) {
                    WellDisplayPanelInterface displayPanel = (WellDisplayPanelInterface) top.getCurrentPanel();

                    if (displayPanel instanceof PredictMW_MasterPanel2) {

                        if (activeProject != null) {
                        }
                    }
                }

                // reset the depth range value
                Xkria_Log_Plot_Manager.getInstance().setResetDepthRange(true);

                Xkria_Log_Plot_Manager.getInstance().setPreviousDepthUnit(null);

            } else if (comp instanceof ProjectViewTopComponent) {
                ProjectViewTopComponent projectView = (ProjectViewTopComponent) comp;
                // Project views only redisplay and need no plot-manager state.
                projectView.updateDisplay();

            }
        }

        // This clears the flag only when this method was the one that set it.
        if (activeProject != null && !fileOpen) {
            activeProject.setFileOpen(false);
        }

    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;

    }

    @Override
    public void performAction() {

        // A true result means a calculation is running, so the unit dialog is not opened.
        boolean flag = CheckCalculationRunningUtility.checkUtility();

        if (flag) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            return;
        } else {
            super.performAction();
        }
    }

    /**
     * The flag argument is not read. The choice between the new dialog (given "Oilfield") and the
     * older one depends only on isIsNewUnitDialogImpl.
     */
    public void performAction(boolean flag) {


        if (isIsNewUnitDialogImpl()) {
            showMainUnitDialogNew(true, "Oilfield");
        } else {

            showMainUnitDialog(true);
        }
    }
}
