/*
 * Collects a new wellbore's name, datum and survey and its casing shoes, and turns them into
 * WITSML objects. The constructor lays out the form row by row through _addRow, with both tables
 * built by _tablePanel. The depth unit lives as the client property "unit" of surveyLabel;
 * setDepthUnit and setCasingSizeUnit keep it and the casing headers in step, and getTrajectory and
 * getCasingExtInfo read it. getTrajectory turns the survey into stations, with TVD and
 * displacements found by minimum curvature. getCasingTubular and getCasingExtInfo both read
 * _casings, which is sorted by bottom MD, so the n-th component of each gets the same uid
 * "casing<n>".
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.LengthUom;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.PlaneAngleUom;
import org.witsml.schemas.x1Series.WellVerticalCoordinateUom;

/**
 * Wizard step defining a wellbore: its name, its depth datum and its survey (measured depth,
 * inclination and azimuth per station, in the project's measured depth unit and degrees). The
 * wellbores the well already has are listed above when set. Below the survey, its casing shoes
 * (name, size, bottom MD), which the QRA reads.
 */
public class XKria_WellBoreDefinitionPanel extends JPanel {

    /** Depth datums; the index is the wellbore datum kept by the project. */
    private static final String[] DATUMS = {"Rotary Kelly Bushing (RKB)", "Mean Sea Level (MSL)", "Ground Level (GL)"};

