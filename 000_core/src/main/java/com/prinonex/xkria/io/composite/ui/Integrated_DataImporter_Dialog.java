/*
 * Swing dialog that drives a log import. The user picks a file type and a path, and _load reads it
 * through ImportFileReader into currentCurveList, which the table model edits in place (import
 * flag, unit, category). On Import, _startImport checks the list and the active project, collects
 * the chosen categories, then branches on facies mode and the selected type. Each branch runs a
 * name-check hook and then either stores the series itself through _store or leaves storing to a
 * completion hook for subclasses. The base hooks are empty, so only the folder, facies and
 * invoked-LAS paths store anything here.
 */
package com.prinonex.xkria.io.composite.ui;

import com.prinonex.data.CurveInfo;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * The log import dialog: reads a LAS 2.0 file, an ASCII table (one file or a folder of them) or
 * an Excel sheet, lists its curves with their units and unit categories for the user to choose,
 * checks the chosen names against the logs of the wellbore (checkForExistingLogs /
 * checkForExistingLogsFolder) and then calls the completion hook of its kind (isComplete for a LAS
 * file, isCompleteLAS after a LAS file given by invokeLasImport was stored here, isCompleteASCII,
 * isCompleteExcel, isFolderImportComplete, or lithologyImportCompleted in facies mode), which
 * subclasses fill in. DLIS is not offered: the dialog has no DLIS reader.
 */
public class Integrated_DataImporter_Dialog extends JDialog {

    /**
     * Data type and category passed to the storage accessor with every stored log.
     */
    private static final String DATA_TYPE = "org.witsml.schemas.x1Series.ObjLogs";
    private static final String DATA_CATEGORY = "data.category.imported";
    private static final String MD = "MD";
    private static final String TVD = "TVD";
    private static final String CORE_DEPTH = "Core Depth";
    /**
     * Extensions that count as ASCII, both in the browse filter and when files of a folder are
     * sorted by type.
     */
    private static final String[] ASCII_EXTENSIONS = {"txt", "asc", "csv", "dat", "prn"};

    /**
     * Column indices of the curve table; their order must match the names in
     * CurveTableModel.columns.
     */
    private static final int COL_IMPORT = 0;
    private static final int COL_NAME = 1;
    private static final int COL_UNIT = 2;
    private static final int COL_CATEGORY = 3;
    private static final int COL_DESCRIPTION = 4;
    private static final int COL_FILE = 5;

    /**
     * Fixed at construction: it hides the Excel and run controls, and routes Import to
     * _importFacies.
     */
    private final boolean faciesImport;
    private final JRadioButton lasRadioBtn = new JRadioButton("LAS", true);
    private final JRadioButton asciiRadioBtn = new JRadioButton("ASCII (file or folder)");
    private final JRadioButton excelRadioBtn = new JRadioButton("Excel");
    private final JRadioButton folderImportRadioBtn = new JRadioButton("Folder");
    private final JCheckBox runCheckBox = new JCheckBox("Import into run");
    private final JTextField runNameField = new JTextField(12);
    private final JTextField fileField = new JTextField(40);
    private final JComboBox<String> depthTypeCombo = new JComboBox<String>(new String[]{MD, TVD, CORE_DEPTH});
    private final JComboBox<String> depthUnitCombo = new JComboBox<String>(new String[]{"ft", "m"});
    private final JLabel messageLabel = new JLabel(" ");
    private final CurveTableModel tableModel = new CurveTableModel();
    private JTable curveTable;

