package com.prinonex.petrabytes.dataorg;

import java.util.HashMap;

/**
 * The QRA cases of the active wellbore (case ID to case properties) and the name of the active
 * case.
 */
public class PB_QRA_Registry {

    private static PB_QRA_Registry _instance;

    private final HashMap<String, PB_ObjectProperties> objectRegistry = new HashMap<>();
    private String activeCaseName;

    private PB_QRA_Registry() {
    }

    public static synchronized PB_QRA_Registry getInstance() {
        if (_instance == null) {
            _instance = new PB_QRA_Registry();
        }
        return _instance;
    }

    /**
     * The live map of case ID to case properties.
     */
    public HashMap<String, PB_ObjectProperties> getObjectRegistry() {
        return objectRegistry;
    }

    public void clearObjectRegistry() {
        objectRegistry.clear();
    }

    public void setActiveCaseName(String activeCaseName) {
        this.activeCaseName = activeCaseName;
    }

    public void save() {
        // GAP: write the properties of the active case (activeCaseName) as properties XML into
        // the active project's HDF file as ".../Wellbores/<wellbore>/QRA_Cases/active_case",
        // replacing the old dataset, as View_QRA_Action reads it back.
    }
}
