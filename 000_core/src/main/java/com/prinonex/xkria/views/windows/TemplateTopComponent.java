package com.prinonex.xkria.views.windows;

import java.awt.BorderLayout;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import org.openide.windows.TopComponent;

/**
 * Window showing a view template: its tracks lie side by side in the container panel.
 */
public class TemplateTopComponent extends TopComponent {

    static final String PREFERRED_ID = "TemplateTopComponent";

    private final JPanel containerPanel = new JPanel();

    public TemplateTopComponent() {
        setName("Template");
        setLayout(new BorderLayout());
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.X_AXIS));
        add(new JScrollPane(containerPanel), BorderLayout.CENTER);
    }

    /**
     * The panel whose direct children are the track wrappers of the template.
     */
    public JPanel getContainerPanel() {
        return containerPanel;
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