    /**
     * The only source of table rows. The model reads and writes these CurveInfo objects directly,
     * so table edits change the curves that are later turned into series.
     */
    private final List<CurveInfo> currentCurveList = new ArrayList<CurveInfo>();
    /**
     * These three lists are filled by _store and _startImport during one import and cleared at the
     * start of the next, for subclasses to read in their hooks.
     */
    private final ArrayList<DataDescriptor> importDataDescriptorList = new ArrayList<DataDescriptor>();
    private final ArrayList<DataSeries> seriesList = new ArrayList<DataSeries>();
    private final ArrayList<String> unitCategoryList = new ArrayList<String>();
    private String absolutePath;
    /**
     * Set by _load for a folder read; it steers the two ASCII getters between single-file and
     * folder series.
     */
    private boolean loadedFromFolder;
    /**
     * True only after invokeLasImport has read at least one curve; any later _load or type change
     * clears it, which sends LAS imports back to isComplete.
     */
    private boolean lasImportInvoked;
    /**
     * When set, these override the active well and its active wellbore in _store.
     */
    private String wellID;
    private String wellboreID;
    /**
     * Written by both setter pairs and read by both getters, so the two spellings are one flag.
     */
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
        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        typePanel.setBorder(BorderFactory.createTitledBorder("File type"));
        for (JRadioButton button : new JRadioButton[]{lasRadioBtn, asciiRadioBtn, excelRadioBtn, folderImportRadioBtn}) {
            group.add(button);
            typePanel.add(button);
            // a type chosen by the user drops the curves of the file read before
            button.addActionListener(e -> _clearCurves());
        }
        // the folder choice is for the subclasses that show it; facies come from LAS or ASCII files
        excelRadioBtn.setVisible(!faciesImport);
        folderImportRadioBtn.setVisible(false);

        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel.add(new JLabel("File:"));
        fileField.setName("filePath");
        fileField.setToolTipText("Path of the file (or folder); Enter reads it");
        // Pressing Enter in the path field reads the path the same way Browse does.
        fileField.addActionListener(e -> _loadPath(fileField.getText()));
        filePanel.add(fileField);
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(e -> _browse());
        filePanel.add(browseButton);

        JPanel depthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        depthPanel.add(new JLabel("Depth:"));
        depthPanel.add(depthTypeCombo);
        depthPanel.add(new JLabel("Depth unit:"));
        depthPanel.add(depthUnitCombo);
        depthPanel.add(runCheckBox);
        depthPanel.add(runNameField);
        runCheckBox.setVisible(!faciesImport);
        runNameField.setVisible(!faciesImport);

        JPanel northPanel = new JPanel(new GridLayout(0, 1));
        northPanel.add(typePanel);
        northPanel.add(filePanel);
        northPanel.add(depthPanel);

