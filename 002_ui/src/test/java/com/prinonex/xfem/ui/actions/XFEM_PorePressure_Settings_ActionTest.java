/*
 * Exercises the Pore Pressure Settings action on a project built with the calculate tests'
 * helpers. The first test checks the baseline composite and then changes the normally pressured
 * zone and the hydrostatic gradient. After confirming the update, it expects the new gradient at
 * 3000 ft. The second test removes the interpretation module from the data flow of W1/B1 and only
 * expects the progress panel to stop. Both tests open the modal dialogs with invokeLater, then
 * poll from the test thread using waitForDialog and button.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import com.prinonex.xkria.nct.ui.PorePressureSettingsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

/**
 * Pore Pressure Settings: a new normally pressured zone, confirmed with Calculate and Yes,
 * changes the interpretation and the pore-pressure composite that depends on it.
 */
public class XFEM_PorePressure_Settings_ActionTest {

    @Test
    public void changedNormallyPressuredZoneRecalculatesComposite() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        XFEM_Calculate_ActionTest.importLogs();
        XFEM_Calculate_ActionTest.calculateAndWait();
        assertEquals(1.03, XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 3000), 1e-6);

        XFEM_PorePressure_Settings_Action action = SystemAction.get(XFEM_PorePressure_Settings_Action.class);
        // invokeLater is used instead of invokeAndWait because a modal dialog blocks the task that
        // shows it. The test thread then polls for the window.
        SwingUtilities.invokeLater(action::performAction);
        PorePressureSettingsDialog dialog = (PorePressureSettingsDialog) waitForDialog("Pore Pressure Settings");
        SwingUtilities.invokeAndWait(() -> {
            // The field values and the Calculate click run in one event-thread task, so both
            // values are in place before Calculate reads them.
            dialog.getField("npz").setText("2000");
            dialog.getField("hydrostatic").setText("1.05");
            button(dialog, "Calculate").doClick();
        });
        JDialog question = waitForDialog("Update Calculation");
        SwingUtilities.invokeAndWait(() -> button(question, "Yes").doClick());
        Thread.sleep(500);
        XFEM_Calculate_ActionTest.waitForCalculation();

        // 3000 ft = 914 m lies in the normally pressured zone down to 2000 m
        assertEquals(1.05, XFEM_Calculate_ActionTest.at(
                XFEM_Calculate_ActionTest.stored("xkria.porepressure.composite", "interpretation.pp.composite"), 3000), 1e-6);
    }

    /** A wellbore data flow without the interpretation module: Calculate and Yes still end the calculation. */
    @Test
    public void calculationWithoutInterpretationModuleEnds() throws Exception {
        XFEM_Calculate_ActionTest.createProject();
        // A new encapsulator copies every default module descriptor except the one with UID
        // interpretation.pp. It is set only for W1/B1.
        ModuleDescriptorEncapsulator flow = new ModuleDescriptorEncapsulator();
        for (ModuleDescriptor d : DataFlow_Registry.getInstance().getDefaultEncapsulator().getModuleDescriptors()) {
            if (!"interpretation.pp".equals(d.getUID())) {
                flow.addModuleDescriptor(d);
            }
        }
        DataFlowProvider.getInstance("W1", "B1").setDataFlowEncapsulator(flow);

        SwingUtilities.invokeLater(SystemAction.get(XFEM_PorePressure_Settings_Action.class)::performAction);
        JDialog dialog = waitForDialog("Pore Pressure Settings");
        SwingUtilities.invokeAndWait(() -> button(dialog, "Calculate").doClick());
        JDialog question = waitForDialog("Update Calculation");
        SwingUtilities.invokeAndWait(() -> button(question, "Yes").doClick());
        Thread.sleep(500);
        XFEM_Calculate_ActionTest.waitForCalculation();

        assertFalse(PrinonexProgressPanel.getInstance().isRunning());
    }

    /**
     * Polls up to 200 times with 100 ms pauses, about 20 s in all, for a showing JDialog whose
     * title equals the given text. It throws an AssertionError when none appears, and it reads
     * window state from the test thread.
     */
    static JDialog waitForDialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Searches depth-first and returns the first AbstractButton whose text equals the given text
     * exactly, or null. Recursion is needed because a JDialog's direct child is its JRootPane, not
     * its buttons.
     */
    static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
