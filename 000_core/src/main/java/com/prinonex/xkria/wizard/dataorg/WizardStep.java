package com.prinonex.xkria.wizard.dataorg;

import javax.swing.JPanel;

/**
 * One step of a process wizard: a name, the title shown above it and the panel it shows.
 */
public class WizardStep {

    private final String name;
    private final String title;
    private final JPanel componentPanel;

    public WizardStep(String name, String title, JPanel componentPanel) {
        this.name = name;
        this.title = title;
        this.componentPanel = componentPanel;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public JPanel getComponentPanel() {
        return componentPanel;
    }
}
