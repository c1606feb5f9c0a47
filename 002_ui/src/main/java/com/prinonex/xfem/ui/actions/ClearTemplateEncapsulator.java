/*
 * Resets the active project's templates. The stored workflow is overwritten with an empty process
 * document, all stored templates are removed from the project file, and the in-memory template
 * encapsulator map is emptied. It works on the same project storage and shared encapsulator that
 * the workflow import fills.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateEncapsulator;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ClearTemplateEncapsulator extends CallableSystemAction {

    /**
     * Starts disabled; the template menu items are switched on once a project with wells is open.
     */
    public ClearTemplateEncapsulator() {
        setEnabled(false);
    }

    @Override
    public void performAction() {

        // Without an active project there is nothing to clear.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        // The IO manager is looked up by the project's HDF file path, the same key the workflow
        // import uses, so both actions work on the same storage.
        PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());

        // The saved workflow becomes an empty prinonexAppProcess document rather than being deleted.
        String workFlowXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
"<prinonexAppProcess>\n" +
"</prinonexAppProcess>";        
                
                
        // The workflow is overwritten before the templates are removed, and both calls use the
        // project name as key.
        project_IO_Manager.saveProjectWorkFlow(activeProject.getProject_Properties().getProjectName(), workFlowXml);
        project_IO_Manager.removeAllTemplates(activeProject.getProject_Properties().getProjectName());
        
        AbstractTemplateManager instance = AbstractTemplateManager.getInstance();
        TemplateEncapsulator templateEncapsulator = instance.getTemplateEncapsulator();
        // The in-memory map is cleared only after the project storage calls; if one of them
        // throws, the map keeps its templates.
        templateEncapsulator.getTemplates().clear();

    }

    @Override
    public String getName() {
        return "Clear Templates";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
