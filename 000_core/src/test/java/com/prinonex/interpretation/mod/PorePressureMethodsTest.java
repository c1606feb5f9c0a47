/*
 * Unit tests of the static methods of four module managers. Each uses small inputs whose expected
 * results are worked out by hand.
 */
package com.prinonex.interpretation.mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.dataflow.mod.IntervalSettings;

import org.junit.Test;

/**
 * Bowers, Miller, the interpretation, depletion and the composite order against values worked
 * out by hand.
 */
public class PorePressureMethodsTest {

    @Test
    public void bowersAndMillerInvertTheirVelocityRelations() {
        // V = 5000 + 14.19 * 1000^0.724 gives sigma' = 1000 psi; below V0 sigma' = 0
        double v = 5000 + 14.19 * Math.pow(1000, 0.724);
        // The 1e-6 tolerance absorbs the rounding of pow and its inverse. The second check uses
        // tolerance 0, so the result must be exactly zero, not merely small.
        assertEquals(1000, PorePressureCalculation_Module_Manager.bowersEffectiveStress(v, 5000, 14.19, 0.724), 1e-6);
        assertEquals(0, PorePressureCalculation_Module_Manager.bowersEffectiveStress(4000, 5000, 14.19, 0.724), 0);
        // V = 5000 + 9000 * (1 - e^-1) gives sigma' = 1 / lambda = 4000 psi
        double vm = 5000 + 9000 * (1 - Math.exp(-1));
        assertEquals(4000, PorePressureCalculation_Module_Manager.millerEffectiveStress(vm, 5000, 14000, 0.00025), 1e-6);
        // At 15000 the ratio (15000 - 5000) / 9000 is above 1, so 1 - e^(-lambda * sigma) cannot
        // be inverted and NaN is expected. JUnit's double assertEquals treats NaN as equal to NaN.
        assertEquals(Double.NaN, PorePressureCalculation_Module_Manager.millerEffectiveStress(15000, 5000, 14000, 0.00025), 0);
    }

    @Test
    public void interpretationAveragesAndKeepsNormallyPressuredZoneHydrostatic() {
        NormallyPressuedZoneSettings npz = new NormallyPressuedZoneSettings();
        npz.setNormallyPZMD(1000);
        DataCurve a = new DataCurve(new double[]{500, 2000}, new double[]{1.2, 1.4});
        DataCurve b = new DataCurve(new double[]{2000, 3000}, new double[]{1.6, 1.8});
        // At 500, above the normally pressured depth of 1000, the expected value is 1.03 rather
        // than curve a's 1.2. At 2000 both curves count: (1.4 + 1.6) / 2 = 1.5. At 3000 only b
        // covers the depth and the null curve is left out, giving 1.8.
        assertArrayEquals(new double[]{1.03, 1.5, 1.8},
                Interpretation_Module_Manager.interpret(new double[]{500, 2000, 3000}, new DataCurve[]{a, b, null}, npz), 1e-12);
    }

    @Test
    public void depletionLowersPressureByItsGradientAndCompositeFollowsMethod() {
        IntervalSettings s = new IntervalSettings();
        s.add(1000, 2000, 433.527504);
        // 433.5 psi at 1000 m (3280.84 ft): 433.5 / (0.433527504 * 3280.84) = 0.3048 sg
        assertEquals(1.2 - 0.3048, Depletion_Module_Manager.deplete(1.2, 1000, 1000, s), 1e-9);
        // Depths of 2500 lie outside the 1000 to 2000 interval, so the value comes back unchanged.
        assertEquals(1.2, Depletion_Module_Manager.deplete(1.2, 2500, 2500, s), 0);
        DataCurve e = new DataCurve(new double[]{1}, new double[]{1});
        DataCurve bo = new DataCurve(new double[]{1}, new double[]{2});
        DataCurve mi = new DataCurve(new double[]{1}, new double[]{3});
        // The curve named by the method comes first and the other two follow in argument order, so
        // "Bowers" gives bo, e, mi and "Eaton" leaves e, bo, mi as passed.
        assertArrayEquals(new DataCurve[]{bo, e, mi}, PorePressureComposite_Module_Manager.order("Bowers", e, bo, mi));
        assertArrayEquals(new DataCurve[]{e, bo, mi}, PorePressureComposite_Module_Manager.order("Eaton", e, bo, mi));
    }
}
