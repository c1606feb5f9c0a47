/*
 * Window that holds a single project browser panel, created with the window and filling its
 * center; getBrowserPanel returns that same instance, so callers act on the panel the user sees.
 */
package com.prinonex.petrabytes.ui.windows;

import com.prinonex.petrabytes.ui.panels.PB_Project_Browser_Panel;
import java.awt.BorderLayout;
import org.openide.windows.TopComponent;

/**
 * Window of the project browser (window ID "PB_Projects_BrowserTopComponent").
 */
public class PB_Projects_BrowserTopComponent extends TopComponent {

    private final PB_Project_Browser_Panel browserPanel = new PB_Project_Browser_Panel();

    public PB_Projects_BrowserTopComponent() {
        setName("Project Browser");
        setLayout(new BorderLayout());
        add(browserPanel, BorderLayout.CENTER);
    }

    public PB_Project_Browser_Panel getBrowserPanel() {
        return browserPanel;
    }

    @Override
    public int getPersistenceType() {
        // The window manager persists this window whenever it exists, whether it is open or
        // closed.
        return PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return "PB_Projects_BrowserTopComponent";
    }
}
