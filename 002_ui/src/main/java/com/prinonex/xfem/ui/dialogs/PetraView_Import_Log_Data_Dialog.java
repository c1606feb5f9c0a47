/*
 * Log-import dialog that shows the Excel and folder-import radio buttons the parent dialog
 * provides, then applies the parent's folder-import-only mode.
 */
package com.prinonex.xfem.ui.dialogs;

import java.awt.Frame;
import java.io.File;

import javax.swing.JRadioButton;

public class PetraView_Import_Log_Data_Dialog extends XFEM_Import_Log_Data_Dialog {

    JRadioButton folderImportRadioBtn;
    JRadioButton excelRadioBtn;

    public PetraView_Import_Log_Data_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        excelRadioBtn = super.getExcelRadioBtn();
        excelRadioBtn.setVisible(true);
        folderImportRadioBtn = super.getFolderImportRadioBtn();
        folderImportRadioBtn.setVisible(true);
        super.enableFolderImportOnly();
    }

    
    /**
     * Runs the parent's LAS import on the given file and records its absolute path before the
     * radio buttons are set up and folder-import-only mode is applied.
     */
    public PetraView_Import_Log_Data_Dialog(Frame parent, boolean modal, File file) {
        super(parent, modal);
        super.invokeLasImport(file);
        super.setAbsolutePath(file.getAbsolutePath());
        excelRadioBtn = super.getExcelRadioBtn();
        excelRadioBtn.setVisible(true);
        folderImportRadioBtn = super.getFolderImportRadioBtn();
        folderImportRadioBtn.setVisible(true);
        super.enableFolderImportOnly();
    }
}
