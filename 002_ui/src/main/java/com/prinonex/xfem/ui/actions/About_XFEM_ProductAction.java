/*
 * Menu action that shows the modal about dialog centred on the main window, or a notice instead
 * when a calculation is reported as running. performAction only queues the work on the Swing event
 * queue, and _aboutAction does the check and builds the dialog there. The menu label is not fixed:
 * getName derives it on each call from the currentVersion string of the platform startup bundle.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.xfem.ui.dialogs.About_XFEM_Dialog;

import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class About_XFEM_ProductAction extends CallableSystemAction {

    @Override
    public void performAction() {
        // invokeLater queues the dialog work, so performAction returns before the dialog appears.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                _aboutAction();
            }
        });

    }

    private void _aboutAction() {

        // A true result means a calculation is in progress, and no dialog is built at all.
        boolean flag = CheckCalculationRunningUtility.checkUtility();

        if (flag) {

            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
        } else {

            // The cast requires the platform main window to be a JFrame; any other Frame type
            // would throw ClassCastException.
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            int width = mainframe.getWidth();
            int height = mainframe.getHeight();

            About_XFEM_Dialog dialog = new About_XFEM_Dialog(mainframe, true);
            // pack sizes the dialog to its contents before it is centred, so setLocationRelativeTo
            // works from the final size.
            dialog.pack();
            dialog.setResizable(false);

            dialog.setLocationRelativeTo(mainframe);
            // The window icon comes from the same path that iconResource gives the action itself.
            dialog.setIconImage(Utilities.loadImage(iconResource(), true));
            dialog.setVisible(true);
        }

    }

    @Override
    protected String iconResource() {
        String key = this.getClass().getName();
        return PetrabytesIconLoader.getInstance().getIconPath(key);
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public String getName() {
        return _productName();

    }

    @Override
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Matching ignores case and the first substring is tested first, so a version containing both
     * substrings gets the first title. A missing bundle key leaves the empty string, which matches
     * neither and falls through to the default title.
     */
    private String _productName() {
        String version = "";
        try {
            version = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }

        if (version != null && version.toLowerCase().contains("iperf")) {
            return "About iperf";
        } else if (version != null && version.toLowerCase().contains("geosmart")) {
            return "About GEOSmart";
        }

        return "About PetraView";
    }
}
