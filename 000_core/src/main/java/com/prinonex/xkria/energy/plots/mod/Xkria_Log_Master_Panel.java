package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings.LogSettings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings.TrackSettings;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.openide.windows.TopComponent;

/**
 * The log display of a well window: a row of tracks (Resizable wrappers of chart panels) in a
 * scroll pane, with fixed tracks (depth axis and the like) in the scroll pane's row header.
 * All tracks share one depth range: zooming one track zooms them all. One panel is kept per well
 * and wellbore.
 */
public class Xkria_Log_Master_Panel extends JPanel implements com.prinonex.interfaces.WellDisplayPanelInterface {

    /** Height of a new track. */
    private static final int TRACK_HEIGHT = 800;
    /** Width of a new track. */
    private static final int TRACK_WIDTH = 220;
    /** Width of the fixed depth track. */
    private static final int DEPTH_TRACK_WIDTH = 70;
    /** Type of a depth-axis track. */
    private static final String DEPTH_AXIS_TYPE = "pb.depth.axis";

    private static final Map<String, Xkria_Log_Master_Panel> MASTER_PANELS = new HashMap<String, Xkria_Log_Master_Panel>();

    private final boolean wellDesign;
    private final JPanel chartCollectionPanel = new JPanel();
    private final JPanel fixedComponentsPanel = new JPanel();
    private final JScrollPane jScrollPane1 = new JScrollPane();
    private String wellID;
    private String wellboreID;
    private boolean tvdMode;
    private Resizable selectedTrack;
    private boolean dragEnabled;
    private boolean zoomEnabled = true;
    private boolean synchronizingRange;
    private final AxisChangeListener depthAxisListener = new AxisChangeListener() {
        @Override
        public void axisChanged(AxisChangeEvent event) {
            if (event.getAxis() instanceof ValueAxis) {
                _applyDepthRange(((ValueAxis) event.getAxis()).getRange(), (ValueAxis) event.getAxis());
            }
        }
    };
    private final MouseAdapter trackMouseHandler = new MouseAdapter() {
        private Resizable pressed;

        @Override
        public void mousePressed(MouseEvent e) {
            pressed = _trackOf((Component) e.getSource());
            setSelectedTrack(pressed);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!dragEnabled || pressed == null) {
                return;
            }
            Point point = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), chartCollectionPanel);
            Component target = chartCollectionPanel.getComponentAt(point);
            if (target instanceof Resizable && target != pressed) {
                int index = Arrays.asList(chartCollectionPanel.getComponents()).indexOf(target);
                chartCollectionPanel.remove(pressed);
                chartCollectionPanel.add(pressed, index);
                fireComponentUpdated();
            }
            pressed = null;
        }
    };

    public Xkria_Log_Master_Panel(boolean wellDesign) {
        this.wellDesign = wellDesign;
        setLayout(new BorderLayout());
        chartCollectionPanel.setLayout(new BoxLayout(chartCollectionPanel, BoxLayout.X_AXIS));
        fixedComponentsPanel.setLayout(new BoxLayout(fixedComponentsPanel, BoxLayout.X_AXIS));
        jScrollPane1.setViewportView(chartCollectionPanel);
        jScrollPane1.setRowHeaderView(fixedComponentsPanel);
        add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * The master panel kept for the well and wellbore (the one an open well window of theirs
     * shows, else the one made here); with create, a new one is made when there is none.
     */
    public static synchronized Xkria_Log_Master_Panel getMasterPanel(String wellID, String wellboreID, boolean create) {
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent wellTC = (WellTopComponent) tc;
                if (wellID != null && wellID.equalsIgnoreCase(wellTC.getWellId())
                        && wellboreID != null && wellboreID.equalsIgnoreCase(wellTC.getWellBoreId())
                        && wellTC.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                    return (Xkria_Log_Master_Panel) wellTC.getCurrentPanel();
                }
            }
        }
        String key = wellID + "/" + wellboreID;
        Xkria_Log_Master_Panel panel = MASTER_PANELS.get(key);
        if (panel == null && create) {
            panel = new Xkria_Log_Master_Panel(true);
            panel.setWellID(wellID);
            panel.wellboreID = wellboreID;
            MASTER_PANELS.put(key, panel);
        }
        return panel;
    }

    /**
     * Forgets the master panels kept for the closed project.
     */
    public static synchronized void clearMasterPanels() {
        MASTER_PANELS.clear();
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    /**
     * The wellbore shown: the one the panel was made for, else the active wellbore of its well.
     */
    private String _wellboreID() {
        if (wellboreID != null) {
            return wellboreID;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        return project == null || wellID == null ? null : project.getActiveWellbore(wellID);
    }

    /**
     * Builds the fixed parts of the well display (depth track and the like).
     */
    public void initWellDesign() {
        removeAllFixedComponents(false);
        if (!wellDesign) {
            return;
        }
        CompareResultChartPanel depthTrack = new CompareResultChartPanel(GenericChartPanel.createTrackChart("", "MD"),
                wellID, _wellboreID());
        depthTrack.setType(DEPTH_AXIS_TYPE);
        XYPlot plot = depthTrack.getChart().getXYPlot();
        plot.getDomainAxis().setVisible(false);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinesVisible(false);
        plot.getRangeAxis().setLabel("MD (" + _depthUnit() + ")");
        depthTrack.setPreferredSize(new Dimension(DEPTH_TRACK_WIDTH, TRACK_HEIGHT));
        fixedComponentsPanel.add(new Resizable(depthTrack, TRACK_HEIGHT));
        _watchDepthAxis(depthTrack);
        fireComponentUpdated();
    }

    /**
     * Draws the logs of the active wellbore's current view.
     */
    public void updateWellBorePlot() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String boreID = _wellboreID();
        if (project == null || wellID == null || boreID == null) {
            return;
        }
        com.prinonex.xkria.views.XKria_View_Manager viewManager = com.prinonex.xkria.views.XKria_View_Manager.getInstance();
        String viewID = viewManager.getCurrentViewIDForWellbore(wellID, boreID);
        XKria_MasterPanel_Settings settings = viewManager.getViewSettings(project, wellID, boreID, viewID);
        if (settings != null) {
            applySettings(settings, viewManager.getStoredLogs(project, wellID, boreID));
        }
        updateDepthRange(tvdMode, true);
    }

    /**
     * The container of the tracks; its children are Resizable wrappers of chart panels.
     */
    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }

    public JScrollPane getjScrollPane1() {
        return jScrollPane1;
    }

    /**
     * All track components, in display order.
     */
    public ArrayList<Component> getAllComponents() {
        return new ArrayList<Component>(Arrays.asList(chartCollectionPanel.getComponents()));
    }

    /**
     * The log tracks (GenericChartPanel and its kinds), in display order.
     */
    public List<GenericChartPanel> getTracks() {
        List<GenericChartPanel> tracks = new ArrayList<GenericChartPanel>();
        for (Component component : chartCollectionPanel.getComponents()) {
            if (component instanceof Resizable && ((Resizable) component).getComp() instanceof GenericChartPanel) {
                tracks.add((GenericChartPanel) ((Resizable) component).getComp());
            }
        }
        return tracks;
    }

    /**
     * Adds the chart as a new track after the selected track (at the end when none is selected).
     */
    public void addLogNextToCurrentSelectedLog(ChartPanel panel) {
        if (!panel.isPreferredSizeSet()) {
            panel.setPreferredSize(new Dimension(TRACK_WIDTH, TRACK_HEIGHT));
        }
        Resizable track = new Resizable(panel, TRACK_HEIGHT);
        int index = selectedTrack == null ? -1 : Arrays.asList(chartCollectionPanel.getComponents()).indexOf(selectedTrack);
        chartCollectionPanel.add(track, index < 0 ? -1 : index + 1);
        panel.addMouseListener(trackMouseHandler);
        _applyMouseSettings(panel);
        _watchDepthAxis(panel);
        com.prinonex.common.ui.components.Prinonex_EventHandler handler = com.prinonex.common.ui.components.Prinonex_EventHandler.getSingleton();
        if (handler != null) {
            // the data-filter entry of the track's popup menu
            handler.invokeActionMethod("com.petrabytes.data.filter.actions.DataFilter_AddPopUpMenuAction", panel);
        }
        if (selectedTrack != null) {
            setSelectedTrack(track);
        }
        fireComponentUpdated();
    }

    /**
     * Adds one track per series (imported logs).
     */
    public void addLogsWithID(String wellID, ArrayList<DataSeries> seriesList, String wellboreID) {
        if (seriesList == null) {
            return;
        }
        for (DataSeries series : seriesList) {
            _addLogTrack(wellID, wellboreID, series, null);
        }
        updateDepthRange(tvdMode, true);
    }

    /**
     * Adds one track per stored series, keyed by the log ID in the project file.
     */
    public void addLogsWithID(String wellID, HashMap<String, DataSeries> idToSeries, String wellboreID) {
        if (idToSeries == null) {
            return;
        }
        for (Map.Entry<String, DataSeries> entry : idToSeries.entrySet()) {
            if (entry.getValue().getLogID() == null) {
                entry.getValue().setLogID(entry.getKey());
            }
            _addLogTrack(wellID, wellboreID, entry.getValue(), null);
        }
        updateDepthRange(tvdMode, true);
    }

    private GenericChartPanel _addLogTrack(String wellID, String wellboreID, DataSeries series, Integer index) {
        GenericChartPanel track = new GenericChartPanel(GenericChartPanel.createTrackChart("", "MD"), wellID, wellboreID);
        track.setMode(tvdMode ? com.prinonex.dataorg.WellAttributes.TVD_MODE : 0);
        track.addSeries(series);
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
        addLogNextToCurrentSelectedLog(track);
        if (index != null) {
            Component wrapper = track.getParent();
            chartCollectionPanel.remove(wrapper);
            chartCollectionPanel.add(wrapper, Math.min(index, chartCollectionPanel.getComponentCount()));
        }
        return track;
    }

    /**
     * Adds a track showing only the depth axis after the selected track.
     */
    public CompareResultChartPanel addDepthTrack() {
        CompareResultChartPanel depthTrack = new CompareResultChartPanel(GenericChartPanel.createTrackChart("", "MD"),
                wellID, _wellboreID());
        depthTrack.setType(DEPTH_AXIS_TYPE);
        depthTrack.getChart().getXYPlot().getDomainAxis().setVisible(false);
        depthTrack.setPreferredSize(new Dimension(DEPTH_TRACK_WIDTH, TRACK_HEIGHT));
        addLogNextToCurrentSelectedLog(depthTrack);
        updateDepthRange(tvdMode, true);
        return depthTrack;
    }

    /**
     * Recomputes the depth range of all tracks, in TVD or MD.
     */
    public void updateDepthRange(boolean tvdMode, boolean reset) {
        this.tvdMode = tvdMode;
        List<ChartPanel> panels = _allChartPanels();
        for (ChartPanel panel : panels) {
            if (panel instanceof GenericChartPanel) {
                ((GenericChartPanel) panel).setMode(tvdMode ? com.prinonex.dataorg.WellAttributes.TVD_MODE : 0);
            }
        }
        if (!reset && !panels.isEmpty() && panels.get(0).getChart() != null) {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (ChartPanel panel : panels) {
            if (panel.getChart() == null) {
                continue;
            }
            XYPlot plot = panel.getChart().getXYPlot();
            for (int d = 0; d < plot.getDatasetCount(); d++) {
                XYDataset dataset = plot.getDataset(d);
                if (dataset == null) {
                    continue;
                }
                for (int s = 0; s < dataset.getSeriesCount(); s++) {
                    for (int i = 0; i < dataset.getItemCount(s); i++) {
                        double depth = dataset.getYValue(s, i);
                        if (!Double.isNaN(depth)) {
                            min = Math.min(min, depth);
                            max = Math.max(max, depth);
                        }
                    }
                }
            }
        }
        if (min > max) {
            return;
        }
        if (min == max) {
            max = min + 1;
        }
        _applyDepthRange(new Range(min, max), null);
    }

    public boolean isTVDMode() {
        return tvdMode;
    }

    /**
     * Shows the full depth range of all tracks again.
     */
    public void zoomOut() {
        updateDepthRange(tvdMode, true);
    }

    /**
     * Sizes the tracks so that all of them fit the visible width and height.
     */
    public void fitToScreen() {
        Component[] tracks = chartCollectionPanel.getComponents();
        if (tracks.length == 0) {
            return;
        }
        Dimension extent = jScrollPane1.getViewport().getExtentSize();
        int width = Math.max(40, extent.width / tracks.length);
        int height = Math.max(100, extent.height);
        for (Component track : tracks) {
            track.setPreferredSize(new Dimension(width, height));
        }
        for (Component fixed : fixedComponentsPanel.getComponents()) {
            fixed.setPreferredSize(new Dimension(fixed.getPreferredSize().width, height));
        }
        fireComponentUpdated();
    }

    /**
     * The track the user selected last, or null.
     */
    public Resizable getSelectedTrack() {
        return selectedTrack;
    }

    /**
     * Marks the track (a child of the chart collection panel) as selected; null clears it.
     */
    public void setSelectedTrack(Resizable track) {
        if (selectedTrack != null) {
            selectedTrack.setBorder(null);
        }
        selectedTrack = track != null && track.getParent() == chartCollectionPanel ? track : null;
        if (selectedTrack != null) {
            selectedTrack.setBorder(BorderFactory.createLineBorder(new Color(30, 100, 220), 2));
        }
        repaint();
    }

    /**
     * Moves the selected track by offset positions (-1 left, +1 right) within the row.
     */
    public void moveSelectedTrack(int offset) {
        if (selectedTrack == null) {
            return;
        }
        int index = Arrays.asList(chartCollectionPanel.getComponents()).indexOf(selectedTrack);
        int target = index + offset;
        if (index < 0 || target < 0 || target >= chartCollectionPanel.getComponentCount()) {
            return;
        }
        chartCollectionPanel.remove(selectedTrack);
        chartCollectionPanel.add(selectedTrack, target);
        fireComponentUpdated();
    }

    /**
     * Removes the track (a child of the chart collection panel).
     */
    public void removeTrack(Component track) {
        if (track == selectedTrack) {
            selectedTrack = null;
        }
        chartCollectionPanel.remove(track);
        fireComponentUpdated();
    }

    /**
     * While on, a track pressed and released over another track moves to that track's place
     * (depth zooming by mouse drag is off meanwhile).
     */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        for (ChartPanel panel : _allChartPanels()) {
            _applyMouseSettings(panel);
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Switches depth zooming with the mouse (wheel and drag) of all tracks on or off.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        for (ChartPanel panel : _allChartPanels()) {
            _applyMouseSettings(panel);
        }
    }

    private void _applyMouseSettings(ChartPanel panel) {
        panel.setMouseWheelEnabled(zoomEnabled);
        panel.setRangeZoomable(zoomEnabled && !dragEnabled);
        panel.setDomainZoomable(false);
    }

    /**
     * What the panel shows, for storing as a view or template: its tracks in order with their
     * class, type, width, logs and curve colours.
     */
    public XKria_MasterPanel_Settings getSettings() {
        XKria_MasterPanel_Settings settings = new XKria_MasterPanel_Settings();
        for (Component component : chartCollectionPanel.getComponents()) {
            if (!(component instanceof Resizable) || !(((Resizable) component).getComp() instanceof ChartPanel)) {
                continue;
            }
            ChartPanel panel = (ChartPanel) ((Resizable) component).getComp();
            TrackSettings track = new TrackSettings();
            track.setClassName(_trackClassName(panel));
            track.setWidth(component.getWidth() > 0 ? component.getWidth() : component.getPreferredSize().width);
            if (panel instanceof GenericChartPanel) {
                GenericChartPanel cp = (GenericChartPanel) panel;
                track.setType(cp.getType());
                List<DataSeries> seriesList = cp.getSeriesList();
                XYItemRenderer renderer = cp.getChart() == null ? null : cp.getChart().getXYPlot().getRenderer();
                for (int i = 0; i < seriesList.size(); i++) {
                    Paint paint = renderer == null ? null : renderer.getItemPaint(i, 0);
                    String color = paint instanceof Color ? String.format("#%06x", ((Color) paint).getRGB() & 0xffffff) : null;
                    track.getLogs().add(new LogSettings(seriesList.get(i).getLogID(), String.valueOf(seriesList.get(i).getKey()), color));
                }
            }
            settings.getTracks().add(track);
        }
        return settings;
    }

    /**
     * Applies stored settings: the tracks the modules built get their stored widths and colours
     * (matched by class and type, in order); stored log tracks missing from the panel are built
     * from storedLogs (log ID to series; a log without ID is looked up by name) at their place.
     */
    public void applySettings(XKria_MasterPanel_Settings settings, Map<String, DataSeries> storedLogs) {
        if (settings == null) {
            return;
        }
        List<Component> used = new ArrayList<Component>();
        List<TrackSettings> tracks = settings.getTracks();
        for (int t = 0; t < tracks.size(); t++) {
            TrackSettings ts = tracks.get(t);
            Resizable wrapper = null;
            if (ts.getClassName() != null) {
                for (Component component : chartCollectionPanel.getComponents()) {
                    if (!used.contains(component) && component instanceof Resizable
                            && ((Resizable) component).getComp() instanceof ChartPanel) {
                        ChartPanel panel = (ChartPanel) ((Resizable) component).getComp();
                        String type = panel instanceof GenericChartPanel ? ((GenericChartPanel) panel).getType() : null;
                        if (ts.getClassName().equals(_trackClassName(panel))
                                && (ts.getType() == null ? type == null : ts.getType().equals(type))) {
                            wrapper = (Resizable) component;
                            break;
                        }
                    }
                }
            } else if (storedLogs != null && !ts.getLogs().isEmpty()) {
                wrapper = _findLogTrack(ts, used);
                if (wrapper == null) {
                    GenericChartPanel track = null;
                    for (LogSettings ls : ts.getLogs()) {
                        DataSeries series = _findLog(ls, storedLogs);
                        if (series == null) {
                            continue;
                        }
                        if (track == null) {
                            track = _addLogTrack(wellID, _wellboreID(), series, t);
                        } else {
                            track.addSeries(series);
                        }
                    }
                    wrapper = track == null ? null : (Resizable) track.getParent();
                }
            }
            if (wrapper == null && ts.getLogs().isEmpty() && storedLogs != null) {
                // tracks the user added without logs: empty and depth tracks
                ChartPanel added = null;
                if (ts.getClassName() == null) {
                    added = new GenericChartPanel(GenericChartPanel.createTrackChart("", "MD"), wellID, _wellboreID());
                    GenericChartDisplaySetting.getInstance().applyDefaultSetting(added);
                    addLogNextToCurrentSelectedLog(added);
                } else if (ts.getClassName().equals(CompareResultChartPanel.class.getName()) && DEPTH_AXIS_TYPE.equals(ts.getType())) {
                    added = addDepthTrack();
                }
                if (added != null) {
                    wrapper = (Resizable) added.getParent();
                    chartCollectionPanel.remove(wrapper);
                    chartCollectionPanel.add(wrapper, Math.min(t, chartCollectionPanel.getComponentCount()));
                }
            }
            if (wrapper == null) {
                continue;
            }
            used.add(wrapper);
            if (ts.getWidth() > 0) {
                wrapper.setPreferredSize(new Dimension(ts.getWidth(), wrapper.getPreferredSize().height));
            }
            JComponent comp = wrapper.getComp();
            if (comp instanceof ChartPanel && ((ChartPanel) comp).getChart() != null) {
                XYItemRenderer renderer = ((ChartPanel) comp).getChart().getXYPlot().getRenderer();
                for (int i = 0; renderer != null && i < ts.getLogs().size(); i++) {
                    String color = ts.getLogs().get(i).getColor();
                    if (color != null) {
                        try {
                            renderer.setSeriesPaint(i, Color.decode(color));
                        } catch (NumberFormatException ex) {
                            // a colour that cannot be read leaves the curve's colour
                        }
                    }
                }
            }
        }
        updateDepthRange(tvdMode, true);
        fireComponentUpdated();
    }

    private Resizable _findLogTrack(TrackSettings ts, List<Component> used) {
        String firstID = ts.getLogs().get(0).getId();
        String firstName = ts.getLogs().get(0).getName();
        for (Component component : chartCollectionPanel.getComponents()) {
            if (used.contains(component) || !(component instanceof Resizable)
                    || !(((Resizable) component).getComp() instanceof GenericChartPanel)) {
                continue;
            }
            List<DataSeries> seriesList = ((GenericChartPanel) ((Resizable) component).getComp()).getSeriesList();
            if (!seriesList.isEmpty() && (firstID != null ? firstID.equals(seriesList.get(0).getLogID())
                    : String.valueOf(seriesList.get(0).getKey()).equalsIgnoreCase(firstName))) {
                return (Resizable) component;
            }
        }
        return null;
    }

    private static DataSeries _findLog(LogSettings ls, Map<String, DataSeries> storedLogs) {
        if (ls.getId() != null) {
            DataSeries series = storedLogs.get(ls.getId());
            if (series != null && series.getLogID() == null) {
                series.setLogID(ls.getId());
            }
            return series;
        }
        for (Map.Entry<String, DataSeries> entry : storedLogs.entrySet()) {
            if (ls.getName() != null && ls.getName().equalsIgnoreCase(String.valueOf(entry.getValue().getKey()))) {
                if (entry.getValue().getLogID() == null) {
                    entry.getValue().setLogID(entry.getKey());
                }
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The class name a track is stored under: the one it was given, else the class of a module
     * track; null for a plain log track.
     */
    private static String _trackClassName(ChartPanel panel) {
        if (panel instanceof GenericChartPanel && ((GenericChartPanel) panel).getClassName() != null) {
            return ((GenericChartPanel) panel).getClassName();
        }
        if (panel.getClass() == GenericChartPanel.class) {
            return null;
        }
        return panel.getClass().getName();
    }

    private Resizable _trackOf(Component component) {
        while (component != null && !(component instanceof Resizable && component.getParent() == chartCollectionPanel)) {
            component = component.getParent();
        }
        return (Resizable) component;
    }

    private void _watchDepthAxis(ChartPanel panel) {
        if (panel.getChart() != null && panel.getChart().getXYPlot().getRangeAxis() != null) {
            panel.getChart().getXYPlot().getRangeAxis().addChangeListener(depthAxisListener);
        }
    }

    /**
     * Gives every track (and the fixed depth track) the depth range; source is the axis that
     * changed (left as it is), or null.
     */
    private void _applyDepthRange(Range range, ValueAxis source) {
        if (synchronizingRange || range == null) {
            return;
        }
        synchronizingRange = true;
        try {
            for (ChartPanel panel : _allChartPanels()) {
                if (panel.getChart() == null) {
                    continue;
                }
                ValueAxis axis = panel.getChart().getXYPlot().getRangeAxis();
                if (axis != null && axis != source && !axis.getRange().equals(range)) {
                    axis.setRange(range);
                }
            }
            if (source == null) {
                // the fixed depth track follows the display unit and mode
                for (ChartPanel panel : _fixedChartPanels()) {
                    ValueAxis axis = panel.getChart() == null ? null : panel.getChart().getXYPlot().getRangeAxis();
                    if (axis != null) {
                        axis.setLabel((tvdMode ? "TVD" : "MD") + " (" + _depthUnit() + ")");
                    }
                }
            }
        } finally {
            synchronizingRange = false;
        }
    }

    private static String _depthUnit() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        return project == null ? "m" : project.getProjectSettings().getMeasuredDepthUnit();
    }

    private List<ChartPanel> _fixedChartPanels() {
        List<ChartPanel> panels = new ArrayList<ChartPanel>();
        for (Component component : fixedComponentsPanel.getComponents()) {
            if (component instanceof Resizable && ((Resizable) component).getComp() instanceof ChartPanel) {
                panels.add((ChartPanel) ((Resizable) component).getComp());
            }
        }
        return panels;
    }

    private List<ChartPanel> _allChartPanels() {
        List<ChartPanel> panels = new ArrayList<ChartPanel>();
        for (Component component : chartCollectionPanel.getComponents()) {
            if (component instanceof Resizable && ((Resizable) component).getComp() instanceof ChartPanel) {
                panels.add((ChartPanel) ((Resizable) component).getComp());
            }
        }
        panels.addAll(_fixedChartPanels());
        return panels;
    }

    /**
     * Redraws every track in the project's current display units.
     */
    public void updateUnits() {
        Range range = null;
        synchronizingRange = true;
        try {
            for (GenericChartPanel track : getTracks()) {
                track.updateUnits();
                if (range == null && !track.getSeriesList().isEmpty() && track.getChart() != null) {
                    range = track.getChart().getXYPlot().getRangeAxis().getRange();
                }
            }
        } finally {
            synchronizingRange = false;
        }
        if (Xkria_Log_Plot_Manager.getInstance().isResetDepthRange() || range == null) {
            updateDepthRange(tvdMode, true);
        } else {
            _applyDepthRange(range, null);
        }
        fireComponentUpdated();
    }

    /**
     * Lays the panel out again after tracks changed.
     */
    public void fireComponentUpdated() {
        chartCollectionPanel.revalidate();
        chartCollectionPanel.repaint();
        revalidate();
        repaint();
    }

    /**
     * The panel itself: a well window showing it shows its log display (the track actions add
     * their tracks here).
     */
    @Override
    public Object getLogMasterPanel() {
        return this;
    }

    /**
     * Redraws the tracks from their data after it changed (logs added, modules calculated).
     */
    @Override
    public void updateDisplay() {
        for (GenericChartPanel track : getTracks()) {
            if (track instanceof com.prinonex.interfaces.Refreshable) {
                ((com.prinonex.interfaces.Refreshable) track).refresh();
            } else {
                track.updateUnits();
            }
        }
        updateDepthRange(tvdMode, false);
        fireComponentUpdated();
    }

    /**
     * Removes all tracks.
     */
    public void clear() {
        selectedTrack = null;
        chartCollectionPanel.removeAll();
        fireComponentUpdated();
    }

    /**
     * Removes the fixed (non-track) components of the row header; with refresh the panel is laid
     * out again.
     */
    public void removeAllFixedComponents(boolean refresh) {
        fixedComponentsPanel.removeAll();
        if (refresh) {
            fireComponentUpdated();
        }
    }
}
