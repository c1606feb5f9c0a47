package com.prinonex.petrabytes.workflow.window;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import org.openide.windows.TopComponent;

/**
 * Navigator window showing the views of the current well and wellbore (window ID
 * "PB_View_NavigatorTopComponent").
 */
public class PB_View_NavigatorTopComponent extends TopComponent {

    private static Prinonex_EventHandler eventHandler;

    private final JLabel wellLabel = new JLabel(" ");
    private final DefaultListModel<String> viewModel = new DefaultListModel<>();

    public PB_View_NavigatorTopComponent() {
        setName("View Navigator");
        setLayout(new BorderLayout());
        wellLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        add(wellLabel, BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(viewModel)), BorderLayout.CENTER);
        // GAP: list the views of the current wellbore in viewModel and run the view action of a
        // chosen view through eventHandler.
    }

    /**
     * Handler that runs the view action chosen in the navigator.
     */
    public static void setEventHandler(Prinonex_EventHandler handler) {
        eventHandler = handler;
    }

    /**
     * Empties the navigation graph.
     */
    public void clearGraph() {
        viewModel.clear();
    }

    /**
     * Sets the well/wellbore caption ("" for none).
     */
    public void setWell_wellboreName(String name) {
        wellLabel.setText(name == null || name.isEmpty() ? " " : name);
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return "PB_View_NavigatorTopComponent";
    }
}
