/*
 * Menu action that opens a release notes PDF from the Documentation folder under the working
 * directory, unless another calculation is running. The workflow flag system property chooses
 * between two file names. An existing file is handed to rundll32's URL file protocol handler,
 * which is available only on Windows.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;

import java.io.File;

import javax.swing.JOptionPane;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

public class ShowReleaseNotesAction extends CallableSystemAction {
   
    public void performAction() {
       boolean flag = CheckCalculationRunningUtility.checkUtility();           
        if(flag == true){
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running","Calculation is Running",JOptionPane.INFORMATION_MESSAGE);
            }
        else{      
        // user.dir is the JVM's working directory, so the Documentation folder must sit in the
        // directory where the application was started.
        String path = System.getProperty("user.dir");
        File temp = new File(path, "Documentation");
        String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        File file = null;
        // Only the value "true", in any letter case, picks the first file. A null or any other
        // value picks the second.
        if (property != null && property.equalsIgnoreCase("true")) {
            file = new File(temp, "PetraViewReleaseNotes.pdf");
        } else {
            file = new File(temp, "GeoSmartReleaseNotes.pdf");
        }
        // A missing file does nothing and shows no message. Launch errors are only printed.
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
    
    protected String iconResource() {
        String key= this.getClass().getName();
	String path = PetrabytesIconLoader.getInstance().getIconPath(key);                 
        return path;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public String getName() {
        return "Release Notes";
    }

    protected boolean asynchronous() {
        return false;
    }
}
