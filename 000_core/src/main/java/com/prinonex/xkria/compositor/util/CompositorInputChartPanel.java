/*
 * A depth track for one compositor type that shows the logs that type's compositor last spliced,
 * plus their composite. The title passed up is the type followed by " Compositor", and the well
 * and wellbore come from the module manager. loadSeries takes the log IDs from CompositorRegistry
 * and looks each one up among the wellbore's logs held by ModuleDataAccessor. update recalculates
 * through the manager before the inherited update runs.
 */
package com.prinonex.xkria.compositor.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Compositor track: the imported logs of one type and their composite, against depth.
 */
public class CompositorInputChartPanel extends ModuleTrackPanel {

    private final Compositor_Module_Manager moduleManager;
    private final String type;
    private String wellboreName;

    public CompositorInputChartPanel(Compositor_Module_Manager moduleManager, String type) {
        super(type + " Compositor", type, moduleManager.getWellUid(), moduleManager.getWellboreId());
        this.moduleManager = moduleManager;
        this.type = type;
        setClassName(CompositorInputChartPanel.class.getName());
        setType(type);
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public String getType() {
        return type;
    }

    public Compositor_Module_Manager getModuleMangerRef() {
        return moduleManager;
    }

    /**
     * The spliced logs of this type and the composite.
     */
    @Override
    protected List<DataSeries> loadSeries() {
        // Series follow the registry's splice order. An ID whose log is no longer among the
        // wellbore's logs is skipped, so with no registered IDs and no composite the list is
        // empty.
        List<DataSeries> list = new ArrayList<DataSeries>();
        Map<String, DataSeries> logs = ModuleDataAccessor.getInstance().getWellboreLogs(getWellUid(), getWellBore());
        for (String id : CompositorRegistry.getInstance().getLogIDs(getWellUid(), getWellBore(), type)) {
            if (logs.get(id) != null) {
                list.add(logs.get(id));
            }
        }
        // The composite always comes after the input logs. When it is null it is left out rather
        // than added as a null entry.
        DataSeries composite = moduleManager.getComposite();
        if (composite != null) {
            list.add(composite);
        }
        return list;
    }

    /**
     * Splices the logs of this type again (the wellbore's logs may have changed) and redraws.
     */
    @Override
    public void update() {
        // Recalculating first means the registry's log IDs and the composite are current by the
        // time the inherited update runs.
        moduleManager.calculateAndStore(true);
        super.update();
    }
}
