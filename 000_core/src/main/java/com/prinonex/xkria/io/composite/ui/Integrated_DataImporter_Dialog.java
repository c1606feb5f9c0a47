package com.prinonex.xkria.io.composite.ui;

import com.prinonex.data.CurveInfo;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The log import dialog: imports LAS, ASCII, Excel and DLIS files, or a folder of them, into the
 * active wellbore. When an import is confirmed it calls the completion hook of its kind
 * (isCompleteLAS, isCompleteASCII, isCompleteExcel, isCompliteDLIS, isFolderImportComplete, or
 * lithologyImportCompleted in facies mode), which subclasses fill in.
 */
public class Integrated_DataImporter_Dialog extends JDialog {

    private final boolean faciesImport;
    private final JRadioButton lasRadioBtn = new JRadioButton("LAS", true);
    private final JRadioButton asciiRadioBtn = new JRadioButton("ASCII");
    private final JRadioButton excelRadioBtn = new JRadioButton("Excel");
    private final JRadioButton dlisRadioBtn = new JRadioButton("DLIS");
    private final JRadioButton folderImportRadioBtn = new JRadioButton("Folder");
    private final JCheckBox runCheckBox = new JCheckBox("Import into run");
    private final JTextField runNameField = new JTextField(12);

    private final List<CurveInfo> currentCurveList = new ArrayList<CurveInfo>();
    private final ArrayList<DataDescriptor> importDataDescriptorList = new ArrayList<DataDescriptor>();
    private final ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
    private final ArrayList<String> unitCategoryList = new ArrayList<String>();
    private String absolutePath;
    private String wellID;
    private String wellboreID;
    private boolean renameCanceled;

    public Integrated_DataImporter_Dialog(Frame parent, boolean modal) {
        this(false, parent, modal);
    }

    /**
     * @param isFaciesImport true imports lithology facies instead of logs
     */
    public Integrated_DataImporter_Dialog(boolean isFaciesImport, Frame parent, boolean modal) {
        super(parent, modal);
        this.faciesImport = isFaciesImport;
        initComponents();
    }

