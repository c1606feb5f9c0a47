package com.prinonex.xkria.views.template;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.util.XKria_Well_Window_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.windows.TemplateTopComponent;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.openide.util.Lookup;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.TopComponent;

/**
 * The template manager of the program, registered as the {@link AbstractTemplateManager}.
 */
@ServiceProvider(service = AbstractTemplateManager.class)
public class TemplateManager extends AbstractTemplateManager {

    private static final Logger LOG = Logger.getLogger(TemplateManager.class.getName());
    private static final String ACTIONS = "com.prinonex.xfem.ui.actions.";
    /** The template menu items (workflow mode), on while a project with wells is open. */
    private static final String[] TEMPLATE_ACTIONS = {ACTIONS + "AddNewWorkFlow", ACTIONS + "ClearTemplateEncapsulator"};
    /** The template menu option (the template action, named "New Project"), on while no project is open. */
    private static final String WORKFLOW_ACTION = ACTIONS + "View_Template_Action";

    public TemplateManager() {
    }

    public static TemplateManager getInstance() {
        return (TemplateManager) AbstractTemplateManager.getInstance();
    }

    @Override
    public void enableMenuItems(boolean enabled) {
        for (String action : TEMPLATE_ACTIONS) {
            _setEnabled(action, enabled);
        }
    }

    @Override
    public void setMenuOptionEnabled(boolean enabled) {
        _setEnabled(WORKFLOW_ACTION, enabled);
    }

    @SuppressWarnings("unchecked")
    private static void _setEnabled(String className, boolean enabled) {
        try {
            ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> cls = Class.forName(className, true, loader != null ? loader : TemplateManager.class.getClassLoader());
            SystemAction.get((Class<? extends SystemAction>) cls).setEnabled(enabled);
        } catch (ClassNotFoundException | ClassCastException ex) {
            LOG.log(Level.FINE, "No action " + className, ex);
        }
    }

    /**
     * Closes the open template windows; in workflow mode the templates come from the workflow.
     */
    @Override
    public void disableTemplateTopComponent() {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof TemplateTopComponent) {
                tc.close();
            }
        }
    }

    /**
     * Shows the named template in the active well window as a view of that name: its tracks
     * (logs by name, empty and depth tracks), then what the user stored in that view.
     */
    @Override
    public void openTemplateInWellTopComponent(String templateName) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        Xkria_Log_Master_Panel masterPanel = XKria_Well_Window_Manager.getActiveMasterPanel();
        if (project == null || project.getActiveWell() == null || masterPanel == null || templateName == null) {
            return;
        }
        XKria_MasterPanel_Settings template = getTemplateEncapsulator().getTemplates().get(templateName);
        if (template == null) {
            template = getTemplateFromXML(PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getProjectTemplate(project.getProject_Properties().getProjectName(), templateName));
            if (template != null) {
                getTemplateEncapsulator().getTemplates().put(templateName, template);
            }
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        XKria_Views_Utility.getInstance().chaeckViewAndActivate(project, templateName);
        masterPanel.clear();
        if (template != null) {
            masterPanel.applySettings(template, XKria_View_Manager.getInstance().getStoredLogs(project, wellUid, wellboreId));
        }
        XKria_Views_Utility.getInstance().updateSettings(project, templateName);
    }
}
