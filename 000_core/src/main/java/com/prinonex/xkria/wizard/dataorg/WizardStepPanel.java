package com.prinonex.xkria.wizard.dataorg;

/**
 * Implemented by a step panel that stores its edits when the wizard is finished.
 * ProcessWizard_Dialog calls saveStepData() on every such panel when the user presses Finish.
 */
public interface WizardStepPanel {

    void saveStepData();
}
