package com.prinonex.petrabytes.dataorg;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the planes of weakness of every wellbore of the open project.
 */
public class PB_PlanesOfWeakness_Registry {

    private static PB_PlanesOfWeakness_Registry _instance;

    private final Map<String, PB_PlanesOfWeakness_Encapsulator> _registry = new HashMap<>();

    private PB_PlanesOfWeakness_Registry() {
    }

    public static synchronized PB_PlanesOfWeakness_Registry getInstance() {
        if (_instance == null) {
            _instance = new PB_PlanesOfWeakness_Registry();
        }
        return _instance;
    }

    /**
     * The planes of the wellbore; never null, an empty container is made on first use.
     */
    public PB_PlanesOfWeakness_Encapsulator getEncapsulatorForWellBore(String wellId, String wellboreId) {
        // GAP: on first use for a wellbore, load its planes stored by saveBeddingPlaneXML from the
        // active project's HDF file instead of starting empty.
        return _registry.computeIfAbsent(wellId + "/" + wellboreId, k -> new PB_PlanesOfWeakness_Encapsulator());
    }

    public void saveBeddingPlaneXML() {
        // GAP: write the planes of every wellbore held here, as XML, into the active project's
        // HDF file (one dataset per wellbore), so getEncapsulatorForWellBore can read them back.
    }
}
