package com.prinonex.xkria.wizard.dataorg;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered steps of a process wizard; steps are shown in the order they were added.
 */
public class ProcessWizard {

    private final List<WizardStep> wizardSteps = new ArrayList<WizardStep>();

    public ProcessWizard() {
    }

    public void addWizardStep(WizardStep step) {
        wizardSteps.add(step);
    }

    public List<WizardStep> getWizardSteps() {
        return wizardSteps;
    }
}
