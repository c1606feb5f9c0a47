package com.prinonex.well.common.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Descriptor;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.ui.PorePressure_CompositorPanel;
import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.lithology.util.Lithology_Plot_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel;
import com.prinonex.xkria.rockproperties.impl.util.RockPropertiesOutputChartPanel1;

import java.util.List;
import java.util.TreeMap;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;
import org.jfree.chart.ChartPanel;

/**
 * Adds the tracks of the data-flow modules (compositors, overburden, NCT, lithology, rock
 * properties, horizontal stress, fracture gradient, interpretation, pore-pressure composite, QRA)
 * to the master panel of the active well window. The variants without an HDF handle open the
 * project file themselves for the duration of the call.
 */
public class TempleteAction {

    private static final Logger LOG = Logger.getLogger(TempleteAction.class.getName());

    private TempleteAction() {
    }

    /**
     * Runs the task with the project HDF5 file held open; the file is closed again only if it
     * was opened here.
     */
    private static void _withOpenFile(FileTask task) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            LOG.info("No active project: no module track added");
            return;
        }
        boolean fileOpen = activeProject.isFileOpen();
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        try {
            task.run(activeProject.getHdfFile());
        } finally {
            if (!fileOpen) {
                activeProject.setFileOpen(false);
            }
        }
    }

    private interface FileTask {
        void run(H5File hdfFile);
    }

    /**
     * Adds the compositor track of this type (its logs and composite, spliced anew) to the active
     * wellbore's master panel.
     */
    public static void invokeAppropriateCompositorModule(H5File hdfFile, String compositorType) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(
                "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager", compositorType);
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        _addModuleTrack(Compositor_Module_Manager.getInstance(desc.getUID(), compositorType, ids[0], ids[1])
                .createInputChartPanelWithID(), ids);
    }

    public static void invokeAppropriateCompositorModule(final String compositorType) {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriateCompositorModule(hdfFile, compositorType);
            }
        });
    }

    /**
     * Adds the overburden density composite track (calculated first when it has no result) to
     * the active wellbore's master panel.
     */
    public static void invokeAppropriate_OverburdenCompositeModule(H5File hdfFile, boolean flag) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(
                "com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager");
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        _addModuleTrack(OverburdenComposite_Module_Manager.getInstance(desc.getUID(), String.valueOf(desc.getManagerClassParams()[1]),
                ids[0], ids[1]).createInputChartPanel(), ids);
    }

    public static void invokeAppropriate_OverburdenCompositeModule() {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriate_OverburdenCompositeModule(hdfFile, false);
            }
        });
    }

    /**
     * Adds the overburden gradient track (calculated first when it has no result) to the active
     * wellbore's master panel.
     */
    public static void invokeAppropriate_OverburdenOutputModule(H5File hdfFile, boolean flag) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(
                "com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager");
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        ModuleDataAccessor.getInstance().ensureCalculated(desc.getUID(), ids[0], ids[1]);
        OverburdenOutputChartPanel panel = new OverburdenOutputChartPanel(ids[0], ids[1]);
        panel.addOutputs(desc);
        panel.update();
        _addModuleTrack(panel, ids);
    }

    public static void invokeAppropriate_OverburdenOutputModule() {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriate_OverburdenOutputModule(hdfFile, false);
            }
        });
    }

    /**
     * Adds the NCT track of this type (input curve and normal trend; the NCT is calculated first
     * when it has no result) to the active wellbore's master panel.
     */
    public static void invokeAppropriateNCTModule(H5File hdfFile, String nctType, boolean flag) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams("com.prinonex.xkria.nct.mod.NCT_Module_Manager", nctType);
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        _addModuleTrack(NCT_Module_Manager.getInstance(desc.getUID(), nctType, ids[0], ids[1]).createInputChartPanel(), ids);
    }

    public static void invokeAppropriateNCTModule(final String nctType, final boolean flag) {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriateNCTModule(hdfFile, nctType, flag);
            }
        });
    }

    /**
     * Adds the lithology track (calculated first when it has no result) to the active wellbore's
     * master panel.
     */
    public static void invokeLithologyModel(H5File hdfFile) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName("com.prinonex.xkria.lithology.mod.Lithology_Module_Manager");
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        Lithology_Module_Manager manager = Lithology_Module_Manager.getInstance(desc.getUID(), ids[0], ids[1]);
        LithologyChartPanel panel = Lithology_Plot_Manager.getInstance().createLithologyChartPanel(manager);
        panel.setWellUid(ids[0]);
        panel.setWellBore(ids[1]);
        panel.update();
        _addModuleTrack(panel, ids);
    }

    public static void invokeLithologyModel() {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeLithologyModel(hdfFile);
            }
        });
    }

    /**
     * Adds the rock-property track of the key to the active wellbore's master panel: "UCS" shows
     * UCS and tensile strength, another key the outputs whose label holds it (the rock properties
     * are calculated first when they have no result).
     */
    public static void invokeRocksModules(String rockType) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(
                "com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager");
        String[] ids = _activeWellbore();
        if (desc == null || ids == null || rockType == null) {
            return;
        }
        ModuleDataAccessor.getInstance().ensureCalculated(desc.getUID(), ids[0], ids[1]);
        boolean ucs = rockType.equalsIgnoreCase("UCS");
        RockPropertiesOutputChartPanel1 panel = new RockPropertiesOutputChartPanel1(ucs ? "UCS" : rockType,
                ucs ? "Strength (MPa)" : rockType, ids[0], ids[1]);
        panel.setType(rockType);
        for (DataDescriptor dd : new TreeMap<String, DataDescriptor>(desc.getOutputs()).values()) {
            String label = dd.getLabel() == null ? dd.getDataID() : dd.getLabel();
            boolean wanted = ucs ? (dd.getDataID().equals("rockproperties.ucs.output1") || dd.getDataID().equals("rockproperties.tensile_strength"))
                    : label.toLowerCase().contains(rockType.toLowerCase());
            if (wanted) {
                panel.addCurve(dd.getModuleUID(), dd.getDataID());
            }
        }
        panel.update();
        _addModuleTrack(panel, ids);
    }

    /**
     * Adds the horizontal-stress track for this key ("horizontal.stress.shmin_esr", ...) of the
     * active wellbore, built by its HorizontalStress_Module_Manager, to the master panel.
     */
    public static void invokeAppropriateHorizontalStressModule(String templateKey, boolean flag) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        _addModuleTrack(wellID, wellboreID, com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager
                .getInstance("horizontal.stress", wellID, wellboreID).createTrack(templateKey));
    }

    /**
     * Adds the fracture-gradient composite input or output track
     * ("fracgradient.composite.input"/".output") of the active wellbore, built by its
     * FGComposite_Module_Manager, to the master panel.
     */
    public static void invokeFractureModule(String moduleKey, boolean flag) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        _addModuleTrack(wellID, wellboreID, com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager
                .getInstance("xkria.fracgradient.composite", wellID, wellboreID).createTrack(moduleKey));
    }

    private static void _addModuleTrack(String wellID, String wellboreID, com.prinonex.xkria.energy.plots.mod.GenericChartPanel track) {
        if (track == null) {
            return;
        }
        com.prinonex.ui.util.GenericChartDisplaySetting.getInstance().applyDefaultSetting(track);
        com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel masterPanel
                = com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel.getMasterPanel(wellID, wellboreID, true);
        masterPanel.addLogNextToCurrentSelectedLog(track);
        masterPanel.updateDepthRange(masterPanel.isTVDMode(), true);
    }

    /**
     * Adds the pore-pressure interpretation track (NCT pore pressures and the interpreted one) to
     * the active wellbore's master panel.
     */
    public static void invokeInterPretationTrack(boolean flag) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(
                "com.prinonex.interpretation.mod.Interpretation_Module_Manager", "emw");
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        _addModuleTrack(Interpretation_Module_Manager.getInstance(desc.getUID(), "emw", ids[0], ids[1]).createInputChartPanel2(), ids);
    }

    /**
     * Adds a pore-pressure composite track to the active wellbore's master panel:
     * "porepressure.composite.input" shows the composite's inputs (Bowers, Miller, the corrected
     * NCT pore pressure), "porepressure.composite.output" the composite with the overburden (the
     * composite is calculated first when it has no result).
     */
    public static void invokePPCompositorTrack(String type, boolean flag) {
        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorForClassName(
                "com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager");
        String[] ids = _activeWellbore();
        if (desc == null || ids == null) {
            return;
        }
        ModuleDataAccessor.getInstance().ensureCalculated(desc.getUID(), ids[0], ids[1]);
        boolean input = "porepressure.composite.input".equals(type);
        PorePressure_CompositorPanel panel = new PorePressure_CompositorPanel(input ? "Pore Pressure Methods" : "Pore Pressure Composite", ids[0], ids[1]);
        panel.setType(type);
        if (input) {
            for (DataDescriptor in : new TreeMap<String, DataDescriptor>(desc.getInputs()).values()) {
                panel.addCurve(in.getModuleUID(), in.getDataID());
            }
        } else {
            panel.addOutputs(desc);
            panel.addCurve("xkria.overburden", "xkria.overburden.output1");
        }
        panel.update();
        _addModuleTrack(panel, ids);
    }

    /**
     * {well UID, wellbore ID} of the active project, or null.
     */
    private static String[] _activeWellbore() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        String wellUid = project.getActiveWell().getUid();
        return new String[]{wellUid, project.getActiveWellbore(wellUid)};
    }

    /**
     * Puts the track into the wellbore's master panel, with the default display settings.
     */
    private static void _addModuleTrack(ChartPanel panel, String[] ids) {
        if (panel == null) {
            return;
        }
        GenericChartDisplaySetting.getInstance().applyDefaultSetting(panel);
        Xkria_Log_Master_Panel.getMasterPanel(ids[0], ids[1], true).addLogNextToCurrentSelectedLog(panel);
    }

    /**
     * Adds the QRA track of this type of the active case to the active wellbore's master panel:
     * without track settings (QRA View) every result log of the type, read by the type's
     * QRA_Module_Manager; with them (QRA View B) the logs and background colour that the case's
     * track settings give for the type, read by its QRA_ViewB_Module_Manager. No track is added
     * when the type has no logs.
     */
    public static void invokeQRA_Module(H5File hdfFile, String qraType, List<QRA_ViewB_Descriptor> trackSettings) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null || qraType == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        String moduleUID = "xkria.qra.mod" + qraType;
        List<com.prinonex.dataorg.DataSeries> logs;
        QRA_ViewB_Descriptor track = null;
        String className;
        if (trackSettings == null) {
            com.prinonex.xkria.qra.mod.QRA_Module_Manager manager
                    = com.prinonex.xkria.qra.mod.QRA_Module_Manager.getInstance(moduleUID, qraType, wellID, wellboreID);
            manager.calculate();
            logs = manager.getResultLogs();
            className = manager.getClass().getName();
        } else {
            com.prinonex.xkria.qra.mod.QRA_ViewB_Module_Manager manager
                    = com.prinonex.xkria.qra.mod.QRA_ViewB_Module_Manager.getInstance(moduleUID, qraType, wellID, wellboreID);
            manager.calculate();
            logs = manager.getResultLogs();
            track = manager.getTrackDescriptor();
            for (QRA_ViewB_Descriptor descriptor : trackSettings) {
                if (qraType.equalsIgnoreCase(descriptor.getName())) {
                    track = descriptor;
                }
            }
            className = manager.getClass().getName();
        }
        if (logs.isEmpty()) {
            return;
        }
        com.prinonex.xkria.energy.plots.mod.GenericChartPanel panel = new com.prinonex.xkria.energy.plots.mod.GenericChartPanel(
                com.prinonex.xkria.dataflow.ui.ModuleTrackPanel.createTrackChart(qraType, qraType), wellID, wellboreID);
        panel.setClassName(className);
        panel.setType(qraType);
        com.prinonex.ui.util.GenericChartDisplaySetting.getInstance().applyDefaultSetting(panel);
        for (com.prinonex.dataorg.DataSeries series : logs) {
            panel.addSeries(series);
        }
        if (track != null && track.getBackgroudColor() != null) {
            java.awt.Color background = "black".equalsIgnoreCase(track.getBackgroudColor().trim()) ? java.awt.Color.BLACK
                    : "white".equalsIgnoreCase(track.getBackgroudColor().trim()) ? java.awt.Color.WHITE : null;
            if (background != null) {
                panel.getChart().getXYPlot().setBackgroundPaint(background);
            }
        }
        com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel.getMasterPanel(wellID, wellboreID, true)
                .addLogNextToCurrentSelectedLog(panel);
    }
}
