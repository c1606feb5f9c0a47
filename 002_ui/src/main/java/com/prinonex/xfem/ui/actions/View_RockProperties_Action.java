/*
 * Loads the rock-properties view for the active well and wellbore. performAction first waits until
 * no update calculation is running, then forces the project into file-open state. It then runs
 * _handledMainView, which saves the current view, activates the named view, clears stored registry
 * data and puts a master log panel into the matching well window. After that it invokes the
 * lithology model and the UCS rock module, reactivates the well window, stores settings, restores
 * the file-open flag and refreshes the display.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.actions.TempleteAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Set;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class View_RockProperties_Action extends CallableSystemAction {
    @Override
    public String getName() {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Saving comes before activation, so the stored settings hold the view being left rather than
     * the one about to be shown.
     */
    private void _handledMainView() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        //save the previous view in the settings

        XKria_Views_Utility.getInstance().saveView();

        //activate main window if not
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Rock Properties View");
        // The well uid and wellbore id come from the active project. An open WellTopComponent has
        // its panel replaced only when both ids match, ignoring case, and only when it does not
        // already show an Xkria_Log_Master_Panel.
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String wellUid = activeWell.getUid();
            String boreId = activeProject.getActiveWellbore(wellUid);
            String projectName = activeProject.getProject_Properties().getProjectName();
            XKria_Views_Utility.getInstance().clearRegistoryData(projectName, wellUid, boreId);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent wellTopComponent = (WellTopComponent) t;
                    if ((wellTopComponent.getWell().getUid().equalsIgnoreCase(wellUid)) && (wellTopComponent.getWellBoreId().equalsIgnoreCase(boreId))) {
                        if (!(wellTopComponent.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                            // The bore id passed here is the component's active bore id, not the
                            // one read from the project.
                            Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellUid, wellTopComponent.getActiveBoreID(), true);
                            wellTopComponent.setCurrentPanel(masterPanel);
                        }
                    }
                }
            }
        }
        // Runs whether or not a project is active.
        XKria_Views_Utility.getInstance().clearMasterPanel();
    }

    @Override
    public void performAction() {

        // Polls every 200 ms on the calling thread until XFEM_UpdateCalculation_Action reports
        // that nothing is running. An interrupt is printed and the loop keeps polling, so loading
        // starts only after the running check returns false.
        while (XFEM_UpdateCalculation_Action.isRunning()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // Resets the performance counters and labels them, so printCount near the end reports only
        // this run.
        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("Rock Properties View");

        // Progress steps 1, 2, 4, 20, 70 and 100 out of 100 are shown only when this property
        // equals "false", ignoring case.
        String openingproject= System.getProperty("openingproject");
      
        if (openingproject.equalsIgnoreCase("false")){
            PrinonexProgressPanel.getInstance().setProxyProgress(1,100);
        }

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // The project is forced into file-open state for the whole load. It is set back at the end
        // only if it was closed before, so these two checks must stay paired. Without an active
        // project there is no file to open.
        boolean fileOpen = activeProject == null || activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        if (openingproject.equalsIgnoreCase("false")){
            PrinonexProgressPanel.getInstance().setProxyProgress(2,100);
        }
        _handledMainView();
        if (openingproject.equalsIgnoreCase("false")){
            PrinonexProgressPanel.getInstance().setProxyProgress(4,100);
        }
        // The lithology model is built before the UCS rock module is invoked, and the well window
        // is activated only after both have run.
        View_Lithology_Action lithologyAction = SystemAction.get(View_Lithology_Action.class);
        lithologyAction._invokeLithologyModel();
        if (openingproject.equalsIgnoreCase("false")){
            PrinonexProgressPanel.getInstance().setProxyProgress(20,100);
        }
        TempleteAction.invokeRocksModules("UCS");
        if (openingproject.equalsIgnoreCase("false")){
            PrinonexProgressPanel.getInstance().setProxyProgress(70,100);
        }
        XKria_Views_Utility.getInstance().activateWellTopCompnent();
        if (activeProject != null) {
            XKria_Views_Utility.getInstance().updateSettings(activeProject, "Rock Properties View");
        }
        if (openingproject.equalsIgnoreCase("false")){
            PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
            PrinonexProgressPanel.getInstance().setProxyProgress(100,100);
        }
        // Clears the flag only when this call forced it on, leaving a project that was already
        // open as it was.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();

        //Update the Display 
        IUpdateDisplay action = (IUpdateDisplay) SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
            action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();

    }

}
