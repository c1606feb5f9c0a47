/*
 * JUnit checks of the static relations in WBS_Relations, grouped as horizontal stress, fracture
 * gradients, Kirsch hoop stress with breakout width, and collapse pressure with the stress regime.
 * Most assertions carry the hand calculation of their expected value in the comment above them.
 */
package com.prinonex.xkria.breakoutwidth.impl.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each relation against a value worked out by hand.
 */
public class WBS_RelationsTest {

    /**
     * Tolerance for results that are exact apart from rounding; the 60 degree breakout width is
     * checked to 1e-6 instead.
     */
    private static final double EPS = 1e-9;

    @Test
    public void horizontalStressIsPoroElastic() {
        // Poisson's ratio 0.25 gives 0.25 / 0.75 = 1/3, the same factor the Eaton case below
        // applies.
        assertEquals(1.0 / 3.0, WBS_Relations.effectiveStressRatio(0.25), EPS);
        // 0.5 (20 - 10) + 10
        assertEquals(15.0, WBS_Relations.horizontalStress(20, 10, 0.5, 1.0), EPS);
        // 0.5 (20 - 0.8 * 10) + 0.8 * 10
        assertEquals(14.0, WBS_Relations.horizontalStress(20, 10, 0.5, 0.8), EPS);
        // (14 - 8) / (20 - 8)
        assertEquals(0.5, WBS_Relations.effectiveStressRatioFromStress(14, 20, 10, 0.8), EPS);
    }

    @Test
    public void fractureGradientMatthewsKellyAndEaton() {
        // 9 + 0.7 (18 - 9)
        assertEquals(15.3, WBS_Relations.fractureGradientMatthewsKelly(18, 9, 0.7), EPS);
        // 9 + 0.25 / 0.75 (18 - 9)
        assertEquals(12.0, WBS_Relations.fractureGradientEaton(18, 9, 0.25), EPS);
    }

    @Test
    public void fractureGradientHubbertWillisAndCesaroni() {
        // 9 + (18 - 9) / 3; 9 + 2 * 0.25 / 0.75 (18 - 9)
        assertEquals(12.0, WBS_Relations.fractureGradientHubbertWillis(18, 9), EPS);
        assertEquals(15.0, WBS_Relations.fractureGradientCesaroni(18, 9, 0.25), EPS);
    }

    @Test
    public void kirschWallStressAndMohrCoulombBreakout() {
        // 60 + 45 - 2 * 15 * cos(180 deg) - 30, and at theta 0: 60 + 45 - 30 - 30
        assertEquals(105.0, WBS_Relations.kirschHoopStress(60, 45, 30, 90), EPS);
        assertEquals(45.0, WBS_Relations.kirschHoopStress(60, 45, 30, 0), EPS);
        // 3 equals (1 + sin 30) / (1 - sin 30) = 1.5 / 0.5, the factor that multiplies 5 in the
        // breakout strength below.
        assertEquals(3.0, WBS_Relations.mohrCoulombQ(30), EPS);
        // A = 50, D = 15, strength = 50 + 3 * 5 = 65, r = -0.5, width = 180 - 120
        assertEquals(60.0, WBS_Relations.breakoutWidth(60, 45, 25, 30, 50, 30), 1e-6);
        // stronger rock: r <= -1, no breakout; weaker: the whole wall fails
        assertEquals(0.0, WBS_Relations.breakoutWidth(60, 45, 25, 30, 200, 30), EPS);
        assertEquals(180.0, WBS_Relations.breakoutWidth(60, 45, 25, 30, -100, 30), EPS);
    }

    /**
     * The 60 degree width found above comes back here as mud pressure 30, the value breakoutWidth
     * was given, so the two relations agree as inverses on this case.
     */
    @Test
    public void collapsePressureGivesTheAllowedWidth() {
        // (105 + 2 * 15 * cos 60 - 50 + 2 * 25) / 4 = 30, the mud pressure of the 60 deg breakout above
        assertEquals(30.0, WBS_Relations.collapsePressure(60, 45, 25, 50, 30, 60), 1e-9);
        // breakout onset: (105 + 30 - 50 + 50) / 4
        assertEquals(33.75, WBS_Relations.collapsePressure(60, 45, 25, 50, 30, 0), 1e-9);
        // Codes follow where the first stress sits: largest (20 over 18 and 15) gives 1, middle
        // (20 between 22 and 15) gives 2, smallest (20 under 25 and 21) gives 3.
        assertEquals(1, WBS_Relations.tectonicRegime(20, 18, 15));
        assertEquals(2, WBS_Relations.tectonicRegime(20, 22, 15));
        assertEquals(3, WBS_Relations.tectonicRegime(20, 25, 21));
    }
}
