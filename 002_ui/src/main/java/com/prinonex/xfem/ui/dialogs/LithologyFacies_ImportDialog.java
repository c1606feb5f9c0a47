/*
 * Extends the integrated importer for lithology and facies data by renaming LAS curves whose names
 * clash with logs already in the active wellbore or calculated in the current session, and by
 * refreshing the data browser after import. checkForExistingLogs collects the selected curve names
 * and asks the data accessor for unique names. It fills gaps with numeric suffixes, resolves
 * duplicates within the batch and writes the results back as curve mnemonics. It records in
 * renameCanceled whether renaming was abandoned, and callers read that flag through
 * getRenameCanceled.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.data.CurveInfo;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_LogName_IO_Manager;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.ui.dataorg.DataDescriptor;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;
import com.prinonex.xkria.io.composite.ui.Integrated_DataImporter_Dialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LithologyFacies_ImportDialog extends Integrated_DataImporter_Dialog {

    HashMap<String, String> logNameRenamedMap;
    /**
     * False until a check sets it; the early returns in checkForExistingLogs leave the previous
     * value in place.
     */
    private boolean renameCanceled = false;

    public LithologyFacies_ImportDialog(boolean isFaciesImport, Frame parent, boolean modal) {

        super(isFaciesImport, parent, modal);
    }

    protected void lithologyImportCompleted() {

        // After import, the data browser is updated with the descriptors of the imported data.
        _updateDataBrowser(getImportDataDescriptorList());
    }

    public void checkForExistingLogs(String importType) {

        String[] selections = null;
        ArrayList<String> selectedList = new ArrayList<String>();
        // HashMap to store the Original Name with the correspoding rename name added.
        logNameRenamedMap = new HashMap<String, String>();
        int[] originalselections = null;
        // Only LAS imports collect selections; for other types the selected list stays empty and
        // no mnemonics are changed.
        if (importType.trim().toUpperCase().equalsIgnoreCase("LAS")) {
            selections = getSelectedCurveNames("LAS");
            originalselections = getSelectedCurveIndices();
            // Abort if any selected curve is missing.
            for (int i = 0; i < selections.length; i++) {
                // A null name stops the whole check after the warning, leaving curve names and
                // renameCanceled untouched.
                if (selections[i] == null) {
                    JOptionPane.showMessageDialog(null, "Select Units for logs",
                            "Null Values", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                selectedList.add(selections[i].trim());
            }
        }

        String hfdFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
        String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
        String uid = PetraBytes_Manager.getInstance().getActiveProject().getActiveWell().getUid();

        // Using the wellboreIO_Manager to resolve the active wellbore.
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath());
        // The active wellbore ID is mapped to its name and back to an ID, and that ID selects the
        // existing log list.
        String activeWellbore = PetraBytes_Manager.getInstance().getActiveProject().getActiveWellbore(uid);
        String wellboreName = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, uid, hfdFilePath, activeWellbore);
        String wellboreIDFromName = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, uid, hfdFilePath, wellboreName);
        // Getting the Existing list of logs from PBIO manager
        List<String> existingLogList = PB_Log_IO_Manager.getInstance(hfdFilePath).getLogList(projectName, uid, wellboreIDFromName);

        // Log names of the current session, used for checking.
        LogName_Encapsulator logNameEncapsulator = PB_LogName_IO_Manager.getInstance().getLognameEncapsulator();
        List<String> calculatedLogNames = null;
        if (logNameEncapsulator != null) {
            calculatedLogNames = logNameEncapsulator.getLogNames();
        }
        // If there is no log previously present..
        if (existingLogList == null) {
            // Returning here also leaves renameCanceled and the curve names unchanged.
            return;
        }
        // One result is expected per selected name, in the same order; an empty string marks a
        // name that gets a numeric suffix below.
        List<String> renamedLogList = PB_Data_Accessor.getInstance(hfdFilePath).getUniqueLogList("", new ArrayList<String>(selectedList), existingLogList, calculatedLogNames);
        if (renamedLogList != null) {
            for (int k = 0; k < selectedList.size(); k++) {
                int j = 0;
                if ("".equals(renamedLogList.get(k))) {
                    // The suffix is the smallest j from 0 upward whose name is not in
                    // existingLogList; for example "GR" with "GR0" existing becomes "GR1".
                    while (existingLogList.contains(selectedList.get(k).trim() + j)) {
                        j++;
                    }
                    renamedLogList.remove(k);
                    renamedLogList.add(k, selectedList.get(k).trim() + j);
                    j++;
                }
            }

            // Resolves clashes within the batch itself, without taking an existing log's name.
            renamedLogList = duplicateInlogList(renamedLogList, existingLogList);
            selectedList = duplicateInlogList(selectedList);
            if (importType.trim().equalsIgnoreCase("Las")) {
                List<CurveInfo> curveList = getCurrentCurveList();
                //Update name from uniqueLogList
                if (curveList != null) {
                    for (int i = 0; i < renamedLogList.size(); i++) {
                        // Renamed entry i goes to the curve at the i-th original selection index,
                        // so the two lists must line up by position.
                        curveList.get(originalselections[i]).setMnemonic(renamedLogList.get(i));
                    }
                }
            }
            // A non-null unique list means renaming went ahead, so the flag is cleared.
            setRenameCanceled(false);
        } else {
            // Do not import the log names
            setRenameCanceled(true);
        }
    }

    /**
     * Mutates in place, appending "1" to every later copy of the current value, again while the
     * new name is in existingLogList. For example, ["GR","GR","GR"] becomes ["GR","GR1","GR11"],
     * and ["GR","GR"] with "GR1" existing becomes ["GR","GR11"].
     */
    private List<String> duplicateInlogList(List<String> uniqueLogList, List<String> existingLogList) {

        for (int i = 0; i < uniqueLogList.size(); i++) {
            for (int j = 0; j < uniqueLogList.size(); j++) {
                if (i != j && uniqueLogList.get(j).equals(uniqueLogList.get(i))) {
                    do {
                        uniqueLogList.set(j, uniqueLogList.get(j) + "1");
                    } while (existingLogList.contains(uniqueLogList.get(j)));
                    System.out.println(i + " : " + j);

                }
            }
        }
        return uniqueLogList;
    }

    /**
     * Mutates in place, appending one counter that is shared across all clashes and starts at 0.
     * For example, ["A","A","A"] becomes ["A","A0","A1"]. Existing log names are not consulted.
     */
    private ArrayList<String> duplicateInlogList(ArrayList<String> logList) {
        
        int k = 0;
        for (int i = 0; i < logList.size(); i++) {
            for (int j = 0; j < logList.size(); j++) {
                if (i != j && logList.get(j).equals(logList.get(i))) {
                    logList.set(j, logList.get(j) + k);
                    k++;
                }
            }
        }
        return logList;
    }

    protected void _updateDataBrowser(ArrayList<DataDescriptor> importDescriptorList) {

        // If no window with this ID is open, nothing is updated.
        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        if (tc != null) {
            DataBrowserTopComponent dataBrowser = (DataBrowserTopComponent) tc;
            // The group selection dialog opens only when the product registry reports the product
            // named here and the descriptor list is non-empty; otherwise the whole project tree is
            // refreshed.
            if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && (importDescriptorList != null) && (!importDescriptorList.isEmpty())) {
                dataBrowser.invokeGroupSelectionDialog(importDescriptorList);
            } else {
                dataBrowser.updateProjectDataBrowserTree();
            }
        }
    }

    public void setRenameCanceled(boolean renameCanceled) {

        this.renameCanceled = renameCanceled;
    }

    public boolean getRenameCanceled() {

        return renameCanceled;
    }
}
