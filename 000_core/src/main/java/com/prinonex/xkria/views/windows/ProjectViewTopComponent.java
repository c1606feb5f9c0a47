package com.prinonex.xkria.views.windows;

import java.awt.BorderLayout;
import org.openide.windows.TopComponent;

/**
 * Window showing a project-level view of the open project.
 */
public class ProjectViewTopComponent extends TopComponent {

    static final String PREFERRED_ID = "ProjectViewTopComponent";

    public ProjectViewTopComponent() {
        setName("Project View");
        setLayout(new BorderLayout());
    }

    /**
     * Redraws the view, e.g. after the project's display units changed.
     */
    public void updateDisplay() {
        // GAP: redraw the project view's plots in the project's current display units.
        revalidate();
        repaint();
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
