/*
 * Opens the platform's IDE log window by looking up the action registered under the Actions/View
 * layer folder and invoking it on the Swing event thread.
 */
package com.prinonex.xfem.ui.actions;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.lookup.Lookups;

public class IDE_logAction extends CallableSystemAction {

    @Override
    public void performAction ( ) {
        SwingUtilities.invokeLater (new Runnable() {

            @Override
            public void run() {
                _showLogWindow();
            }

        } );
    }



    @Override
    public String getName() {
        return "IDE Log";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    static private void _showLogWindow  () {
        final String FOLDER = "Actions/View/";  // NOI18N
        final String INSTANCE_FILE = "org-netbeans-core-actions-LogAction"; // NOI18N
        final Logger LOG = Logger.getAnonymousLogger();
        // These FINE-level log calls record only the lookup keys and each action found, for
        // diagnostics.
        LOG.log( Level.FINE, "LOG_LookupAction", new Object[]{ FOLDER, INSTANCE_FILE } ); // NOI18N
        Lookup foldLkp = Lookups.forPath(FOLDER);
        // The template matches Action instances whose id is the folder path followed by the
        // instance file name, so only the registered log action is selected.
        Lookup.Template<Action> tmpl = new Lookup.Template(Action.class, FOLDER + INSTANCE_FILE, null);
        Lookup.Result<Action> result = foldLkp.lookup(tmpl);
        Collection<? extends Action> actions = result.allInstances();
        // Each matching action is run, but only if it is enabled. A null event is passed because
        // no real event is available here.
        for (Action a : actions) {
            LOG.log( Level.FINE, "LOG_FoundAction", a );// NOI18N
            if (a.isEnabled ()) {
                a.actionPerformed( null /*or real event*/);
            }
        }
    }






}
