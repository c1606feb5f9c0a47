/*
 * Stores logs in project P5K, then captures every message from the project-browser utility's
 * logger while Dump Log Keys runs. It checks that exactly one line was logged, that it names the
 * wellbore path and that it holds both the DT and RHOB keys.
 */
package com.prinonex.xfem.ui.actions;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertTrue;

import com.prinonex.petrabytes.io.PB_Project_Browser_Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/** Dump Log Keys: the log keys of every wellbore go to the log. */
public class DumpLogKeysActionTest {

    @Test
    public void logKeysOfEveryWellboreAreLogged() throws Exception {
        storeLogs(openProject("P5K"));
        List<String> lines = new ArrayList<String>();
        // Keeps only the message text of each record; flush and close have nothing to release.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(PB_Project_Browser_Utility.class.getName());
        logger.addHandler(handler);
        try {
            SystemAction.get(DumpLogKeysAction.class).performAction();
        } finally {
            // Removing the handler in finally stops it from collecting messages in later tests,
            // even if the action throws.
            logger.removeHandler(handler);
        }
        assertTrue(lines.toString(), lines.size() == 1 && lines.get(0).startsWith("P5K/W1/WB1: ")
                && lines.get(0).contains("=DT") && lines.get(0).contains("=RHOB"));
    }
}
