package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.actions.SystemAction;

public class WBS_calcTester_ActionTest {

    /**
     * WBS Tool Kit: the typed values give the Kirsch wall stresses and the breakout width; a
     * friction angle out of range gives a message and no result.
     */
    @Test
    public void toolKitCalculatesAndRefusesOutOfRangeValues() throws Exception {
        WBS_calcTester_Action action = SystemAction.get(WBS_calcTester_Action.class);
        JDialog dialog = WBS_TestProject.startModal(action::performAction, action.getName());
        // defaults SHmax 60, Shmin 45, Pp 25, Pw 30, UCS 50, friction 30
        WBS_TestProject.press(dialog, "Calculate");
        assertEquals("80.000", WBS_TestProject.find(dialog, JLabel.class, 7).getText());
        assertEquals("60.0", WBS_TestProject.find(dialog, JLabel.class, 11).getText());

        SwingUtilities.invokeAndWait(() -> WBS_TestProject.find(dialog, JTextField.class, 5).setText("95"));
        WBS_TestProject.press(dialog, "Calculate");
        assertEquals("-", WBS_TestProject.find(dialog, JLabel.class, 11).getText());
        assertEquals("The friction angle must be greater than 0 and smaller than 90 degrees",
                WBS_TestProject.find(dialog, JLabel.class, 12).getText());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}
