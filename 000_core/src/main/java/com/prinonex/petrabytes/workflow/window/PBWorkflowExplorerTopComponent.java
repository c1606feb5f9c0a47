/*
 * Draws the steps of the workflow held by PB_Workflow_Visibility_Manager as a vertical chain of
 * rounded boxes joined by arrows, and runs a step's action when its box is clicked. The steps are
 * fetched again through _nodes on every paint, size query and click, so a repaint alone shows a
 * newly loaded or cleared workflow. Painting and click hit-testing share the same geometry
 * constants and must stay in step. The marker belongs to each window, while the event handler is
 * static and must be set before a click can run anything.
 */
package com.prinonex.petrabytes.workflow.window;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import org.openide.windows.TopComponent;

/**
 * Window showing the workflow of the open project as a chain of steps (window ID
 * "PBWorkflowExplorerTopComponent"). It draws the workflow PB_Workflow_Visibility_Manager holds
 * each time it is painted; the marker shows the step the user clicked last.
 */
public class PBWorkflowExplorerTopComponent extends TopComponent {

    private static final int BOX_HEIGHT = 28;
    private static final int STEP_SPACING = 18;
    private static final int MARGIN = 12;
    private static final String TEMPLATE_ACTION = "com.prinonex.xfem.ui.actions.View_Template_Action";

    private static Prinonex_EventHandler eventHandler;

    /**
     * -1 means no step is marked; paint indexes start at 0, so it never matches a box.
     */
    private int marker = -1;

    public PBWorkflowExplorerTopComponent() {
        setName("Workflow");
        setLayout(new BorderLayout());
        GraphPanel graph = new GraphPanel();
        graph.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Maps the click to a slot of BOX_HEIGHT plus STEP_SPACING (46 pixels): y=70 gives
                // (70-12)/46 = 1, the second step. A click in the arrow gap below a box counts for
                // that box.
                int index = (e.getY() - MARGIN) / (BOX_HEIGHT + STEP_SPACING);
                // Clicks in the top margin would round to index 0 under integer division toward
                // zero, so they are rejected here. Clicks below the last step exceed the list
                // size.
                if (e.getY() >= MARGIN && index < _nodes().size()) {
                    marker = index;
                    repaint();
                    runStep(_nodes().get(index));
                }
            }
        });
        add(new JScrollPane(graph), BorderLayout.CENTER);
    }

    /**
     * Handler that runs the action behind a clicked step.
     */
    public static void setEventHandler(Prinonex_EventHandler handler) {
        eventHandler = handler;
    }

    /**
     * Runs the action of the step through the event handler: the step's own action, else the
     * template action showing the step's template.
     */
    public void runStep(PrinonexProcessNode node) {
        if (eventHandler == null || node == null) {
            return;
        }
        // A step without its own action falls back to the template action. That action first
        // receives the template ID through setTemplateName and then runs. A step whose action
        // names the template class explicitly gets the ID too.
        String action = node.getAction() != null ? node.getAction() : TEMPLATE_ACTION;
        if (action.equals(TEMPLATE_ACTION) && node.getTemplateId() != null) {
            eventHandler.invokeActionMethod(action, "setTemplateName", node.getTemplateId());
        }
        eventHandler.invokeActionMethod(action);
    }

    /**
     * Removes the marker of the current step.
     */
    public void clearMarker() {
        marker = -1;
        repaint();
    }

    private static List<PrinonexProcessNode> _nodes() {
        PrinonexAppProcess process = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
        return process == null ? Collections.<PrinonexProcessNode>emptyList() : process.getProcessNodes();
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return "PBWorkflowExplorerTopComponent";
    }

    private class GraphPanel extends JPanel {

        GraphPanel() {
            setBackground(Color.WHITE);
        }

        @Override
        public Dimension getPreferredSize() {
            int count = _nodes().size();
            // The height covers both margins, every box and one gap between neighbours: three
            // steps give 24 + 84 + 36 = 144. Math.max keeps an empty workflow at 24.
            return new Dimension(200, MARGIN * 2 + count * BOX_HEIGHT + Math.max(0, count - 1) * STEP_SPACING);
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            List<PrinonexProcessNode> nodes = _nodes();
            FontMetrics metrics = g.getFontMetrics();
            // Boxes fill the panel width minus the margins, but are never narrower than 100
            // pixels.
            int width = Math.max(100, getWidth() - 2 * MARGIN);
            for (int i = 0; i < nodes.size(); i++) {
                int y = MARGIN + i * (BOX_HEIGHT + STEP_SPACING);
                g.setColor(i == marker ? new Color(255, 220, 120) : new Color(220, 232, 245));
                g.fillRoundRect(MARGIN, y, width, BOX_HEIGHT, 10, 10);
                g.setColor(Color.DARK_GRAY);
                g.drawRoundRect(MARGIN, y, width, BOX_HEIGHT, 10, 10);
                // Centres the text vertically: with an ascent of 12, the baseline sits (28+12)/2-2
                // = 18 pixels below the top of the box.
                g.drawString(nodes.get(i).toString(), MARGIN + 8, y + (BOX_HEIGHT + metrics.getAscent()) / 2 - 2);
                if (i < nodes.size() - 1) {
                    int x = MARGIN + width / 2;
                    g.drawLine(x, y + BOX_HEIGHT, x, y + BOX_HEIGHT + STEP_SPACING);
                    // The arrowhead is an 8-pixel-wide triangle whose tip touches the top of the
                    // next box.
                    g.fillPolygon(new int[]{x - 4, x + 4, x}, new int[]{y + BOX_HEIGHT + STEP_SPACING - 6,
                        y + BOX_HEIGHT + STEP_SPACING - 6, y + BOX_HEIGHT + STEP_SPACING}, 3);
                }
            }
        }
    }
}
