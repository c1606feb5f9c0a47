/*
 * Runs the Active Wellbore Logs action on project P5W after storing logs through LogImportFixture,
 * then finds the open well window for W1 and reads the tracks of its log master panel. Each track
 * is named by the key of its first series; the names are sorted, since track order is not checked,
 * and must be exactly DT and RHOB.
 */
package com.prinonex.xfem.ui.actions;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** Active Wellbore Logs: the well window shows the active wellbore's stored logs as tracks. */
public class ShowActiveWellboreLogs_ActionTest {

    @Test
    public void storedLogsBecomeTracksOfTheWellWindow() throws Exception {
        PetraBytes_Project project = openProject("P5W");
        storeLogs(project);
        // The action and the window search share one onEdt call, so the window is looked up on the
        // event thread right after the action; null comes back if no W1 window is open.
        Xkria_Log_Master_Panel master = onEdt(() -> {
            SystemAction.get(ShowActiveWellboreLogs_Action.class).performAction();
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof WellTopComponent && "W1".equals(((WellTopComponent) tc).getWellId())) {
                    return (Xkria_Log_Master_Panel) ((WellTopComponent) tc).getCurrentPanel();
                }
            }
            return null;
        });
        flush();
        List<String> tracks = new ArrayList<String>();
        for (GenericChartPanel track : master.getTracks()) {
            // A track is identified by the key of its first series.
            tracks.add(String.valueOf(track.getSeriesList().get(0).getKey()));
        }
        // Sorting makes the comparison independent of the order the tracks were added in.
        Collections.sort(tracks);
        assertEquals("[DT, RHOB]", tracks.toString());
    }
}
