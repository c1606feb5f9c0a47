package com.prinonex.petrabytes.ui.dataorg;

/**
 * Describes one data item (for example an imported log) to be shown in the data browser.
 */
public class DataDescriptor {

    private final String dataID;
    private final String name;
    private final String category;
    private final String projectName;
    private final String hdfFilePath;
    private final String wellID;
    private final String wellboreID;

    /**
     * @param dataID the item's ID in the project file (for a log, its log ID)
     * @param name the item's name (for a log, its log name)
     * @param category the unit category of its values (for example "gamma")
     */
    public DataDescriptor(String dataID, String name, String category, String projectName, String hdfFilePath,
            String wellID, String wellboreID) {
        this.dataID = dataID;
        this.name = name;
        this.category = category;
        this.projectName = projectName;
        this.hdfFilePath = hdfFilePath;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public String getDataID() {
        return dataID;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getHdfFilePath() {
        return hdfFilePath;
    }

    public String getWellID() {
        return wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }
}
