/*
 * Checks that the compositor log chooser shows one check box per log stored under the chosen
 * compositor type of wellbore WB1. The test writes a one-sample sonic log into the project's HDF
 * file under the Compositors/sonic node with a LogName attribute. It then builds the dialog on the
 * event thread, hands it the type map, and collects the check box labels.
 */
package com.prinonex.xfem.ui.dialogs;

import static com.prinonex.xfem.ui.dialogs.LogImportFixture.*;
import static org.junit.Assert.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.junit.Test;

/** The compositor log chooser lists the logs of the chosen compositor type of the active wellbore. */
public class XFEM_Show_Compositor_DialogTest {

    @Test
    public void listsTheLogsOfTheChosenTypeOfTheActiveWellbore() throws Exception {
        PetraBytes_Project project = openProject("P5M");
        String hdf = project.getProject_Properties().getHDFFilePath();
        // One sample: 100 us/ft at 1000 ft measured depth.
        DataSeries sonic = new DataSeries("DT_COMP", false, true);
        sonic.add(100.0, 1000.0);
        sonic.setXunits(new UOM("slowness", "slowness", "slowness", "us/ft"));
        sonic.setYunits(new UOM("length", "md", "Measured Depth", "ft"));
        // The folder segment sonic is the key later given to addCompositor, and Sonic is its
        // display text.
        String path = "/P5M/Wells/W1/Wellbores/WB1/Compositors/sonic/DT_COMP";
        PrinonexHDF_FileIO2.writeDataset(hdf, path, PB_Data_Accessor.getInstance(hdf)._getObjLog(sonic).xmlText());
        // The log's XML is written as a dataset, and its LogName attribute supplies the box label
        // DT_COMP.
        PrinonexHDF_FileIO2.addAttributeToNode(hdf, path, new String[]{"LogName"}, new String[]{"DT_COMP"});

        // Dialog creation, reading and disposal all happen on the event thread; onEdt hands the
        // labels back to the test thread.
        List<String> boxes = onEdt(() -> {
            XFEM_Show_Compositor_Dialog dialog = new XFEM_Show_Compositor_Dialog(null, true);
            HashMap<String, String> types = new HashMap<String, String>();
            types.put("sonic", "Sonic");
            dialog.addCompositor(types);
            List<String> texts = new ArrayList<String>();
            // The parent of the first check box is taken as the list, and each child is cast to
            // JCheckBox, so any other component there would fail the cast.
            JPanel container = (JPanel) find(dialog, JCheckBox.class, null).getParent();
            for (Component c : container.getComponents()) {
                texts.add(((JCheckBox) c).getText());
            }
            dialog.dispose();
            return texts;
        });
        assertEquals("[DT_COMP]", boxes.toString());
    }
}
