package com.prinonex.data.util;

/**
 * Describes a track the user added to a view: the action class that recreates it, the module type
 * it shows (for example an NCT or compositor type) and whether it is a custom track.
 */
public class CustomTrackDetails {

    private String className;
    private String type;
    private boolean customTrack;

    public CustomTrackDetails() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Null while no type was set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCustomTrack(boolean customTrack) {
        this.customTrack = customTrack;
    }
}
