/*
 * Edits the list of sigma steps (depth, sigma and type) for one log and keeps them in the shared
 * map that PB_QRA_Sigma_Generator_Registry.getInstance() returns, keyed by log name. The
 * constructor builds the widgets, then fills the table from any rows already stored under a key
 * equal to the log name, ignoring case. The user can rebuild the table as blank rows from a step
 * count and the selected type, or load two default rows that span from zero to just past the last
 * casing depth. Saving checks every row and both end depths, then replaces the stored list for the
 * log, persists the case settings and sets the flag that callers read through isSettingsSaved.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;
import com.prinonex.xfem.ui.utils.PB_QRA_Generator_Utility;
import com.prinonex.xfem.ui.utils.PB_QRA_Sigma_Generator_Registry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * The Setting dialog for allowing to select the sigma settings 
 * for associated log selection. Choose the number of sigma steps
 * to perform analysis with and click the create table button. The table will be loaded
 * with the entered number of rows. Please make sure to enter positive
 * number of steps. 
 * 
 * For each row select the start depth, value of sigma and type,and then press "Save" 
 * button to save the settings. Depth in first column should 
 * be drilled interval for which sigma is computed. 
 * 
 * For linear variation type below:
 * 
 *  0      2
 * 1000    2
 * 
 * For blocking type below :
 * 
 *  0      2
 *  999.9  2
 *  1000   4
 * 
 * @see PB_QRA_Sigma_Generator_Registry
 */

public class QRA_SetSigmaSettings_Dialog extends javax.swing.JDialog {

    /**
     * Set false in _initUI and true only after a successful save, so a cancel or window close
     * leaves it false for the caller to read.
     */
    private boolean                     settingsSaved;
    /**
     * Key used both to find rows in the sigma registry and to store them, and also the text shown
     * in logLabel.
     */
    private String                      logName;
    private String                      minDepth;
    private String                      maxDepth;
    /**
     * Creates new form QRA_SetSigmaSettings_Dialog
     * @param parent the parent frame
     * @param modal whether to be modal or not
     * @param log the log for which sigma settings will be added
     */
    public QRA_SetSigmaSettings_Dialog(java.awt.Frame parent, boolean modal, String log) {
        super(parent, modal);
        // Creates every widget, so it must run before the lines below touch logLabel, stepsTable
        // or stepsTextField.
        initComponents();
        logName = log;
        logLabel.setText(logName);
       _initUI();
       // Runs last because it needs the table model from initComponents, and it replaces the
       // bundle text in stepsTextField with the count of loaded rows.
       _initTableData();
    }
    
    private void _initUI() {
        stepsTable.setGridColor(Color.lightGray);
        stepsTable.setRowHeight(30);
        stepsTable.setShowGrid(true);
        settingsSaved = false;
    }
    
