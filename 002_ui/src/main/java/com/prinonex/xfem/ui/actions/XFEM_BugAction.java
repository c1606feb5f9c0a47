/*
 * Opens the bug-report dialog with the XFEM version and this action's icon, unless another
 * calculation is running. performAction checks CheckCalculationRunningUtility, then either shows
 * an information message or defers _showSendMailDialog to the Swing event thread. The constructor
 * enables the action.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.ui.actions.ReportBugAction;
import com.prinonex.common.ui.dialogs.ReportBugDialog;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.xfem.ui.utils.XFEM_Utilities;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Utilities;
import org.openide.windows.WindowManager;

public class XFEM_BugAction extends ReportBugAction{

    public XFEM_BugAction() {
       setEnabled(true);
    }
  
    public void performAction() {
        boolean flag = CheckCalculationRunningUtility.checkUtility();
        if (flag) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
        }else{
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                _showSendMailDialog();
            }
        });
        }
    }

    @Override
    public String getName() {
        return "Report Bug / Feature Request";
    }
    
    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        String path = PetrabytesIconLoader.getInstance().getIconPath(key);
        return path;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    private void _showSendMailDialog() {
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        int width = mainframe.getWidth();
        int height = mainframe.getHeight();
        // The dialog is sized to value/scale, that is nine tenths, of the main window using
        // integer division; a 1600 by 900 window gives 1440 by 810.
        int value = 9;
        int scale = 10;

        ReportBugDialog sm = ReportBugDialog.getInstance();
         // Only the text before the first space of the version string is passed, so "A B" sends
         // "A".
         sm.setSoftwareVersion(XFEM_Utilities.getCurrentSoftwareVersion().split(" ")[0]);
        // iconResource is looked up again when loading the image; when the loader gives no path,
        // no icon is set.
        if (iconResource() != null) {
            sm.setIconImage(Utilities.loadImage(iconResource(), true));
        }
        sm.setSize((width * value) / scale, (height * value) / scale);
        sm.setLocationRelativeTo(mainframe);
        sm.setVisible(true);
    }

}
