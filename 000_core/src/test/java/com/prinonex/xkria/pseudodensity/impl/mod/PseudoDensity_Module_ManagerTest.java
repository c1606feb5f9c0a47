/*
 * Checks Gardner density from sonic slowness: 100 us/ft gives 2.3 g/cc, while zero slowness, with
 * no finite velocity, gives NaN.
 */
package com.prinonex.xkria.pseudodensity.impl.mod;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PseudoDensity_Module_ManagerTest {

    @Test
    public void gardnerDensityFromSlowness() {
        // DT 100 us/ft: V = 10000 ft/s, rho = 0.23 * 10000^0.25 = 2.3 g/cc
        assertEquals(2.3, PseudoDensity_Module_Manager.gardnerDensity(100), 1e-12);
        assertEquals(Double.NaN, PseudoDensity_Module_Manager.gardnerDensity(0), 0);
    }
}
