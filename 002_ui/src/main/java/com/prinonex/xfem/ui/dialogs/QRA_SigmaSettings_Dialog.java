/*
 * Shows a modal dialog with fourteen named keys, each with a settings button and a status label,
 * and reports whether every key has been assigned. The constructor builds the widgets and then
 * reads the shared sigma registry, so keys that already hold a property list appear in blue as
 * saved. Each button opens a child assignment dialog for its key; once that modal child closes
 * with a successful save, the matching label turns blue and reads "Settings Saved". Save closes
 * this dialog only when all fourteen labels carry that exact text, and it sets the flag that
 * isSettingsSaved reports; otherwise it warns and stays open. The status labels' text is the only
 * state that links the buttons, the registry scan and the final check.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.xfem.ui.utils.PB_QRA_Sigma_Generator_Registry;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Used as a modal settings step: a caller constructs it, shows it with setVisible(true), and reads
 * isSettingsSaved once that call returns. The dialog asks the user to confirm per-key settings,
 * but this class stores no settings values itself. Those are handled by
 * QRA_SetSigmaSettings_Dialog and the registry. Here each key has only a saved or unsaved state,
 * and that state is shown by its status label.
 */
public class QRA_SigmaSettings_Dialog extends javax.swing.JDialog {
    
    
    private String minDepth;    
    private String maxDepth;    
    
    /**
     * Starts false and becomes true only inside _saveSettings, when all fourteen labels read
     * "Settings Saved"; a failed save sets it back to false. Cancel and the title-bar close button
     * do not touch it. A false value after setVisible returns therefore means the dialog closed
     * without a complete save.
     */
    private boolean settingsSaved;
    
