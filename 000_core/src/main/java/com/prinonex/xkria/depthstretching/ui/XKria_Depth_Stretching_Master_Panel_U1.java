package com.prinonex.xkria.depthstretching.ui;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Depth Stretching view of a wellbore; one panel per (well UID, wellbore ID), created on first
 * request.
 */
public class XKria_Depth_Stretching_Master_Panel_U1 extends XKria_Depth_Stretching_Master_Panel {

    private static final Map<String, XKria_Depth_Stretching_Master_Panel_U1> PANELS = new HashMap<String, XKria_Depth_Stretching_Master_Panel_U1>();

    private final String wellUID;
    private final String wellboreID;
    private final WellSelectionSettingPanel wellSelectionSettingPanel = new WellSelectionSettingPanel();

    private XKria_Depth_Stretching_Master_Panel_U1(String wellUID, String wellboreID) {
        this.wellUID = wellUID;
        this.wellboreID = wellboreID;
        setLayout(new BorderLayout());
        add(wellSelectionSettingPanel, BorderLayout.CENTER);
        updateDisplay();
    }

    public static synchronized XKria_Depth_Stretching_Master_Panel_U1 getDepthStretchingMasterPanel(String wellUID, String wellboreID) {
        String key = wellUID + "|" + wellboreID;
        XKria_Depth_Stretching_Master_Panel_U1 panel = PANELS.get(key);
        if (panel == null) {
            panel = new XKria_Depth_Stretching_Master_Panel_U1(wellUID, wellboreID);
            PANELS.put(key, panel);
        }
        return panel;
    }

    /**
     * Rebuilds the tracks of the view from the project's current data.
     */
    public void updateDisplay() {
        // GAP: build the depth stretching tracks of wellUID/wellboreID (the wellbore's logs
        // against depth, stretched/squeezed between the picked depth pairs) as Resizable chart
        // panels in the chart collection
        revalidate();
        repaint();
    }

    public WellSelectionSettingPanel getWellSelectionSettingPanel() {
        return wellSelectionSettingPanel;
    }

    /**
     * Re-applies the view's own settings (track widths and layout) after the charts changed.
     */
    public void updateViewSettings() {
        wellSelectionSettingPanel.getChartCollectionPanel().revalidate();
        wellSelectionSettingPanel.getChartCollectionPanel().repaint();
    }
}
