/*
 * Plain holder of one well's export details. Every field is set and read through its own getter
 * and setter with no checks, so any value, including null, is kept as given.
 */
package com.petrabytes.projectextractor.util;

import java.io.File;

import org.witsml.schemas.x1Series.ObjTrajectory;

/**
 * One exported well: names, ids, surface coordinates, deviated/vertical flag, the file written
 * for it and its trajectory.
 */
public class PB_Well_IO_Data {

    private String wellName;
    private String wellID;
    private String wellboreName;
    private String wellboreID;
    /**
     * Coordinates are kept as text; nothing here parses them or records their unit or reference
     * system.
     */
    private String xCoordinate;
    private String yCoordinate;
    /**
     * Holds whatever text the exporter sets; no allowed values are enforced.
     */
    private String deviated_vertical;
    /**
     * Only a reference to the written file; this class neither creates nor reads it.
     */
    private File exportedFile;
    /**
     * The WITSML trajectory object itself, not a copy, so changes made to it elsewhere show
     * through getTrajectory.
     */
    private ObjTrajectory trajectory;

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getWellID() {
        return wellID;
    }

    public void setWellID(String wellID) {
        this.wellID = wellID;
    }

    public String getWellboreName() {
        return wellboreName;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public String getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public String getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public String getDeviated_vertical() {
        return deviated_vertical;
    }

    public void setDeviated_vertical(String deviated_vertical) {
        this.deviated_vertical = deviated_vertical;
    }

    public File getExportedFile() {
        return exportedFile;
    }

    public void setExportedFile(File exportedFile) {
        this.exportedFile = exportedFile;
    }

    public ObjTrajectory getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(ObjTrajectory trajectory) {
        this.trajectory = trajectory;
    }
}
