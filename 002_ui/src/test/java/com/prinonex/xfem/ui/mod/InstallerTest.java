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

public class InstallerTest {

    @Test
    public void restoredWiresHandlerRegistryAndManagers() {
        new Installer().restored();

        assertTrue(Prinonex_EventHandler.getSingleton() instanceof XFEM_EventHandler);
        DataFlow_Registry registry = DataFlow_Registry.getInstance();
        assertTrue(registry.getDefaultEncapsulator().getModuleDescriptors().size() > 20);
        assertNotNull(registry.getModuleDescriptor("horizontal.stress"));
        assertNotNull(registry.getModuleDescriptor("breakout.width"));
        assertSame(DataFilter_Module_Manager.getInstance(), AbstractDataFilter_Manager.getInstance());
        assertSame(XFEM_DataFlow_Control_Manager.getInstance(), ModuleDataAccessor.getInstance().getControlManager());
    }
}
