package com.prinonex.lithology.dialog;

import java.awt.BorderLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Defines a new rock type of the project.
 */
public class RockType_Definition_Dialog extends JDialog {

    public RockType_Definition_Dialog(JFrame parent, boolean modal) {
        super(parent, "Rock Type Definition", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // GAP: fields of a rock type (name, type, category, bulk density, matrix transit time, Poisson ratio, code, image, UCS equation) and saving it to the project rock types
        getContentPane().add(new JPanel(), BorderLayout.CENTER);
    }
}
