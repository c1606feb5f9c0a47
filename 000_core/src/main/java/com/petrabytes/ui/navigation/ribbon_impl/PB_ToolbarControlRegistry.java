package com.petrabytes.ui.navigation.ribbon_impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JavaFX ribbon (toolbar) controls by key, and the ids of the controls of each ribbon group.
 * A key tells the kind of its control: it contains "toggle" for a ToggleButton, "button" for a
 * Button, or "Recent Projects" for the recent-projects MenuButton; the control of group member id
 * is registered under id + "button".
 */
public class PB_ToolbarControlRegistry {

    private static PB_ToolbarControlRegistry instance;

    private final Map<String, Object> controls = new LinkedHashMap<>();
    private final Map<String, List<String>> groups = new LinkedHashMap<>();
    private List<String> stateMapList = new ArrayList<>();

    private PB_ToolbarControlRegistry() {
    }

    public static synchronized PB_ToolbarControlRegistry getInstance() {
        if (instance == null) {
            instance = new PB_ToolbarControlRegistry();
        }
        return instance;
    }

    /** Registers the control under the key. */
    public synchronized void addControl(String key, Object control) {
        controls.put(key, control);
    }

    /** Adds the control id to the ribbon group. */
    public synchronized void addGroupID(String groupName, String id) {
        groups.computeIfAbsent(groupName, g -> new ArrayList<>()).add(id);
    }

    /** The keys of the registered controls, in registration order. */
    public synchronized List<String> getKeyList() {
        return new ArrayList<>(controls.keySet());
    }

    /** The control registered under the key, or null. */
    public synchronized Object getControl(String key) {
        return controls.get(key);
    }

    /** Selects the ribbon group whose control ids getStaeMapList returns next. */
    public synchronized void getGroupIDs(String groupName) {
        List<String> ids = groups.get(groupName);
        stateMapList = ids != null ? new ArrayList<>(ids) : new ArrayList<String>();
    }

    /** The control ids of the group selected by the last getGroupIDs call. */
    public synchronized List<String> getStaeMapList() {
        return new ArrayList<>(stateMapList);
    }
}
