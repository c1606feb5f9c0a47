/*
 * Shows the bedding-plane definitions stored for the active project's active well and wellbore,
 * and lets the user add, remove and save them. Each table row holds one formation's top and bottom
 * MD and TVD in the display unit. The properties panel on the right holds that formation's dip
 * angle, azimuth of dip, beta, cohesion and internal friction. The constructor builds the widgets,
 * fills the table from the registry's descriptors (converted from metres) and then relabels the
 * headers with the unit. Rows and descriptors are matched by formation name. Save merges the
 * selected row and the panel into the registry list and writes the registry XML. Remove and row
 * clicks use the same name lookup.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.petrabytes.dataorg.PB_PlanesOfWeakness_Registry;
import com.prinonex.petrabytes.dataorg.PB_PlanesOfweakness_Descriptor;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xfem.ui.panels.BeddingPlanePropertiesPanel;
import com.prinonex.xfem.ui.utils.Planes_of_weakness_utility;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Modal dialog whose table is the only record of which formations the user is editing; descriptors
 * reach the registry only through the save and remove handlers.
 */
public class PB_BeddingPlanes_DefinitionDialog extends javax.swing.JDialog 
{
    /**
     * Right half of the split pane; it supplies the plane properties on save, receives a
     * descriptor's values on row click, and is reset to defaults for each added formation.
     */
    private BeddingPlanePropertiesPanel beddingPlanePropertiesPanel;
    /**
     * Holds the last index passed to setSelectedFormationIndex; in this class it is only written
     * there and passed on to _addtableRaw.
     */
    private int selectedIndex;
    /**
     * The order matters: initComponents creates the split pane and table that the next two calls
     * configure, and updateColumnHeading must run after initComponents so the unit headers replace
     * the bundle headers set there.
     */
    public PB_BeddingPlanes_DefinitionDialog(java.awt.Frame parent, boolean modal) 
    {
        super(parent, modal);
        initComponents();
        addPlanesOfWeaknessPanel();
        tableProperties();
        loadBeddingPlanes();
        updateColumnHeading();
    }
    
    private void addPlanesOfWeaknessPanel()
    {
        jSplitPane1.setDividerSize(2);
        // A divider location of 520 pixels gives the table the left side first; a resize weight of
        // 0.25 gives the table a quarter of any extra width when the dialog grows.
        jSplitPane1.setDividerLocation(520);
        jSplitPane1.setResizeWeight(0.25);
        beddingPlanePropertiesPanel = new BeddingPlanePropertiesPanel();
        jSplitPane1.setRightComponent(beddingPlanePropertiesPanel);
    }
    
    private void tableProperties()
    {
        formationDataTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        formationDataTable.setSelectionForeground(Color.BLACK);
        formationDataTable.setGridColor(Color.lightGray);
        formationDataTable.setIntercellSpacing(new Dimension(1, 1));
        formationDataTable.setShowGrid(true);
        // updateColumnHeading writes labels by view position using model-ordered names, so fixed
        // column order keeps each label over its own data.
        formationDataTable.getTableHeader().setReorderingAllowed(false);
        formationDataTable.setRowHeight(30);
    }