    /**
     * The list, its label and the active checkbox stay hidden until setExistingWellbores is
     * called.
     */
    private final JList<String> existingList = new JList<String>();
    private final JScrollPane existingScroll = new JScrollPane(existingList);
    private final JLabel existingLabel = new JLabel("Wellbores of the well:");
    private final JTextField wellboreNameField = new JTextField(20);
    private final JComboBox<String> datumCombo = new JComboBox<String>(DATUMS);
    private final JCheckBox activeCheckBox = new JCheckBox("Make it the active wellbore");
    /**
     * Besides its caption, this label holds the depth unit symbol in its "unit" client property,
     * which every unit conversion here reads.
     */
    private final JLabel surveyLabel = new JLabel();
    private final DefaultTableModel surveyModel = new DefaultTableModel(
            new Object[]{"MD", "Inclination (deg)", "Azimuth (deg)"}, 0) {
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return Double.class;
        }
    };
    private final JTable surveyTable = new JTable(surveyModel);
    /**
     * Column 0 holds the casing name as text; size and bottom MD are numbers.
     */
    private final DefaultTableModel casingModel = new DefaultTableModel(
            new Object[]{"Casing Name", "Size", "Bottom MD"}, 0) {
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex == 0 ? String.class : Double.class;
        }
    };
    private final JTable casingTable = new JTable(casingModel);
    /**
     * Unit of the Size column; getCasingTubular converts from it to mm.
     */
    private String casingSizeUnit = "in";
    /**
     * Next GridBag row; each _addRow call takes one, so the call order sets the top-to-bottom
     * order of the form.
     */
    private int row;

    public XKria_WellBoreDefinitionPanel() {
        setLayout(new GridBagLayout());
        existingList.setVisibleRowCount(3);
        existingLabel.setVisible(false);
        existingScroll.setVisible(false);
        activeCheckBox.setVisible(false);
        // Sets the "unit" property to "m" before any getter can read it, and gives the casing
        // headers their units.
        setDepthUnit("m");

        // New stations have no MD and zero angles; getTrajectory skips rows without a numeric MD,
        // so an unfilled row drops out.
        JPanel surveyPanel = _tablePanel("Survey (empty for a vertical wellbore)", surveyTable, surveyModel, "Station",
                () -> new Object[]{null, 0.0, 0.0}, 150);
        surveyPanel.add(surveyLabel, BorderLayout.NORTH);

        _addRow(existingLabel, existingScroll, 0);
        _addRow(new JLabel("Wellbore Name:"), wellboreNameField, 0);
        _addRow(new JLabel("Depth Datum:"), datumCombo, 0);
        _addRow(new JLabel(), activeCheckBox, 0);
        // Extra height is split by weighty: the survey (1.0) gets two thirds and the casing table
        // (0.5) one third, while the 0-weight rows keep their preferred height.
        _addRow(null, surveyPanel, 1.0);

        _addRow(null, _tablePanel("Casing Shoes", casingTable, casingModel, "Casing",
                () -> new Object[]{"Casing " + (casingModel.getRowCount() + 1), null, null}, 90), 0.5);
    }

    /**
     * A titled panel with the table and the buttons "Add item" (appends newRow) and "Remove item"
     * (removes the selected row).
     */
    private static JPanel _tablePanel(String title, JTable table, DefaultTableModel model, String item,
            Supplier<Object[]> newRow, int height) {
        JButton addButton = new JButton("Add " + item);
        // newRow is called on each click, so every row gets its own array and a current default
        // name.
        addButton.addActionListener(e -> model.addRow(newRow.get()));
        JButton removeButton = new JButton("Remove " + item);
        removeButton.addActionListener(e -> {
            int selected = table.getSelectedRow();
            if (selected >= 0) {
                // Converts the selected view row to the model row; nothing happens when no row is
                // selected (-1).
                model.removeRow(table.convertRowIndexToModel(selected));
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        JScrollPane scroll = new JScrollPane(table);
        // Fixed preferred size; width 360 for both tables, height given by the caller.
        scroll.setPreferredSize(new java.awt.Dimension(360, height));
        panel.add(scroll, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    private void _addRow(JLabel label, JComponent field, double weighty) {
        GridBagConstraints c = new GridBagConstraints();
        // Post-increment: this row uses the current index and the next call gets the one after it.
        c.gridy = row++;
        c.insets = new Insets(4, 4, 4, 4);
        c.weighty = weighty;
        if (label != null) {
            c.gridx = 0;
            c.anchor = GridBagConstraints.NORTHWEST;
            add(label, c);
            c.gridx = 1;
        } else {
            // Without a label the component starts in column 0 and spans both columns.
            c.gridx = 0;
            c.gridwidth = 2;
        }
        // Components with a weighty (the table panels) stretch both ways; label/field rows only
        // widen.
        c.fill = weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(field, c);
    }

    public String getWellboreName() {
        return wellboreNameField.getText().trim();
    }

    /**
     * Lists the wellbores the well has and offers to make the new one active (well information).
     */
    public void setExistingWellbores(List<String> wellboreNames) {
        existingList.setListData(wellboreNames.toArray(new String[0]));
        existingLabel.setVisible(true);
        existingScroll.setVisible(true);
        activeCheckBox.setVisible(true);
    }

    /**
     * True when the new wellbore is to become the active wellbore of its well.
     */
    public boolean isMakeActive() {
        return activeCheckBox.isSelected();
    }

    /**
     * Index of the chosen depth datum (0 RKB, 1 MSL, 2 GL).
     */
    public int getDatumIndex() {
        // The combo starts on its first item, so this is 0 (RKB) unless the user picks another
        // datum.
        return datumCombo.getSelectedIndex();
    }

    /**
     * Unit symbol the survey depths are entered in.
     */
    public void setDepthUnit(String unit) {
        surveyLabel.setText("MD in " + unit);
        surveyLabel.putClientProperty("unit", unit);
        // Rewrites the three casing headers, so the shown units follow both the depth unit and
        // casingSizeUnit.
        casingModel.setColumnIdentifiers(new Object[]{"Casing Name", "Size (" + casingSizeUnit + ")", "Bottom MD (" + unit + ")"});
    }

    /**
     * Unit symbol the casing sizes are entered in (the project's casing size unit).
     */
    public void setCasingSizeUnit(String unit) {
        casingSizeUnit = unit;
        // Re-applies the current depth unit only to rebuild the casing headers with the new size
        // unit.
        setDepthUnit((String) surveyLabel.getClientProperty("unit"));
    }

    /**
     * The casing shoes with a bottom MD as a WITSML tubular named "Casing Design", from the top
     * down: per shoe a component (uid casing1.., its name as description, its size as id in mm);
     * null when none is entered.
     */
    public ObjTubular getCasingTubular() {
        List<Object[]> casings = _casings();
        // Only rows with a numeric bottom MD count; without any, there is no tubular.
        if (casings.isEmpty()) {
            return null;
        }
        ObjTubular tubular = ObjTubular.Factory.newInstance();
        tubular.setName("Casing Design");
        for (int i = 0; i < casings.size(); i++) {
            CsTubularComponent component = tubular.addNewTubularComponent();
            // The index follows the bottom-MD order of _casings, the same order getCasingExtInfo
            // numbers its ids by.
            component.setUid("casing" + (i + 1));
            component.setTypeTubularComp("casing");
            component.setDescription(String.valueOf(casings.get(i)[0]));
            // A blank size gives 0 through _value; for example 9.625 in becomes 244.475 mm.
            component.addNewId().setDoubleValue(UOM.convertValue(_value(casings.get(i)[1]), casingSizeUnit, "mm"));
            component.getId().setUom(LengthUom.MM);
        }
        return tubular;
    }

    /**
     * The extra information of the components of getCasingTubular(): type "Casing" and the bottom
     * MD in ft.
     */
    public Tubing_Ext_Info getCasingExtInfo() {
        Tubing_Ext_Info extInfo = new Tubing_Ext_Info();
        List<Object[]> casings = _casings();
        for (int i = 0; i < casings.size(); i++) {
            Tubing_Component_Ext_Info component = new Tubing_Component_Ext_Info();
            component.setId("casing" + (i + 1));
            component.setTubularsType("Casing");
            // Bottom MD goes from the panel's depth unit to ft, e.g. 1000 m gives about 3280.84
            // ft.
            component.setBottom(UOM.convertValue(_value(casings.get(i)[2]), (String) surveyLabel.getClientProperty("unit"), "ft"));
            extInfo.getComponentList().add(component);
        }
        return extInfo;
    }

    /** The rows of the casing table with a bottom MD (name, size, bottom), by bottom MD. */
    private List<Object[]> _casings() {
        // Commits the cell being edited so its value is seen by the loop.
        if (casingTable.isEditing()) {
            casingTable.getCellEditor().stopCellEditing();
        }
        List<Object[]> casings = new ArrayList<Object[]>();
        for (int i = 0; i < casingModel.getRowCount(); i++) {
            // Only the bottom MD decides whether a row counts; name and size may be empty.
            if (casingModel.getValueAt(i, 2) instanceof Number) {
                casings.add(new Object[]{casingModel.getValueAt(i, 0), casingModel.getValueAt(i, 1), casingModel.getValueAt(i, 2)});
            }
        }
        // Ascending by bottom MD, i.e. shallowest shoe first; Collections.sort is stable, so equal
        // depths keep table order.
        Collections.sort(casings, (a, b) -> Double.compare(_value(a[2]), _value(b[2])));
        return casings;
    }

    /**
     * The survey as a WITSML trajectory whose stations carry MD, TVD (minimum curvature from a
     * vertical tie-in at MD 0), inclination, azimuth and the north/east displacements; null when
     * no station is entered.
     */
    public ObjTrajectory getTrajectory(String wellUID, String wellName, String wellboreID, String wellboreName) {
        // Commits the cell being edited so the last typed value is part of the survey.
        if (surveyTable.isEditing()) {
            surveyTable.getCellEditor().stopCellEditing();
        }
        List<double[]> stations = new ArrayList<double[]>();
        for (int i = 0; i < surveyModel.getRowCount(); i++) {
            Object md = surveyModel.getValueAt(i, 0);
            // A row needs a numeric MD; blank inclination or azimuth count as 0 through _value.
            if (md instanceof Number) {
                stations.add(new double[]{((Number) md).doubleValue(), _value(surveyModel.getValueAt(i, 1)),
                    _value(surveyModel.getValueAt(i, 2))});
            }
        }
        if (stations.isEmpty()) {
            return null;
        }
        // Stations are walked by increasing MD, so each interval runs from the previous station
        // downward and MdMn/MdMx are the first and last MD.
        Collections.sort(stations, (a, b) -> Double.compare(a[0], b[0]));
        String unit = (String) surveyLabel.getClientProperty("unit");
        // An unknown unit symbol only changes the uom label to metres; the depths are not
        // converted.
        if (MeasuredDepthUom.Enum.forString(unit) == null) {
            unit = "m";
        }

        ObjTrajectory trajectory = ObjTrajectory.Factory.newInstance();
        trajectory.setUid(wellboreID + "_trajectory");
        trajectory.setUidWell(wellUID);
        trajectory.setUidWellbore(wellboreID);
        trajectory.setNameWell(wellName);
        trajectory.setNameWellbore(wellboreName);
        trajectory.setName(wellboreName + " survey");
        trajectory.addNewMdMn().setDoubleValue(stations.get(0)[0]);
        trajectory.getMdMn().setUom(MeasuredDepthUom.Enum.forString(unit));
        trajectory.addNewMdMx().setDoubleValue(stations.get(stations.size() - 1)[0]);
        trajectory.getMdMx().setUom(MeasuredDepthUom.Enum.forString(unit));

        // The previous station starts as a vertical point at MD 0 with zero TVD and offsets, so
        // the first interval runs from MD 0 to the first station.
        double md0 = 0, incl0 = 0, azi0 = 0, tvd = 0, north = 0, east = 0;
        for (int i = 0; i < stations.size(); i++) {
            double md = stations.get(i)[0];
            double incl = stations.get(i)[1];
            double azi = stations.get(i)[2];
            double i1 = Math.toRadians(incl0), i2 = Math.toRadians(incl);
            double a1 = Math.toRadians(azi0), a2 = Math.toRadians(azi);
            // Dogleg angle between the previous and the current direction; the clamp keeps
            // rounding just outside [-1, 1] from making acos return NaN.
            double dogleg = Math.acos(Math.max(-1, Math.min(1,
                    Math.cos(i2 - i1) - Math.sin(i1) * Math.sin(i2) * (1 - Math.cos(a2 - a1)))));
            // Minimum-curvature ratio, taken as 1 for a straight interval where
            // 2/dogleg*tan(dogleg/2) would be 0/0. Example: MD 0 vertical to MD 100 at 90 deg,
            // azimuth 0: dogleg is pi/2, ratio 4/pi (about 1.273), so TVD and north both grow by
            // 50*1*1.273 = 63.66, the radius of that quarter circle.
            double ratio = dogleg < 1e-9 ? 1 : 2 / dogleg * Math.tan(dogleg / 2);
            double half = (md - md0) / 2;
            tvd += half * (Math.cos(i1) + Math.cos(i2)) * ratio;
            north += half * (Math.sin(i1) * Math.cos(a1) + Math.sin(i2) * Math.cos(a2)) * ratio;
            east += half * (Math.sin(i1) * Math.sin(a1) + Math.sin(i2) * Math.sin(a2)) * ratio;
            // The current station becomes the start of the next interval.
            md0 = md;
            incl0 = incl;
            azi0 = azi;

            CsTrajectoryStation station = trajectory.addNewTrajectoryStation();
            // Station uids st1, st2, ... follow MD order, not table order.
            station.setUid("st" + (i + 1));
            station.addNewMd().setDoubleValue(md);
            station.getMd().setUom(MeasuredDepthUom.Enum.forString(unit));
            station.addNewTvd().setDoubleValue(tvd);
            station.getTvd().setUom(WellVerticalCoordinateUom.Enum.forString(unit));
            station.addNewIncl().setDoubleValue(incl);
            station.getIncl().setUom(PlaneAngleUom.DEGA);
            station.addNewAzi().setDoubleValue(azi);
            station.getAzi().setUom(PlaneAngleUom.DEGA);
            // Falls back to metres for the displacement uom when the symbol is not a LengthUom.
            LengthUom.Enum lengthUnit = LengthUom.Enum.forString(unit) != null ? LengthUom.Enum.forString(unit) : LengthUom.M;
            station.addNewDispNs().setDoubleValue(north);
            station.getDispNs().setUom(lengthUnit);
            station.addNewDispEw().setDoubleValue(east);
            station.getDispEw().setUom(lengthUnit);
        }
        return trajectory;
    }

    /**
     * Null or non-numeric cells count as 0.
     */
    private static double _value(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
