package com.prinonex.xkria.energy.plots.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import org.openide.windows.WindowManager;

/**
 * Modal dialog editing the plot display settings (legend, depth axis, rendering mode and the
 * like). isApply tells whether the user applied them.
 */
public class PlotDisplaySettingDialog extends JDialog {

    private static PlotDisplaySettingDialog instance;

    private final JPanel settingsPanel = new JPanel();
    private boolean apply;

    private PlotDisplaySettingDialog() {
        super(WindowManager.getDefault().getMainWindow(), "Track Display Settings", true);
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(e -> {
            apply = true;
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(400, 300);
    }

    public static synchronized PlotDisplaySettingDialog getInstance() {
        if (instance == null) {
            instance = new PlotDisplaySettingDialog();
        }
        return instance;
    }

    /**
     * Loads the current settings into the dialog.
     */
    public void initPanel() {
        apply = false;
        // GAP: fill settingsPanel with the fields of GenericChartDisplaySetting (show legend, depth axis visible, rendering mode, ...) and write them back on Apply.
    }

    /**
     * true when the user pressed Apply.
     */
    public boolean isApply() {
        return apply;
    }
}
