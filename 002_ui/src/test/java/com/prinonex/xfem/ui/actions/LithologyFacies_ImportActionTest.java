/*
 * Imports LAS files through the Lithology Facies dialog into the active wellbore and checks the
 * resulting log names, including how a repeated curve name is renamed. Each import opens the
 * dialog through the action, feeds it the file and waits for it to close before the next step.
 */
package com.prinonex.xfem.ui.actions;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.prinonex.xfem.ui.dialogs.LithologyFacies_ImportDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/** Import Lithology Facies Log: the facies curve of a LAS file lands in the active wellbore. */
public class LithologyFacies_ImportActionTest {

    @Test
    public void faciesLogLandsInActiveWellbore() throws Exception {
        openProject("P5H");
        // Three samples of one FACIES curve, at 1000, 1000.5 and 1001 m, with -999.25 as the null
        // value.
        File las = write("facies.las", "~Version\n VERS. 2.0 :\n WRAP. NO :\n~Well\n NULL. -999.25 :\n"
                + "~Curve\n DEPT.M : depth\n FACIES. : facies code\n~A\n1000 1\n1000.5 1\n1001 3\n");
        SystemAction.get(LithologyFacies_ImportAction.class).performAction();
        LithologyFacies_ImportDialog dialog = awaitWindow(LithologyFacies_ImportDialog.class);
        importFile(dialog, las);
        awaitHidden(dialog);
        assertEquals(Arrays.asList("FACIES"), logNames());
    }

    /** Two curves of one name while the wellbore holds that name plus "1": the second takes a free name. */
    @Test
    public void repeatedCurveNameTakesNoExistingLogName() throws Exception {
        openProject("P5I");
        String head = "~Version\n VERS. 2.0 :\n WRAP. NO :\n~Well\n NULL. -999.25 :\n~Curve\n DEPT.M : depth\n";
        // The first file adds FACIES1. The second holds FACIES twice, so its first curve takes
        // FACIES; the second cannot take FACIES1, which exists, and ends as FACIES11.
        for (String las : new String[]{head + " FACIES1. : facies code\n~A\n1000 1\n1001 3\n",
            head + " FACIES. : facies code\n FACIES. : facies code\n~A\n1000 1 2\n1001 3 4\n"}) {
            SystemAction.get(LithologyFacies_ImportAction.class).performAction();
            LithologyFacies_ImportDialog dialog = awaitWindow(LithologyFacies_ImportDialog.class);
            importFile(dialog, write("facies.las", las));
            awaitHidden(dialog);
        }
        assertEquals(Arrays.asList("FACIES", "FACIES1", "FACIES11"), logNames());
    }
}