        // Editors are built on each call. The unit combo lists the units of the row's current
        // category and is editable, so a symbol not in the list can be typed. The category combo
        // lists every registered category.
        curveTable = new JTable(tableModel) {
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == COL_UNIT) {
                    JComboBox<String> units = new JComboBox<String>(
                            _unitsOf(currentCurveList.get(row).getCategory()).toArray(new String[0]));
                    units.setEditable(true);
                    return new DefaultCellEditor(units);
                }
                if (column == COL_CATEGORY) {
                    List<String> names = new ArrayList<String>();
                    for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
                        names.add(uc.getCategoryName());
                    }
                    return new DefaultCellEditor(new JComboBox<String>(names.toArray(new String[0])));
                }
                return super.getCellEditor(row, column);
            }
        };
        curveTable.setName("curveTable");
        curveTable.getColumnModel().getColumn(COL_IMPORT).setMaxWidth(60);

        JButton importButton = new JButton("Import");
        importButton.setName("import");
        importButton.addActionListener(e -> _startImport());
        JButton cancelButton = new JButton("Cancel");
        // Cancel only hides the dialog; the curves read stay listed until the next load or type
        // change.
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(importButton);
        buttonPanel.add(cancelButton);
        messageLabel.setName("message");
        messageLabel.setForeground(Color.RED.darker());
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(messageLabel, BorderLayout.CENTER);
        southPanel.add(buttonPanel, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(curveTable), BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        pack();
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
        // setSelected fires no action event, so the curves already read are not cleared; the
        // folder button stays hidden unless made visible elsewhere.
        folderImportRadioBtn.setSelected(true);
        lasRadioBtn.setEnabled(false);
        asciiRadioBtn.setEnabled(false);
        excelRadioBtn.setEnabled(false);
        folderImportRadioBtn.setEnabled(true);
    }

    /**
     * Starts importing the given LAS file: reads its curves for the user to choose; on Import they
     * are stored here and isCompleteLAS is called.
     */
    public void invokeLasImport(File lasFile) {
        lasRadioBtn.setSelected(true);
        fileField.setText(lasFile.getAbsolutePath());
        _load(lasFile);
        absolutePath = lasFile.getAbsolutePath();
        // The flag is set after _load because _load clears it; for an unreadable file it stays
        // false, and Import then goes to isComplete.
        lasImportInvoked = !currentCurveList.isEmpty();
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
        // A checked box with a blank name counts as no run, so the series keep their plain names.
        return runCheckBox.isSelected() && !getRunName().isEmpty();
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
        List<String> names = new ArrayList<String>();
        for (CurveInfo curve : _selectedCurves(importType)) {
            // A null entry marks a selected curve without a unit; _unitMissing checks for exactly
            // that.
            names.add(_hasUnit(curve) ? curve.getMnemonic() : null);
        }
        return names.toArray(new String[0]);
    }

    /**
     * Indices into getCurrentCurveList of the selected curves (of a LAS file), in the order of the
     * names.
     */
    public int[] getSelectedCurveIndices() {
        List<CurveInfo> selected = _selectedCurves(ImportFileReader.LAS);
        int[] indices = new int[selected.size()];
        for (int i = 0; i < indices.length; i++) {
            // indexOf returns the first element equal to the curve, so the indices come back in
            // selection order.
            indices[i] = currentCurveList.indexOf(selected.get(i));
        }
        return indices;
    }

    /**
     * The series of the selected LAS curves, named "<run>_<name>" when a run is enabled.
     */
    public DataSeries[] getSelectedDataSeries() {
        return _seriesOf(_selectedCurves(ImportFileReader.LAS), isRunEnabled());
    }

    /**
     * DLIS is not offered by this dialog (it has no DLIS reader): no series.
     */
    public DataSeries[] getDataSeriesFromDlis() {
        return new DataSeries[0];
    }

    /**
     * The series of a single ASCII file, or null (none read, or a folder was read).
     */
    public DataSeries[] getSelectedASCIISeries() {
        // Null rather than an empty array means there is nothing to import, in both ASCII getters.
        if (loadedFromFolder || _selectedCurves(ImportFileReader.ASCII).isEmpty()) {
            return null;
        }
        return _seriesOf(_selectedCurves(ImportFileReader.ASCII), isRunEnabled());
    }

    /**
     * The series of a folder ASCII import, or null.
     */
    public DataSeries[] getSelectedFolderASCIISeries() {
        if (!loadedFromFolder || _selectedCurves(ImportFileReader.ASCII).isEmpty()) {
            return null;
        }
        return _seriesOf(_selectedCurves(ImportFileReader.ASCII), isRunEnabled());
    }

    /**
     * The series of the selected columns of the Excel sheet that have a unit (no run prefix).
     */
    public DataSeries[] getSeriesFromExcel() {
        List<CurveInfo> withUnit = new ArrayList<CurveInfo>();
        for (CurveInfo curve : _selectedCurves(ImportFileReader.EXCEL)) {
            if (_hasUnit(curve)) {
                withUnit.add(curve);
            }
        }
        // No run prefix is applied here, even when a run is enabled.
        return _seriesOf(withUnit, false);
    }

    /**
     * Asks from which datum the TVD of the series is measured and returns the series with its
     * depths converted to MD below the wellbore's depth reference (RKB), through the wellbore's
     * survey (a wellbore without a survey is vertical).
     */
    public DataSeries showTVD_Datum_Dialog(String wellboreID, DataSeries tvdSeries) {
        // The depth unit of the series is shown in the prompt and kept for the MD series.
        String unit = tvdSeries.getYunits() != null ? tvdSeries.getYunits().getCurrentUnitSymbol() : "";
        JComboBox<String> datumCombo = new JComboBox<String>(
                new String[]{"RKB (depth reference of the wellbore)", "Mean Sea Level", "Ground Level"});
        JTextField heightField = new JTextField("0", 8);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel("TVD of " + tvdSeries.getKey() + " is measured from:"));
        panel.add(datumCombo);
        panel.add(new JLabel("Height of the RKB above that datum (" + unit + "):"));
        panel.add(heightField);
        int answer = JOptionPane.showConfirmDialog(this, panel, "TVD Datum", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        double offset = 0;
        // The height counts only when OK was pressed and a datum other than RKB was chosen, and an
        // unparsable height counts as 0. A TVD of 1000 below mean sea level with the RKB 25 above
        // it becomes 1025 below RKB.
        if (answer == JOptionPane.OK_OPTION && datumCombo.getSelectedIndex() > 0) {
            try {
                offset = Double.parseDouble(heightField.getText().trim());
            } catch (NumberFormatException e) {
                offset = 0;
            }
        }
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        DataSeries mdSeries = new DataSeries(String.valueOf(tvdSeries.getKey()), false, true);
        for (int i = 0; i < tvdSeries.getItemCount(); i++) {
            double md = _mdAtTvd(path, tvdSeries.getY(i).doubleValue() + offset);
            // Points whose TVD the path never reaches are dropped, so the MD series can be shorter
            // than the input.
            if (!Double.isNaN(md)) {
                mdSeries.add(tvdSeries.getX(i), md);
            }
        }
        mdSeries.setXunits(tvdSeries.getXunits());
        mdSeries.setYunits(new UOM("length", "md", "Measured Depth", unit));
        mdSeries.setDescription(tvdSeries.getDescription());
        return mdSeries;
    }

    /**
     * The measured depth at which the well path reaches the true vertical depth (NaN when it
     * never does); the TVD itself without a path.
     */
    private static double _mdAtTvd(WellPathEncapsulator path, double tvd) {
        // Without survey points the well counts as vertical, so MD equals TVD.
        if (path == null || path.getSurveyPoints().isEmpty()) {
            return tvd;
        }
        // TVD grows with MD along the path: bisect between an MD far above and one below the TVD
        double low = tvd - 1.0e6;
        // high starts at the TVD, or at least 1, and doubles up to 64 times until the path reaches
        // the target. For a TVD of 3000 on a path whose TVD at MD 3000 is 2900, one doubling to
        // 6000 is enough.
        double high = Math.max(tvd, 1.0);
        int guard = 0;
        while (path.getTVD(high) < tvd && guard++ < 64) {
            high *= 2;
        }
        // Still short after the doubling means the path never gets that deep.
        if (path.getTVD(high) < tvd) {
            return Double.NaN;
        }
        // Eighty halvings shrink a bracket at least 1e6 wide far below any depth resolution. high
        // always keeps a TVD not below the target, so the MD returned never falls short of it.
        for (int i = 0; i < 80; i++) {
            double middle = (low + high) / 2;
            if (path.getTVD(middle) < tvd) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return high;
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
        // Each map entry becomes one descriptor: the log ID from the key, the display name from
        // the series key, and the category from the value units; a null map gives an empty list.
        ArrayList<DataDescriptor> descriptors = new ArrayList<DataDescriptor>();
        if (idToSeries == null) {
            return descriptors;
        }
        for (Map.Entry<String, DataSeries> entry : idToSeries.entrySet()) {
            DataSeries series = entry.getValue();
            String category = series.getXunits() != null ? series.getXunits().getCategory() : null;
            descriptors.add(new DataDescriptor(entry.getKey(), String.valueOf(series.getKey()), category, projectName,
                    hdfPath, wellID, wellbore));
        }
        return descriptors;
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

    /**
     * A second name for setRenameCanceled; _checkNames reads both getters, which return the same
     * field.
     */
    public void setIsRenameCanceled(boolean isRenameCanceled) {
        this.renameCanceled = isRenameCanceled;
    }

    public boolean isRenameCanceled() {
        return renameCanceled;
    }

    /**
     * Called for a LAS import not started through invokeLasImport; nothing has been stored before
     * it runs.
     */
    public void isComplete() {
    }

    /**
     * Called after the selected LAS curves were stored by _store.
     */
    public void isCompleteLAS() {
    }

    /**
     * Called with nothing stored yet; the selected series are available from
     * getSelectedASCIISeries or getSelectedFolderASCIISeries.
     */
    public void isCompleteASCII() {
    }

    /**
     * Called for an Excel import with MD or TVD depths; the overload below gets the series of the
     * columns that have a unit, for core depth.
     */
    protected void isCompleteExcel() {
    }

    protected void isCompleteExcel(DataSeries[] dataSeries) {
    }

    protected void isCompliteDLIS() {
    }

    /**
     * Called last by _importFolder, and only when no pass stopped for a missing unit.
     */
    public void isFolderImportComplete() {
    }

    /**
     * Called after the facies series were stored and the dialog was hidden.
     */
    protected void lithologyImportCompleted() {
    }

    protected void _updateDataBrowser(ArrayList<DataDescriptor> importDescriptorList) {
    }

    /**
     * The name a log is imported under after renames; the name itself when not renamed.
     */
    public String getRenamedLogName(String logName) {
        // _importFolder passes every curve name through this before adding a run prefix.
        return logName;
    }

    // ------------------------------------------------------------------ reading

    private void _browse() {
        JFileChooser chooser = new JFileChooser();
        File current = new File(fileField.getText().trim());
        // The chooser opens in the folder of the current path when that path exists.
        if (!fileField.getText().trim().isEmpty() && current.exists()) {
            chooser.setCurrentDirectory(current.isDirectory() ? current : current.getParentFile());
        }
        // Folder mode picks directories only. ASCII mode accepts a file or a folder, and _load
        // reads a folder as a set of ASCII files.
        if (folderImportRadioBtn.isSelected()) {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setDialogTitle("Select the folder of LAS and ASCII files");
        } else if (asciiRadioBtn.isSelected()) {
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setFileFilter(new FileNameExtensionFilter("ASCII File", ASCII_EXTENSIONS));
            chooser.setDialogTitle("Select an ASCII file or a folder of them");
        } else if (excelRadioBtn.isSelected()) {
            chooser.setFileFilter(new FileNameExtensionFilter("Excel File (*.xls, *.xlsx)", "xls", "xlsx"));
            chooser.setDialogTitle("Select Data File");
        } else {
            chooser.setFileFilter(new FileNameExtensionFilter("LAS File (*.las)", "las"));
            chooser.setDialogTitle("Select Data File");
        }
        // Choosing a file reads it at once; cancelling the chooser leaves the dialog as it was.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            fileField.setText(file.getAbsolutePath());
            _load(file);
        }
    }

    private void _loadPath(String path) {
        if (path != null && !path.trim().isEmpty()) {
            _load(new File(path.trim()));
        }
    }

    /**
     * Reads the file (or folder) as the chosen type and lists its curves, all selected.
     */
    private void _load(File file) {
        // Every load starts from an empty list, so a failed read leaves no curves from earlier.
        _clearCurves();
        absolutePath = file.getAbsolutePath();
        List<String> problems = new ArrayList<String>();
        try {
            if (!file.exists()) {
                throw new IOException("The file " + file + " does not exist.");
            }
            // A folder is read in folder mode, or in ASCII mode when the path is a directory;
            // folder mode takes LAS and ASCII files, ASCII mode only ASCII ones.
            if (folderImportRadioBtn.isSelected() || (asciiRadioBtn.isSelected() && file.isDirectory())) {
                if (!file.isDirectory()) {
                    throw new IOException(file.getName() + " is not a folder.");
                }
                loadedFromFolder = true;
                File[] files = file.listFiles();
                // Files are sorted by path, so curves appear grouped by file in name order.
                Arrays.sort(files);
                for (File child : files) {
                    String type = _typeOfFile(child);
                    if (type == null || (!folderImportRadioBtn.isSelected() && !ImportFileReader.ASCII.equals(type))) {
                        continue;
                    }
                    try {
                        currentCurveList.addAll(ImportFileReader.LAS.equals(type)
                                ? ImportFileReader.readLas(child) : ImportFileReader.readAscii(child));
                    } catch (IOException e) {
                        // A bad file adds its message, and the remaining files are still read.
                        problems.add(e.getMessage());
                    }
                }
                if (currentCurveList.isEmpty() && problems.isEmpty()) {
                    problems.add("The folder " + file.getName() + " holds no file with log curves.");
                }
            } else if (asciiRadioBtn.isSelected()) {
                currentCurveList.addAll(ImportFileReader.readAscii(file));
            } else if (excelRadioBtn.isSelected()) {
                currentCurveList.addAll(ImportFileReader.readExcel(file));
            } else {
                currentCurveList.addAll(ImportFileReader.readLas(file));
            }
        } catch (IOException e) {
            problems.add(e.getMessage());
        }
        // The depth unit of the first curve selects the combo entry, and the symbol is added when
        // it is new. This one combo value later applies to every curve, including curves from
        // other files of a folder.
        if (!currentCurveList.isEmpty()) {
            String depthUnit = currentCurveList.get(0).getDepthUnit();
            if (depthUnit != null && !depthUnit.isEmpty()) {
                // The cast holds because a combo built from an array uses a DefaultComboBoxModel.
                if (((javax.swing.DefaultComboBoxModel<String>) depthUnitCombo.getModel()).getIndexOf(depthUnit) < 0) {
                    depthUnitCombo.addItem(depthUnit);
                }
                depthUnitCombo.setSelectedItem(depthUnit);
            }
        }
        // The depth type resets to MD on every load.
        depthTypeCombo.setSelectedItem(MD);
        // All problems are joined into the one message line; curves read before a failing file
        // stay listed.
        messageLabel.setText(problems.isEmpty() ? " " : String.join(" ", problems));
        tableModel.fireTableDataChanged();
    }

    private static String _typeOfFile(File file) {
        // Subfolders and other entries that are not files are skipped; the extension decides the
        // type, ignoring case.
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".las")) {
            return ImportFileReader.LAS;
        }
        for (String extension : ASCII_EXTENSIONS) {
            if (name.endsWith("." + extension)) {
                return ImportFileReader.ASCII;
            }
        }
        return null;
    }

    private void _clearCurves() {
        // Every type button calls this too, so switching the type forgets the file that was read
        // and the invoked-LAS state.
        currentCurveList.clear();
        loadedFromFolder = false;
        lasImportInvoked = false;
        messageLabel.setText(" ");
        tableModel.fireTableDataChanged();
    }

    // ------------------------------------------------------------------ import

    private void _startImport() {
        // Commits a cell that is still being edited, so a typed unit or category reaches its
        // CurveInfo before it is read.
        if (curveTable.isEditing()) {
            curveTable.getCellEditor().stopCellEditing();
        }
        if (currentCurveList.isEmpty()) {
            messageLabel.setText("Choose a file with log curves first.");
            return;
        }
        // A null type means every source type.
        if (_selectedCurves(null).isEmpty()) {
            messageLabel.setText("Select the curves to import.");
            return;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            messageLabel.setText("Open a project with an active well first.");
            return;
        }
        // Holds each category of the selected curves once, in list order.
        unitCategoryList.clear();
        for (CurveInfo curve : _selectedCurves(null)) {
            if (curve.getCategory() != null && !unitCategoryList.contains(curve.getCategory())) {
                unitCategoryList.add(curve.getCategory());
            }
        }
        seriesList.clear();
        importDataDescriptorList.clear();
        // Clears the shared cancel flag so a rename cancelled in an earlier import does not block
        // this one.
        setIsRenameCanceled(false);
        setRenameCanceled(false);

        // Facies mode takes precedence over the type buttons.
        if (faciesImport) {
            _importFacies();
        } else if (folderImportRadioBtn.isSelected()) {
            _importFolder();
        } else if (asciiRadioBtn.isSelected()) {
            if (_checkNames(ImportFileReader.ASCII)) {
                isCompleteASCII();
            }
        } else if (excelRadioBtn.isSelected()) {
            if (_checkNames(ImportFileReader.EXCEL)) {
                // Only the core-depth case hands the series to the hook; for MD and TVD the hook
                // has to fetch them itself.
                if (CORE_DEPTH.equals(depthTypeCombo.getSelectedItem())) {
                    isCompleteExcel(getSeriesFromExcel());
                } else {
                    isCompleteExcel();
                }
            }
        } else if (_checkNames(ImportFileReader.LAS)) {
            // LAS curves given through invokeLasImport are stored here before isCompleteLAS runs;
            // any other LAS import is left entirely to isComplete.
            if (lasImportInvoked) {
                _store(getSelectedDataSeries(), absolutePath);
                isCompleteLAS();
            } else {
                isComplete();
            }
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Runs the name check of the type; false when the user cancelled the rename or a selected
     * curve has no unit (the check has told the user).
     */
    private boolean _checkNames(String type) {
        // The hook runs first so that a rename step can set the cancel flag before it is read; the
        // Excel type never fails for missing units.
        checkForExistingLogs(type);
        return !isRenameCanceled() && !getRenameCanceled() && !_unitMissing(type);
    }

    private boolean _unitMissing(String type) {
        if (ImportFileReader.EXCEL.equals(type)) {
            // Excel columns without a unit are left out instead
            return false;
        }
        // Any selected curve of the type without a unit blocks the whole import.
        for (String name : getSelectedCurveNames(type)) {
            if (name == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the selected curves of every file of the folder under their names after the folder
     * name check, then lets the subclass finish.
     */
    private void _importFolder() {
        // LAS curves are checked and stored before ASCII ones. A missing unit in the ASCII pass
        // returns after the LAS curves have already been stored, and isFolderImportComplete is
        // then not called.
        for (String type : new String[]{ImportFileReader.LAS, ImportFileReader.ASCII}) {
            List<CurveInfo> curves = _selectedCurves(type);
            if (curves.isEmpty()) {
                continue;
            }
            checkForExistingLogsFolder(type);
            if (_unitMissing(type)) {
                return;
            }
            // Series are grouped by source path, so each file's curves are stored in one call with
            // that file's path; LinkedHashMap keeps the order in which the files were read.
            Map<String, List<DataSeries>> byFile = new LinkedHashMap<String, List<DataSeries>>();
            for (CurveInfo curve : curves) {
                // The rename comes first, then the run prefix: "GR" renamed to "GR_2" in run "R1"
                // is stored as "R1_GR_2".
                String name = getRenamedLogName(curve.getMnemonic().trim());
                DataSeries series = _series(curve, isRunEnabled() ? getRunName() + "_" + name : name);
                byFile.computeIfAbsent(curve.getSourcePath(), k -> new ArrayList<DataSeries>()).add(series);
            }
            for (Map.Entry<String, List<DataSeries>> entry : byFile.entrySet()) {
                _store(entry.getValue().toArray(new DataSeries[0]), entry.getKey());
            }
        }
        isFolderImportComplete();
    }

    private void _importFacies() {
        // Facies come from LAS unless the ASCII button is selected.
        String type = asciiRadioBtn.isSelected() ? ImportFileReader.ASCII : ImportFileReader.LAS;
        if (!_checkNames(type)) {
            return;
        }
        // Stored under the plain curve names, with no run prefix.
        _store(_seriesOf(_selectedCurves(type), false), absolutePath);
        setVisible(false);
        lithologyImportCompleted();
    }

    /**
     * Stores the series as logs of the wellbore (under the run when one is enabled) and records
     * them in getSeriesList and getImportDataDescriptorList.
     */
    private HashMap<String, DataSeries> _store(DataSeries[] series, String path) {
        // Reached only after _startImport has found an active project with an active well.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        // Explicit well and wellbore IDs win; otherwise the active well and its active wellbore
        // are used.
        String well = wellID != null ? wellID : project.getActiveWell().getUid();
        String wellbore = wellboreID != null ? wellboreID : project.getActiveWellbore(well);
        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfPath);
        HashMap<String, DataSeries> stored;
        // The run-aware storage call is used when a run is enabled or the target well is not the
        // active one; in the latter case without a run it receives null as the run name.
        if (isRunEnabled() || !well.equals(project.getActiveWell().getUid())) {
            stored = accessor.addLogsToHDFWithRunAndGetID(project, series, well, wellbore, path, DATA_TYPE,
                    DATA_CATEGORY, isRunEnabled() ? getRunName() : null);
        } else {
            stored = accessor.addLogsToHDFandGetID(project, series, wellbore, path, DATA_TYPE, DATA_CATEGORY);
        }
        // Every given series is recorded, whatever the accessor returned.
        seriesList.addAll(Arrays.asList(series));
        importDataDescriptorList.addAll(createDataDescriptorList(stored, projectName, hdfPath, well, wellbore));
        return stored;
    }

    // ------------------------------------------------------------------ curves and series

    /**
     * The selected curves of the type (any type for null), in list order.
     */
    private List<CurveInfo> _selectedCurves(String type) {
        List<CurveInfo> selected = new ArrayList<CurveInfo>();
        for (CurveInfo curve : currentCurveList) {
            // Types compare case-insensitively against the tag ImportFileReader set on the curve.
            if (curve.isSelected() && (type == null || type.equalsIgnoreCase(curve.getSourceType()))) {
                selected.add(curve);
            }
        }
        return selected;
    }

    private static boolean _hasUnit(CurveInfo curve) {
        return curve.getUnit() != null && !curve.getUnit().trim().isEmpty();
    }

    private DataSeries[] _seriesOf(List<CurveInfo> curves, boolean runPrefix) {
        DataSeries[] series = new DataSeries[curves.size()];
        for (int i = 0; i < series.length; i++) {
            // The mnemonic is trimmed; with run "R1" and curve "GR" the key is "R1_GR".
            String name = curves.get(i).getMnemonic().trim();
            series[i] = _series(curves.get(i), runPrefix ? getRunName() + "_" + name : name);
        }
        return series;
    }

    /**
     * The curve's values (X) against its depths (Y), samples without value or depth left out.
     */
    private DataSeries _series(CurveInfo curve, String key) {
        DataSeries series = new DataSeries(key, false, true);
        double[] depths = curve.getDepths();
        double[] values = curve.getValues();
        // Pairs stop at the shorter of the two arrays, and NaN in either drops the sample, so the
        // series may be shorter than the file.
        for (int i = 0; i < values.length && i < depths.length; i++) {
            if (!Double.isNaN(values[i]) && !Double.isNaN(depths[i])) {
                series.add(values[i], depths[i]);
            }
        }
        UnitCategory category = UOMRegistry.getUnitCategoryForName(curve.getCategory());
        UOM unit;
        // A registered category supplies its UOM name and type; an unregistered one, such as
        // "unknown", is used for name, type and category alike.
        if (category != null && category.getUom() != null) {
            unit = new UOM(category.getUom().getName(), category.getUom().getType(), category.getCategoryName(),
                    curve.getUnit());
        } else {
            unit = new UOM(curve.getCategory(), curve.getCategory(), curve.getCategory(), curve.getUnit());
        }
        series.setXunits(unit);
        // The depth unit and type come from the dialog's combos at import time, not from the
        // curve's own depth unit.
        String depthUnit = String.valueOf(depthUnitCombo.getSelectedItem());
        Object depthType = depthTypeCombo.getSelectedItem();
        if (TVD.equals(depthType)) {
            series.setYunits(new UOM("length", "tvd", "True Vertical Depth", depthUnit));
        } else if (CORE_DEPTH.equals(depthType)) {
            // Core depth is stored with the md type under its own category name.
            series.setYunits(new UOM("length", "md", CORE_DEPTH, depthUnit));
        } else {
            series.setYunits(new UOM("length", "md", "Measured Depth", depthUnit));
        }
        series.setDescription(curve.getDescription());
        return series;
    }

    private static List<String> _unitsOf(String categoryName) {
        // An unknown category gives an empty list, so the unit editor then allows only typed
        // entry.
        UnitCategory category = UOMRegistry.getUnitCategoryForName(categoryName);
        if (category != null && category.getUom() != null) {
            return category.getUom().getAvailableUnits();
        }
        return new ArrayList<String>();
    }

    /**
     * The curves of the file: import flag, name, unit, category, description and file.
     */
    private class CurveTableModel extends AbstractTableModel {

        /**
         * The order must match the COL_ constants.
         */
        private final String[] columns = {"Import", "Log Name", "Unit", "Category", "Description", "File"};

        @Override
        public int getRowCount() {
            return currentCurveList.size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == COL_IMPORT ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Name, description and file are read-only.
            return column == COL_IMPORT || column == COL_UNIT || column == COL_CATEGORY;
        }

        @Override
        public Object getValueAt(int row, int column) {
            CurveInfo curve = currentCurveList.get(row);
            switch (column) {
                case COL_IMPORT:
                    return curve.isSelected();
                case COL_NAME:
                    return curve.getMnemonic();
                case COL_UNIT:
                    return curve.getUnit();
                case COL_CATEGORY:
                    return curve.getCategory();
                case COL_DESCRIPTION:
                    return curve.getDescription();
                case COL_FILE:
                    // Only the file name is shown; the full path stays on the curve.
                    return curve.getSourcePath() == null ? "" : new File(curve.getSourcePath()).getName();
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            CurveInfo curve = currentCurveList.get(row);
            if (column == COL_IMPORT) {
                // Boolean.TRUE.equals treats null as unchecked.
                curve.setSelected(Boolean.TRUE.equals(value));
            } else if (column == COL_UNIT) {
                curve.setUnit(value == null ? "" : value.toString().trim());
            } else if (column == COL_CATEGORY && value != null) {
                curve.setCategory(value.toString());
                List<String> units = _unitsOf(curve.getCategory());
                boolean known = false;
                for (String unit : units) {
                    known |= unit.equalsIgnoreCase(curve.getUnit());
                }
                if (!known && !units.isEmpty()) {
                    curve.setUnit(units.get(0));
                }
            }
            // The whole row is refreshed, because a category change can also have changed the unit
            // cell.
            fireTableRowsUpdated(row, row);
        }
    }
}
