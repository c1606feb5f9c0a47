/*
 * Builds the input files for a QRA run on the active project's active well and wellbore, then
 * passes them to a helper that stores them in the project HDF file and launches an external
 * executable. The user picks or adds a named case, fills numeric run settings and saves sigma
 * settings, and the case name is pushed into the shared case, registry and sigma singletons.
 * Pressing run starts a background thread that creates folders, then exports the properties, LAS,
 * deviation, sigma and project files in that order, stopping at the first step that returns false
 * and naming that step in the status label. Every file goes into a per-case folder under the
 * user's home directory keyed by well, wellbore and case ID, so wellID, wellBoreID and caseID must
 * be set before any path helper runs.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_ObjectProperties;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_Generic_LogWriter_Utility;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xfem.ui.utils.PB_QRA_Cases_utility;
import com.prinonex.xfem.ui.utils.PB_QRA_Generator_Utility;
import com.prinonex.xfem.ui.utils.PB_QRA_Sigma_Generator_Registry;
import com.prinonex.xkria.data.encapsulators.WellExportDescriptor;
import com.prinonex.xkria.data.encapsulators.WellboreExportDescriptor;
import com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager;
import com.prinonex.xkria.predicmw.impl.util.PredictCalculationAttributes;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import ncsa.hdf.object.h5.H5File;

import org.openide.windows.WindowManager;

/**
 * Holds the current case selection (caseName, caseID) and the well and wellbore IDs captured at
 * run time in fields that all export helpers read. The helpers are only meaningful after _runQRA
 * has filled wellID and wellBoreID.
 */
public class PB_QRA_GeneratorDialog extends javax.swing.JDialog {

    /**
     * Filled by _runQRA before any export step runs; every cache path and HDF dataset path in this
     * class is built from it.
     */
    private String wellID;
    /**
     * Active wellbore of the active well, also set by _runQRA; it appears twice in the results
     * path, as a cache level and again below RCASES.
     */
    private String wellBoreID;
    /**
     * Names of the special logs a run needs. _exportLasFile refuses to export unless each one is
     * present for the wellbore, and _getLogNamesId looks up a uid for each.
     */
    private ArrayList<String> logsList;
    
    private int currentProcessExitCode;
    private BufferedReader input;
    private BufferedReader error;	
    private Thread processThread; 
    
    /**
     * Name of the selected case; the run and sigma-settings buttons do nothing useful while it is
     * null or empty.
     */
    private String caseName;
    private String caseComments;
    
    /**
     * Case ID used as the last folder level of the cache path. It is generated when a case is
     * added and taken from the registry when a case is picked; otherwise it is resolved from
     * caseName on first use at run time.
     */
    private String caseID;
      
    /**
     * Result of the last LAS export. It is reset at the start of each export so the failure
     * message in _runQRA reflects only the current run.
     */
    private boolean isNegativeValues;
    
