/*
 * Dialog for choosing a compositor type and ticking logs of that type as the compositor's inputs.
 * addCompositor fills the combo with the display names held as the map's values. Choosing an entry
 * finds the matching key, loads that type's logs for the active wellbore and lists one check box
 * per log, named by its index. The button turns ticked names back into indices into logsForType
 * and hands those logs to the compositor module manager of each matching open well window. It then
 * refreshes the compositor input chart plots and hides the dialog. compositorListMap, logsForType
 * and chosenType carry state between these steps, so addCompositor has to run before the combo
 * fires and a type must be chosen before the button does anything useful.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;

import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XFEM_Show_Compositor_Dialog extends javax.swing.JDialog {

    /**
     * Compositor type (key) to display name (value); the combo shows the values and the item
     * handler maps a value back to its key.
     */
    HashMap<String, String> compositorListMap;
    /**
     * Logs of the chosen type; each check box's name is its index into this list. The list and the
     * boxes are replaced together in the combo handler, so indices stay aligned.
     */
    ArrayList<DataSeries> logsForType;
    /**
     * The compositor type whose logs are listed.
     */
    String chosenType;

    public XFEM_Show_Compositor_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Layout: label and type combo at the top, the button at the bottom, and a vertical check-box
     * container with a 5-pixel gap in the centre.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        compositortypeCombo = new javax.swing.JComboBox();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        checkBoxCointainer = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(XFEM_Show_Compositor_Dialog.class, "XFEM_Show_Compositor_Dialog.title")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(XFEM_Show_Compositor_Dialog.class, "XFEM_Show_Compositor_Dialog.jLabel1.text")); // NOI18N
        jPanel2.add(jLabel1);

        compositortypeCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                compositortypeComboItemStateChanged(evt);
            }
        });
        jPanel2.add(compositortypeCombo);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(XFEM_Show_Compositor_Dialog.class, "XFEM_Show_Compositor_Dialog.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);

        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_END);

        org.jdesktop.swingx.VerticalLayout verticalLayout1 = new org.jdesktop.swingx.VerticalLayout();
        verticalLayout1.setGap(5);
        checkBoxCointainer.setLayout(verticalLayout1);
        jPanel1.add(checkBoxCointainer);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }
    // </editor-fold>

    private void compositortypeComboItemStateChanged(java.awt.event.ItemEvent evt) {

        // Needs addCompositor to have set the map first; with a null map this line throws. The
        // handler ignores the event's state change, so it runs for both the deselect and the
        // select event that Swing fires when the selection changes.
        if (!compositorListMap.isEmpty()) {
            if (compositortypeCombo.getSelectedIndex() != -1) {
                Set<String> keySet = compositorListMap.keySet();
                Iterator<String> iterator = keySet.iterator();
                String selectedName = compositortypeCombo.getSelectedItem().toString();
                String logType = "";
                // Reverse lookup by display name, ignoring case; if two types share a name the
                // first in map iteration order wins, and if none match logType stays "".
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (compositorListMap.get(next).equalsIgnoreCase(selectedName)) {
                        logType = next;
                        break;
                    }
                }
                chosenType = logType;
                PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                ObjWell activeWell = activeProject.getActiveWell();
                String uid = activeWell.getUid();
                String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                // Logs are read for the active well's active wellbore only, matching the check
                // made later in the button handler.
                logsForType = PB_Data_Accessor.getInstance(hfdFilePath).getLogsForType(activeProject, uid, activeProject.getActiveWellbore(uid), logType);
                int i = 0;
                // Old boxes are removed so only the newly chosen type's logs are listed.
                checkBoxCointainer.removeAll();
                // logCount starts at 1 and ends at number of logs + 1, which feeds the height
                // formula below.
                int logCount = 1;

                for (i = 0; i < logsForType.size(); i++) {
                    logCount++;
                    JCheckBox cb = new JCheckBox(logsForType.get(i).getKey().toString());
                    // The index, not the log key, is stored as the name; jButton1ActionPerformed
                    // parses it back to find the log.
                    cb.setName(String.valueOf(i));
                    checkBoxCointainer.add(cb);
                }
                checkBoxCointainer.updateUI();
                // Example: 0 logs gives logCount 1, 1*30+50 = 80 < 100, so 350x200; 1 log gives
                // logCount 2, 110, so height 2*30+70 = 130. Only the empty list takes the fixed
                // size.
                if ((logCount * 30 + 50) < 100) {
                    this.setSize(350, 200);
                } else {
                    this.setSize(350, logCount * 30 + 70);
                }
                this.revalidate();
                this.repaint();
                return;
            }
        }
    }

    /**
     * Logs are collected before the windows are scanned, so every matching window gets the same
     * list, which is empty when nothing is ticked.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            List selectedCheckBox = getSelectedCheckBox();
            ArrayList<DataSeries> dataSerieses = new ArrayList<DataSeries>();

            for (int i = 0; i < selectedCheckBox.size(); i++) {
                try {
                    // Each ticked box name is parsed back to an int index; a name that fails to
                    // parse is skipped and the rest are still used.
                    dataSerieses.add(logsForType.get(DecimalFormatManager.getIntValueForCalculation(selectedCheckBox.get(i).toString())));
                } catch (ParseException ex) {
                }
            }

            ObjWell activeWell = activeProject.getActiveWell();
            String uid = activeWell.getUid();
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // Scans every open window; only well windows of the active well are considered.
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(uid)) {
                        // The descriptor is looked up from the manager class name and chosenType;
                        // when none is found, that window is skipped.
                        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager", chosenType);
                        // The listed logs are those of the active wellbore.
                        if (desc != null && top.getWellBoreId().equalsIgnoreCase(activeProject.getActiveWellbore(uid))) {
                            Compositor_Module_Manager.getInstance(desc.getUID(), chosenType, uid, top.getWellBoreId()).setInputLogs(dataSerieses);
                            // Plots of the compositor input chart panel class are refreshed after
                            // each window's inputs are set.
                            Xkria_Log_Plot_Manager.getInstance().updateAppropriatePlots(new ArrayList<String>(Arrays.asList(CompositorInputChartPanel.class.getName())), null);
                        }
                    }
                }
            }


        }
        // Hides the dialog whether or not an active project was found.
        setVisible(false);
    }

    /**
     * Returns the names (index strings) of ticked boxes, in the order they sit in the container.
     */
    private List getSelectedCheckBox() {
        List list = new ArrayList();
        Component[] components = checkBoxCointainer.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JCheckBox) {
                JCheckBox cb = (JCheckBox) components[i];
                if (cb.isSelected()) {
                    list.add(cb.getName());
                }
            }
        }
        return list;
    }

    /**
     * Stores the map before adding items because adding the first item to the empty combo selects
     * it and fires the item handler, which reads this map and loads that type's logs.
     */
    public void addCompositor(HashMap<String, String> compositorMap) {
        compositorListMap = compositorMap;
        if (!compositorMap.isEmpty()) {

            Set<String> keySet = compositorMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                compositortypeCombo.addItem(compositorMap.get(next));
            }
        } else {
            // With an empty map the combo stays empty, so the item handler never runs and the
            // label reports that no compositor was found.
            this.setSize(200, 200);
            jLabel1.setText("No Compositor found !");
        }

    }

    /**
     * Standalone launcher: uses Nimbus if installed, logs look-and-feel failures, and exits the
     * JVM when the dialog closes. addCompositor is not called, so the combo stays empty.
     */
    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(XFEM_Show_Compositor_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(XFEM_Show_Compositor_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(XFEM_Show_Compositor_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(XFEM_Show_Compositor_Dialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                XFEM_Show_Compositor_Dialog dialog = new XFEM_Show_Compositor_Dialog(new javax.swing.JFrame(), true);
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
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel checkBoxCointainer;
    private javax.swing.JComboBox compositortypeCombo;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
}
