package com.prinonex.xkria.depthstretching.ui;

import javax.swing.JPanel;

/**
 * Base of the Depth Stretching views; a well window showing one only needs its survey points
 * converted when the display units change.
 */
public class XKria_Depth_Stretching_Master_Panel extends JPanel {
}
