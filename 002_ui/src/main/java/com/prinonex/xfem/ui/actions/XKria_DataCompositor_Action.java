/*
 * Builds a compositor submenu from a properties file and turns a chosen compositor type into a
 * chart panel placed in the open window of the active well and wellbore. Menu items and the
 * "Choose Logs..." dialog drive the plain path. Callers that need the panel set a one-shot
 * parameter and then call performAction(boolean) or CompositorperformAction, which consume and
 * clear it. Both paths resolve a module descriptor for the compositor manager class and the type,
 * get a manager instance for the active well and wellbore, create its input chart, can tag it as a
 * custom track, and insert it next to the selected log.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.action.util.PBCompositorCallableSystemAction;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.CompositorMenuCreator;
import com.prinonex.data.util.CustomTrackDetails;
import com.prinonex.interfaces.DynamicChartPanelInterface;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.dialogs.XFEM_Show_Compositor_Dialog;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The action class for the compositor module invocation.
 *
 */
public class XKria_DataCompositor_Action extends PBCompositorCallableSystemAction {

    /**
     * Holds the menu from the latest getMenuPresenter call; setMenuEnabled acts only on this one.
     * It is set during construction because the constructor calls getMenuPresenter.
     */
    private JMenu compositorMenu;
    /**
     * Compositor type for the next programmatic invocation; it is cleared after each use, so a
     * second call without setParameter does nothing.
     */
    String parameter;

    /**
     * @return the parameter
     */
    public String getParameter() {

        return parameter;
    }

    /**
     * @param parameter the parameter to set
     */
    public void setParameter(String parameter) {

        this.parameter = parameter;
    }

    public XKria_DataCompositor_Action() {

        // Calling getMenuPresenter here builds the menu and stores it in compositorMenu before
        // that menu is hidden.
        getMenuPresenter().setVisible(false);
    }

    public void performAction(boolean isCustomMenu) {

        // A null parameter makes the call a no-op; after invoking, the parameter is reset so it
        // applies to exactly one invocation.
        if (parameter != null) {
            _invokeAppropriateCompositorModule(parameter, isCustomMenu);
            parameter = null;
        }
    }

    @Override
    public ChartPanel CompositorperformAction(boolean isCustomMenu) {

        ChartPanel panel = null;
        if (parameter != null) {
            // The panel is null when no parameter was set, no descriptor or manager instance was
            // found, or the manager made no panel.
            panel = _toInvokeAppropriateCompositorModule(parameter, isCustomMenu);
            parameter = null;
        }
        return panel;
    }

    @Override
    public void performAction() {

        // The plain action path never marks the panel as a custom track.
        performAction(false);
    }

    @Override
    public String getName() {

        return "Add Compositor";
    }

