/*
 * Stand-in for com.javaswingcomponents.accordion.JSCAccordion (a commercial Swing accordion
 * that is not available): a plain accordion of titled panels. Each tab is a header button;
 * clicking it shows that tab's contents and hides the others.
 */
package com.javaswingcomponents.accordion;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class JSCAccordion extends JPanel {

    private final List<TabInformation> tabs = new ArrayList<>();
    private int selectedIndex = -1;

    public JSCAccordion() {
        super(new GridBagLayout());
    }

    /** Adds a titled tab holding the given contents; the first tab added is shown open. */
    public void addTab(String title, JComponent contents) {
        TabInformation tab = new TabInformation(title, contents);
        tab.header.addActionListener(e -> setSelectedIndex(tabs.indexOf(tab)));
        tabs.add(tab);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        relayout();
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** The tabs in order; each element is a {@link TabInformation}. */
    @SuppressWarnings("rawtypes")
    public List getTabs() {
        return tabs;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        relayout();
    }

    private void relayout() {
        removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        int row = 0;
        for (int i = 0; i < tabs.size(); i++) {
            TabInformation tab = tabs.get(i);
            c.gridy = row++;
            c.weighty = 0.0;
            add(tab.header, c);
            if (i == selectedIndex) {
                c.gridy = row++;
                c.weighty = 1.0;
                add(tab.holder, c);
            }
        }
        revalidate();
        repaint();
    }

    /** One tab of the accordion: its title and the component shown when it is open. */
    public static class TabInformation {

        private final String title;
        private final JComponent contents;
        private final JButton header;
        private final JPanel holder = new JPanel(new BorderLayout());

        public TabInformation(String title, JComponent contents) {
            this.title = title;
            this.contents = contents;
            this.header = new JButton(title);
            holder.add(contents, BorderLayout.CENTER);
        }

        public String getTitle() {
            return title;
        }

        public JComponent getContents() {
            return contents;
        }
    }
}
