/*
 * Opens the template named by the TemplateName field in the well window of the active well and
 * wellbore, so setTemplateName must run before performAction. performAction forces the project's
 * file-open flag on and saves the current view when openingproject is "false". It then calls
 * _loadTemplate, restores the flag and refreshes the display. For "Multivariate", _loadTemplate
 * builds a multivariate panel directly in the matching well window, first dumping log data to CSV
 * and setting up R plots. For any other name, it makes sure a master log panel is shown and hands
 * the name to AbstractTemplateManager.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.mv.analysis.mod.R_Plot_Manager;
import com.prinonex.petrabytes.mv.ui.panels.MultiVariateMainPanel;
import com.prinonex.petrabytes.mv.util.MV_DataHandler;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.AbstractTemplateManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Set;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.SharedClassObject;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class View_Template_Action extends CallableSystemAction {
    /**
     * Compared with "Multivariate" by exact, case-sensitive equals; the default is empty.
     */
    private String TemplateName = "";

    @Override
    public void performAction() {

        PerformanceUtils.getInstance().reset();
        PerformanceUtils.getInstance().setProcessLabel("Template");

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

        // File-open is forced on during loading and restored afterwards only if it was off before.
        // _loadTemplate may also clear it for Multivariate. Without an active project there is no
        // file to open.
        boolean fileOpen = activeProject == null || activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        // When the property is absent, the view is not saved.
        String openingproject= System.getProperty("openingproject");
        if(openingproject!=null)
        {
            if (openingproject.equalsIgnoreCase("false")) {
                XKria_Views_Utility.getInstance().saveView();
        }}
        _loadTemplate();

        // Restores the flag only if it was off before. If it was on and _loadTemplate cleared it
        // for Multivariate, it stays off.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        PerformanceUtils.getInstance().printCount();
        
        //Update the Display 
        IUpdateDisplay action = SharedClassObject.findObject(ShowDisplaySettingAction.class);
        if (action == null) {
                action = new ShowDisplaySettingAction();
        }
        action.updateDisplay();

    }

    /**
     * Opens the given view name directly through AbstractTemplateManager, without touching well
     * windows or the TemplateName field.
     */
    private void _loadTemplate(String viewName) {
        AbstractTemplateManager instance = AbstractTemplateManager.getInstance();
        instance.openTemplateInWellTopComponent(viewName);
    }

   

    /**
     * Handles only the first open WellTopComponent whose well uid and wellbore id match the active
     * ones, ignoring case; the break in each branch ends the search.
     */
    private void _loadTemplate() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String wellName = activeWell.getUid();
            String boreId = activeProject.getActiveWellbore(wellName);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent wellTopComponent = (WellTopComponent) t;
                    if ((wellTopComponent.getWell().getUid().equalsIgnoreCase(wellName)) && (wellTopComponent.getWellBoreId().equalsIgnoreCase(boreId))) {

                        if (TemplateName.equals("Multivariate")) {
                            //////Save the current view it it is not create from project opening
                            String openingproject= System.getProperty("openingproject");
                            String creatingnewwell=System.getProperty("creatingNewWell","false");
                               // The view is saved only when both properties read "false",
                               // ignoring case. creatingNewWell counts as "false" when absent and
                               // is set back to "false" right after.
                               if (openingproject!=null && openingproject.equalsIgnoreCase("false") && creatingnewwell !=null && creatingnewwell.equalsIgnoreCase("false")) {
                                XKria_Views_Utility.getInstance().saveView();
                            }
                            System.setProperty("creatingNewWell", "false");
                            // The file-open flag is turned off before the Multivariate view is
                            // activated.
                            activeProject.setFileOpen(false);
                            XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Multivariate");

                            // Removes the window's first child component, if any, so that the new
                            // panel added at BorderLayout.CENTER replaces it.
                            if (wellTopComponent.getComponentCount() > 0) {
                                wellTopComponent.remove(wellTopComponent.getComponent(0));
                            }
                            // Progress moves to 20, 40 and 60 out of 100 across three steps: CSV
                            // dump of logs, R plot setup and panel data load. Each step uses the
                            // component's wellbore id, not the project's.
                            PrinonexProgressPanel.getInstance().setLabelMessage("Generating Data", true);
                            PrinonexProgressPanel.getInstance().setProxyProgress(20, 100);
                            MV_DataHandler.getInstance().dumpLogToCSV(0, "", wellName, wellTopComponent.getWellBoreId());
                            PrinonexProgressPanel.getInstance().setLabelMessage("Creating Plots", true);
                            PrinonexProgressPanel.getInstance().setProxyProgress(40, 100);
                            R_Plot_Manager.getInstance().initRPlots(wellName, wellTopComponent.getWellBoreId());
                            PrinonexProgressPanel.getInstance().setLabelMessage("Initializing  Map", true);
                            PrinonexProgressPanel.getInstance().setProxyProgress(60, 100);
                            MultiVariateMainPanel mainPanel = new MultiVariateMainPanel();
                            mainPanel.loadData(wellName, wellTopComponent.getWellBoreId());
                            wellTopComponent.add(mainPanel, BorderLayout.CENTER);
                            break;
                        } else {
                            if (!(wellTopComponent.getCurrentPanel() instanceof Xkria_Log_Master_Panel)) {
                                Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(wellName, wellTopComponent.getActiveBoreID(), true);
                                wellTopComponent.setCurrentPanel(masterPanel);
                            }
                            break;
                        }

                    }
                }
            }
        }


        // Runs even when no project is active or no window matched.
        if (!TemplateName.equals("Multivariate")) {
            AbstractTemplateManager instance = AbstractTemplateManager.getInstance();
            instance.openTemplateInWellTopComponent(TemplateName);
        }
    }

    /**
     * Shows only a plain message dialog with the text "Browse Template" over the main window.
     */
    private void _browseTemplate() {
        Frame mainWindow = WindowManager.getDefault().getMainWindow();

        JOptionPane.showMessageDialog(mainWindow, "Browse Template");
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    @Override
    public String getName() {
        return "New Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes performAction run directly on the invoking thread instead of a
     * separate one.
     */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
