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

    /**
     * Called when the project is saved on closing. Nothing is held only here: each case (its
     * group, attributes and settings) and the active case ("QRA_Cases/active_case") are written
     * into the project file by PB_QRA_Cases_utility as soon as they are added or chosen, so
     * there is nothing left to write. (Writing activeCaseName here would undo a case chosen in
     * the QRA dialog after the QRA views last read it.)
     */
    public void save() {
    }
}