    /**
     * Copies each stored Properties of this log into one table row in list order, reading the same
     * "Depth", "Sigma" and "Type" keys that _saveSettings writes.
     */
    private void _initTableData() {
        PB_QRA_Sigma_Generator_Registry sigmaRegistry = PB_QRA_Sigma_Generator_Registry.getInstance();
        HashMap<String, ArrayList<Properties>> sigmaObjectRegistry = sigmaRegistry.getSigmaRegistry();
        DefaultTableModel tableModel = (DefaultTableModel) stepsTable.getModel();
        
        // Clearing first means an empty or missing registry leaves an empty table rather than the
        // form's initial rows.
        tableModel.setRowCount(0);
        
        // In this case stepsTextField keeps its bundle text, because the count below is never
        // written.
        if (sigmaObjectRegistry == null || sigmaObjectRegistry.isEmpty()) {
            return;
        }
        
        String key;
        Properties property;
        String sigma;
        String type;
        String depth;
        // Walks every key rather than calling get, because the match below ignores case; each
        // matching key with a list appends its rows.
        for (Iterator it = sigmaObjectRegistry.keySet().iterator(); it.hasNext();) {
            key = (String) it.next();
            ArrayList<Properties> properties = sigmaObjectRegistry.get(key);
            // A key that matches but maps to null adds no rows and leaves the step count field
            // unchanged.
            if (key.equalsIgnoreCase(logName) && properties != null) {
                int i = 0;
                for (Iterator it1 = properties.iterator(); it1.hasNext();) {
                    property = (Properties) it1.next();
                    depth = (String) property.get("Depth");
                    sigma = (String) property.get("Sigma");
                    type = (String) property.get("Type");

                    // Element order follows the column order Depth, Sigma, Type.
                    Object[] obj = new Object[3];
                    obj[0] = depth;
                    obj[1] = sigma;
                    obj[2] = type;
                    tableModel.addRow(obj);
                    i++;
                }
                // Shows how many rows this key added; for example, a stored list of three
                // properties sets the field to "3".
                stepsTextField.setText(Integer.toString(i));
            }
        }

    }
    /**
     * Replaces the table with two percentage rows of sigma 2, one at depth 0 and one at the last
     * casing depth truncated to an int plus one, so the end row always passes the end-depth check
     * in validateSigmaDepth.
     */
    private void loadDefault() {
        String numberofSteps = "2";
        // Kept in step with the two rows added below.
        stepsTextField.setText("2");
        if(!numberofSteps.isEmpty()) {
        try {
            DefaultTableModel tableModel = (DefaultTableModel) stepsTable.getModel();
            
            // Rows are cleared before the casing depth is read, so if the parse below fails the
            // table is left empty.
            tableModel.setRowCount(0);
            PB_QRA_Generator_Utility generatorUtility = new PB_QRA_Generator_Utility();
            // The last casing entry is taken as the well end depth; get(size() - 1) throws
            // IndexOutOfBoundsException on an empty list, and nothing here catches it.
            ArrayList<String> casingValues = generatorUtility.getCasingInfo();
            String endDepth = casingValues.get(casingValues.size() -1);
            // The cast drops the fraction before adding one: "1234.7" gives 1234 + 1 = 1235, and
            // "1000" gives 1001.
            int lastDepth = (int) Double.parseDouble(endDepth) + 1;
                Object[] obj = new Object[3];
               obj[0] = "0";
               obj[1] = "2";
               obj[2] = "%";
               tableModel.addRow(obj);

               Object[] obj1 = new Object[3];
               obj1[0] = Integer.toString(lastDepth);
               obj1[1] = "2";
               obj1[2] = "%";
               tableModel.addRow(obj1);
            }
            
         catch (NumberFormatException e) {
            // Reached when the casing end depth does not parse as a double.
            JOptionPane.showMessageDialog(null, "Please give the number of steps as positive integer.", "Warning", JOptionPane.WARNING_MESSAGE);
        }
       }
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        stepsSettingsPanel = new javax.swing.JPanel();
        logLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        stepsTextField = new javax.swing.JTextField();
        createTableButton = new javax.swing.JButton();
        typeComboBox = new javax.swing.JComboBox<>();
        actionPanel = new javax.swing.JPanel();
        defaultButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        stepsTable = new javax.swing.JTable();

        // Closing the window only disposes it, with the same effect on settingsSaved and the
        // registry as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        stepsSettingsPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        logLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        logLabel.setForeground(new java.awt.Color(0, 0, 204));
        org.openide.awt.Mnemonics.setLocalizedText(logLabel, org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.logLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.jLabel2.text")); // NOI18N

        stepsTextField.setText(org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.stepsTextField.text")); // NOI18N

        createTableButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/ok_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(createTableButton, org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.createTableButton.text")); // NOI18N
        createTableButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createTableButtonActionPerformed(evt);
            }
        });

        // The selected entry becomes the Type of every row that _insertRows creates; for
        // percentage rows _saveSettings checks the sigma range.
        typeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "%", "ABS" }));
        typeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeComboBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout stepsSettingsPanelLayout = new javax.swing.GroupLayout(stepsSettingsPanel);
        stepsSettingsPanel.setLayout(stepsSettingsPanelLayout);
        stepsSettingsPanelLayout.setHorizontalGroup(
            stepsSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stepsSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(stepsSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(logLabel)
                    .addGroup(stepsSettingsPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stepsTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(typeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(createTableButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(74, 74, 74))
        );
        stepsSettingsPanelLayout.setVerticalGroup(
            stepsSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stepsSettingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(logLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(stepsSettingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(stepsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(typeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(createTableButton))
                .addContainerGap())
        );

        getContentPane().add(stepsSettingsPanel, java.awt.BorderLayout.NORTH);

        actionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        actionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(defaultButton, org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.defaultButton.text")); // NOI18N
        defaultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultButtonActionPerformed(evt);
            }
        });
        actionPanel.add(defaultButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/saveIcon_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(saveButton, org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.saveButton.text")); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        actionPanel.add(saveButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        actionPanel.add(cancelButton);

        getContentPane().add(actionPanel, java.awt.BorderLayout.SOUTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // All three columns hold Strings, which _saveSettings and validateSigmaDepth cast cells
        // to.
        stepsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Depth", "Sigma", "Type"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            // Type cannot be edited in the table, so it comes only from the combo box at row
            // creation, from the defaults or from stored rows.
            boolean[] canEdit = new boolean [] {
                true, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(stepsTable);
        // Header titles from the bundle replace the literal column names given to the model.
        if (stepsTable.getColumnModel().getColumnCount() > 0) {
            stepsTable.getColumnModel().getColumn(0).setHeaderValue(org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.stepsTable.columnModel.title0")); // NOI18N
            stepsTable.getColumnModel().getColumn(1).setHeaderValue(org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.stepsTable.columnModel.title1")); // NOI18N
            stepsTable.getColumnModel().getColumn(2).setHeaderValue(org.openide.util.NbBundle.getMessage(QRA_SetSigmaSettings_Dialog.class, "QRA_SetSigmaSettings_Dialog.stepsTable.columnModel.title2")); // NOI18N
        }

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void createTableButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_createTableButtonActionPerformed
        // Discards all current rows, including ones loaded from the registry, and builds blank
        // ones.
        _insertRows();
    }//GEN-LAST:event_createTableButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
       // Closes without touching the registry.
       dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // _saveSettings runs validateSigmaDepth on filled rows before it writes them into the
        // registry and persists them, so rows that fail a check are not stored.
        boolean flag = _saveSettings();
        // On failure the dialog stays open so the user can correct the rows after the warning.
        if (flag) {
            settingsSaved = true;
            dispose();
        }
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Empty; the combo box value is read only when rows are created.
     */
    private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_typeComboBoxActionPerformed
    }//GEN-LAST:event_typeComboBoxActionPerformed

    private void defaultButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultButtonActionPerformed
        // Overwrites whatever the table holds with the two default rows, without saving.
        loadDefault();
    }//GEN-LAST:event_defaultButtonActionPerformed

    /**
     * Builds one Properties per row with the keys "Depth", "Sigma" and "Type", the keys
     * _initTableData reads back. It replaces the whole list for logName and then saves the case
     * settings. It returns false, storing nothing, at the first row that fails a check or when
     * validateSigmaDepth fails.
     */
    private boolean _saveSettings() {
        PB_QRA_Sigma_Generator_Registry sigmaRegistry = PB_QRA_Sigma_Generator_Registry.getInstance();
        HashMap<String, ArrayList<Properties>> sigmaObjectRegistry = sigmaRegistry.getSigmaRegistry();
        ArrayList<Properties> values = new ArrayList<Properties>();
        Properties property;
        String depth;
        String sigma;
        String type;
        String selectedType;
        // Rows are read top to bottom, and that order is kept in the stored list and restored by
        // _initTableData.
        for (int i = 0; i < stepsTable.getRowCount(); i++) {
            depth = (String) stepsTable.getValueAt(i, 0);
            sigma = (String) stepsTable.getValueAt(i, 1);
            type = (String) stepsTable.getValueAt(i, 2);
            
            // Only exactly empty cells are caught here; a cell holding spaces gets past this
            // check.
            if (depth.isEmpty() || sigma.isEmpty() || type.isEmpty()) {
                JOptionPane.showMessageDialog(null, "No rows can have empty values !", "Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            
            // The percentage range check uses the row's own Type cell, and 0 and 100 are both
            // accepted.
            selectedType = type.trim();
            // Sigma of a percentage row must parse as a float here.
            try {
                // For a non-percentage type the && stops before parsing, so an ABS sigma is not
                // checked as a number here.
                if (selectedType.equalsIgnoreCase("%") && (Float.parseFloat(sigma) > 100 || Float.parseFloat(sigma) < 0)) {
                    JOptionPane.showMessageDialog(null, "Please give the percentage between 0 - 100 !", "Warning", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Please give the sigma as a number !", "Warning", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            
            // A new Properties per row, so rows never share an object.
            property = new Properties();
            property.put("Depth", depth);
            property.put("Sigma", sigma);
            property.put("Type", type);
            
            values.add(property);
        }
        // Runs only after every row has passed, and before the registry is changed, so a failed
        // check leaves the stored list unchanged.
        if (!validateSigmaDepth()) {
            return false;
        }
        // put replaces any list already stored under exactly this key.
        sigmaObjectRegistry.put(logName, values);
        // Called after the put, so the registry already holds the new list when the case settings
        // are saved.
        PB_QRA_Cases_utility.getInstance().saveCaseSettingsInHDF();
        return true;
    }
    /**
     * Returns false with a warning unless the table has at least two rows, the last row's depth is
     * at least the last casing depth and the first row's depth is not negative; rows in between
     * are not compared. With casing end "1000", rows 0 and 999.9 fail, and rows 0 and 1000 pass,
     * because equal depths are not less.
     */
    private boolean validateSigmaDepth() {
    PB_QRA_Generator_Utility generatorUtility = new PB_QRA_Generator_Utility();
    ArrayList<String> casingValues = generatorUtility.getCasingInfo();
   
    // The same last casing entry that loadDefault uses; an empty casing list throws here.
    String endDepth = casingValues.get(casingValues.size() - 1);
    ArrayList<String> depthValues = new ArrayList<>();
    for (int i = 0; i < stepsTable.getRowCount(); i++) {
        String depth = (String) stepsTable.getValueAt(i, 0);
        depthValues.add(depth);
        }
    
    // Checked before the list is indexed, so a zero-row table gets this warning rather than an
    // index error.
    if (stepsTable.getRowCount() < 2) {
        JOptionPane.showMessageDialog(null, "Minimum two steps needed with Start and End Depth", "Warning", JOptionPane.WARNING_MESSAGE);

        return  false;
    }
    System.out.println("End sigma Depth   "+depthValues.get(depthValues.size() - 1));
    System.out.println("End Well Depth    "+endDepth);
    // A depth that does not parse throws NumberFormatException out of this method, and
    // _saveSettings does not catch it.
    if(Double.parseDouble(depthValues.get(depthValues.size() - 1)) < Double.parseDouble(endDepth)) {
        JOptionPane.showMessageDialog(null, "End Depth must be greater than well depth", "Warning", JOptionPane.WARNING_MESSAGE);

        return false;
    }
    // Zero is allowed; only negative start depths are rejected.
    if(Double.parseDouble(depthValues.get(0)) < 0.0 ) {
        JOptionPane.showMessageDialog(null, "Start Depth must be greater than zero ", "Warning", JOptionPane.WARNING_MESSAGE);

        return false;
    }
    return true;
    } 
    
    /**
     * Whether the settings were saved or not.
     * @return true if settings are saved.
     */
    public boolean isSettingsSaved() {
        // Meaningful after a modal dialog returns from setVisible.
        return settingsSaved;
    }
    
    /**
     * Rebuilds the table with the number of blank rows typed in the step field, each typed with
     * the current combo box value. For example, "3" with "ABS" selected gives three rows of "",
     * "", "ABS". An empty field changes nothing, "0" or a negative number leaves the table empty
     * with no warning, and text such as "2.5" shows a warning and leaves the table as it was,
     * because the parse fails before the rows are cleared.
     */
    private void _insertRows() {
        String numberofSteps = stepsTextField.getText();
        if(!numberofSteps.isEmpty()) {
            try {
                int steps = Integer.parseInt(numberofSteps);
                // The combo box is declared as a raw JComboBox, so its item is cast to String.
                String selectedType = (String) typeComboBox.getSelectedItem();

                DefaultTableModel tableModel = (DefaultTableModel) stepsTable.getModel();
                tableModel.setRowCount(0);
                for (int i = 0; i < steps; i++) {
                    Object[] obj = new Object[3];
                    obj[0] = "";
                    obj[1] = "";
                    obj[2] = selectedType;
                    tableModel.addRow(obj);
                }
                
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Please give the number of steps as positive integer.", "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    
    /**
     * Only stores the value.
     */
    public void setMinDepth(String minDepth) {
        this.minDepth = minDepth;
    }
    
    /**
     * Only stores the value.
     */
    public void setMaxDepth(String maxDepth) {
        this.maxDepth = maxDepth;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Looks for the Nimbus look and feel by name; if it is not installed, the loop ends
            // and the default stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(QRA_SetSigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(QRA_SetSigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(QRA_SetSigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(QRA_SetSigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Built with an empty log name, so only a registry key equal to "" would fill the
                // table.
                QRA_SetSigmaSettings_Dialog dialog = new QRA_SetSigmaSettings_Dialog(new javax.swing.JFrame(), true,"");
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window here ends the whole JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton createTableButton;
    private javax.swing.JButton defaultButton;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel logLabel;
    private javax.swing.JButton saveButton;
    private javax.swing.JPanel stepsSettingsPanel;
    private javax.swing.JTable stepsTable;
    private javax.swing.JTextField stepsTextField;
    /**
     * Declared raw, which is why _insertRows casts the selected item.
     */
    private javax.swing.JComboBox typeComboBox;
    // End of variables declaration//GEN-END:variables
}
