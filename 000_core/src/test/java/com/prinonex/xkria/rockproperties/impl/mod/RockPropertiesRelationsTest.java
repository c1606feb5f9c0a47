package com.prinonex.xkria.rockproperties.impl.mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rock-property relations against values worked out by hand.
 */
public class RockPropertiesRelationsTest {

    @Test
    public void elasticModuliFromVelocitiesAndDensity() {
        // rho 2.5 g/cc, Vp 4 km/s, Vs 2 km/s: G = 10, K = 2.5*(16 - 16/3) = 26.667 GPa,
        // E = 9KG/(3K+G) = 26.667, nu = (16-8)/(2*12) = 1/3
        assertArrayEquals(new double[]{80.0 / 3, 10, 80.0 / 3, 1.0 / 3},
                RockProperties_Module_Manager.dynamicModuli(2.5, 4, 2), 1e-9);
        assertEquals(0.74 * 20 - 0.82, RockProperties_Module_Manager.staticYoungs(20), 1e-12);
        assertEquals((4 - 1.36) / 1.16, RockProperties_Module_Manager.castagnaVs(4), 1e-12);
    }

    @Test
    public void strengthFrictionAndPorosityCorrelations() {
        // DT 100 us/ft: Horsrud 0.77 * 3.048^2.93, McNally 1200 e^-3.6
        assertEquals(0.77 * Math.pow(3.048, 2.93), RockProperties_Module_Manager.horsrudUCS(100), 1e-9);
        assertEquals(1200 * Math.exp(-3.6), RockProperties_Module_Manager.mcNallyUCS(100), 1e-9);
        // Vp 3 km/s: sin(phi) = 2/4, phi = 30 deg
        assertEquals(30, RockProperties_Module_Manager.lalFrictionAngle(3), 1e-9);
        assertEquals((100 - 55.5) / (189 - 55.5), RockProperties_Module_Manager.wyllieSonicPorosity(100, 55.5, 189), 1e-12);
        assertEquals(0.2, RockProperties_Module_Manager.densityPorosity(2.32, 2.65, 1.0), 1e-12);
        assertEquals(0, RockProperties_Module_Manager.densityPorosity(2.8, 2.65, 1.0), 0);
    }

    @Test
    public void projectRockTypeEquationGivesTheUCS() {
        // the equations the project's rock types are given (UCSEquations), at DT 100 us/ft
        assertEquals(1200 * Math.exp(-3.6), RockProperties_Module_Manager.equationUCS("UCS = 1200*exp(-0.036*DT)", 100), 1e-9);
        assertEquals(1.4138e7 / 1e6, RockProperties_Module_Manager.equationUCS("UCS = 1.4138e7*DT^-3", 100), 1e-9);
    }
}
