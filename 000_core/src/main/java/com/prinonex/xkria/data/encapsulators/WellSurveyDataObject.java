/*
 * A store of well paths keyed by wellbore ID, reached through one lazily created instance. Setting
 * an ID again replaces its path, and looking up an unknown ID returns null.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.dataorg.WellPathEncapsulator;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the well path (survey points) of every wellbore of the open project, keyed by wellbore ID.
 */
public class WellSurveyDataObject {

    private static WellSurveyDataObject instance;

    private final Map<String, WellPathEncapsulator> wellPaths = new HashMap<String, WellPathEncapsulator>();

    private WellSurveyDataObject() {
    }

    /**
     * Only this method is synchronized; the map methods below are not.
     */
    public static synchronized WellSurveyDataObject getInstance() {
        if (instance == null) {
            instance = new WellSurveyDataObject();
        }
        return instance;
    }

    public void setWellPathEncapsulator(String wellboreID, WellPathEncapsulator path) {
        wellPaths.put(wellboreID, path);
    }

    public WellPathEncapsulator getWellPathEncapsulator(String wellboreID) {
        return wellPaths.get(wellboreID);
    }

    /**
     * After clearing, getTotalObjectsInMemory returns 0 and every lookup returns null until paths
     * are set again.
     */
    public void clear() {
        wellPaths.clear();
    }

    public int getTotalObjectsInMemory() {
        return wellPaths.size();
    }
}