    @Override
    public HelpCtx getHelpCtx() {

        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {

        // False runs the action synchronously in the invoking thread.
        return false;
    }

    public void setMenuEnabled(boolean flag) {

        compositorMenu.setEnabled(flag);

    }

    @Override
    public JMenuItem getMenuPresenter() {

        // The properties file is resolved against the process working directory, so the menu
        // contents depend on where the application was launched.
        File userdir = new File(System.getProperty("user.dir"));
        File file = new File(userdir, "resources/Compositor.properties");
        // Each call builds a new menu with new listeners and replaces compositorMenu.
        JMenu menu = CompositorMenuCreator.createMenu(file);
        // Compositor type to its display name, for the compositor log chooser.
        final HashMap<String, String> compositorTypes = new HashMap<String, String>();
        int count = menu.getItemCount();
        for (int i = 0; i < count; i++) {
            Component menuComponent = menu.getItem(i);
            // The instanceof check also skips null, which JMenu.getItem returns for separators.
            if (menuComponent instanceof JMenuItem) {
                JMenuItem menuItem = (JMenuItem) menuComponent;
                // The action command carries the compositor type and the item text its display
                // name; items sharing a command leave the last text in the map.
                compositorTypes.put(menuItem.getActionCommand(), menuItem.getText());
                menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Menu clicks pass the item's action command as the type and never mark
                        // the panel as a custom track.
                        _invokeAppropriateCompositorModule(e.getActionCommand(), false);
                    }
                });
            }
        }
        menu.addSeparator();
        JMenuItem chooseLogsItem = new JMenuItem("Choose Logs...");
        chooseLogsItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                XFEM_Show_Compositor_Dialog dialog = new XFEM_Show_Compositor_Dialog(WindowManager.getDefault().getMainWindow(), true);
                // The dialog gets the type-to-name map collected above, so it offers the same
                // compositors as the menu items.
                dialog.addCompositor(compositorTypes);
                dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
                dialog.setVisible(true);
            }
        });
        menu.add(chooseLogsItem);
        // The menu starts disabled until setMenuEnabled(true) is called.
        menu.setEnabled(false);
        compositorMenu = menu;
        return menu;

    }

    private void _invokeAppropriateCompositorModule(String type, boolean isCustomMenu) {

        String classname = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        // A null descriptor for the manager class and type ends the call with nothing added.
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        if (desc != null) {
            String uid = desc.getUID();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

            // The active project and its active well must exist here, because both results are
            // dereferenced without checks.
            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(uid, type, wellID, activeWellbore);
            if (instance != null) {
                ChartPanel inputPanel = instance.createInputChartPanelWithID();
                // Only custom-menu invocations on panels implementing DynamicChartPanelInterface
                // get CustomTrackDetails recording this class name and the type.
                if (isCustomMenu && inputPanel instanceof DynamicChartPanelInterface) {
                    CustomTrackDetails ctd = new CustomTrackDetails();
                    ctd.setClassName(XKria_DataCompositor_Action.class.getName());
                    ctd.setType(type);
                    ctd.setCustomTrack(isCustomMenu);
                    ((DynamicChartPanelInterface) inputPanel).setCustomTrackDetails(ctd);
                }
                if (inputPanel != null) {
                    _addToActiveWellWindow(inputPanel);
                    if (inputPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
                        PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) inputPanel.getPopupMenu();
                        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                        // On this path the annotation menu item follows the global legend display
                        // setting.
                        popupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as _invokeAppropriateCompositorModule, but always selects the
     * annotation item and returns the created panel. The result is null when no descriptor,
     * manager instance or panel exists.
     */
    private ChartPanel _toInvokeAppropriateCompositorModule(String type, boolean isCustomMenu) {

        String classname = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        ChartPanel panel = null;
        if (desc != null) {
            String uid = desc.getUID();
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

            String wellID = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(wellID);
            Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(uid, type, wellID, activeWellbore);
            if (instance != null) {
                ChartPanel inputPanel = instance.createInputChartPanelWithID();
                if (isCustomMenu && inputPanel instanceof DynamicChartPanelInterface) {
                    CustomTrackDetails ctd = new CustomTrackDetails();
                    ctd.setClassName(XKria_DataCompositor_Action.class.getName());
                    ctd.setType(type);
                    ctd.setCustomTrack(isCustomMenu);
                    ((DynamicChartPanelInterface) inputPanel).setCustomTrackDetails(ctd);
                }
                if (inputPanel != null) {
                    _addToActiveWellWindow(inputPanel);
                    if (inputPanel.getPopupMenu() instanceof PrinonexChartPanelPopupMenu) {
                        PrinonexChartPanelPopupMenu popupMenu = (PrinonexChartPanelPopupMenu) inputPanel.getPopupMenu();
                        // Unlike the menu path, this ignores the legend display setting.
                        popupMenu.setShowAnnotationMenuItemSelected(true);
                    }
                }
                panel = inputPanel;
            }
        }
        return panel;
    }

    /**
     * Inserts the chart next to the currently selected log in each open well window whose well UID
     * and wellbore ID match the active ones, ignoring case, and activates that window. Nothing
     * happens without an active project.
     */
    private void _addToActiveWellWindow(ChartPanel cp) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();
            String activeWellbore = activeProject.getActiveWellbore(uid);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // The loop does not stop at the first matching window.
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        JPanel currentPanel = top.getCurrentPanel();
                        if (currentPanel instanceof WellDisplayPanelInterface) {
                            Object logMasterPanel = ((WellDisplayPanelInterface) currentPanel).getLogMasterPanel();
                            // Windows whose current panel lacks an Xkria_Log_Master_Panel are
                            // skipped without any message.
                            if (logMasterPanel instanceof Xkria_Log_Master_Panel) {
                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) logMasterPanel;
                                xkria_Log_Master_Panel.addLogNextToCurrentSelectedLog(cp);
                                top.requestActive();
                            }
                        }
                    }
                }
            }
        }
    }
}