    /**
     * The order matters: the components must exist before _initUI hides one. The combo listener is
     * attached inside initComponents, so filling the combo afterwards can already run
     * caseListComboBoxActionPerformed.
     */
    public PB_QRA_GeneratorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        _initUI();
        _initLogs();
        _loadCaseListComboBox();
    }
    
    private void _initUI(){
        // The button that writes sample series stays hidden, so its handler can only be reached if
        // this line changes.
        testButton.setVisible(false);
        
    }
    
    /**
     * Fixed list of eleven special log names. _getLogNamesId appends each string to the HDF
     * dataset path, and the presence check uses List.contains, so both uses need exact,
     * case-sensitive names.
     */
    private void _initLogs(){
        logsList = new ArrayList<>();
        logsList.add("overburden");
        logsList.add("shmax");
        logsList.add("shmin");
        logsList.add("SHMax_Azimuth");
        logsList.add("PorePressure_Composite");
        logsList.add("UCS");
        logsList.add("Internal_Friction");
        logsList.add("Static_Poisson_Ratio");
        logsList.add("SHMax_Inclination");
        logsList.add("SHMin_Inclination");
        logsList.add("Biot_Coefficient");
    }
    
    /**
     * Fills the case combo from the case registry using each entry's case_name, and skips entries
     * that are null or have no name. Iteration follows HashMap order, so the first item, which
     * becomes the active case, is not picked by any stable rule. This method itself leaves caseID
     * untouched.
     */
    private void _loadCaseListComboBox(){
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        HashMap<String,PB_ObjectProperties> objectProperty = objectRegistry.getObjectRegistry();
        // Clearing first keeps repeated calls from duplicating names.
        caseListComboBox.removeAllItems();
        if(!objectProperty.isEmpty()){
            for (String key : objectProperty.keySet()) {
                PB_ObjectProperties properties = objectProperty.get(key);
                if(properties != null){
                    Object registryCaseName = properties.get("case_name");
                    if(registryCaseName != null){
                       caseListComboBox.addItem(registryCaseName);
                    }
                }                
            } 
        }
        // A default is pushed into the case utility and the sigma registry only when at least one
        // case exists. With none, caseName stays null, and run and sigma settings refuse to
        // proceed.
        if(caseListComboBox.getItemCount() != 0){
             PB_QRA_Cases_utility caseUtility = PB_QRA_Cases_utility.getInstance();
            // getItemAt(0) is the first name added, which is the first named entry in the
            // registry's iteration order.
            caseName = (String)caseListComboBox.getItemAt(0);
            caseUtility.setCaseName(caseName);
            PB_QRA_Sigma_Generator_Registry.getInstance().setSigmaSettings(caseName);
        }       
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        userInputPanel = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        unitTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        maximumStepsTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        mudWeightIncrementTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        mwDivisionFactorTextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        mwtolTextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        convChangesTextField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        boreHoleDivisionsTextField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        samplingRateTextField = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        yunitsComboBox = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        sigmaSettingsButton = new javax.swing.JButton();
        settingsLabel = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        addCaseButton = new javax.swing.JButton();
        caseListComboBox = new javax.swing.JComboBox<>();
        actionPanel = new javax.swing.JPanel();
        testButton = new javax.swing.JButton();
        statusLabel = new javax.swing.JLabel();
        runButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing the window only disposes the dialog; the standalone main adds its own listener
        // to exit the JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        userInputPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel11.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel1.text")); // NOI18N

        unitTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.unitTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel2.text")); // NOI18N

        maximumStepsTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.maximumStepsTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel3.text")); // NOI18N

        mudWeightIncrementTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.mudWeightIncrementTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel4.text")); // NOI18N

        mwDivisionFactorTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.mwDivisionFactorTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel5.text")); // NOI18N

        mwtolTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.mwtolTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel6.text")); // NOI18N

        convChangesTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.convChangesTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel7.text")); // NOI18N

        boreHoleDivisionsTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.boreHoleDivisionsTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel8.text")); // NOI18N

        samplingRateTextField.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.samplingRateTextField.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel9.text")); // NOI18N

        // Depth unit choices. _exportPropertyFile requires the selected string to be non-empty,
        // and _exportLasFile passes it to the generator as the export Y unit.
        yunitsComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "ft", "m" }));
        yunitsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yunitsComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel10.text")); // NOI18N

        sigmaSettingsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(sigmaSettingsButton, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.sigmaSettingsButton.text")); // NOI18N
        sigmaSettingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sigmaSettingsButtonActionPerformed(evt);
            }
        });

        settingsLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        // Red text marks the sigma settings as not yet saved. The sigma handler switches it to
        // blue "Settings Saved", and _createSigmaFile checks for exactly that text.
        settingsLabel.setForeground(new java.awt.Color(255, 0, 0));
        org.openide.awt.Mnemonics.setLocalizedText(settingsLabel, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.settingsLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.jLabel12.text")); // NOI18N

        addCaseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(addCaseButton, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.addCaseButton.text")); // NOI18N
        addCaseButton.setToolTipText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.addCaseButton.toolTipText")); // NOI18N
        addCaseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCaseButtonActionPerformed(evt);
            }
        });

        caseListComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                caseListComboBoxActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout userInputPanelLayout = new javax.swing.GroupLayout(userInputPanel);
        userInputPanel.setLayout(userInputPanelLayout);
        userInputPanelLayout.setHorizontalGroup(
            userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(userInputPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel5)
                    .addComponent(jLabel2)
                    .addComponent(jLabel6)
                    .addComponent(jLabel3)
                    .addComponent(jLabel11))
                .addGap(7, 7, 7)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(addCaseButton, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(mwtolTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                    .addComponent(maximumStepsTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                    .addComponent(convChangesTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                    .addComponent(mudWeightIncrementTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                    .addComponent(unitTextField))
                .addGap(18, 18, 18)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel12)
                    .addComponent(jLabel4)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(userInputPanelLayout.createSequentialGroup()
                        .addComponent(sigmaSettingsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(settingsLabel)
                        .addGap(0, 41, Short.MAX_VALUE))
                    .addComponent(yunitsComboBox, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(samplingRateTextField)
                    .addComponent(boreHoleDivisionsTextField)
                    .addComponent(caseListComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(mwDivisionFactorTextField))
                .addGap(15, 15, 15))
        );
        userInputPanelLayout.setVerticalGroup(
            userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(userInputPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(addCaseButton)
                    .addComponent(jLabel12)
                    .addComponent(caseListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(mwDivisionFactorTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(unitTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addGap(18, 18, 18)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(mwtolTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(boreHoleDivisionsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(maximumStepsTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(samplingRateTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(convChangesTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(yunitsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(userInputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(sigmaSettingsButton)
                    .addComponent(jLabel3)
                    .addComponent(mudWeightIncrementTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(settingsLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The user inputs fill the centre, and the action controls sit in a right-aligned strip at
        // the bottom.
        getContentPane().add(userInputPanel, java.awt.BorderLayout.CENTER);

        actionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        actionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(testButton, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.testButton.text")); // NOI18N
        testButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testButtonActionPerformed(evt);
            }
        });
        actionPanel.add(testButton);

        statusLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        statusLabel.setForeground(new java.awt.Color(0, 0, 204));
        org.openide.awt.Mnemonics.setLocalizedText(statusLabel, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.statusLabel.text")); // NOI18N
        actionPanel.add(statusLabel);

        runButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/play-16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(runButton, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.runButton.text")); // NOI18N
        runButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runButtonActionPerformed(evt);
            }
        });
        actionPanel.add(runButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        actionPanel.add(cancelButton);

        getContentPane().add(actionPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to the preferred sizes of its layouts; callers may resize it
        // afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Ignores clicks until a case has been selected or added. The QRA pipeline runs on a new plain
     * thread, so this handler returns at once while files are exported and the external process
     * starts.
     */
    private void runButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runButtonActionPerformed
        if(caseName != null && !caseName.isEmpty()){
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    _runQRA();
                }
                                  
            });  
            t.start();  
            
        }
    }//GEN-LAST:event_runButtonActionPerformed

    /**
     * Opens the modal sigma settings dialog for the current case. setVisible blocks until the
     * dialog closes, so isSettingsSaved is read after the user finishes. Only a save turns the
     * label blue with the exact text that _createSigmaFile later checks; closing without saving
     * leaves the label as it was.
     */
    private void sigmaSettingsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sigmaSettingsButtonActionPerformed
        if(caseName != null && !caseName.isEmpty()){
            java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
            // The main application window, not this dialog, is the parent, so the dialog is
            // centred on the main window.
            QRA_SigmaSettings_Dialog sigmaSettingsDialog = new QRA_SigmaSettings_Dialog(mainWindow, true);
            sigmaSettingsDialog.setSize(500, 400);
            sigmaSettingsDialog.setResizable(false);
            sigmaSettingsDialog.setTitle("SIGMA Settings");
            sigmaSettingsDialog.setLocationRelativeTo(mainWindow);        
            sigmaSettingsDialog.setVisible(true);
            if(sigmaSettingsDialog.isSettingsSaved()){
                settingsLabel.setForeground(new Color(0, 0, 255));
                settingsLabel.setText("Settings Saved");
            }
        }else{
            JOptionPane.showMessageDialog(null, "Please create a Case !", "Warning", JOptionPane.WARNING_MESSAGE);
        }
        
    }//GEN-LAST:event_sigmaSettingsButtonActionPerformed

    private void addCaseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addCaseButtonActionPerformed
        // Shows the add-case dialog; the combo and caseName change only if a non-empty name comes
        // back.
        loadCaseSettingsDialog();
        // This runs after the add-case dialog closes, so a new case starts with empty sigma
        // settings, and the label no longer reports the previous case's settings as saved.
        PB_QRA_Sigma_Generator_Registry.getInstance().resetRegistry();//reset sigma settings
        settingsLabel.setForeground(new Color(255, 0, 0));
        // Restores the red, not-saved text from the resource bundle, which makes _createSigmaFile
        // refuse to run until sigma settings are saved again.
        settingsLabel.setText(org.openide.util.NbBundle.getMessage(PB_QRA_GeneratorDialog.class, "PB_QRA_GeneratorDialog.settingsLabel.text"));
    }//GEN-LAST:event_addCaseButtonActionPerformed

    /**
     * Runs on every selection change, including items added or selected from code, and makes the
     * selected name the active case in the case utility, the caseID field and the sigma registry.
     */
    private void caseListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_caseListComboBoxActionPerformed
        PB_QRA_Cases_utility caseUtility = PB_QRA_Cases_utility.getInstance();
        // The combo holds Object items, so the cast expects the names to be stored as strings; an
        // empty combo yields null here.
        caseName = (String)caseListComboBox.getSelectedItem();
        caseUtility.setCaseName(caseName);
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        HashMap<String,PB_ObjectProperties> objectProperty = objectRegistry.getObjectRegistry();

        // Case names are compared ignoring case, and entries without a case name are skipped. Every
        // matching entry calls saveActiveCaseInfo, so the last match in HashMap iteration order is
        // the one left active.
        if(!objectProperty.isEmpty()){
            for (String key : objectProperty.keySet()) {
                PB_ObjectProperties properties = objectProperty.get(key);
                if(properties != null){
                    String registryCaseName = (String)properties.get("case_name");
                    if(registryCaseName != null && registryCaseName.equalsIgnoreCase(caseName)){
                        String registryCaseid = (String)properties.get("case_id");
                        // caseID changes only on a match, so picking a name the registry doesn't
                        // hold keeps the previous caseID.
                        caseID = registryCaseid;
                        caseUtility.saveActiveCaseInfo(registryCaseid);
                    }

                }                
            } 
        }
        // Loads the sigma settings stored for this case name into the shared sigma registry that
        // _createSigmaFile reads later.
        PB_QRA_Sigma_Generator_Registry.getInstance().setSigmaSettings(caseName);
    }//GEN-LAST:event_caseListComboBoxActionPerformed

    private void yunitsComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_yunitsComboBoxActionPerformed
       
    }//GEN-LAST:event_yunitsComboBoxActionPerformed

    /**
     * Writes four series named Log1 to Log4, with 1500 points each, to HDF through the generic log
     * writer, then refreshes the data browser tree.
     */
    private void testButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_testButtonActionPerformed

        PB_Generic_LogWriter_Utility utility = new PB_Generic_LogWriter_Utility();
        
        String array[] = {"Log1","Log2","Log3","Log4"};
        
        for(int i = 0; i < array.length; i++){
            String logname = array[i];
            DataSeries dataSeries = new DataSeries(logname, false, false);
            // x runs from 0 to 1499. Each y is Math.random() in [0,1) scaled to [10,50) and
            // truncated, so the values are whole numbers from 10 to 49; for example, 0.5 gives
            // 0.5*40+10 = 30.
            for(int j = 0; j < 1500; j++){
                int min = 10;
                int max = 50;
                int value = (int)(Math.random() * (max - min) + min);
                dataSeries.add(j, value);
            }

            // Units are created by name from the unit registry: gamma for x and length for y.
            UOM xunit = com.prinonex.unitsystem.UOMRegistry.createUOM("gamma");
            UOM yunit= com.prinonex.unitsystem.UOMRegistry.createUOM("length");

            dataSeries.setXunits(xunit);
            dataSeries.setYunits(yunit);
            // All four series get the same fixed log ID.
            dataSeries.setLogID("123456");
            utility.writeDataSeriesToHDF(dataSeries, logname);
        }
       
        // The browser is looked up by its window ID; if it isn't open, tc is null and no refresh
        // happens.
        org.openide.windows.TopComponent tc = org.openide.windows.WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (tc != null) {
            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent)tc;
            dataBrowser.updateProjectDataBrowserTree();
        }

    }//GEN-LAST:event_testButtonActionPerformed

    /**
     * Clears caseName and caseComments, generates a fresh case ID and passes it to the add-case
     * dialog, which is modal and blocks until it is closed.
     */
    private void loadCaseSettingsDialog(){
        
        PB_QRA_Cases_utility caseUtility = PB_QRA_Cases_utility.getInstance();
        caseName = "";
        caseComments = "";
        // The ID is generated before the dialog is shown and handed to it, so the dialog and this
        // field start with the same ID.
        caseID = caseUtility.generateCaseID();
        
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        PB_QRA_Addcase_Dialog addCaseDialog = new PB_QRA_Addcase_Dialog(mainWindow, true,caseID);
        addCaseDialog.setSize(400, 300);
        addCaseDialog.setResizable(false);
        addCaseDialog.setTitle("Add Case");
        addCaseDialog.setLocationRelativeTo(mainWindow);        
        addCaseDialog.setVisible(true);
        
        // Read after setVisible returns, which for a modal dialog is after it has closed.
        caseName = addCaseDialog.getCaseName(); 
        caseComments = addCaseDialog.getCaseComments();

        
        // Cancelling or entering an empty name leaves the combo unchanged and caseName empty,
        // which the run and sigma buttons treat as no case. setSelectedItem fires the combo
        // listener, which may replace caseID with a registry match for this name.
        if(caseName != null && !caseName.isEmpty()){
           caseUtility.setCaseName(caseName);
           caseListComboBox.addItem(caseName);
           caseListComboBox.setSelectedItem(caseName);
        }
        
    }
    
    /**
     * Runs the whole export on the calling thread. It checks for an active project, well and
     * wellbore, then calls each export step only when the previous one returned true. A failed
     * step sets red status text naming that step, while missing context shows a warning dialog
     * instead. On success it stores the case folder in HDF and launches the command line.
     */
    private void _runQRA(){
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        if(activeProject != null){
            // Stores the active well UID in the field that the path helpers read; with no active
            // well it stores null and the warning branch follows.
            wellID = activeProject.getActiveWell() != null ? activeProject.getActiveWell().getUid() : null;
            if(wellID != null && !wellID.isEmpty()){
                wellBoreID = activeProject.getActiveWellbore(wellID);
                if(wellBoreID != null && !wellBoreID.isEmpty()){
                    PB_QRA_Generator_Utility generatorUtility = new PB_QRA_Generator_Utility();
                    // Folder creation comes first because it also fills a null caseID. Every later
                    // path includes caseID and needs the DATA and RCASES folders to exist.
                    if(_createFolderStructure()){
                       if(_exportPropertyFile()){
                           // The LAS step also returns false for a non-numeric sampling rate,
                           // missing special logs or negative values; only negative values get
                           // their own message.
                           if(_exportLasFile(generatorUtility)){
                               if(_exportDeviationFile(generatorUtility)){
                                   if(_createSigmaFile()){
                                      if(_createProjectFile()){
                                          statusLabel.setForeground(new Color(0, 0, 255));
                                          statusLabel.setText("Input files exported successfully !");
                                          // The command line and results folder are built from the
                                          // same wellID, wellBoreID and caseID fields the export
                                          // steps just used.
                                          String commandLine = _getCommandLine();
                                          String currentDirPath = _getCurrentDirPath();
                                           
                                          // Example: project name " Demo ", well W1, wellbore B1
                                          // and case CaseA give
                                          // /Demo/Wells/W1/Wellbores/B1/QRA_Cases/CaseA. The
                                          // project name is trimmed, but the IDs and the case name
                                          // are used as they are.
                                          String projectID = activeProject.getProject_Properties().getProjectName();
                                          String hdfNodePath = "/"+projectID.trim()+"/Wells"+"/"+wellID+"/Wellbores"+"/"+ wellBoreID+"/QRA_Cases" +"/"+caseName;
                                          String caseIdPath = _getPathToCaseId();
                                          // The case folder is stored in HDF before the process is
                                          // launched.
                                          generatorUtility.dumpQRAfilesInHDF(caseIdPath,hdfNodePath);
                                          generatorUtility.runQRAfromCommandLine(commandLine,currentDirPath,hdfNodePath,caseIdPath,caseID,caseName);
                                      }else{
                                          statusLabel.setForeground(new Color(255, 0, 0));
                                          statusLabel.setText(".Project file not created !");
                                      } 
                                   }else{
                                       statusLabel.setForeground(new Color(255, 0, 0));
                                       statusLabel.setText("Sigma file not exported !");
                                   }
                               }else{
                                   statusLabel.setForeground(new Color(255, 0, 0));
                                   statusLabel.setText("Deviation file not exported!");
                               }
                           }else{
                               statusLabel.setForeground(new Color(255, 0, 0));
                               if(isNegativeValues){
                                   statusLabel.setText("Series have Negative values .Las file not exported !");
                               }else{
                                  statusLabel.setText("Las file not exported !");
                               }
                           }
                       }else{
                           statusLabel.setForeground(new Color(255, 0, 0));
                           statusLabel.setText("init.properties file not exported !");
                       }
                    }else{
                        statusLabel.setForeground(new Color(255, 0, 0));
                        statusLabel.setText("Folders not created !");
                    }
                }else{
                           // Each missing piece of context stops the run with a modal warning
                           // before any folder or file is touched.
                           JOptionPane.showMessageDialog(null, "No active wellbore !", "Warning", JOptionPane.WARNING_MESSAGE);
                     }
            }else{
                JOptionPane.showMessageDialog(null, "No active well !", "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }else{
            JOptionPane.showMessageDialog(null, "No active project !", "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Builds the command that runs the bundled executable with two quoted arguments: the
     * init.properties path and the .project path. Example with home /home/u, well W1, wellbore B1,
     * case C7 and well name WellA: <exe> "/home/u/.../W1/B1/C7/init.properties"
     * "/home/u/.../W1/B1/C7/WellA.project".
     */
    private String _getCommandLine(){
        
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        String hfdFilePath = activeProject.getHdfFile().getAbsolutePath();
        String projectID = activeProject.getProject_Properties().getProjectName();
        PB_Well_IO_Manager wellIoManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
        // The well name, not the well ID, names the .project file, matching the name
        // _createProjectFile writes.
        String wellName = wellIoManager.getWellName(projectID, wellID);
        
        String workingDir = System.getProperty("user.home");
        String slash = File.separator; 
        // Resolves the ID from the case name if no earlier step set it, so the command points at
        // the same folder the export used.
        if(caseID == null){
            caseID = PB_QRA_Cases_utility.getInstance().getCaseIDfromCaseName(caseName);
        }
        String path = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID;
        String projectPath = path+slash+wellName+".project";
        String propertyPath = path+slash+"init.properties";
        
        // The executable is found relative to the process working directory (user.dir), not the
        // user's home, so starting the application from another directory changes where it is
        // looked for.
        String workDir = System.getProperty("user.dir");
        File file = new File(workDir,"resources"+slash+"QRA"+slash+"QRA-startAt1.exe");
        // Only the two file arguments are wrapped in double quotes; the executable path is not.
        String commandLine = file.getAbsolutePath()+" "+"\""+propertyPath+"\""+" "+"\""+projectPath+"\"";

        return commandLine;
    }
    
    /**
     * Folder where the executable's results land: the case folder plus RCASES/<wellbore>/RES. It
     * is the same folder _createFolderStructure creates and the project file's OUTFILE entries
     * point to; for example, .../W1/B1/C7/RCASES/B1/RES.
     */
    private String _getCurrentDirPath(){
        String workingDir = System.getProperty("user.home");
        String slash = File.separator;
        String currentDirPath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+"RCASES"+slash+wellBoreID+slash+"RES";
        return currentDirPath; 
    }
    
    /**
     * Case folder root shared by all exported files; it is passed to the generator for both the
     * HDF dump and the run.
     */
    private String _getPathToCaseId(){
        String workingDir = System.getProperty("user.home");
        String slash = File.separator;
        String pathToCaseId = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID;
        return pathToCaseId; 
        
    }
    
    /**
     * Creates DATA, RCASES and RCASES/<wellbore>/RES below the case folder, and mkdirs also
     * creates missing parents such as the well and wellbore levels. The boolean results of mkdirs
     * are not inspected, so the method returns true unless an exception is thrown.
     */
    private boolean _createFolderStructure(){
        try{
            String slash = File.separator;
            String workingDir = System.getProperty("user.home");
            // Resolves caseID from the name when no selection or add has set it, for example for
            // the case preselected at construction; the later steps rely on this having happened.
            if(caseID == null){
                caseID = PB_QRA_Cases_utility.getInstance().getCaseIDfromCaseName(caseName);
            }
            String path= workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID;                    
            new File(path+slash+"DATA").mkdirs();
            new File(path+slash+"RCASES").mkdirs();
            new File(path+slash+"RCASES"+slash+wellBoreID+slash+"RES").mkdirs();
            System.out.println("Folders created.");
            return true;
            
        }catch(Exception io){
            return false;
        }  
    }
    
    /**
     * Writes the run settings to init.properties in the case folder when every field is non-empty;
     * otherwise it warns and returns false. Sampling rate and Y unit are required here, but they
     * are not stored in the properties file; _exportLasFile passes them to the generator.
     */
    private boolean _exportPropertyFile(){
        String unit = unitTextField.getText();
        String mwtol = mwtolTextField.getText();
        String maximumSteps = maximumStepsTextField.getText();
        String convChanges = convChangesTextField.getText();
        String mudWeightIncrement = mudWeightIncrementTextField.getText();
        String mwDivisionFactor = mwDivisionFactorTextField.getText();
        String boreHoleDivisions = boreHoleDivisionsTextField.getText();
        String samplingRate = samplingRateTextField.getText();
        String yunits = (String)yunitsComboBox.getSelectedItem();
        
        // Only emptiness is checked, so values are written as typed; text such as "abc" reaches
        // the file unchanged.
        if(unit.isEmpty() || mwtol.isEmpty() || maximumSteps.isEmpty() || 
           convChanges.isEmpty() || mudWeightIncrement.isEmpty() || mwDivisionFactor.isEmpty() || 
           boreHoleDivisions.isEmpty() || samplingRate.isEmpty() || yunits.isEmpty()){
           JOptionPane.showMessageDialog(null, "Please fill all the data fields.", "Warning", JOptionPane.WARNING_MESSAGE);
        }else{
            
            Properties prop = new Properties();
            OutputStream output = null;
            
            String slash = File.separator;
            String workingDir = System.getProperty("user.home");
            // Example: .../W1/B1/C7/init.properties, which is the first argument on the command
            // line.
            String propertyFilepath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+"init.properties";
            try {
                // FileOutputStream replaces any init.properties left by an earlier run of the same
                // case.
                output = new FileOutputStream(propertyFilepath);
                
    		prop.setProperty("unit", unit);
                prop.setProperty("MaximumSteps", maximumSteps);
                prop.setProperty("MudWeightIncrement", mudWeightIncrement);
                prop.setProperty("MWDivisionFactor", mwDivisionFactor); 
                prop.setProperty("MWTol", mwtol);
                prop.setProperty("ConvChanges", convChanges);
                prop.setProperty("BoreHoleDivisions", boreHoleDivisions);
                // Properties.store writes a timestamp comment line first and escapes special
                // characters. Key order in the file follows the hash table, not the order of the
                // setProperty calls.
                prop.store(output, null);
    		System.out.println("Property file exported.");
                return true;
                
    	} catch (IOException io) {
                io.printStackTrace();
                return false;
            } finally {
                // If close fails, the return false in finally replaces the true already being
                // returned.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        // Reached only after the empty-field warning.
        return false;  
    }
    
    /**
     * Exports the special logs to <wellName>.las in the DATA folder. It returns false if any
     * required log is missing, if the sampling rate doesn't parse as a number, or if the generator
     * reports negative values.
     */
    private boolean _exportLasFile(PB_QRA_Generator_Utility generatorUtility){
         statusLabel.setForeground(new Color(0, 0, 255));
         statusLabel.setText("Exporting Las file...");
         // Reset before any early return, so a failure caused by a missing log is not reported as
         // negative values from a previous run.
         isNegativeValues = false;
         HashMap<String,String> logs;
         PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
         PetraBytes_Project activeProject = manager.getActiveProject();
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
         String projectName = activeProject.getProject_Properties().getProjectName();
         /*Get the special logset list*/
         List<String> existingLogList = PB_Log_IO_Manager.getInstance(hfdFilePath).getSpecialLogList(projectName, wellID, wellBoreID);
         
         // List.contains needs exact names, letter case included; a single missing log stops the
         // export before any file is written.
         for(String log : logsList){
             if(!existingLogList.contains(log)){
                 return false;
             }
         }
         // Maps each required log name to its uid attribute from HDF, and the generator receives
         // that map to locate the series.
         logs = _getLogNamesId(hfdFilePath,projectName);
         String workingDir = System.getProperty("user.home");
         String slash = File.separator; 
         String projectID = activeProject.getProject_Properties().getProjectName();
         PB_Well_IO_Manager wellIoManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
         String wellName = wellIoManager.getWellName(projectID, wellID);
               
         // Example: .../W1/B1/C7/DATA/WellA.las, the file that _createProjectFile reads back for
         // its column numbers.
         String exportFilepath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+"DATA"+slash+wellName+".las";
         
         generatorUtility.setWellBoreID(wellBoreID);
         // The field is only checked for emptiness in _exportPropertyFile, so non-numeric text
         // fails the export here.
         try{
             generatorUtility.setSamplingrate(Double.parseDouble(samplingRateTextField.getText()));
         }catch(NumberFormatException ex){
             return false;
         }
         generatorUtility.setExportYUnit((String)yunitsComboBox.getSelectedItem());
         // lasDataExport returns true when it finds negative values; the result goes into
         // isNegativeValues so _runQRA can show the more specific message.
         isNegativeValues = generatorUtility.lasDataExport(new File(exportFilepath), logs, wellID, wellBoreID);
         if(isNegativeValues){
           return false;
         } 
         System.out.println("Las file exported.");
         return true;
    }
    
    /**
     * For each required log, reads all attributes of its dataset under Logs/Special and stores the
     * value of any attribute named uid, in any letter case. A log without such an attribute is
     * left out of the map; for example, shmax with attribute UID=abc gives shmax→abc.
     */
    public HashMap<String,String> _getLogNamesId(String hfdFilePath,String projectName){
        
        HashMap<String, String> logs = new HashMap<>();
        
        for(String log : logsList){
            // Example: /Demo/Wells/W1/Wellbores/B1/Logs/Special/shmax, where the project name is
            // trimmed first.
            String datasetPath = "/"+projectName.trim()+"/Wells"+"/"+wellID+"/Wellbores"+"/"+ wellBoreID+"/"+"Logs" +"/"+"Special" +"/"+log;
            Map<String,Object> allAttributes=PrinonexHDF_FileIO2.getAllAttributesAsMap(hfdFilePath, datasetPath);
            for(String key : allAttributes.keySet() ){
                if(key.equalsIgnoreCase("uid")){
                    String logID = (String)allAttributes.get(key);
                    logs.put(log, logID);
                }
            }
        }
        return logs;
    }
    
    /**
     * Writes the well deviation to <wellName>.dev in the DATA folder. The descriptor map holds
     * only the active well, with an empty wellbore list, and the wellbore is passed separately.
     * The method returns true whenever the generator call returns without throwing.
     */
    private boolean _exportDeviationFile(PB_QRA_Generator_Utility generatorUtility){
         statusLabel.setForeground(new Color(0, 0, 255));
         statusLabel.setText("Exporting well deviation file...");
         PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
         PetraBytes_Project activeProject = manager.getActiveProject();
         H5File activeProjectFile = activeProject.getHdfFile();
         String hdfFilepath = activeProject.getProject_Properties().getHDFFilePath();
         PB_Well_IO_Manager wellIoManager = PB_Well_IO_Manager.getInstance(hdfFilepath);
         String projectID = activeProject.getProject_Properties().getProjectName();
         String wellName = wellIoManager.getWellName(projectID, wellID);
         HashMap<String,WellExportDescriptor> wellDescMap;
         ArrayList<WellboreExportDescriptor> wellboreDescList;
         WellExportDescriptor wellDesc;
         /*build well descriptor*/
         wellboreDescList = new ArrayList<WellboreExportDescriptor>();
         wellDesc = new WellExportDescriptor(wellID, wellName, wellboreDescList);
         wellDescMap = new HashMap<String, WellExportDescriptor>();
         wellDescMap.put(wellID, wellDesc);
         
         String workingDir = System.getProperty("user.home");
         String slash = File.separator; 
               
         // Example: .../W1/B1/C7/DATA/WellA.dev, named in the project file's @DEVIATION section.
         String exportFilepath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+"DATA"+slash+wellName+".dev";
         generatorUtility.exportWellDeviationFile(wellDescMap, activeProjectFile, projectID, hdfFilepath, wellBoreID, exportFilepath); 
         System.out.println("Well deviation file exported.");
         return true;
    }
    
    private boolean _createSigmaFile(){
        if(settingsLabel.getText().equals("Settings Saved")){
            PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
            PetraBytes_Project activeProject = manager.getActiveProject();
            String hfdFilePath = activeProject.getHdfFile().getAbsolutePath();
            String projectID = activeProject.getProject_Properties().getProjectName();
            PB_Well_IO_Manager wellIoManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
            String wellName = wellIoManager.getWellName(projectID, wellID);
            String workingDir = System.getProperty("user.home");
            String slash = File.separator;
            String exportSigmaPath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+"DATA"+slash+wellName+"_SIGMA.DAT";
            try{
                FileWriter fw = new FileWriter(exportSigmaPath);
                BufferedWriter bw = new BufferedWriter(fw);
                Map<Integer,ArrayList<Properties>> registryObject = _getSortedSigmaList();
                bw.write("#------------------------------------------------------\n"+
                         "# QRA SIGMA FILE PROFILE\n"+
                         "#------------------------------------------------------\n"+
                         "# DESCRIPTION\n" +
                         "# In this file a sigma-depth profile must be provided for each variable used for QRA\n"+
                         "# The last three are optional\n"+"#\n"+
                         "# To comment a line put a # in the first line. \n"+
                         "# The code search for key names (@) to get the information\n"+"#\n"+
                         "# The units must be exactly the same provided in the LAS file with the 1DGM\n"+"#\n"+
                         "#------------------------------------------------------");
                // Each block is @NAME, then n= the point count, then one line per point with
                // depth, sigma and type separated by spaces. For example, PP with two points
                // writes @PP, n=2 and two lines such as 1000 0.5 1.
                for(Integer log : registryObject.keySet()){
                    ArrayList<Properties> values = registryObject.get(log);
                    String logname = _getLogName(log);
                    bw.write("\n@"+logname);
                    bw.write("\n#   Number of points");
                    bw.write("\nn="+values.size());
                    bw.write("\n#   Depth, Sigma, Type");
                    for(Properties property : values){
                        bw.write("\n"+ property.getProperty("Depth"));
                        bw.write(" "+ property.getProperty("Sigma"));
                        bw.write(" "+ property.getProperty("Type"));
                    }
                    bw.write("\n\n");
                }
                bw.write("@END");
                bw.close();

            } catch (IOException e) {
               return false;
            }
            return true;
        }else{
            JOptionPane.showMessageDialog(null, "Please save the SIGMA settings.", "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        } 
    }
    
    /**
     * Gives the sigma registry entries a fixed order. Each known variable name, in any letter
     * case, maps to a rank from 1 (DEPTH) to 14 (TINC), and the entries are copied into a TreeMap,
     * which iterates by ascending key. Names outside the list are dropped, and for two keys
     * differing only in case, whichever the HashMap yields last wins. Example: keys pp, ucs and
     * Depth come out as DEPTH(1), PP(6), UCS(7).
     */
    private Map<Integer,ArrayList<Properties>> _getSortedSigmaList(){
        
        HashMap<Integer,ArrayList<Properties>> sortedObjectRegistry;
        
        PB_QRA_Sigma_Generator_Registry sigmaRegistry = PB_QRA_Sigma_Generator_Registry.getInstance();
        HashMap<String,ArrayList<Properties>> sigmaObjectRegistry = sigmaRegistry.getSigmaRegistry();
        
        sortedObjectRegistry = new HashMap<>();
        
        for(String log: sigmaObjectRegistry.keySet()){
            if(log.equalsIgnoreCase("DEPTH")){
                sortedObjectRegistry.put(1,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("OVERBURDEN")){
                sortedObjectRegistry.put(2,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("SHMAX")){
                sortedObjectRegistry.put(3,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("SHMIN")){
                sortedObjectRegistry.put(4,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("AZSHMAX")){
                sortedObjectRegistry.put(5,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("PP")){
                sortedObjectRegistry.put(6,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("UCS")){
                sortedObjectRegistry.put(7,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("MU")){
                sortedObjectRegistry.put(8,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("PR")){
                sortedObjectRegistry.put(9,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("SHMAX_ROT")){
                sortedObjectRegistry.put(10,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("SHMIN_ROT")){
                sortedObjectRegistry.put(11,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("BIOT")){
                sortedObjectRegistry.put(12,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("TAZIM")){
                sortedObjectRegistry.put(13,sigmaObjectRegistry.get(log));
            }else if(log.equalsIgnoreCase("TINC")){
                sortedObjectRegistry.put(14,sigmaObjectRegistry.get(log));
            }           
        }
        
        Map<Integer, ArrayList<Properties>> map = new TreeMap<Integer,ArrayList<Properties>>(sortedObjectRegistry);
         
        return map;
    }
    
    /**
     * Reverse of the ranks in _getSortedSigmaList, giving the upper-case name written after @ in
     * the sigma file; an unknown rank gives null. The two methods have to be changed together.
     */
    private String _getLogName(int log){
        if(log == 1){
            return "DEPTH";
        }else if(log == 2){
            return "OVERBURDEN";
        }else if(log == 3){
            return "SHMAX";
        }else if(log == 4){
            return "SHMIN";
        }else if(log == 5){
            return "AZSHMAX";
        }else if(log == 6){
            return "PP";
        }else if(log == 7){
            return "UCS";
        }else if(log == 8){
            return "MU";
        }else if(log == 9){
            return "PR";
        }else if(log == 10){
            return "SHMAX_ROT";
        }else if(log == 11){
            return "SHMIN_ROT";
        }else if(log == 12){
            return "BIOT";
        }else if(log == 13){
            return "TAZIM";
        }else if(log == 14){
            return "TINC";
        }
        return null;
    }
    
    private boolean _createProjectFile(){
        statusLabel.setText("Exporting Project file...");
        PetraBytes_Manager manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = manager.getActiveProject();
        String hfdFilePath = activeProject.getHdfFile().getAbsolutePath();
        String projectID = activeProject.getProject_Properties().getProjectName();
        PB_Well_IO_Manager wellIoManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
        String wellName = wellIoManager.getWellName(projectID, wellID);
        String workingDir = System.getProperty("user.home");
        String slash = File.separator;
        // Example: .../W1/B1/C7/WellA.project, the second argument on the command line.
        String exportProjectPath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+wellName+".project";
        try{
            FileWriter fw = new FileWriter(exportProjectPath);
            BufferedWriter bw = new BufferedWriter(fw);
            // Deviation file columns: measured depth is column 1, inclination 2 and azimuth 3.
            bw.write("@DEVIATION"+"\n");
            bw.write("  INFILE=data\\"+wellName+".dev"+"\n");
            bw.write("  MD=1"+"\n");
            bw.write("  INC=2"+"\n");
            bw.write("  AZIM=3"+"\n\n");
            bw.write("@INPUT_FILE"+"\n");
            String lasFilepath = workingDir+slash+"GeoSmart_Cache"+slash+wellID+slash+wellBoreID+slash+caseID+slash+"DATA"+slash+wellName+".las";
            System.out.println("las -------->    "+lasFilepath);
            bw.write("  INFILE=data\\"+wellName+".las"+"\n");
            BufferedReader br = null;
            FileReader fr = null;
            String sCurrentLine;
            // Reads the LAS file written by _exportLasFile and uses the first line starting with
            // ~A, which holds tab-separated column names, so this step depends on the LAS export
            // having run first.
            try {
                fr = new FileReader(lasFilepath);
                br = new BufferedReader(fr);
                while ((sCurrentLine = br.readLine()) != null) {
                    System.out.println(sCurrentLine);
                    if (sCurrentLine.startsWith("~A")) {
                        String[] line = sCurrentLine.split("\t");
                        // Index 0 holds the ~A marker and is skipped. Every other column is
                        // written as NAME=index after known log names are mapped to the short
                        // names used in the sigma file; for example, "~A\tDepth\tshmax\tUCS"
                        // writes DEPTH=1, SHMAX=2, UCS=3. Unknown names are written trimmed but
                        // otherwise unchanged.
                        for(int i = 0; i < line.length; i++){
                            if(i > 0){
                                String log = line[i].trim();
                                if(log.equalsIgnoreCase("Depth")){
                                    log = "DEPTH";
                                }else if(log.equalsIgnoreCase("PorePressure_Composite")){
                                    log = "PP";
                                }else if(log.equalsIgnoreCase("overburden")){
                                    log = "OVERBURDEN";
                                }else if(log.equalsIgnoreCase("Internal_Friction")){
                                    log = "MU";
                                }else if(log.equalsIgnoreCase("Static_Poisson_Ratio")){
                                    log = "PR";
                                }else if(log.equalsIgnoreCase("UCS")){
                                    log = "UCS";
                                }else if(log.equalsIgnoreCase("Biot_Coefficient")){
                                    log = "BIOT";
                                }else if(log.equalsIgnoreCase("SHMin_Inclination")){
                                    log = "SHMIN_ROT";
                                }else if(log.equalsIgnoreCase("SHMax_Inclination")){
                                    log = "SHMAX_ROT";
                                }else if(log.equalsIgnoreCase("shmin")){
                                    log = "SHMIN";
                                }else if(log.equalsIgnoreCase("shmax")){
                                    log = "SHMAX";
                                }else if(log.equalsIgnoreCase("SHMax_Azimuth")){
                                    log = "AZSHMAX";
                                }
                               bw.write("    "+log+"="+i+"\n");

                            }                                                   
                        }
                        // Only the first ~A line is used; the data rows after it are not read.
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure makes the whole project step fail, so _runQRA reports that the
                // project file was not created.
                return false;
            }finally {
                try {
                    if (br != null)
                        br.close();
                    if (fr != null)
                        fr.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
            bw.write("\n@SIGMA\n");
            bw.write("  INFILE=DATA\\"+wellName+"_SIGMA.DAT\n\n");
            bw.write("@SETTINGS\n");
            
            // Calculation settings saved by the mud-weight prediction module for this well and
            // wellbore. When none exist, fixed defaults are written: BKO_VERT 90, BKO_HOR 30,
            // failure criterion 2 and step 1.
            PredictMW_Module_Manager mW_Module_Manager = PredictMW_Module_Manager.getInstance("predict.mudweight", wellID, wellBoreID);
            PredictCalculationAttributes pcs = mW_Module_Manager._getCalculationSettingsFromHDF();

            if(pcs == null){
                bw.write("  BKO_VERT=90\n");
                bw.write("  BKO_HOR=30\n");
                bw.write("  FAILURE_Criteria=2\n");
                bw.write("  STEP=1\n\n");
            }else{
                // Known method names map, ignoring case, to codes 1 (Mohr-Coulomb 2D), 2 (LADE)
                // and 3 (Mohr-Coulomb 3D); any other name is written unchanged.
                String failure_criteria = pcs.getMethodForCalculation();
                if(failure_criteria.equalsIgnoreCase("Mohr-Coulomb 2D")){
                    failure_criteria = "1";
                }else if(failure_criteria.equalsIgnoreCase("LADE")){
                    failure_criteria = "2";
                }else if(failure_criteria.equalsIgnoreCase("Mohr-Coulomb 3D")){
                    failure_criteria = "3";
                }

                // Double.toString gives, for example, 90.0, so numbers from saved settings carry a
                // decimal part, unlike the defaults.
                bw.write("  BKO_VERT="+Double.toString(pcs.getBrVerticalAngle())+"\n");
                bw.write("  BKO_HOR="+Double.toString(pcs.getBrHorizontalAngle())+"\n");
                bw.write("  FAILURE_Criteria="+failure_criteria+"\n");
                bw.write("  STEP="+Double.toString(pcs.getStepDepth())+"\n\n");
            }
            
            bw.write("@OUTPUT_FILE\n");
            // All result files go to RCASES\<wellbore>\RES, the folder created by
            // _createFolderStructure and returned by _getCurrentDirPath.
            bw.write("  OUTFILE_BC=RCASES\\"+wellBoreID+"\\RES\\"+"BC.OUT"+"\n"+
                      "  OUTFILE_BCSTAT=RCASES\\"+wellBoreID+"\\RES\\"+"BCSTAT.OUT"+"\n"+
                      "  OUTFILE_BCPROV=RCASES\\"+wellBoreID+"\\RES\\"+"BCPROV.OUT"+"\n"+
                      "  OUTFILE_PPPROV=RCASES\\"+wellBoreID+"\\RES\\"+"PPPROV.OUT"+"\n"+
                      "  OUTFILE_SHNPROV=RCASES\\"+wellBoreID+"\\RES\\"+"SHNPROV.OUT"+"\n"+
                      "  OUTFILE_OVPROV=RCASES\\"+wellBoreID+"\\RES\\"+"OVPROV.OUT"+"\n"+
                      "  OUTFILE_PROV_MW=RCASES\\"+wellBoreID+"\\RES\\"+"PROV_MW.OUT"+"\n"+
                      "  OUTFILE_PROV_CMW=RCASES\\"+wellBoreID+"\\RES\\"+"PROV_CMW.OUT"+"\n"+
                      "  OUTFILE_PROV=RCASES\\"+wellBoreID+"\\RES\\"+"PROV.OUT  ");
            
            PB_QRA_Generator_Utility generatorUtility = new PB_QRA_Generator_Utility();
            // Casing shoe depths from the generator. N is written first, then one DEPTH line per
            // depth, so no casing gives N=0 and no DEPTH lines.
            ArrayList<String> casingBottomMD = generatorUtility.getCasingInfo();
            bw.write("\n\n@CASING\n");
            bw.write("  N="+casingBottomMD.size()+"\n");
            if(!casingBottomMD.isEmpty()){
                for(String depth : casingBottomMD ){
                    bw.write("  DEPTH="+depth);
                    bw.write("\n");
                }
            }
            bw.write("\n");
            // The plot section is fixed: plotting is on and the category type is absolute.
            bw.write("@PLOT\n");
            bw.write("  PLOT=yes\n");
            bw.write("  CategoryType=absolute\n");
            bw.close();

        } catch (IOException e) {
            return false;
        }
        return true; 
    }
    
    /**
     * Standalone launch that uses the Nimbus look and feel if it is installed. Each look-and-feel
     * failure is only logged, and the dialog then opens with the default look.
     */
    public static void main(String args[]) {
     /* Set the Nimbus look and feel */
     //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code">
     /* If Nimbus is not available, stay with the
          * default look and feel.
          */
    try {
        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
            if ("Nimbus".equals(info.getName())) {
                javax.swing.UIManager.setLookAndFeel(info.getClassName());
                break;
            }
        }
    } catch (ClassNotFoundException ex) {
        java.util.logging.Logger.getLogger(PB_QRA_GeneratorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (InstantiationException ex) {
        java.util.logging.Logger.getLogger(PB_QRA_GeneratorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
        java.util.logging.Logger.getLogger(PB_QRA_GeneratorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (javax.swing.UnsupportedLookAndFeelException ex) {
        java.util.logging.Logger.getLogger(PB_QRA_GeneratorDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    }
    //</editor-fold>
    
    /* Create and display the dialog */
    java.awt.EventQueue.invokeLater(new Runnable() {
        public void run() {
            // Created on the event thread with a throwaway parent frame; closing it exits the JVM
            // through the listener below.
            PB_QRA_GeneratorDialog dialog = new PB_QRA_GeneratorDialog(new javax.swing.JFrame(), true);
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            });
            dialog.setVisible(true);
        }
    });
}


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton addCaseButton;
    private javax.swing.JTextField boreHoleDivisionsTextField;
    private javax.swing.JButton cancelButton;
    /**
     * Holds case names as raw Object items; the handlers cast them back to String.
     */
    private javax.swing.JComboBox caseListComboBox;
    private javax.swing.JTextField convChangesTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField maximumStepsTextField;
    private javax.swing.JTextField mudWeightIncrementTextField;
    private javax.swing.JTextField mwDivisionFactorTextField;
    private javax.swing.JTextField mwtolTextField;
    private javax.swing.JButton runButton;
    private javax.swing.JTextField samplingRateTextField;
    private javax.swing.JLabel settingsLabel;
    private javax.swing.JButton sigmaSettingsButton;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JButton testButton;
    private javax.swing.JTextField unitTextField;
    private javax.swing.JPanel userInputPanel;
    private javax.swing.JComboBox yunitsComboBox;
    // End of variables declaration//GEN-END:variables
}
