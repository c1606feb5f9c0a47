/*
 * Modal list dialog for picking one formation, whose index is handed back to a bedding-plane
 * definition dialog. On construction it builds the generated layout, stores the owner dialog, sets
 * single selection and fills the list with the names the Planes_of_weakness_utility singleton
 * returns. The select button passes the selected index to the owner and disposes the window; main
 * opens it standalone with no owner.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.xfem.ui.utils.Planes_of_weakness_utility;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;

public class PlanesOfWeaknessFormationDialog extends javax.swing.JDialog {

    /**
     * Replaced by the utility's list on load; list positions follow its order, so the index sent
     * back refers to that order.
     */
    private ArrayList<String> formationNames = new ArrayList<String>();

    /**
     * Receives the chosen index; null in the standalone preview.
     */
    PB_BeddingPlanes_DefinitionDialog dialog;

    public PlanesOfWeaknessFormationDialog(java.awt.Frame parent, boolean modal, PB_BeddingPlanes_DefinitionDialog dialog) {
        super(parent, modal);
        initComponents();
        this.dialog = dialog;
        _initDialog();
    }

    /**
     * Single selection means exactly one index, or none, is sent back.
     */
    private void _initDialog() {
        formationList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        loadFormationInfo();
    }

    /**
     * A fresh model is built on each call, so reloading replaces the entries rather than
     * appending; an empty name list gives an empty list.
     */
    private void loadFormationInfo() {
        DefaultListModel listModel = new DefaultListModel();
        formationNames = Planes_of_weakness_utility.getInstance().getFormationNames();
        for (String formationName : formationNames) {
            listModel.addElement(formationName);
        }
        formationList.setModel(listModel);
        formationList.setVisible(true);
    }

    /**
     * Generated layout: the list in a scroll pane fills the center and the select button sits
     * right-aligned at the bottom; closing disposes the window.
     */
    @SuppressWarnings("unchecked")

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        formationList = new javax.swing.JList<>();
        jPanel1 = new javax.swing.JPanel();
        selectButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jScrollPane1.setViewportView(formationList);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        org.openide.awt.Mnemonics.setLocalizedText(selectButton, org.openide.util.NbBundle.getMessage(PlanesOfWeaknessFormationDialog.class, "PlanesOfWeaknessFormationDialog.selectButton.text")); // NOI18N
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        jPanel1.add(selectButton);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }
    // </editor-fold>//GEN-END:initComponents

    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedIndex returns -1 when nothing is selected, and that -1 is passed on
        // unchanged.
        int selectedIndex = formationList.getSelectedIndex();
        // The standalone preview has no bedding-plane dialog to hand the index to.
        if (dialog != null) {
            dialog.setSelectedFormationIndex(selectedIndex);
        }
        // The dialog closes whether or not an owner received the index.
        this.dispose();
    }

    /**
     * Preview entry point: tries the Nimbus look and feel, logging any failure and keeping the
     * default. It then shows the dialog on the event thread with a new frame and no owner; closing
     * it ends the process.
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
            java.util.logging.Logger.getLogger(PlanesOfWeaknessFormationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(PlanesOfWeaknessFormationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(PlanesOfWeaknessFormationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(PlanesOfWeaknessFormationDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                PlanesOfWeaknessFormationDialog dialog = new PlanesOfWeaknessFormationDialog(new javax.swing.JFrame(), true, null);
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
    private javax.swing.JList<String> formationList;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton selectButton;
    // End of variables declaration//GEN-END:variables
}
