/*
 * Opens the formation marker import dialog, owned by the platform main window, unless a
 * calculation is running. The busy check runs synchronously inside performAction; only creating
 * and showing the dialog is deferred to the Swing event thread.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.well.common.ui.Dialogs.Formation_Importer_Dialog;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class ImportFormationMarkers extends CallableSystemAction {

    @Override
    public void performAction ( ) {

        // The check runs before anything is queued, so the user sees the message at once and no
        // dialog is ever built while a calculation runs.
        if (PrinonexProgressPanel.getInstance().isRunning()){
            JOptionPane.showMessageDialog(WindowManager.getDefault ( ).getMainWindow(),
                    "Please wait, calculation is running",
                    "Calculation is Running",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }


	    SwingUtilities.invokeLater (new Runnable() {
            @Override
            public void run() {
                _importFormationMarkers () ;
            }

        } );
    }

    public ImportFormationMarkers ( ){
        // Starts disabled and can't be invoked until setEnabled(true) is called on it.
        setEnabled(false);
    }

    @Override
    public String getName() {
        return "Import Formation Markers";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // false makes the platform call performAction synchronously rather than in its own thread.
        return false;
    }


    
    private void _importFormationMarkers () {
        JFrame mainframe = ( JFrame ) WindowManager.getDefault ( ).getMainWindow ( );
        Formation_Importer_Dialog fid = new Formation_Importer_Dialog ( mainframe, true );


        // Centred on the main frame before it is shown.
        fid.setLocationRelativeTo(mainframe);
        fid.setVisible(true);

    }

}
