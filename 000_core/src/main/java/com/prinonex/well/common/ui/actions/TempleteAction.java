package com.prinonex.well.common.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Descriptor;

import java.util.List;
import java.util.logging.Logger;

import ncsa.hdf.object.h5.H5File;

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

    public static void invokeAppropriateCompositorModule(H5File hdfFile, String compositorType) {
        // GAP: get the compositor module descriptor of this type (Compositor_Module_Manager), read
        // its input/output curves through hdfFile and add the compositor track(s) to the active
        // well window's master panel.
    }

    public static void invokeAppropriateCompositorModule(final String compositorType) {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriateCompositorModule(hdfFile, compositorType);
            }
        });
    }

    public static void invokeAppropriate_OverburdenCompositeModule(H5File hdfFile, boolean flag) {
        // GAP: run the overburden composite module of the active wellbore (reading through
        // hdfFile) and add its track to the active master panel.
    }

    public static void invokeAppropriate_OverburdenCompositeModule() {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriate_OverburdenCompositeModule(hdfFile, false);
            }
        });
    }

    public static void invokeAppropriate_OverburdenOutputModule(H5File hdfFile, boolean flag) {
        // GAP: run the overburden output (result) module of the active wellbore (reading through
        // hdfFile) and add its track to the active master panel.
    }

    public static void invokeAppropriate_OverburdenOutputModule() {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriate_OverburdenOutputModule(hdfFile, false);
            }
        });
    }

    public static void invokeAppropriateNCTModule(H5File hdfFile, String nctType, boolean flag) {
        // GAP: add the NCT module track of this type (sonic, resistivity, density...) of the
        // active wellbore, read through hdfFile, to the active master panel.
    }

    public static void invokeAppropriateNCTModule(final String nctType, final boolean flag) {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeAppropriateNCTModule(hdfFile, nctType, flag);
            }
        });
    }

    public static void invokeLithologyModel(H5File hdfFile) {
        // GAP: run the lithology model of the active wellbore (reading through hdfFile) and add
        // its track(s) to the active master panel.
    }

    public static void invokeLithologyModel() {
        _withOpenFile(new FileTask() {
            @Override
            public void run(H5File hdfFile) {
                invokeLithologyModel(hdfFile);
            }
        });
    }

    public static void invokeRocksModules(String rockType) {
        // GAP: add the rock-property module tracks (UCS, friction angle, Young's modulus, ...)
        // of the active wellbore to the active master panel.
    }

    public static void invokeAppropriateHorizontalStressModule(String templateKey, boolean flag) {
        // GAP: add the horizontal-stress track for this key ("horizontal.stress.shmin_esr", ...)
        // of the active wellbore to the active master panel.
    }

    public static void invokeFractureModule(String moduleKey, boolean flag) {
        // GAP: create or reuse the fracture-gradient composite input/output module track
        // ("fracgradient.composite.input"/".output") and add it to the active master panel.
    }

    public static void invokeInterPretationTrack(boolean flag) {
        // GAP: add the pore-pressure interpretation track of the active wellbore to the active
        // master panel.
    }

    public static void invokePPCompositorTrack(String type, boolean flag) {
        // GAP: add the pore-pressure composite track of this type
        // ("porepressure.composite.input"/".output") to the active master panel.
    }

    public static void invokeQRA_Module(H5File hdfFile, String qraType, List<QRA_ViewB_Descriptor> trackSettings) {
        // GAP: add the QRA track of this type with the given track settings, reading through
        // hdfFile, to the active master panel.
    }
}
