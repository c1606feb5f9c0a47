/*
 * A NetBeans window holding the project view. updateDisplay walks the whole component tree, asking
 * each GenericChartPanel it finds to update its units, then revalidates and repaints so the new
 * layout and values show.
 */
package com.prinonex.xkria.views.windows;

import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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
        _updateUnits(this);
        revalidate();
        repaint();
    }

    /**
     * This is a depth-first walk. A chart panel is updated and not searched further. Any other
     * container is searched recursively, so charts nested at any depth inside plain panels are
     * reached.
     */
    private static void _updateUnits(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof GenericChartPanel) {
                ((GenericChartPanel) component).updateUnits();
            } else if (component instanceof Container) {
                _updateUnits((Container) component);
            }
        }
    }

    @Override
    public int getPersistenceType() {
        // With PERSISTENCE_NEVER the window is not stored by the window system and is not restored
        // on the next start.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }
}
