/*
 * Opens a project with stored logs and runs View Data Preparation and Add New Cross Plot in one
 * event-thread task. It then finds W1's well window and returns its Data Preparation panel. The
 * test checks the panel's accordion tab titles and the number of log tracks.
 */
package com.prinonex.xfem.ui.actions;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.prinonex.datapreparation.generic.common.actions.AddNewCrossPlot_Action;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** Data Preparation: the well window shows the logs, data construction and cross plot tabs; Add New Cross Plot adds one. */
public class View_DataPreparation_ActionTest {

    @Test
    public void wellWindowShowsThePreparationTabsAndTakesNewCrossPlots() throws Exception {
        storeLogs(openProject("P5D"));
        DataPreparationPanel panel = onEdt(() -> {
            SystemAction.get(View_DataPreparation_Action.class).performAction();
            SystemAction.get(AddNewCrossPlot_Action.class).performAction();
            // The panel is looked up among the opened windows by well ID; if no window matches,
            // null is returned and the test fails on the first use of panel.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof WellTopComponent && "W1".equals(((WellTopComponent) tc).getWellId())) {
                    return (DataPreparationPanel) ((WellTopComponent) tc).getCurrentPanel();
                }
            }
            return null;
        });
        List<String> titles = new ArrayList<String>();
        for (Object tab : panel.getAccordion().getTabs()) {
            titles.add(((JSCAccordion.TabInformation) tab).getTitle());
        }
        // Cross Plot 2 is the one added by the action, so the view already opens with a first
        // cross plot.
        assertEquals("[Logs, Data Construction, Cross Plot 1, Cross Plot 2]", titles.toString());
        LogsPanel logs = (LogsPanel) ((JSCAccordion.TabInformation) panel.getAccordion().getTabs().get(0)).getContents();
        assertEquals(2, logs.getMasterPanel().getTracks().size());
    }
}