    /**
     * Builds the table with five String columns, the split pane and the four-button action bar,
     * then sizes the dialog with pack.
     */
    private void initComponents() 
    {

        formationPanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        formationDataTable = new javax.swing.JTable();
        actionPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        formationPanel.setLayout(new java.awt.BorderLayout());

        // The model starts empty and every cell is read-only, so rows change only through addRow
        // and removeRow calls in this class, never by typing.
        formationDataTable.setModel(new DefaultTableModel(
        new Object [][] {

        },
        new String []
        {
            "Formation Name", "Top MD", "Top TVD", "Bottom MD", "Bottom TVD"
        }) {

            Class[] types = new Class []
            {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        // A click shows the stored plane properties of the clicked formation in the right-hand
        // panel.
        formationDataTable.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formationDataTableMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(formationDataTable);
        // These bundle titles stay only when no project is active; otherwise updateColumnHeading
        // overwrites them with unit-bearing labels.
        if (formationDataTable.getColumnModel().getColumnCount() > 0) {
            formationDataTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.formationDataTable.columnModel.title0")); // NOI18N
            formationDataTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.formationDataTable.columnModel.title1")); // NOI18N
            formationDataTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.formationDataTable.columnModel.title2")); // NOI18N
            formationDataTable.getColumnModel().getColumn(3).setHeaderValue(org.openide.util.NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.formationDataTable.columnModel.title3")); // NOI18N
            formationDataTable.getColumnModel().getColumn(4).setHeaderValue(org.openide.util.NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.formationDataTable.columnModel.title4")); // NOI18N
        }

        jSplitPane1.setLeftComponent(jScrollPane1);

        // The split pane sits at the top of formationPanel, which fills the dialog centre; the
        // button bar goes to the south edge.
        formationPanel.add(jSplitPane1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(formationPanel, java.awt.BorderLayout.CENTER);

        // Icons are loaded from the classpath next to the UI classes.
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/add_obj.gif")));
        org.openide.awt.Mnemonics.setLocalizedText(addButton, NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.addButton.text")); // NOI18N
        addButton.setToolTipText(NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.addButton.toolTipText")); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        actionPanel.add(addButton);

        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/delete_obj.gif")));
        org.openide.awt.Mnemonics.setLocalizedText(removeButton, NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.removeButton.text")); // NOI18N
        removeButton.setToolTipText(NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        actionPanel.add(removeButton);

        org.openide.awt.Mnemonics.setLocalizedText(saveButton, NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.saveButton.text")); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        actionPanel.add(saveButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(PB_BeddingPlanes_DefinitionDialog.class, "PB_BeddingPlanes_DefinitionDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        actionPanel.add(cancelButton);

        getContentPane().add(actionPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to its children's preferred sizes.
        pack();
    }                       

    /**
     * Opens the formation chooser as a modal child and passes this dialog so the chooser can reach
     * it; setVisible blocks until the chooser closes.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {                                          
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();

        PlanesOfWeaknessFormationDialog _formationDialog = new PlanesOfWeaknessFormationDialog(mainWindow, true, this);
        _formationDialog.setSize(250, 350);
        _formationDialog.setResizable(false);
        _formationDialog.setTitle("Select Formations");
        _formationDialog.setLocationRelativeTo(mainWindow);
        _formationDialog.setVisible(true);
    }                                         

    /**
     * Walks the selected rows from highest index to lowest. For selected rows 1 and 3, row 3 is
     * removed first, so row 1 keeps its index; going upward would delete row 1 and then whatever
     * row had shifted into index 3.
     */
    @SuppressWarnings("unchecked")
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {                                             
        DefaultTableModel _formationTable = (DefaultTableModel) formationDataTable.getModel();
        int []_rows = formationDataTable.getSelectedRows();
        if (_rows != null)
        {
            for(int i=_rows.length-1;i>=0;i--)
            {
                // The descriptor must be removed before the row, because removeTableRow reads the
                // formation name from that row.
                removeTableRow(_rows[i]);
                _formationTable.removeRow(_rows[i]);
                _formationTable.fireTableRowsDeleted(_rows[i],_rows[i]);
            }
        }
        else
        {
           JOptionPane.showMessageDialog(null,"please select a row");
        }
    }                                            
    
    /**
     * Resolves the active project, well and wellbore. It then deletes every descriptor whose
     * formation name equals the name in the given model row. Without a project, well or well uid
     * it does nothing. Nothing here writes the XML; only the Save button calls
     * saveBeddingPlaneXML.
     */
    public void removeTableRow(int selecetedRow)
    {
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        if(activeProject!=null)
        {
            ObjWell well = activeProject.getActiveWell();
            if(well != null)
            {
                String wellID = well.getUid();
                if((wellID!=null)&&(!wellID.isEmpty()))
                {
                    String wellBoreID = activeProject.getActiveWellbore(wellID);
                    DefaultTableModel _formationTable = (DefaultTableModel) formationDataTable.getModel();
                    // The table has no row sorter, so the selected view index is also the model
                    // index read here.
                    String formationName =(String)_formationTable.getValueAt(selecetedRow, 0);
                   
                    List<PB_PlanesOfweakness_Descriptor> beddingPlaneDescriptors = PB_PlanesOfWeakness_Registry.getInstance().getEncapsulatorForWellBore(wellID,wellBoreID).getDescriptor();

                    // Iterating backwards keeps the indices still to be visited valid after a
                    // removal, so adjacent duplicates are all deleted.
                    for(int i=beddingPlaneDescriptors.size()-1;i>=0;i--)
                    {
                        PB_PlanesOfweakness_Descriptor beddingPlaneDescriptor = beddingPlaneDescriptors.get(i);
                        if(beddingPlaneDescriptor.getFormationName().equals(formationName))
                        {
                            beddingPlaneDescriptors.remove(beddingPlaneDescriptor);
                        }
                    } 
                }
            }
        }  
    } 
    /**
     * Closes without saving; any descriptors already removed stay removed in the registry list
     * held in memory.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {                                             
        dispose();
    }                                            

    /**
     * The XML is written even when _saveToDescriptor returns early because no row is selected, so
     * earlier removals are still persisted.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) 
    {                                           
            _saveToDescriptor();
        
        PB_PlanesOfWeakness_Registry.getInstance().saveBeddingPlaneXML();
    }                                                                   

    /**
     * Passes the selected row, which the click has just set, to the name lookup that fills the
     * panel.
     */
    private void formationDataTableMouseClicked(java.awt.event.MouseEvent evt) 
    {                                                
        int selectedRow = formationDataTable.getSelectedRow();
        setBeddingTableValues(selectedRow);
    }                                               
    
    // Stores the selected row's depths in metres with the panel's plane properties,
    // replacing any existing entry for the same formation.
    private void _saveToDescriptor()
    {  
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        if(activeProject!=null)
        {
            ObjWell well = activeProject.getActiveWell();
            if(well != null)
            {
                String wellID = well.getUid();
                if((wellID!=null)&&(!wellID.isEmpty()))
                {
                    String wellBoreID = activeProject.getActiveWellbore(wellID);
                    XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                    // The same "Measured Depth" category and unit are used for the TVD columns as
                    // well as the MD columns.
                    UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
                    // getSelectedRow returns -1 when nothing is selected, which is the case
                    // rejected below.
                    int i = formationDataTable.getSelectedRow();
                    if(i<0)
                    {
                        JOptionPane.showMessageDialog(null, "Please Select a row!");
                        return;
                    }
                    PB_PlanesOfweakness_Descriptor _descriptor = new PB_PlanesOfweakness_Descriptor();
                    String formationName = formationDataTable.getModel().getValueAt(i, 0).toString();

                    String topMD = formationDataTable.getModel().getValueAt(i, 1).toString();
                    // Cell text always comes from Double.toString, in loadBeddingPlanes or
                    // _addtableRaw, so it parses back here.
                    double topMD_d = Double.parseDouble(topMD);
                    // Converts from the current display unit to metres for storage; for example, a
                    // cell of 1000.0 with feet as the display unit is stored as 304.8.
                    double con_topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD_d, unitCategoryForName.getUnitString(), "m");

                    String topTVD = formationDataTable.getModel().getValueAt(i, 2).toString();
                    double topTVD_d = Double.parseDouble(topTVD);
                    double con_topTVD = utility.getConvertedValue(unitCategoryForName.getUom(), topTVD_d, unitCategoryForName.getUnitString(), "m");

                    String bottomMD = formationDataTable.getModel().getValueAt(i, 3).toString();
                    double bottomMD_d = Double.parseDouble(bottomMD);
                    double con_bottomMD = utility.getConvertedValue(unitCategoryForName.getUom(), bottomMD_d, unitCategoryForName.getUnitString(), "m");

                    String bottomTVD = formationDataTable.getModel().getValueAt(i, 4).toString();
                    double bottomTVD_d = Double.parseDouble(bottomTVD);
                    double con_bottomTVD = utility.getConvertedValue(unitCategoryForName.getUom(), bottomTVD_d, unitCategoryForName.getUnitString(), "m");

                    _descriptor.setFormationName(formationName);
                    _descriptor.setTopMD(Double.toString(con_topMD));
                    _descriptor.setTopTVD(Double.toString(con_topTVD));
                    _descriptor.setBottomMD(Double.toString(con_bottomMD));
                    _descriptor.setBottomTVD(Double.toString(con_bottomTVD));

                    // Plane properties come from the panel as it stands at save time, not from any
                    // descriptor previously stored for this formation.
                    _descriptor.setDipAngle(beddingPlanePropertiesPanel.getDipangle());
                    _descriptor.setAzimuthOfDip(beddingPlanePropertiesPanel.getAzm_dip());
                    _descriptor.setBeta(beddingPlanePropertiesPanel.getBeta());
                    _descriptor.setCohesion(beddingPlanePropertiesPanel.getCohesion());
                    _descriptor.setInternalFrictionCoefficient(beddingPlanePropertiesPanel.getInternalFriction());

                    List<PB_PlanesOfweakness_Descriptor> beddingPlaneDescriptors = PB_PlanesOfWeakness_Registry.getInstance().getEncapsulatorForWellBore(wellID,wellBoreID).getDescriptor();

                    // Removing every same-name entry before adding the new one leaves exactly one
                    // descriptor per formation name after a save.
                    for(int k=beddingPlaneDescriptors.size()-1;k>=0;k--)
                    {
                        PB_PlanesOfweakness_Descriptor beddingPlaneDescriptor = beddingPlaneDescriptors.get(k);
                        if(beddingPlaneDescriptor.getFormationName().equals(formationName))
                        {
                            beddingPlaneDescriptors.remove(beddingPlaneDescriptor);
                        }
                    }

                    beddingPlaneDescriptors.add(_descriptor);
                    // Hands the edited list back to this wellbore's encapsulator before the caller
                    // writes the XML.
                    PB_PlanesOfWeakness_Registry.getInstance().getEncapsulatorForWellBore(wellID,wellBoreID).setDescriptorList(beddingPlaneDescriptors);
                }
            }
        }
    } 
    
    /**
     * Rebuilds the whole table from the registry, one row per descriptor in list order; it does
     * nothing without an active project, well or well uid.
     */
    public void loadBeddingPlanes()
    {
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        if(activeProject!=null)
        {
            ObjWell well = activeProject.getActiveWell();
            if(well != null)
            {
                String wellID = well.getUid();
                if((wellID!=null)&&(!wellID.isEmpty()))
                {
                    String wellBoreID = activeProject.getActiveWellbore(wellID);
                    List<PB_PlanesOfweakness_Descriptor> beddingPlaneDescriptors = PB_PlanesOfWeakness_Registry.getInstance().getEncapsulatorForWellBore(wellID,wellBoreID).getDescriptor();

                    XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                    UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");

                    DefaultTableModel _formationTableModel = (DefaultTableModel) formationDataTable.getModel();

                    int rowCount = _formationTableModel.getRowCount();
                    // Rows are removed from the last one down, so no removal shifts a row still to
                    // be deleted.
                    for(int i=rowCount-1;i>=0;i--)
                    {
                        _formationTableModel.removeRow(i);
                    }

                    for(PB_PlanesOfweakness_Descriptor beddingPlaneDescriptor : beddingPlaneDescriptors)
                    {
                        String topMD = beddingPlaneDescriptor.getTopMD();
                        double topMD_d = Double.parseDouble(topMD);
                        // Stored metres are converted to the display unit unrounded, because
                        // _saveToDescriptor stores the row's cells back: 100 m shows as 328.08...
                        // with feet as the unit and is saved as 100 m, not as 328 ft (99.97 m).
                        double con_topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD_d, "m", unitCategoryForName.getUnitString());

                        String topTVD = beddingPlaneDescriptor.getTopTVD();
                        double topTVD_d = Double.parseDouble(topTVD);
                        double con_topTVD = utility.getConvertedValue(unitCategoryForName.getUom(), topTVD_d, "m", unitCategoryForName.getUnitString());

                        String bottomMD = beddingPlaneDescriptor.getBottomMD();
                        double bottomMD_d = Double.parseDouble(bottomMD);
                        double con_bottomMD = utility.getConvertedValue(unitCategoryForName.getUom(), bottomMD_d, "m", unitCategoryForName.getUnitString());

                        String bottomTVD = beddingPlaneDescriptor.getBottomTVD();
                        double bottomTVD_d = Double.parseDouble(bottomTVD);
                        double con_bottomTVD = utility.getConvertedValue(unitCategoryForName.getUom(), bottomTVD_d, "m", unitCategoryForName.getUnitString());

                        // _saveToDescriptor parses the cells back with Double.parseDouble.
                        _formationTableModel.addRow(new String[]
                            {
                                beddingPlaneDescriptor.getFormationName(),
                                Double.toString(con_topMD),
                                Double.toString(con_topTVD),
                                Double.toString(con_bottomMD),
                                Double.toString(con_bottomTVD)
                        });
                    }
                }
            }
        }
    }
    
    /**
     * Appends a row for the chosen formation and resets the panel to defaults. The new row has no
     * descriptor until Save. Rows are keyed by name, so adding a formation already in the table
     * gives two rows that share one descriptor on save and remove.
     */
    public void setSelectedFormationIndex(int index)
    {
        selectedIndex = index;
        _addtableRaw(selectedIndex);
        beddingPlanePropertiesPanel.setDefaultValues();
    }
    
    /**
     * setFormationInfo is called with the index before any getter is read, so every getter below
     * reads the chosen formation.
     */
    private void _addtableRaw(int selectedFormationIndex)
    {
        Planes_of_weakness_utility utility = Planes_of_weakness_utility.getInstance();
        utility.setFormationInfo(selectedFormationIndex);

        String formationName = utility.getFormationName();
        // Depths are rounded to whole numbers.
        double topMD = Math.round(utility.getTopMD());
        // Math.round returns a long that widens to double, so 1523.46 becomes 1523 and the cell
        // reads "1523.0", which _saveToDescriptor parses back.
        double bottomMd = Math.round(utility.getBottomMD());
        double topTVD = Math.round(utility.getTopTVD());
        double bottomTVD = Math.round(utility.getBottomTVD());

        // Labels the properties panel with the formation just added, matching the defaults reset
        // by the caller.
        beddingPlanePropertiesPanel.setLbaelName(formationName);

        DefaultTableModel _formationTableModel = (DefaultTableModel) formationDataTable.getModel();

        // The cell order is name, top MD, top TVD, bottom MD, bottom TVD, matching the column
        // headers, not the order of the local variables.
        _formationTableModel.addRow(new String[]{
            formationName,Double.toString(topMD),
            Double.toString(topTVD),
            Double.toString(bottomMd),
            Double.toString(bottomTVD)});       
    }
    
    /**
     * Fills the panel from the descriptor whose name matches the given model row. If several
     * descriptors match, each is applied in turn and the last one in list order stays shown. If
     * none matches, the panel keeps whatever it showed before.
     */
    public void setBeddingTableValues(int selectedRow)
    {
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        if(activeProject!=null)
        {
            ObjWell well = activeProject.getActiveWell();
            if(well != null)
            {
                String wellID = well.getUid();
                if((wellID!=null)&&(!wellID.isEmpty()))
                {
                    String wellBoreID = activeProject.getActiveWellbore(wellID);
                    List<PB_PlanesOfweakness_Descriptor> beddingPlaneDescriptors = PB_PlanesOfWeakness_Registry.getInstance().getEncapsulatorForWellBore(wellID,wellBoreID).getDescriptor();
            
                    if(beddingPlaneDescriptors!=null)
                    {
                        // The descriptor is found by the row's formation name: a save moves the
                        // formation to the end of the list while the table keeps its rows. Rows
                        // added through _addtableRaw and not yet saved have none and are ignored.
                        String formationName = (String) formationDataTable.getModel().getValueAt(selectedRow, 0);
                        for (PB_PlanesOfweakness_Descriptor beddingPlaneDescriptor : beddingPlaneDescriptors)
                        {
                            if (beddingPlaneDescriptor.getFormationName().equals(formationName))
                            {
                                beddingPlanePropertiesPanel.setBeddingTableOnMouseClick(beddingPlaneDescriptor);
                            }
                        }
                    }
                }
            }
        }
    }
   
    /**
     * Appends the display length unit to each depth header; the unit is read from the project
     * settings, while the conversions use UOMRegistry, and both look up "Measured Depth".
     */
    private void updateColumnHeading()
    {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an active project the bundle headers stay, as the other methods do nothing then.
        if (activeProject == null)
        {
            return;
        }
        PB_Project_Settings projectSettings = activeProject.getProjectSettings();
        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
        
        // One unit labels all four depth columns; with a unit string of "ft", the second header
        // reads "Top MD (ft)".
        String[] columnNames = 
        {
            "Formation Name",  
            "Top MD ("+lengthUnitCategory.getUnitString()+")", 
            "Top TVD ("+lengthUnitCategory.getUnitString()+")",
            "Bottom MD ("+lengthUnitCategory.getUnitString()+")",
            "Bottom TVD ("+lengthUnitCategory.getUnitString()+")"  
        };
        
        DefaultTableModel model = (DefaultTableModel)this.formationDataTable.getModel();
        // The model has five columns, which matches the five names, so every index stays inside
        // the array.
        for(int i=0;i<model.getColumnCount();i++) 
        {
            TableColumn column = this.formationDataTable.getColumnModel().getColumn(i);
            column.setHeaderValue(columnNames[i]);
        }
    }
    
    /**
     * Standalone launcher: it uses Nimbus when installed and otherwise keeps the default look.
     * Look-and-feel failures are only logged before the dialog is built on the event thread.
     */
    public static void main(String args[]) 
    {
        try 
        {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
            {
                if ("Nimbus".equals(info.getName())) 
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } 
        catch (ClassNotFoundException ex) 
        {
            java.util.logging.Logger.getLogger(PB_BeddingPlanes_DefinitionDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (InstantiationException ex) 
        {
            java.util.logging.Logger.getLogger(PB_BeddingPlanes_DefinitionDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (IllegalAccessException ex) 
        {
            java.util.logging.Logger.getLogger(PB_BeddingPlanes_DefinitionDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } 
        catch (UnsupportedLookAndFeelException ex) 
        {
            java.util.logging.Logger.getLogger(PB_BeddingPlanes_DefinitionDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            @Override
            public void run() 
            {
                // A throwaway frame serves as owner; the constructor still reads the active
                // project from PetraBytes_Manager.
                PB_BeddingPlanes_DefinitionDialog dialog = new PB_BeddingPlanes_DefinitionDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() 
                {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) 
                    {
                        // Closing the window ends the JVM, since the launcher has nothing else to
                        // wait for.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * The fields below are the components built by initComponents: the action bar holds the four
     * buttons, and the split pane holds the table on the left and the properties panel on the
     * right.
     */
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton addButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTable formationDataTable;
    private javax.swing.JPanel formationPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton saveButton;
}
