/*
 * Opens the centroid and buoyancy settings dialog for the active well's wellbore, on the Swing
 * event thread. It refuses while a calculation is running and shows a warning for a model
 * wellbore. The dialog is built from the centroid-buoyancy module manager, the depletion module
 * and the normally pressured zone settings of the interpretation module, all looked up by module
 * ID plus well and wellbore. The dialog is sized to 95% of the main window, and a close request
 * resets the CB_PlotManager filter-as-view flag.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.util.CB_PlotManager;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_CentroidBuoyancy_Settings_Action extends CallableSystemAction {

        /**
         * Holds the most recently created dialog. Each invocation replaces it.
         */
        CBSettingsDialog5 createCentroidBuoyancyDialg ;
    
    public XFEM_CentroidBuoyancy_Settings_Action() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        // The work is deferred to the event thread because it builds and shows a Swing dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _centroidBuoyancySettings();
            }
        });
    }

    private void _centroidBuoyancySettings() {

        // This check runs on the event thread. With no active project or well, the method later
        // returns silently.
        if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        // The cast assumes the platform's main window is a JFrame. The frame serves as the
        // dialog's owner, size reference and icon source.
        final JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        PetraBytes_Manager petraBytesManager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = petraBytesManager.getActiveProject();

        if (activeProject != null) {

            final ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                final String uid = activeWell.getUid();
                final String wellboreID = activeProject.getActiveWellbore(uid);

                // Settings apply only to non-model wellbores. A model wellbore gets a warning
                // instead.
                boolean modelWellbore = Xkria_Extention_Util.isModelWellbore(uid, wellboreID);

                if (!modelWellbore) {

                    CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", uid, wellboreID);


                    XKria_Module_Manageable depletionInstance = Depletion_Module_Manager.getInstance("depletion.injection.mod", uid, wellboreID);

                    // Besides well and wellbore, the interpretation manager is keyed by "emw". The
                    // dialog receives only its normally pressured zone settings.
                    Interpretation_Module_Manager interpretedInstance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", uid, wellboreID);
                    NormallyPressuedZoneSettings npzSettings = interpretedInstance.getNormllyPressuredZoneSettings();



                     createCentroidBuoyancyDialg = instance.createCentroidBuoyancyDialg5(mainframe, depletionInstance,npzSettings);

                    int width = mainframe.getWidth();
                    int height = mainframe.getHeight();


                    // The dialog takes 95% of each main window dimension, truncated to int. For
                    // example, 1600x900 gives 1520x855.
                    double numerator = 9.5;
                    double denominator = 10.0;
                    int dialogWidth = (int) (width * numerator / denominator);
                    int dialogheight = (int) (height * numerator / denominator);

                    createCentroidBuoyancyDialg.setSize(dialogWidth, dialogheight);
                    createCentroidBuoyancyDialg.setLocationRelativeTo(mainframe);
                    createCentroidBuoyancyDialg.setIconImage(mainframe.getIconImage());
                    createCentroidBuoyancyDialg.setTitle(this.getName());
                    // windowClosing fires on a user close request, such as the title-bar close,
                    // and not when the dialog is disposed in code.
                    createCentroidBuoyancyDialg.addWindowListener(new WindowAdapter() {
                        
                        public void windowClosing(WindowEvent we) {
                            
                            CB_PlotManager.getInstance().setFilterAsView(false);
                            
                        }
                        
                    });
                    createCentroidBuoyancyDialg.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(mainframe, "Calculation settings are not applicable for model wellbore", "Model Wellbore", JOptionPane.WARNING_MESSAGE);
                }

            }
        }

    }

    @Override
    public String getName() {
        return ("Buoyancy & Centroid Settings");
    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        return PetrabytesIconLoader.getInstance().getIconPath(key);

    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
