package com.prinonex.plot2.components.resizable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Container of one track component (usually a ChartPanel) in a row of tracks. The wrapped
 * component fills the container; the given height is the preferred height of the track.
 */
public class Resizable extends JPanel {

    private final JComponent comp;

    public Resizable(JComponent comp, int height) {
        super(new BorderLayout());
        this.comp = comp;
        add(comp, BorderLayout.CENTER);
        Dimension size = comp.getPreferredSize();
        setPreferredSize(new Dimension(size.width, height));
    }

    public JComponent getComp() {
        return comp;
    }
}
