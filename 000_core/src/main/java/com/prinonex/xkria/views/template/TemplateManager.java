package com.prinonex.xkria.views.template;

import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.windows.TemplateTopComponent;
import org.openide.util.lookup.ServiceProvider;
import org.openide.windows.TopComponent;

/**
 * The template manager of the program, registered as the {@link AbstractTemplateManager}.
 */
@ServiceProvider(service = AbstractTemplateManager.class)
public class TemplateManager extends AbstractTemplateManager {

    public TemplateManager() {
    }

    public static TemplateManager getInstance() {
        return (TemplateManager) AbstractTemplateManager.getInstance();
    }

    @Override
    public void enableMenuItems(boolean enabled) {
        // GAP: enable or disable the template menu actions (workflow mode) once they are registered.
    }

    @Override
    public void setMenuOptionEnabled(boolean enabled) {
        // GAP: enable or disable the template menu option once it is registered.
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

    @Override
    public void openTemplateInWellTopComponent(String templateName) {
        // GAP: build the tracks of the named template (getTemplateEncapsulator()) in the active well window's master panel.
    }
}