    private void initComponents() {
        setTitle(faciesImport ? "Import Lithology Facies" : "Import Logs");
        ButtonGroup group = new ButtonGroup();
        JPanel typePanel = new JPanel(new GridLayout(0, 1));
        typePanel.setBorder(BorderFactory.createTitledBorder("File type"));
        for (JRadioButton button : new JRadioButton[]{lasRadioBtn, asciiRadioBtn, excelRadioBtn, dlisRadioBtn, folderImportRadioBtn}) {
            group.add(button);
            typePanel.add(button);
        }
        excelRadioBtn.setVisible(false);
        folderImportRadioBtn.setVisible(false);

        JPanel runPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        runPanel.add(runCheckBox);
        runPanel.add(runNameField);

        JButton importButton = new JButton("Import");
        importButton.addActionListener(e -> _startImport());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(importButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(typePanel, BorderLayout.WEST);
        getContentPane().add(runPanel, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    private void _startImport() {
        // GAP: choose and read the file (or folder) of the selected type, let the user pick curves and units, call checkForExistingLogs / checkForExistingLogsFolder, stop when the rename was cancelled, then call the completion hook of the type.
    }

    public JRadioButton getExcelRadioBtn() {
        return excelRadioBtn;
    }

    public JRadioButton getFolderImportRadioBtn() {
        return folderImportRadioBtn;
    }

    /**
     * Leaves only the folder import choice selectable.
     */
    public void enableFolderImportOnly() {
        folderImportRadioBtn.setSelected(true);
        lasRadioBtn.setEnabled(false);
        asciiRadioBtn.setEnabled(false);
        excelRadioBtn.setEnabled(false);
        dlisRadioBtn.setEnabled(false);
        folderImportRadioBtn.setEnabled(true);
    }

    /**
     * Starts importing the given LAS file.
     */
    public void invokeLasImport(File lasFile) {
        lasRadioBtn.setSelected(true);
        absolutePath = lasFile.getAbsolutePath();
        // GAP: read the LAS file's curves into getCurrentCurveList() and show them for selection.
    }

    public void setAbsolutePath(String path) {
        this.absolutePath = path;
    }

    /**
     * The path of the file being imported, or null.
     */
    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public boolean isRunEnabled() {
        return runCheckBox.isSelected();
    }

    public String getRunName() {
        return runNameField.getText().trim();
    }

    /**
     * The curves of the file being imported.
     */
    public List<CurveInfo> getCurrentCurveList() {
        return currentCurveList;
    }

    /**
     * Names of the curves selected for import of the given type ("LAS", "ASCII", "EXCEL"); an
     * entry is null when the curve has no unit chosen.
     */
    public String[] getSelectedCurveNames(String importType) {
        // GAP: names of the curves the user selected in the curve table of the import type.
        return new String[0];
    }

    /**
     * Indices into getCurrentCurveList of the selected curves, in the order of the names.
     */
    public int[] getSelectedCurveIndices() {
        // GAP: indices of the selected curves in the curve table.
        return new int[0];
    }

    /**
     * The series of the selected LAS curves.
     */
    public DataSeries[] getSelectedDataSeries() {
        // GAP: build a DataSeries (values against depth, units chosen) for each selected LAS curve.
        return new DataSeries[0];
    }

    public DataSeries[] getDataSeriesFromDlis() {
        // GAP: read the selected channels of the chosen DLIS file as DataSeries.
        return new DataSeries[0];
    }

    /**
     * The series of a single ASCII file, or null.
     */
    public DataSeries[] getSelectedASCIISeries() {
        // GAP: read the selected columns of the ASCII file as DataSeries.
        return null;
    }

    /**
     * The series of a folder ASCII import, or null.
     */
    public DataSeries[] getSelectedFolderASCIISeries() {
        // GAP: read the selected columns of every ASCII file of the chosen folder as DataSeries.
        return null;
    }

    public DataSeries[] getSeriesFromExcel() {
        // GAP: read the selected columns of the Excel sheet (Apache POI) as DataSeries.
        return new DataSeries[0];
    }

    /**
     * Asks for the datum of a TVD series and returns it converted to MD.
     */
    public DataSeries showTVD_Datum_Dialog(String wellboreID, DataSeries tvdSeries) {
        // GAP: ask the datum, then convert the series' TVD depths to MD through the wellbore's survey points.
        return tvdSeries;
    }

    /**
     * Descriptors (for the data browser) of the items just imported.
     */
    public ArrayList<DataDescriptor> getImportDataDescriptorList() {
        return importDataDescriptorList;
    }

    /**
     * The series imported by the LAS path.
     */
    public ArrayList<DataSeries> getSeriesList() {
        return seriesList;
    }

    /**
     * Unit categories of the imported curves (e.g. "Slowness").
     */
    public ArrayList<String> getUnitCategoryList() {
        return unitCategoryList;
    }

    /**
     * Data browser descriptors of stored logs, keyed by their log ID.
     */
    public ArrayList<DataDescriptor> createDataDescriptorList(HashMap<String, DataSeries> idToSeries, String projectName, String hdfPath, String wellID, String wellbore) {
        // GAP: one DataDescriptor per stored log (ID, name, project, file, well, wellbore) for the data browser.
        return new ArrayList<DataDescriptor>();
    }

    public void setRenameCanceled(boolean renameCanceled) {
        this.renameCanceled = renameCanceled;
    }

    /**
     * true stops the import after the user cancelled a rename.
     */
    public boolean getRenameCanceled() {
        return renameCanceled;
    }

    // Hooks called by the import; subclasses fill them in.

    public void checkForExistingLogs(String importType) {
    }

    public void checkForExistingLogsFolder(String importType) {
    }

    public void setIsRenameCanceled(boolean isRenameCanceled) {
        this.renameCanceled = isRenameCanceled;
    }

    public boolean isRenameCanceled() {
        return renameCanceled;
    }

    public void isComplete() {
    }

    public void isCompleteLAS() {
    }

    public void isCompleteASCII() {
    }

    protected void isCompleteExcel() {
    }

    protected void isCompleteExcel(DataSeries[] dataSeries) {
    }

    protected void isCompliteDLIS() {
    }

    public void isFolderImportComplete() {
    }

    protected void lithologyImportCompleted() {
    }

    protected void _updateDataBrowser(ArrayList<DataDescriptor> importDescriptorList) {
    }

    /**
     * The name a log is imported under after renames; the name itself when not renamed.
     */
    public String getRenamedLogName(String logName) {
        return logName;
    }
}
