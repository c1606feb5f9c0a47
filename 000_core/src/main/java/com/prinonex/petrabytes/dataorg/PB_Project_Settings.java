package com.prinonex.petrabytes.dataorg;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a project: the unit categories its values are displayed in.
 */
public class PB_Project_Settings {

    private static final String MEASURED_DEPTH = "Measured Depth";

    private final List<UnitCategory> displayUnitCategories = new ArrayList<>();

    /**
     * The live list of display unit categories; callers fill and edit it in place.
     */
    public List<UnitCategory> getDisplayUnitCategories() {
        return displayUnitCategories;
    }

    /**
     * The project category with that name (trimmed, case ignored); the registry's category when
     * the project has none of that name.
     */
    public UnitCategory getUnitCategoryByName(String name) {
        for (UnitCategory category : displayUnitCategories) {
            if (category.getCategoryName() != null
                    && category.getCategoryName().trim().equalsIgnoreCase(name.trim())) {
                return category;
            }
        }
        return UOMRegistry.getUnitCategoryForName(name);
    }

    /**
     * Symbol of the unit measured depths are shown in (for example "m" or "ft").
     */
    public String getMeasuredDepthUnit() {
        UnitCategory category = getUnitCategoryByName(MEASURED_DEPTH);
        if (category != null && category.getUnitString() != null) {
            return category.getUnitString();
        }
        return "m";
    }
}
