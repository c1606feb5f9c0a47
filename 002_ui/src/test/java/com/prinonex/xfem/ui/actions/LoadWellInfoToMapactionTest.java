package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertFalse;

import com.prinonex.common.utils.PrinonexProgressPanel;
import javax.swing.SwingUtilities;
import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class LoadWellInfoToMapactionTest {

    /** A well without extended information fails the map load, which still ends its progress. */
    @Test
    public void failedLoadEndsProgress() throws Exception {
        ProjectFiles.setUp();
        ProjectFiles.open(ProjectFiles.create("P1"));

        SwingUtilities.invokeAndWait(SystemAction.get(LoadWellInfoToMapaction.class)::performAction);
        ProjectFiles.flushEvents();

        assertFalse(PrinonexProgressPanel.getInstance().isRunning());
    }
}
