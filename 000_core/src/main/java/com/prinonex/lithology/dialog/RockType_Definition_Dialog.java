/*
 * Collects a new rock type in eight label/field rows and appends it to the project's stored rock
 * types. Editing the name refills the UCS equation list from UCSEquations for that name. Save
 * parses the numbers, builds a RockData, reads the project's existing rock-type XML from its HDF
 * file, unmarshals it with JAXB, adds the rock, and writes the whole collection back through
 * PB_Project_IO_Manager. The dialog closes only when the save succeeds.
 */
package com.prinonex.lithology.dialog;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.rockproperties.calculation.UCSEquations;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Defines a new rock type of the project: its name, type, category, matrix density and transit
 * time, Poisson ratio, code and UCS equation. Save adds it to the project's rock types
 * ({@code /<project>/RockTypes}).
 */
public class RockType_Definition_Dialog extends JDialog {

    private final JTextField nameField = new JTextField(16);
    /**
     * These choices are stored verbatim as the rock's type and category strings.
     */
    private final JComboBox<String> typeBox = new JComboBox<String>(new String[]{"Clastic", "Carbonate", "Evaporite", "Organic"});
    private final JComboBox<String> categoryBox = new JComboBox<String>(new String[]{"Reservoir", "Non-Reservoir"});
    /**
     * Prefilled defaults for the numeric fields, which the user may overwrite.
     */
    private final JTextField densityField = new JTextField("2.65");
    private final JTextField matrixTTField = new JTextField("55.5");
    private final JTextField poissonField = new JTextField("0.25");
    private final JTextField codeField = new JTextField();
    /**
     * Editable so that an equation typed by hand, not in the list, can also be saved.
     */
    private final JComboBox<String> ucsBox = new JComboBox<String>();

    public RockType_Definition_Dialog(JFrame parent, boolean modal) {
        super(parent, "Rock Type Definition", modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        ucsBox.setEditable(true);
        JPanel form = new JPanel(new GridLayout(8, 2, 6, 6));
        // The labels and fields arrays are paired by index and must stay the same length as the
        // eight grid rows.
        String[] labels = {"Name", "Type", "Category", "Matrix density (g/cc)", "Matrix transit time (us/ft)", "Poisson ratio",
            "Code", "UCS equation"};
        java.awt.Component[] fields = {nameField, typeBox, categoryBox, densityField, matrixTTField, poissonField, codeField, ucsBox};
        for (int i = 0; i < labels.length; i++) {
            form.add(new JLabel(labels[i]));
            form.add(fields[i]);
        }
        // Both Enter and leaving the field refresh the equations, so the list follows the name
        // either way.
        nameField.addActionListener(e -> _fillEquations());
        nameField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                _fillEquations();
            }
        });
        JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
        north.add(form);
        getContentPane().add(north, BorderLayout.CENTER);
        JButton save = new JButton("Save");
        // On failure saveRockType has already shown a message, and the dialog stays open for
        // correction.
        save.addActionListener(e -> {
            if (saveRockType()) {
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void _fillEquations() {
        Object current = ucsBox.getSelectedItem();
        // Swing selects the first item added into an emptied model, so a name with equations
        // replaces the earlier choice with its first equation.
        ucsBox.removeAllItems();
        for (String eq : UCSEquations.getInstance().getUCSEquations(nameField.getText())) {
            ucsBox.addItem(eq);
        }
        // When the name has no equations, the earlier selection or typed text is put back into the
        // editable box.
        if (ucsBox.getItemCount() == 0 && current != null) {
            ucsBox.setSelectedItem(current);
        }
    }

    /**
     * Adds the rock type of the fields to the active project's rock types; false (and a message)
     * without a name or with a field that is no number.
     */
    boolean saveRockType() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String name = nameField.getText().trim();
        // A missing project is reported with the same name message.
        if (project == null || name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter the name of the rock type.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        RockData rock = new RockData();
        try {
            // Fields are parsed in order, and the first bad one aborts before anything is written.
            rock.setBulkDensity(Double.parseDouble(densityField.getText().trim()));
            rock.setMatrixtt(Double.parseDouble(matrixTTField.getText().trim()));
            rock.setPoissonRatio(Double.parseDouble(poissonField.getText().trim()));
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Please enter numbers for density, transit time and Poisson ratio.", getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        rock.setRockName(name);
        rock.setType(String.valueOf(typeBox.getSelectedItem()));
        rock.setCategory(String.valueOf(categoryBox.getSelectedItem()));
        // An empty code defaults to the upper-cased name, for example "sandstone" becomes
        // "SANDSTONE".
        rock.setCode(codeField.getText().trim().isEmpty() ? name.toUpperCase() : codeField.getText().trim());
        rock.setImagePath("");
        rock.setDefaultType(false);
        rock.setDensityUnit("g/cc");
        rock.setMatrixttUnit("us/ft");
        // The editor's item is read instead of the selection, so text typed but not yet committed
        // is included.
        Object eq = ucsBox.getEditor().getItem();
        // Zero or one equation is stored: an empty array or a single trimmed entry.
        rock.setUcsEquations(eq == null || eq.toString().trim().isEmpty() ? new String[0] : new String[]{eq.toString().trim()});
        String projectName = project.getProject_Properties().getProjectName();
        String hdf = project.getProject_Properties().getHDFFilePath();
        // The dataset path is "/" plus the trimmed project name plus "/RockTypes".
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdf, "/" + projectName.trim() + "/RockTypes");
        // A missing or empty dataset, or a failed unmarshal, falls back to an empty collection.
        ProjectRockTypesEncapsulator rocks = xml == null || xml.isEmpty() ? null
                : (ProjectRockTypesEncapsulator) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), ProjectRockTypesEncapsulator.class);
        if (rocks == null) {
            rocks = new ProjectRockTypesEncapsulator();
        }
        rocks.addRockType(rock);
        // The complete collection, old entries plus the new one, is marshalled and written back.
        PB_Project_IO_Manager.getInstance(hdf).setProjectsRockTypes(projectName, JAXBContext_Converter.getStringFromObjectInfo(rocks));
        return true;
    }

    public JTextField getNameField() {
        return nameField;
    }
}
