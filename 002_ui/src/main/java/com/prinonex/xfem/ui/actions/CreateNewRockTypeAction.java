/*
 * Menu and toolbar action that opens the rock type definition dialog, sized to nine tenths of the
 * main window. It opens only when a project is active, that project has an active well, and no
 * calculation is running. performAction queues the work on the event queue. The toolbar button's
 * visibility depends on which product is current, and the action starts disabled until other code
 * enables it.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.lithology.dialog.RockType_Definition_Dialog;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.product.ProductInfoRegistry;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class CreateNewRockTypeAction extends CallableSystemAction {
    public CreateNewRockTypeAction (){
       setEnabled(false);
    }
    @Override
    public void performAction(){
        SwingUtilities.invokeLater(new Runnable() {
            
            public void run() {
                 _createNewRockType();
            }
        });
       
    }
    
    private void _createNewRockType(){

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // With no active project the method returns without any message.
        if (activeProject != null) {
            // The well check comes first, so a project with no well gets this warning even while a
            // calculation is running.
            if (activeProject.getActiveWell() == null) {
                JOptionPane.showMessageDialog(mainframe, "Active well is not found", "Message", JOptionPane.WARNING_MESSAGE);
                return;
            }
              boolean flag = CheckCalculationRunningUtility.checkUtility();
            if(flag){
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
            }else{
                RockType_Definition_Dialog rocktypeCreationDialg = new RockType_Definition_Dialog(mainframe, true);
                int width = mainframe.getWidth();
                int height = mainframe.getHeight();
                // The scaling uses doubles, so a 1600 by 900 main window gives a 1440 by 810
                // dialog; the int cast drops any fraction, for example 1366 gives 1229.
                double numerator = 9;
                double denominator = 10;
                int dialogWidth = (int) (width * numerator / denominator);
                int dialogheight = (int) (height * numerator / denominator);
                rocktypeCreationDialg.setSize(dialogWidth, dialogheight);
                // The dialog is centred after sizing so the offset uses its final size; being
                // modal, setVisible blocks until it closes.
                rocktypeCreationDialg.setLocationRelativeTo(mainframe);
                rocktypeCreationDialg.setVisible(true);  
            }
            
        }
      
    
    }
    @Override
    public String getName(){
        return "Rock Types";
    }
    @Override
    protected String iconResource() {
       String key = this.getClass().getName();    
       String path = PetrabytesIconLoader.getInstance().getIconPath(key);
       return path;
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
    @Override
    public Component getToolbarPresenter() {
        Component toolbarPresenter = super.getToolbarPresenter();
        // The first product name shows the button and the second hides it; for any other product
        // the visibility is left as the superclass set it.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            toolbarPresenter.setVisible(true);
        } else if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            toolbarPresenter.setVisible(false);
        }
        return toolbarPresenter;
    }

    
}
