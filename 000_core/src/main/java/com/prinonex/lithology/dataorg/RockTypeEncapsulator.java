package com.prinonex.lithology.dataorg;

import java.util.ArrayList;
import java.util.List;

/**
 * The rock types of a catalogue, in order.
 */
public class RockTypeEncapsulator {

    private final List<RockType> rockList = new ArrayList<RockType>();

    public RockTypeEncapsulator() {
    }

    public List<RockType> getRockList() {
        return rockList;
    }
}
