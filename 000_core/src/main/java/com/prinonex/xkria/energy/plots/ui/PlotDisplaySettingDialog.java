/*
 * Edits the shared GenericChartDisplaySetting in a single modal dialog, created lazily and owned
 * by the main window. initPanel copies the current values into the controls and clears the apply
 * flag. The caller then shows the dialog, which blocks until the dialog is hidden. Apply writes
 * the controls back, saves them through XKriaProjectSettingHandler, sets the flag and hides the
 * dialog; Cancel only hides it.
 */
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.dataorg.WellAttributes;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.openide.windows.WindowManager;

/**
 * Modal dialog editing the plot display settings (legend, depth axis, rendering mode, track
 * background and the like). isApply tells whether the user applied them; Apply writes them into
 * GenericChartDisplaySetting and the project.
 */
public class PlotDisplaySettingDialog extends JDialog {

    /**
     * Matched to COLORS by index, so the combo box's selected index picks the colour; a new colour
     * needs an entry in both arrays.
     */
    private static final String[] COLOR_NAMES = {"White", "Ivory", "Light Grey", "Light Blue", "Light Yellow", "Black"};
    private static final Color[] COLORS = {Color.WHITE, new Color(255, 255, 240), new Color(230, 230, 230),
        new Color(220, 235, 250), new Color(255, 255, 210), Color.BLACK};

    /**
     * Created on the first getInstance call and reused afterwards, so control states persist
     * between showings until initPanel reloads them.
     */
    private static PlotDisplaySettingDialog instance;

    private final JPanel settingsPanel = new JPanel();
    private final JCheckBox showLegendBox = new JCheckBox("Show legend in tracks");
    private final JCheckBox depthAxisBox = new JCheckBox("Show depth axis in tracks");
    private final JCheckBox collapseBox = new JCheckBox("Hide value axis labels");
    private final JComboBox<String> depthModeBox = new JComboBox<String>(new String[]{"MD", "TVD"});
    private final JComboBox<String> backgroundBox = new JComboBox<String>(COLOR_NAMES);
    /**
     * Set only by Apply; initPanel clears it, so a Cancel after initPanel reports false.
     */
    private boolean apply;

    private PlotDisplaySettingDialog() {
        // Modal, so making the dialog visible blocks the caller until Apply or Cancel hides it.
        super(WindowManager.getDefault().getMainWindow(), "Track Display Settings", true);
        JButton applyButton = new JButton("Apply");
        applyButton.setName("apply");
        applyButton.addActionListener(e -> {
            // Settings are saved before the flag is set and the dialog is hidden, so the blocked
            // caller resumes with them in place.
            _store();
            apply = true;
            setVisible(false);
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);

        showLegendBox.setName("showLegend");
        depthAxisBox.setName("depthAxisVisible");
        collapseBox.setName("collapseDomainAxis");
        depthModeBox.setName("depthMode");
        backgroundBox.setName("background");
        // Two columns; each checkbox is paired with an empty label so that it sits on a row of its
        // own.
        settingsPanel.setLayout(new GridLayout(0, 2, 8, 6));
        settingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        settingsPanel.add(showLegendBox);
        settingsPanel.add(new JLabel());
        settingsPanel.add(depthAxisBox);
        settingsPanel.add(new JLabel());
        settingsPanel.add(collapseBox);
        settingsPanel.add(new JLabel());
        settingsPanel.add(new JLabel("Depth:"));
        settingsPanel.add(depthModeBox);
        settingsPanel.add(new JLabel("Track background:"));
        settingsPanel.add(backgroundBox);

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
        // Cleared so that an Apply from an earlier showing does not carry over.
        apply = false;
        GenericChartDisplaySetting setting = GenericChartDisplaySetting.getInstance();
        showLegendBox.setSelected(setting.isShowLegend());
        depthAxisBox.setSelected(setting.isDepthAxisVisible());
        collapseBox.setSelected(setting.isCollapseDomainAxis());
        // Any rendering mode other than TVD shows as MD.
        depthModeBox.setSelectedIndex(setting.getRenderingMode() == WellAttributes.TVD_MODE ? 1 : 0);
        // A background colour not in COLORS falls back to White at index 0; if a colour appeared
        // twice, the last match would win.
        int colorIndex = 0;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i].equals(setting.getPlotBGColorForDisplay())) {
                colorIndex = i;
            }
        }
        backgroundBox.setSelectedIndex(colorIndex);
    }

    private void _store() {
        GenericChartDisplaySetting setting = GenericChartDisplaySetting.getInstance();
        setting.setShowLegend(showLegendBox.isSelected());
        setting.setDepthAxisVisible(depthAxisBox.isSelected());
        setting.setCollapseDomainAxis(collapseBox.isSelected());
        // MD is stored as mode 0.
        setting.setRenderingMode(depthModeBox.getSelectedIndex() == 1 ? WellAttributes.TVD_MODE : 0);
        // Math.max turns a missing selection (index -1) into White.
        setting.setPlotBGColorForDisplay(COLORS[Math.max(0, backgroundBox.getSelectedIndex())]);
        // Persisted only after every field has been written.
        XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
    }

    /**
     * true when the user pressed Apply.
     */
    public boolean isApply() {
        return apply;
    }
}
