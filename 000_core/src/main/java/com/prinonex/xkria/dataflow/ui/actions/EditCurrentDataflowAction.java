package com.prinonex.xkria.dataflow.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Opens the editor of the data flow of the active wellbore. Disabled until a project with a well is open.
 * <p>
 * The editor lists every input of every module of the data flow with the data it is wired to
 * ("publishing module UID / data ID"); the user rewires an input by choosing or typing another.
 * The edited data flow is kept as the wellbore's own, stored with it in the project, and the
 * calculations of the wellbore use it from then on.
 */
public class EditCurrentDataflowAction extends CallableSystemAction {

    public EditCurrentDataflowAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        if (wellboreID == null) {
            return;
        }
        DataFlowProvider provider = DataFlowProvider.getInstance(wellID, wellboreID);
        ModuleDescriptorEncapsulator flow = DataFlow_Registry.fromXML(DataFlow_Registry.toXML(provider.getDataFlowEncapsulator()));
        if (flow != null && editInputs(flow, getName() + " - " + wellboreID)) {
            provider.setDataFlowEncapsulator(flow);
        }
    }

    /**
     * Shows the inputs of the data flow's modules for editing; on OK puts the changed ones into
     * the descriptors of flow. Returns true when an input changed.
     */
    static boolean editInputs(ModuleDescriptorEncapsulator flow, String title) {
        Map<String, DataDescriptor> published = new LinkedHashMap<String, DataDescriptor>();
        for (ModuleDescriptor d : flow.getModuleDescriptors()) {
            for (DataDescriptor out : new TreeMap<String, DataDescriptor>(d.getOutputs()).values()) {
                published.put(_text(out), out);
            }
        }
        DefaultTableModel model = new DefaultTableModel(new Object[]{"Module", "Input", "Data (module UID / data ID)"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 2;
            }
        };
        List<Object[]> inputs = new ArrayList<Object[]>();
        for (ModuleDescriptor d : flow.getModuleDescriptors()) {
            if (d.getInputs() == null) {
                continue;
            }
            for (Map.Entry<String, DataDescriptor> in : new TreeMap<String, DataDescriptor>(d.getInputs()).entrySet()) {
                String label = in.getValue().getLabel() == null ? in.getKey() : in.getKey() + " (" + in.getValue().getLabel() + ")";
                model.addRow(new Object[]{d.getName() + " [" + d.getUID() + "]", label, _text(in.getValue())});
                inputs.add(new Object[]{d, in.getKey()});
            }
        }
        JTable table = new JTable(model);
        JComboBox<String> choices = new JComboBox<String>(published.keySet().toArray(new String[0]));
        choices.setEditable(true);
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(choices));
        table.getColumnModel().getColumn(2).setPreferredWidth(500);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(900, 450));
        if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), scroll, title,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        boolean changed = false;
        for (int row = 0; row < inputs.size(); row++) {
            ModuleDescriptor d = (ModuleDescriptor) inputs.get(row)[0];
            String key = (String) inputs.get(row)[1];
            DataDescriptor old = d.getInputs().get(key);
            String[] source = String.valueOf(model.getValueAt(row, 2)).split("/", 2);
            if (source.length < 2 || _text(old).equals(source[0].trim() + " / " + source[1].trim())) {
                continue;
            }
            DataDescriptor output = published.get(source[0].trim() + " / " + source[1].trim());
            d.getInputs().put(key, new DataDescriptor(source[0].trim(), source[1].trim(),
                    output != null && output.getLabel() != null ? output.getLabel() : old.getLabel()));
            changed = true;
        }
        return changed;
    }

    private static String _text(DataDescriptor dd) {
        return dd.getModuleUID() + " / " + dd.getDataID();
    }

    @Override
    public String getName() {
        return "Edit Current Dataflow";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
