/*
 * Each step panel is added to a card layout under its list index written as text, so the list row,
 * the card name and the step position always agree. initWizardStep is the one path that changes
 * the current step: Back, Next and clicks in the list all go through it, and it updates the list
 * selection, title, card and button states together. The cancel flag starts true and only _finish
 * clears it, after the step panels have saved, so the caller should read isCancel() once the modal
 * dialog returns.
 */
package com.prinonex.xkria.wizard.ui.components;

import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.dataorg.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog walking through the steps of a ProcessWizard: the step list on the left, the
 * current step's panel in the middle, Back / Next / Finish / Cancel below. Finish asks every step
 * panel implementing WizardStepPanel to store its data; Cancel or closing the window leaves
 * isCancel() true.
 */
public class ProcessWizard_Dialog extends JDialog {

    private final ProcessWizard processWizard;
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private final JLabel titleLabel = new JLabel();
    private final DefaultListModel<String> stepListModel = new DefaultListModel<String>();
    private final JList<String> stepList = new JList<String>(stepListModel);
    private final JButton backButton = new JButton("< Back");
    private final JButton nextButton = new JButton("Next >");
    private final JButton finishButton = new JButton("Finish");
    private final JButton cancelButton = new JButton("Cancel");
    /**
     * Stays -1 for a wizard with no steps. Back and Next then produce -2 and 0, and initWizardStep
     * ignores both because no step exists.
     */
    private int currentIndex = -1;
    /**
     * Read through isCancel after the dialog has closed.
     */
    private boolean cancel = true;

    public ProcessWizard_Dialog(ProcessWizard processWizard, JFrame owner, boolean modal) {
        super(owner, modal);
        this.processWizard = processWizard;
        initComponents();
        // With no steps, the card panel and the title stay empty.
        if (!processWizard.getWizardSteps().isEmpty()) {
            initWizardStep(0);
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        List<WizardStep> steps = processWizard.getWizardSteps();
        for (int i = 0; i < steps.size(); i++) {
            WizardStep step = steps.get(i);
            stepListModel.addElement(step.getName());
            // Uses the same key that initWizardStep passes to cardLayout.show.
            cardPanel.add(step.getComponentPanel(), Integer.toString(i));
        }
        stepList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        stepList.addListSelectionListener(e -> {
            // Reacts only to a settled selection of a different step. Because initWizardStep sets
            // currentIndex before it selects the row, its own selection change does not call back
            // into it.
            if (!e.getValueIsAdjusting() && stepList.getSelectedIndex() >= 0
                    && stepList.getSelectedIndex() != currentIndex) {
                initWizardStep(stepList.getSelectedIndex());
            }
        });
        JScrollPane listScroll = new JScrollPane(stepList);
        listScroll.setPreferredSize(new Dimension(170, 400));

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));

        JPanel center = new JPanel(new BorderLayout());
        center.add(titleLabel, BorderLayout.NORTH);
        center.add(cardPanel, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        // At either end these produce an index out of range, which initWizardStep ignores. The
        // buttons are also disabled there.
        backButton.addActionListener(e -> initWizardStep(currentIndex - 1));
        nextButton.addActionListener(e -> initWizardStep(currentIndex + 1));
        finishButton.addActionListener(e -> _finish());
        cancelButton.addActionListener(e -> {
            cancel = true;
            dispose();
        });
        // Closing from the title bar disposes the dialog through DISPOSE_ON_CLOSE with cancel true
        // and no step saved.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel = true;
            }
        });

        getContentPane().add(listScroll, BorderLayout.WEST);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void _finish() {
        // Saves every step in list order, visited or not. Panels that do not implement
        // WizardStepPanel are skipped.
        for (WizardStep step : processWizard.getWizardSteps()) {
            if (step.getComponentPanel() instanceof WizardStepPanel) {
                ((WizardStepPanel) step.getComponentPanel()).saveStepData();
            }
        }
        // Reached only if every save returned normally. If saveStepData throws, the dialog stays
        // open and cancel stays true.
        cancel = false;
        dispose();
    }

    public ProcessWizard getProcessWizard() {
        return processWizard;
    }

    /**
     * Shows the step at that index as the current one; an index outside the steps is ignored.
     */
    public void initWizardStep(int index) {
        List<WizardStep> steps = processWizard.getWizardSteps();
        if (index < 0 || index >= steps.size()) {
            return;
        }
        // Set before the list selection changes, so the selection listener sees no change of step.
        currentIndex = index;
        cardLayout.show(cardPanel, Integer.toString(index));
        titleLabel.setText(steps.get(index).getTitle());
        stepList.setSelectedIndex(index);
        // Back is off on the first step and Next on the last. Finish and Cancel stay enabled on
        // every step.
        backButton.setEnabled(index > 0);
        nextButton.setEnabled(index < steps.size() - 1);
    }

    public boolean isCancel() {
        return cancel;
    }
}
