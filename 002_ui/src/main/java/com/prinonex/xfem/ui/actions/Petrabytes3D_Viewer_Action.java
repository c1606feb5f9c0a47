/*
 * Placeholder action for an older 3D viewer. performAction posts a high-importance status message
 * and then, on the Swing event thread, calls _launchJMEWindow and clears that message. The launch
 * method only reads the main window's size. The menu entry is always hidden, and the icon comes
 * from the shared loader by class name.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;

import java.awt.Frame;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class Petrabytes3D_Viewer_Action extends CallableSystemAction {

    @Override
    public void performAction() {

        String str = "<html><FONT COLOR=BLUE SIZE=4><b>Launching Petrabytes 3D Viewer . . . Please Wait . . .<b></FONT></html>";
        // The status text is set with importance 1000 and cleared on the event thread once
        // _launchJMEWindow returns; only its own message clears it, a plain text does not.
        final StatusDisplayer.Message message = StatusDisplayer.getDefault().setStatusText(str, 1000);


        Runnable showWindow = new Runnable() {

            public void run() {
                _launchJMEWindow();

                // clear(0) removes the message right away, after _launchJMEWindow has returned.
                message.clear(0);
            }
        };

        SwingUtilities.invokeLater(showWindow);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    private void _launchJMEWindow() {
        Frame mainWin = WindowManager.getDefault().getMainWindow();
        // The size is read and not used; no window is opened here.
        mainWin.getSize();
    }

    @Override
    public String getName() {
        return "Petrabytes OLD 3D Viewer";
    }
    
    protected String iconResource() {
        String cls_nam = this.getClass().getName();
        String ret = PetrabytesIconLoader.getInstance().getIconPath(cls_nam);
        return ret;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
    
    @Override
    public JMenuItem getMenuPresenter() {

        JMenuItem pres = super.getMenuPresenter();
        // The item is hidden for every caller; the action is still reachable by other means, such
        // as its icon.
        pres.setVisible(false);
        return pres;

    }
}
