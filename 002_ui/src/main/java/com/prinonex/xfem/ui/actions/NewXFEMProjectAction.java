/*
 * Creates a new project when none is active, then sets up its defaults. performAction queues the
 * check on the Swing event thread and warns the user if a project is already open. Otherwise a
 * modal creation dialog is chosen by a workflow system property, sized from the main window and
 * shown. After it closes, and only if a project has become active, the code stores master units,
 * creates a "Default View" and makes it current, copies the registry's rock types with their UCS
 * equations into project XML, saves units and view status, and runs the save action.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.petrabytes.ui.navigation.ribbon_impl.PB_ToolbarControlRegistry;
import com.prinonex.lithology.dataorg.RockType;
import com.prinonex.lithology.util.RockTypesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.unitsystem.util.PrinonexMasterUnitCategoriesEncapsulator;
import com.prinonex.xfem.ui.dialogs.PetraViewAppProjectDialog;
import com.prinonex.xfem.ui.dialogs.XFEMProjectDialog;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.rockproperties.calculation.UCSEquations;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.template.TemplateManager;
import com.prinonex.xkria.views.utils.ViewStatus;
import com.prinonex.xkria.views.utils.Views_Utility;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.io.StringWriter;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NewXFEMProjectAction extends CallableSystemAction {

    @Override
    public void performAction() {
        Runnable showDialog = new Runnable() {

            public void run() {
                PetraBytes_Project prj = PetraBytes_Manager.getInstance().getActiveProject();
                if (prj == null) {
                    _showProjectCreationDialog();
                } else {
                    // An open project blocks creation; the user must close it first.
                    JOptionPane.showMessageDialog(null, "Close the existing project to create new Project.", "Warning", JOptionPane.WARNING_MESSAGE);

                }

            }
        };

        SwingUtilities.invokeLater(showDialog);

    }

    @Override
    public String getName() {
        return "New Project";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected String iconResource() {
        String cls_nam = this.getClass().getName();
        // The icon path is looked up in the shared icon loader by this class's full name.
        return PetrabytesIconLoader.getInstance().getIconPath(cls_nam);
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    private void _showProjectCreationDialog() {

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        String flagName = PB_Workflow_Visibility_Manager.workflowFlagName;
        String flagValue = System.getProperty(flagName);
        JDialog d;
        // The flag name comes from the workflow visibility manager; a value of "true" in any
        // letter case selects the alternate dialog, and a missing or other value selects the XFEM
        // dialog.
        if (flagValue != null && flagValue.equalsIgnoreCase("true")) {
            d = new PetraViewAppProjectDialog(mainframe, true);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> opened = reg.getOpened();
            // In this mode, any template windows that are already open are made visible again.
            for (TopComponent comp : opened) {
                if (comp instanceof TemplateTopComponent) {
                    comp.setVisible(true);
                }
            }
        } else {
            d = new XFEMProjectDialog(mainframe, true);

            List<String> templateList = TemplateManager.getInstance().getTemplateEncapsulator().getAllTemplateNames();
            XFEMProjectDialog projDialog = (XFEMProjectDialog) d;
            // The dialog's template combo box is cleared before refilling, so it holds exactly the
            // template manager's names each time.
            projDialog.clearAllTemplate();
            for (String categ : templateList) {
                projDialog.addItemToTempleteComboBox(categ);
            }
        }

        int fWidth = mainframe.getWidth();
        int fHeight = mainframe.getHeight();

        int num = 6;
        int denom = 10;

        // Multiplying before dividing keeps integer precision. For example, a 1600x1000 frame
        // gives a 960x600 dialog; num / denom on its own would be 0.
        d.setSize(fWidth * num / denom, fHeight * num / denom);
        d.setLocationRelativeTo(mainframe);
        d.setTitle("Create New Project");
        // The dialog is modal, so this call returns only when it closes, and all later steps run
        // after that.
        d.setVisible(true);

        PetraBytes_Project prj = PetraBytes_Manager.getInstance().getActiveProject();
        // No active project after the dialog means none was created, so none of the setup below
        // runs.
        if (prj == null) {
            return;
        }
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            // The toolbar buttons are re-enabled only when the product registry reports the named
            // product as current.
            handleRelevantFXButtons();
        }
        PB_Project_IO_Manager proj_mgr = PB_Project_IO_Manager.getInstance(prj.getProject_Properties().getHDFFilePath());
        PrinonexMasterUnitCategoriesEncapsulator mucEncap = PrinonexMasterUnitCategoriesEncapsulator.getInstance();
        String mucXML = mucEncap.getXmlString();
        if (mucXML != null) {
            // Master units are written under the project name only when the encapsulator yields
            // XML.
            proj_mgr.saveProjectMasterUnits(prj.getProject_Properties().getProjectName(), mucXML);
        }

        XKria_View_Manager.getInstance().createProjectView(prj.getProject_Properties().getProjectName(), prj.getProject_Properties().getHDFFilePath(), "Default View");
        // The view just created is looked up again by its name "Default View" to get its ID, so
        // this must run after createProjectView.
        String viewID = PB_WellBore_IO_Manager.getInstance(prj.getProject_Properties().getHDFFilePath()).getProjectViewIDForViewName(prj.getProject_Properties().getProjectName(), prj.getProject_Properties().getHDFFilePath(), "Default View");
        XKria_View_Manager.getInstance().setCurrentViewForProject(prj.getProject_Properties().getProjectName(), viewID);

        // Menu items are rebuilt after the current view is set, so the new view is included.
        Views_Utility.getInstance().createProjectViewMenuItems();

        ProjectRockTypesEncapsulator prt = new ProjectRockTypesEncapsulator();
        List<RockType> rockList = RockTypesRegistry.getInstance().getEncapsulator().getRockList();
        for (RockType r : rockList) {
            RockData data = new RockData();
            data.setRockName(r.getName());
            data.setType(r.getType());
            data.setCategory(r.getCategory());
            data.setBulkDensity(r.getBulkDensity());
            data.setMatrixtt(r.getMatrixTT());
            data.setPoissonRatio(r.getPoissonRatio());
            data.setCode(r.getLithologyCode());
            data.setImagePath(r.getImagePath());
            // Each rock copied from the registry is flagged as a default type.
            data.setDefaultType(true);

            data.setMatrixttUnit(r.getMatrixttUnit());
            data.setDensityUnit(r.getDensityUnit());

            // UCS equations are looked up by rock name, so they must match the names used in the
            // UCS equation table.
            String[] ucsEquations = UCSEquations.getInstance().getUCSEquations(data.getRockName());
            data.setUcsEquations(ucsEquations);
            prt.addRockType(data);
        }

        // The whole rock list is serialized in one pass to JAXB XML and stored only when a string
        // comes back.
        String ptrXml = getXMLString(prt, ProjectRockTypesEncapsulator.class);
        if (ptrXml != null) {
            proj_mgr.setProjectsRockTypes(prj.getProject_Properties().getProjectName(), ptrXml);
        }

        proj_mgr.saveProjectUnits(prj);

        ViewStatus.loadViewStatus(null);
        // The save action runs last, after every project store above has been written.
        if (SystemAction.get(Save_XFEMProject_Action.class) != null) {
            SystemAction.get(Save_XFEMProject_Action.class).performAction();
        }
    }

    /**
     * Re-enables every registered JavaFX toolbar control whose key contains "toggle" or "button".
     * The key text decides the cast, so a control must be a ToggleButton or Button to match its
     * key. Each change is posted with Platform.runLater because JavaFX controls are changed on the
     * FX application thread, not the Swing thread this runs on.
     */
    private void handleRelevantFXButtons() {
        PB_ToolbarControlRegistry toolbarRegistry = PB_ToolbarControlRegistry.getInstance();

        for (String key : toolbarRegistry.getKeyList()) {

            if (key.contains("toggle")) {
                final ToggleButton comp = (ToggleButton) toolbarRegistry.getControl(key);
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        comp.setDisable(false);
                    }
                });
            }
            if (key.contains("button")) {
                final Button comp = (Button) toolbarRegistry.getControl(key);
                Platform.runLater(new Runnable() {

                    @Override
                    public void run() {
                        comp.setDisable(false);
                    }
                });
            }
        }
    }

    /**
     * Marshals obj to indented XML text with a JAXB context built for cls. On a JAXB error the
     * stack trace is reported through the platform's exception handler.
     */
    private static String getXMLString(Object obj, Class cls) {
        StringWriter xmlStrWriter = null;
        try {
            JAXBContext jc = JAXBContext.newInstance(cls);
            Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            xmlStrWriter = new StringWriter();
            if (obj != null) {
                m.marshal(obj, xmlStrWriter);
            }
        } catch (JAXBException je) {
            Exceptions.printStackTrace(je);
        }
        return xmlStrWriter.toString();
    }
}