    /**
     * The parent and modal flag go straight to JDialog. With modal set to true, a caller's
     * setVisible(true) blocks until Save or Cancel disposes the dialog, and only then does
     * isSettingsSaved hold a final answer.
     */
    public QRA_SigmaSettings_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before _initUILabels, because it creates every label that the registry scan
        // recolours. Reversing the two calls would throw a NullPointerException on the first
        // matching key.
        initComponents();
        // Runs after each status label has received its red bundle text, so a key already in the
        // registry replaces that default. Opening the dialog again therefore shows assignments
        // made earlier.
        _initUILabels();
    }
   
    /**
     * Marks as saved each of the fourteen keys that already has a non-null property list in the
     * shared registry. Matching ignores case, so a registry key "depth" turns depthLabel blue just
     * as "DEPTH" does. Keys outside the fourteen are ignored, and labels for absent keys keep
     * their red default. For example, a registry with DEPTH mapped to a one-entry list and PP
     * mapped to null turns only depthLabel blue, so Save would still warn.
     */
    private void _initUILabels(){
        // The registry is obtained through getInstance. The labels therefore reflect whatever that
        // instance held when this dialog was constructed, not changes made to it later while the
        // dialog is open.
        PB_QRA_Sigma_Generator_Registry sigmaRegistry = PB_QRA_Sigma_Generator_Registry.getInstance();
                
        // Each key maps to a list of Properties. Only the key and whether its list is null matter
        // here; the Properties entries themselves are never read by this class.
        HashMap<String, ArrayList<Properties>> sigmaObjectRegistry = sigmaRegistry.getSigmaRegistry();
        // A null or empty map leaves every label at its initial text. Save then keeps warning
        // until each key is assigned through its own button.
        if(sigmaObjectRegistry != null && !sigmaObjectRegistry.isEmpty()){
            
            // This is a live view of the map's keys, and it is only read here; removing entries
            // during this loop would risk a ConcurrentModificationException.
            Set<String> objectPropertiesKeys = sigmaObjectRegistry.keySet();
            // HashMap key order is unspecified, but the result does not depend on it. Each key
            // affects at most one label, and every branch writes the same colour and text.
            for(String key : objectPropertiesKeys){
                
                // The lookup uses the exact key from the key set, so it cannot miss. A null result
                // here can only mean the key is stored with a null value.
                ArrayList<Properties> properties = sigmaObjectRegistry.get(key);
                // Only a null list is skipped. An empty list still counts as assigned, because its
                // size and contents are never checked here.
                if(properties != null){
                    
                    // These fourteen strings repeat the keys that the button handlers below pass
                    // to QRA_SetSigmaSettings_Dialog, with one branch per status label. A new key
                    // needs a branch here, a button handler, a status label, layout entries and a
                    // term in the check in _saveSettings.
                    if(key.equalsIgnoreCase("DEPTH")){
                        // Blue with the literal text "Settings Saved" is the saved state.
                        // _saveSettings compares the text, not the colour, so changing this string
                        // here or in the handlers without changing compareString would make every
                        // save fail.
                        depthLabel.setForeground(new Color(0,0,255));
                        depthLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("OVERBURDEN")){
                        overburdenLabel.setForeground(new Color(0,0,255));
                        overburdenLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("SHMAX")){
                        shmaxLabel.setForeground(new Color(0,0,255));
                        shmaxLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("SHMIN")){
                        shminLabel.setForeground(new Color(0,0,255));
                        shminLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("AZSHMAX")){
                        azshmaxLabel.setForeground(new Color(0,0,255));
                        azshmaxLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("PP")){
                        ppLabel.setForeground(new Color(0,0,255));
                        ppLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("UCS")){
                        ucsLabel.setForeground(new Color(0,0,255));
                        ucsLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("PR")){
                        prLabel.setForeground(new Color(0,0,255));
                        prLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("SHMAX_ROT")){
                        shmaxrotLabel.setForeground(new Color(0,0,255));
                        shmaxrotLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("SHMIN_ROT")){
                        shminrotLabel.setForeground(new Color(0,0,255));
                        shminrotLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("BIOT")){
                        biotLabel.setForeground(new Color(0,0,255));
                        biotLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("TAZIM")){
                        tazimLabel.setForeground(new Color(0,0,255));
                        tazimLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("TINC")){
                        tincLabel.setForeground(new Color(0,0,255));
                        tincLabel.setText("Settings Saved");
                    }else if(key.equalsIgnoreCase("MU")){
                        muLabel.setForeground(new Color(0,0,255));
                        muLabel.setText("Settings Saved");
                    }
                    
                    
                }
            
            }
        
        }

    }

  
    /**
     * Creates and wires every widget, then packs the dialog to the layout's preferred size. It
     * runs once, from the constructor. It leaves each status label red with its bundle text and
     * each settings button bound to its own handler, and it places Save and Cancel in a
     * right-aligned bar at the bottom.
     */
    @SuppressWarnings("unchecked")   
    private void initComponents() {

        // settingsPanel holds the seven-row grid and goes to BorderLayout.CENTER; actionPanel
        // holds Save and Cancel and goes to SOUTH.
        settingsPanel = new javax.swing.JPanel();
        // jLabel1 to jLabel8 are captions whose text and tooltip come from the bundle. jLabel8
        // sits beside muButton at the bottom of the right column, not with jLabel1 to jLabel7 on
        // the left.
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        // Left-column buttons are created in row order. muButton is created with them, but the
        // layout places it in the last row of the right column.
        depthButton = new javax.swing.JButton();
        overburdenButton = new javax.swing.JButton();
        shmaxButton = new javax.swing.JButton();
        shminButton = new javax.swing.JButton();
        azshmaxButton = new javax.swing.JButton();
        ppButton = new javax.swing.JButton();
        ucsButton = new javax.swing.JButton();
        muButton = new javax.swing.JButton();
        // The status labels created from here on are the only record of each key's assigned state,
        // and _saveSettings reads their text.
        depthLabel = new javax.swing.JLabel();
        overburdenLabel = new javax.swing.JLabel();
        shmaxLabel = new javax.swing.JLabel();
        shminLabel = new javax.swing.JLabel();
        azshmaxLabel = new javax.swing.JLabel();
        ppLabel = new javax.swing.JLabel();
        ucsLabel = new javax.swing.JLabel();
        muLabel = new javax.swing.JLabel();
        // Fields ending in 1 are the right-column captions. They differ from the status labels of
        // the same name without the 1, which hold the red or blue state.
        prLabel1 = new javax.swing.JLabel();
        shmaxrotLabel1 = new javax.swing.JLabel();
        shminrotLabel1 = new javax.swing.JLabel();
        biotLabel1 = new javax.swing.JLabel();
        tazimLabel1 = new javax.swing.JLabel();
        tincLabel1 = new javax.swing.JLabel();
        // Right-column buttons are created from tinc up to pr. Their place on screen is set by the
        // layout groups, not by this order.
        tincButton = new javax.swing.JButton();
        tazimButton = new javax.swing.JButton();
        biotButton = new javax.swing.JButton();
        shminrotButton = new javax.swing.JButton();
        shmaxrotButton = new javax.swing.JButton();
        prButton = new javax.swing.JButton();
        prLabel = new javax.swing.JLabel();
        shmaxrotLabel = new javax.swing.JLabel();
        shminrotLabel = new javax.swing.JLabel();
        biotLabel = new javax.swing.JLabel();
        tazimLabel = new javax.swing.JLabel();
        tincLabel = new javax.swing.JLabel();
        actionPanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog just as Cancel does. It leaves
        // settingsSaved unchanged and releases a caller blocked in setVisible.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The etched border frames the grid apart from the action bar below.
        settingsPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        // Mnemonics.setLocalizedText sets the visible text and any mnemonic marked in the bundle
        // string, so captions can gain keyboard shortcuts through the bundle alone.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel1.text")); // NOI18N
        // Tooltips come from the same bundle under a .toolTipText key. A missing key makes
        // NbBundle.getMessage throw MissingResourceException while the dialog is being built, so
        // the dialog would fail to open.
        jLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel1.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel2.text")); // NOI18N
        jLabel2.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel2.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel3.text")); // NOI18N
        jLabel3.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel3.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel4.text")); // NOI18N
        jLabel4.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel4.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel5.text")); // NOI18N
        jLabel5.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel5.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel6.text")); // NOI18N
        jLabel6.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel6.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel7.text")); // NOI18N
        jLabel7.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel7.toolTipText")); // NOI18N

        // jLabel8 is configured last among the captions, but the layout places it in the bottom
        // row of the right column.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel8.text")); // NOI18N
        jLabel8.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.jLabel8.toolTipText")); // NOI18N

        // Every settings button loads the same icon through getResource. If that path is absent,
        // getResource returns null and the ImageIcon constructor throws a NullPointerException,
        // which stops construction of the whole dialog.
        depthButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(depthButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.depthButton.text")); // NOI18N
        // Each listener only forwards to its named handler, which keeps the per-key logic in plain
        // methods below.
        depthButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                depthButtonActionPerformed(evt);
            }
        });

        // From here the same icon, bundle-text and listener pattern repeats for each left-column
        // button, with only the key-specific handler changing.
        overburdenButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(overburdenButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.overburdenButton.text")); // NOI18N
        overburdenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overburdenButtonActionPerformed(evt);
            }
        });

        shmaxButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shmaxButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shmaxButton.text")); // NOI18N
        shmaxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shmaxButtonActionPerformed(evt);
            }
        });

        shminButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shminButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shminButton.text")); // NOI18N
        shminButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shminButtonActionPerformed(evt);
            }
        });

        azshmaxButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(azshmaxButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.azshmaxButton.text")); // NOI18N
        azshmaxButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                azshmaxButtonActionPerformed(evt);
            }
        });

        ppButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(ppButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.ppButton.text")); // NOI18N
        ppButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ppButtonActionPerformed(evt);
            }
        });

        ucsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(ucsButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.ucsButton.text")); // NOI18N
        ucsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ucsButtonActionPerformed(evt);
            }
        });

        // muButton is built alongside the left-column buttons, but in the layout it belongs to the
        // right column beside jLabel8.
        muButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(muButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.muButton.text")); // NOI18N
        muButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                muButtonActionPerformed(evt);
            }
        });

        // Red (255,0,51) marks a key as not yet assigned. This initial bundle text must differ
        // from "Settings Saved", or _saveSettings would accept an unassigned key.
        depthLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        depthLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(depthLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.depthLabel.text")); // NOI18N

        overburdenLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        overburdenLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(overburdenLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.overburdenLabel.text")); // NOI18N

        shmaxLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        shmaxLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(shmaxLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shmaxLabel.text")); // NOI18N

        shminLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        shminLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(shminLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shminLabel.text")); // NOI18N

        azshmaxLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        azshmaxLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(azshmaxLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.azshmaxLabel.text")); // NOI18N

        ppLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        ppLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(ppLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.ppLabel.text")); // NOI18N

        ucsLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        ucsLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(ucsLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.ucsLabel.text")); // NOI18N

        muLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        muLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(muLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.muLabel.text")); // NOI18N

        // Right-column captions get their text and tooltip from the bundle. Unlike the status
        // labels, they keep the default font and colour.
        org.openide.awt.Mnemonics.setLocalizedText(prLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.prLabel1.text")); // NOI18N
        prLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.prLabel1.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(shmaxrotLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shmaxrotLabel1.text")); // NOI18N
        shmaxrotLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shmaxrotLabel1.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(shminrotLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shminrotLabel1.text")); // NOI18N
        shminrotLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shminrotLabel1.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(biotLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.biotLabel1.text")); // NOI18N
        biotLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.biotLabel1.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(tazimLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tazimLabel1.text")); // NOI18N
        tazimLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tazimLabel1.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(tincLabel1, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tincLabel1.text")); // NOI18N
        tincLabel1.setToolTipText(NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tincLabel1.toolTipText")); // NOI18N

        // Right-column buttons use the same icon and wiring as the left ones, each forwarding to
        // its own handler.
        tincButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(tincButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tincButton.text")); // NOI18N
        tincButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tincButtonActionPerformed(evt);
            }
        });

        tazimButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(tazimButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tazimButton.text")); // NOI18N
        tazimButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tazimButtonActionPerformed(evt);
            }
        });

        biotButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(biotButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.biotButton.text")); // NOI18N
        biotButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                biotButtonActionPerformed(evt);
            }
        });

        shminrotButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shminrotButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shminrotButton.text")); // NOI18N
        shminrotButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shminrotButtonActionPerformed(evt);
            }
        });

        shmaxrotButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(shmaxrotButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shmaxrotButton.text")); // NOI18N
        shmaxrotButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                shmaxrotButtonActionPerformed(evt);
            }
        });

        prButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/xfem/ui/icons/settings_16x.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(prButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.prButton.text")); // NOI18N
        prButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prButtonActionPerformed(evt);
            }
        });

        // Right-column status labels start in the same bold red state as the left ones. Only their
        // own handler or _initUILabels turns them blue.
        prLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        prLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(prLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.prLabel.text")); // NOI18N

        shmaxrotLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        shmaxrotLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(shmaxrotLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shmaxrotLabel.text")); // NOI18N

        shminrotLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        shminrotLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(shminrotLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.shminrotLabel.text")); // NOI18N

        biotLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        biotLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(biotLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.biotLabel.text")); // NOI18N

        tazimLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        tazimLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(tazimLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tazimLabel.text")); // NOI18N

        tincLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        tincLabel.setForeground(new java.awt.Color(255, 0, 51));
        org.openide.awt.Mnemonics.setLocalizedText(tincLabel, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.tincLabel.text")); // NOI18N

        // GroupLayout positions every component in the settings panel, so each widget added above
        // must also appear in both the horizontal and vertical groups below.
        javax.swing.GroupLayout settingsPanelLayout = new javax.swing.GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        // Horizontally the panel is one sequence of six parallel columns: left captions, left
        // buttons, left status labels, right captions, right buttons and right status labels.
        // Buttons are fixed at 37 pixels wide, because their minimum and maximum are
        // PREFERRED_SIZE and their preferred width is 37. The gap before the right buttons can
        // grow up to Short.MAX_VALUE, so extra dialog width opens up between the right captions
        // and their buttons.
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addGap(10, 10, 10)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(depthButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(overburdenButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(shmaxButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(shminButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(azshmaxButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ppButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ucsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(depthLabel)
                    .addComponent(overburdenLabel)
                    .addComponent(shmaxLabel)
                    .addComponent(shminLabel)
                    .addComponent(azshmaxLabel)
                    .addComponent(ppLabel)
                    .addComponent(ucsLabel))
                .addGap(35, 35, 35)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(prLabel1)
                    .addComponent(shmaxrotLabel1)
                    .addComponent(shminrotLabel1)
                    .addComponent(biotLabel1)
                    .addComponent(tazimLabel1)
                    .addComponent(tincLabel1)
                    .addComponent(jLabel8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(prButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(shmaxrotButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(shminrotButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(biotButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tazimButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tincButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(muButton, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(prLabel)
                    .addComponent(shmaxrotLabel)
                    .addComponent(shminrotLabel)
                    .addComponent(biotLabel)
                    .addComponent(tazimLabel)
                    .addComponent(tincLabel)
                    .addComponent(muLabel))
                .addGap(18, 18, 18))
        );
        // Vertically there are seven rows, each a CENTER-aligned group pairing one left key with
        // one right key, from DEPTH with PR down to UCS with MU. Rows are separated by 18-pixel
        // gaps, with a container gap above and 15 pixels below. GroupLayout needs every component
        // in both dimensions, so a widget placed in only one of them throws IllegalStateException
        // at layout time.
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(depthButton)
                    .addComponent(depthLabel)
                    .addComponent(prLabel1)
                    .addComponent(prButton)
                    .addComponent(prLabel))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(overburdenButton)
                    .addComponent(overburdenLabel)
                    .addComponent(shmaxrotLabel1)
                    .addComponent(shmaxrotButton)
                    .addComponent(shmaxrotLabel))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(shmaxButton)
                    .addComponent(shmaxLabel)
                    .addComponent(shminrotLabel1)
                    .addComponent(shminrotButton)
                    .addComponent(shminrotLabel))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(shminButton)
                    .addComponent(shminLabel)
                    .addComponent(biotLabel1)
                    .addComponent(biotButton)
                    .addComponent(biotLabel))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(azshmaxButton)
                    .addComponent(azshmaxLabel)
                    .addComponent(tazimLabel1)
                    .addComponent(tazimButton)
                    .addComponent(tazimLabel))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(ppButton)
                    .addComponent(ppLabel)
                    .addComponent(tincLabel1)
                    .addComponent(tincButton)
                    .addComponent(tincLabel))
                .addGap(18, 18, 18)
                .addGroup(settingsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(ucsButton)
                    .addComponent(ucsLabel)
                    .addComponent(jLabel8)
                    .addComponent(muButton)
                    .addComponent(muLabel))
                .addGap(15, 15, 15))
        );

        // A JDialog content pane uses BorderLayout by default, which is why the CENTER and SOUTH
        // constraints apply here.
        getContentPane().add(settingsPanel, java.awt.BorderLayout.CENTER);

        actionPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // A right-aligned FlowLayout keeps the buttons in the order they are added, Save first and
        // then Cancel.
        actionPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(saveButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.saveButton.text")); // NOI18N
        // Save goes through its handler to _saveSettings, which may keep the dialog open.
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        actionPanel.add(saveButton);

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(QRA_SigmaSettings_Dialog.class, "QRA_SigmaSettings_Dialog.cancelButton.text")); // NOI18N
        // Cancel only disposes; it never validates or changes the saved flag.
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        actionPanel.add(cancelButton);

        // The action bar takes the full width at the bottom, so resizing the dialog affects only
        // the grid above it.
        getContentPane().add(actionPanel, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog to the layout's preferred sizes. Because the horizontal gap can
        // stretch, widening the dialog afterwards spreads the right column out instead of clipping
        // it.
        pack();
    }
    
    /**
     * Opens the child assignment dialog for DEPTH and updates depthLabel once it closes. The child
     * is built as modal, so setVisible(true) blocks until it is disposed, and isSettingsSaved is
     * read only after the user has finished. If it reports false, the label keeps its previous
     * state, so a key saved earlier stays blue after a later cancelled edit.
     */
    private void depthButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The child is parented to the application main window from WindowManager, not to this
        // dialog, and setLocationRelativeTo centres it over that window.
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();       
        // A new child is built on each click, so it carries no widget state from an earlier click;
        // only the key string tells it which entry to work on.
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "DEPTH");
        // The fixed 500 by 300 size replaces whatever size the child set up itself. It comes
        // before setLocationRelativeTo so the centring uses the final dimensions.
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        // Because the child is modal, this call returns only after the child has been disposed.
        setSigmaSettingsDialog.setVisible(true);
        
        // Only a true result changes the label. The text written is the exact string that
        // _saveSettings compares.
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            depthLabel.setForeground(new Color(0,0,255));
            depthLabel.setText("Settings Saved");
            
        }
        
    }                                        

    /**
     * Same flow as the DEPTH handler, using the key OVERBURDEN and updating overburdenLabel.
     */
    private void overburdenButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();        
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "OVERBURDEN");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        // A cancelled or failed child leaves overburdenLabel as it was, whether red or already
        // blue.
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            overburdenLabel.setForeground(new Color(0,0,255));
            overburdenLabel.setText("Settings Saved");
            
        }
        
    }                                                

    /**
     * Passes SHMAX to the child; the string matches the SHMAX branch in _initUILabels.
     */
    private void shmaxButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                                                   
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();        
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "SHMAX");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        // Only a positive result turns shmaxLabel blue; there is no path that turns a label back
        // to red.
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            shmaxLabel.setForeground(new Color(0,0,255));
            shmaxLabel.setText("Settings Saved");
            
        }
        
    }                                                

    /**
     * Passes SHMIN to the child and updates shminLabel, in the fourth row of the left column.
     */
    private void shminButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "SHMIN");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            shminLabel.setForeground(new Color(0,0,255));
            shminLabel.setText("Settings Saved");
            
        }
        
    }                                                 

    /**
     * Passes AZSHMAX to the child and updates azshmaxLabel, in the fifth row.
     */
    private void azshmaxButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                                                    
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();        
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "AZSHMAX");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            azshmaxLabel.setForeground(new Color(0,0,255));
            azshmaxLabel.setText("Settings Saved");
            
        }
    }                                                   

    /**
     * Passes PP to the child and updates ppLabel, in the sixth row.
     */
    private void ppButtonActionPerformed(java.awt.event.ActionEvent evt) {                                         
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();        
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "PP");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        // As in the other handlers, the label text set below must stay exactly "Settings Saved"
        // for Save to succeed.
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            ppLabel.setForeground(new Color(0,0,255));
            ppLabel.setText("Settings Saved");
            
        }
        
    }                                        

    /**
     * Passes UCS to the child and updates ucsLabel, the last row of the left column.
     */
    private void ucsButtonActionPerformed(java.awt.event.ActionEvent evt) {                                          
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "UCS");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            ucsLabel.setForeground(new Color(0,0,255));
            ucsLabel.setText("Settings Saved");
            
        }
        
    }                                         

    /**
     * First of the right-column handlers; passes PR and updates prLabel in the top row.
     */
    private void prButtonActionPerformed(java.awt.event.ActionEvent evt) {                                         
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "PR");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            prLabel.setForeground(new Color(0,0,255));
            prLabel.setText("Settings Saved");
            
        }
        
    }                                        

    /**
     * Passes SHMAX_ROT with its underscore, the same form the matching branch in _initUILabels
     * expects.
     */
    private void shmaxrotButtonActionPerformed(java.awt.event.ActionEvent evt) {                                               
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "SHMAX_ROT");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            shmaxrotLabel.setForeground(new Color(0,0,255));
            shmaxrotLabel.setText("Settings Saved");
            
        }
        
    }                                              

    /**
     * Passes SHMIN_ROT and updates shminrotLabel in the third row of the right column.
     */
    private void shminrotButtonActionPerformed(java.awt.event.ActionEvent evt) {                                               
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "SHMIN_ROT");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            shminrotLabel.setForeground(new Color(0,0,255));
            shminrotLabel.setText("Settings Saved");
            
        }
    }                                              

    /**
     * Passes BIOT and updates biotLabel in the fourth row of the right column.
     */
    private void biotButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "BIOT");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            biotLabel.setForeground(new Color(0,0,255));
            biotLabel.setText("Settings Saved");
            
        }
        
    }                                          

    /**
     * Passes TAZIM and updates tazimLabel in the fifth row of the right column.
     */
    private void tazimButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "TAZIM");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            tazimLabel.setForeground(new Color(0,0,255));
            tazimLabel.setText("Settings Saved");
            
        }
        
    }                                           

    /**
     * Passes TINC and updates tincLabel in the sixth row of the right column.
     */
    private void tincButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "TINC");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            tincLabel.setForeground(new Color(0,0,255));
            tincLabel.setText("Settings Saved");
            
        }
        
    }                                          

    /**
     * Passes MU and updates muLabel, the last of the fourteen status labels, which sits beside
     * jLabel8.
     */
    private void muButtonActionPerformed(java.awt.event.ActionEvent evt) {                                         
        java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
        QRA_SetSigmaSettings_Dialog setSigmaSettingsDialog = new QRA_SetSigmaSettings_Dialog(mainWindow, true, "MU");
        setSigmaSettingsDialog.setSize(500, 300);
        setSigmaSettingsDialog.setTitle("Assign SIGMA Settings");
        setSigmaSettingsDialog.setLocationRelativeTo(mainWindow);
        setSigmaSettingsDialog.setVisible(true);
        
        if(setSigmaSettingsDialog.isSettingsSaved()){
            
            muLabel.setForeground(new Color(0,0,255));
            muLabel.setText("Settings Saved");
            
        }
        
    }                                        
   
    /**
     * Save does not close the dialog directly; _saveSettings closes it only when every key is
     * assigned.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        _saveSettings();
    }                                          

    /**
     * Cancel disposes without touching settingsSaved. A caller waiting on setVisible resumes and
     * reads the flag's current value, which is false unless an earlier save on this instance
     * succeeded.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        dispose();
    }                                            

    /**
     * Reads the fourteen status labels and requires each one to equal "Settings Saved" exactly.
     * equals is case-sensitive and whitespace counts, so a bundle text that only looks similar
     * still counts as unassigned. If all fourteen match, the flag is set and the dialog is
     * disposed. If any one differs, for example tincLabel still showing its red default, the
     * warning appears and the dialog stays open with the flag false.
     */
    private void _saveSettings(){
     
        String depth       = depthLabel.getText();
        String overburden  = overburdenLabel.getText();
        String shmax       = shmaxLabel.getText();
        String shmin       = shminLabel.getText();
        String azshmax     = azshmaxLabel.getText();
        String pp          = ppLabel.getText();
        String ucs         = ucsLabel.getText();
        String pr          = prLabel.getText();
        String shmaxrot    = shmaxrotLabel.getText();
        String shminrot    = shminrotLabel.getText();
        String biot        = biotLabel.getText();
        String tazim       = tazimLabel.getText();
        String tinc        = tincLabel.getText();
        String mu          = muLabel.getText();
        
        // Must match the literal written by _initUILabels and by every button handler; changing
        // only one of them makes Save fail for every key.
        String compareString = "Settings Saved";
        
        // The && chain stops at the first label that differs. Order changes only how many
        // comparisons run, not the outcome, because every label must match.
        if(depth.equals(compareString) && overburden.equals(compareString) && shmax.equals(compareString) && shmin.equals(compareString) && azshmax.equals(compareString) && pp.equals(compareString) && ucs.equals(compareString) && pr.equals(compareString) && shmaxrot.equals(compareString) && shminrot.equals(compareString) && biot.equals(compareString) && tazim.equals(compareString) && tinc.equals(compareString) && mu.equals(compareString)){
            
            // Set before dispose, so the flag is already true when a caller blocked in setVisible
            // resumes.
            settingsSaved = true;
            // Disposing ends the modal loop and releases the caller; no settings values are
            // written here.
            dispose();
            
        }else{
            
            // A null parent centres the warning on the screen rather than over this dialog. The
            // message does not say which key is missing, so the user has to look for the remaining
            // red labels.
            JOptionPane.showMessageDialog(null, "Assign settings for all the logs !", "Warning", JOptionPane.WARNING_MESSAGE);
            // Reset to false so a failed attempt never leaves an earlier true in place.
            settingsSaved = false;
            
        }
    }
    
    /**
     * Meaningful once the dialog has closed: true only if a Save on this instance found all
     * fourteen keys assigned.
     */
    public boolean isSettingsSaved(){
        return this.settingsSaved;
    }
    
        
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launcher. It tries to switch to Nimbus; if Nimbus is not installed, the loop
        // ends without a match and the default look and feel remains.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is logged at SEVERE and startup continues with whatever
            // look and feel is active. The four catch blocks differ only in the exception type.
            java.util.logging.Logger.getLogger(QRA_SigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(QRA_SigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(QRA_SigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(QRA_SigmaSettings_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // Building and showing Swing components is queued on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A JFrame that is never made visible serves as the owner, because no application
                // window is passed in here.
                QRA_SigmaSettings_Dialog dialog = new QRA_SigmaSettings_Dialog(new javax.swing.JFrame(), true);
                // windowClosing exits the JVM when the title-bar close is used; the invisible
                // owner frame would otherwise keep the process running.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                // Because the dialog is modal, this call blocks inside the Runnable until the
                // dialog is disposed.
                dialog.setVisible(true);
            }
        });
    }
    
    
     // Variables declaration                     
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton azshmaxButton;
    private javax.swing.JLabel azshmaxLabel;
    private javax.swing.JButton biotButton;
    private javax.swing.JLabel biotLabel;
    private javax.swing.JLabel biotLabel1;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton depthButton;
    /**
     * depthLabel starts red and becomes blue when DEPTH is saved; its text alone decides whether
     * the DEPTH check in _saveSettings passes.
     */
    private javax.swing.JLabel depthLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JButton muButton;
    private javax.swing.JLabel muLabel;
    private javax.swing.JButton overburdenButton;
    private javax.swing.JLabel overburdenLabel;
    private javax.swing.JButton ppButton;
    private javax.swing.JLabel ppLabel;
    private javax.swing.JButton prButton;
    private javax.swing.JLabel prLabel;
    /**
     * prLabel1 is the PR caption; prLabel is the PR status label that _saveSettings reads.
     */
    private javax.swing.JLabel prLabel1;
    private javax.swing.JButton saveButton;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JButton shmaxButton;
    private javax.swing.JLabel shmaxLabel;
    private javax.swing.JButton shmaxrotButton;
    private javax.swing.JLabel shmaxrotLabel;
    private javax.swing.JLabel shmaxrotLabel1;
    private javax.swing.JButton shminButton;
    private javax.swing.JLabel shminLabel;
    private javax.swing.JButton shminrotButton;
    private javax.swing.JLabel shminrotLabel;
    private javax.swing.JLabel shminrotLabel1;
    private javax.swing.JButton tazimButton;
    private javax.swing.JLabel tazimLabel;
    private javax.swing.JLabel tazimLabel1;
    private javax.swing.JButton tincButton;
    private javax.swing.JLabel tincLabel;
    private javax.swing.JLabel tincLabel1;
    private javax.swing.JButton ucsButton;
    private javax.swing.JLabel ucsLabel;
    // End of variables declaration                   
    
}
