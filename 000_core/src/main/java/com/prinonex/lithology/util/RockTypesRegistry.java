package com.prinonex.lithology.util;

import com.prinonex.lithology.dataorg.RockType;
import com.prinonex.lithology.dataorg.RockTypeEncapsulator;

import java.util.List;

/**
 * The default rock-type catalogue every new project starts with. Densities are grain (matrix)
 * densities in g/cc and transit times matrix sonic slownesses in us/ft, the usual log
 * interpretation values.
 */
public class RockTypesRegistry {

    private static RockTypesRegistry _singleton = null;

    private final RockTypeEncapsulator encapsulator = new RockTypeEncapsulator();

    private RockTypesRegistry() {
        List<RockType> list = encapsulator.getRockList();
        // Image paths are empty: the lithology track draws a blank placeholder pattern.
        list.add(new RockType("Sandstone", "Clastic", "Reservoir", 2.65, "g/cc", 55.5, "us/ft", 0.25, "SS", ""));
        list.add(new RockType("Shale", "Clastic", "Non-Reservoir", 2.70, "g/cc", 70.0, "us/ft", 0.30, "SH", ""));
        list.add(new RockType("Limestone", "Carbonate", "Reservoir", 2.71, "g/cc", 47.5, "us/ft", 0.30, "LS", ""));
        list.add(new RockType("Dolomite", "Carbonate", "Reservoir", 2.87, "g/cc", 43.5, "us/ft", 0.29, "DOL", ""));
        list.add(new RockType("Anhydrite", "Evaporite", "Non-Reservoir", 2.98, "g/cc", 50.0, "us/ft", 0.30, "ANH", ""));
        list.add(new RockType("Salt", "Evaporite", "Non-Reservoir", 2.04, "g/cc", 67.0, "us/ft", 0.35, "SLT", ""));
        list.add(new RockType("Coal", "Organic", "Non-Reservoir", 1.40, "g/cc", 120.0, "us/ft", 0.35, "COAL", ""));
    }

    public static synchronized RockTypesRegistry getInstance() {
        if (_singleton == null) {
            _singleton = new RockTypesRegistry();
        }
        return _singleton;
    }

    public RockTypeEncapsulator getEncapsulator() {
        return encapsulator;
    }
}
