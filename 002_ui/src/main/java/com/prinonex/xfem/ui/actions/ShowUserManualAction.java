/*
 * Menu action that opens a user manual PDF by the same steps as the release notes action. It
 * refuses while a calculation is running. Otherwise it picks one of two manuals in the
 * Documentation folder under the working directory by the workflow flag system property, and hands
 * an existing file to the Windows rundll32 file handler.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;

import java.io.File;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowUserManualAction extends CallableSystemAction {

    public void performAction() {
       boolean flag = CheckCalculationRunningUtility.checkUtility();           
        if(flag == true){
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running","Calculation is Running",JOptionPane.INFORMATION_MESSAGE);
            }
        else{ 
        String path = System.getProperty("user.dir");

        File temp = new File(path, "Documentation");
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        File file =null;
        // Only "true", in any letter case, selects the first manual. An unset property selects the
        // second.
        if(property != null && property.equalsIgnoreCase("true")){
         file = new File(temp, "PetraView_UserManual.pdf");
        }
        else{
         file = new File(temp, "GEOSmart_UserManual.pdf");   
        }
        // Nothing happens if the file is absent, and any launch exception is only printed.
        if (file.exists()) {
            try {
                // Opens the PDF with the default Windows handler
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        }
    }

    public String getName() {
        return "UserManual";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
