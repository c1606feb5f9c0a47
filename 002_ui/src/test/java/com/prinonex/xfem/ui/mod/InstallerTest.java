/*
 * Checks what the module installer sets up when restored and what its layer registers. The first
 * test calls restored() directly. It then checks the global event handler, the data-flow module
 * registry, and that the filter and control managers are the same instances as those the other
 * accessors return. The second test resolves menu shadow files and their targets, and the
 * navigator window reference, in the system filesystem.
 */
package com.prinonex.xfem.ui.mod;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.petrabytes.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

public class InstallerTest {

    @Test
    public void restoredWiresHandlerRegistryAndManagers() {
        new Installer().restored();

        assertTrue(Prinonex_EventHandler.getSingleton() instanceof XFEM_EventHandler);
        DataFlow_Registry registry = DataFlow_Registry.getInstance();
        // More than 20 descriptors in the default encapsulator, plus two named modules, shows the
        // registry was filled rather than just created.
        assertTrue(registry.getDefaultEncapsulator().getModuleDescriptors().size() > 20);
        assertNotNull(registry.getModuleDescriptor("horizontal.stress"));
        assertNotNull(registry.getModuleDescriptor("breakout.width"));
        // assertSame proves both accessors hand out one shared instance, not merely equal ones.
        assertSame(DataFilter_Module_Manager.getInstance(), AbstractDataFilter_Manager.getInstance());
        assertSame(XFEM_DataFlow_Control_Manager.getInstance(), ModuleDataAccessor.getInstance().getControlManager());
    }

    /** The actions the program switches on and off with a project are each in the menu of their job. */
    @Test
    public void layerPutsTheSwitchedActionsInMenus() throws Exception {
        String[] expected = {"File/petrabytes-ui-actions-PB_ExportProjectAction",
            "Settings/lithology-actions-LithologyModuleSettings_Action", "Settings/xkria-breakoutwidth-actions-BreakoutWidthSettingsAction",
            "Settings/interpretation-actions-DepletionSettingsAction", "Settings/well-common-ui-actions-UnitCategoriesColorAction",
            "Calculation/xkria-horizontalstress-impl-action-EsrLotAction",
            "Calculation/xkria-predictmw-actions-BoreholeCollapseAction", "View/xfem-ui-actions-AddNewWorkFlow",
            "View/xfem-ui-actions-ClearTemplateEncapsulator"};
        for (String entry : expected) {
            // Each entry is "menu/action id": "File/petrabytes-ui-actions-PB_ExportProjectAction"
            // resolves to
            // Menu/File/com-prinonex-petrabytes-ui-actions-PB_ExportProjectAction.shadow.
            String[] menuAndAction = entry.split("/");
            FileObject item = FileUtil.getConfigFile("Menu/" + menuAndAction[0] + "/com-prinonex-" + menuAndAction[1] + ".shadow");
            assertNotNull(entry, item);
            // The shadow's originalFile attribute must name an existing file, so a menu entry
            // pointing at an unregistered action also fails.
            assertNotNull(entry, FileUtil.getConfigFile((String) item.getAttribute("originalFile")));
        }
        // The navigator's window reference in the explorer mode must carry opened="true".
        FileObject navigator = FileUtil.getConfigFile("Windows2/Modes/explorer/PB_View_NavigatorTopComponent.wstcref");
        assertTrue("the view navigator opens with the program", navigator.asText().contains("opened=\"true\""));
    }
}
