/*
 * Opens the lithology facies import dialog on the Swing event thread, sized in proportion to the
 * platform main window and centred on it.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.xfem.ui.dialogs.LithologyFacies_ImportDialog;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class LithologyFacies_ImportAction extends CallableSystemAction {

    
    public LithologyFacies_ImportAction(){

        // Starts disabled and stays unusable until setEnabled(true) is called on it.
        setEnabled(false);
    }
    
    
    @Override
    public void performAction ( ) {

        SwingUtilities.invokeLater (new Runnable() {

               @Override
               public void run ( ) {

                   JFrame mainframe = ( JFrame ) WindowManager.getDefault ( ).getMainWindow ( );
                   int width  = mainframe.getWidth ( );
                   int height = mainframe.getHeight ( );
                   int numerator   = 7;
                   int denominator = 10;

                   LithologyFacies_ImportDialog log_Data_Dialog = new LithologyFacies_ImportDialog ( true, mainframe, true );
                   // Integer arithmetic gives 7/10 of the frame width and 8/10 of its height, so a
                   // 1920x1000 frame yields a 1344x800 dialog, rounded down.
                   log_Data_Dialog.setSize ( ( width * numerator ) / denominator, ( height * ( numerator + 1 ) ) / denominator );
                   // Centring happens after sizing, so it uses the final dialog size.
                   log_Data_Dialog.setLocationRelativeTo(mainframe);
                   log_Data_Dialog.setTitle("Import Lithology Facies Data");
                   log_Data_Dialog.setVisible(true);

               }
           } );
    }

    @Override
    public String getName() {
        return "Import Lithology Facies Log";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

}
