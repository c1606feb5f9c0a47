package com.prinonex.xkria.breakoutwidth.impl.util;

/**
 * The published relations of the wellbore stability modules, one plain implementation each.
 * Stresses and pressures given to one relation must share one unit (a pressure, or an equivalent
 * mud weight at one depth); angles are in degrees.
 */
public final class WBS_Relations {

    private WBS_Relations() {
    }

    /**
     * Poro-elastic (uniaxial strain) ratio of the horizontal to the vertical effective stress:
     * nu / (1 - nu).
     */
    public static double effectiveStressRatio(double poissonRatio) {
        return poissonRatio / (1 - poissonRatio);
    }

    /**
     * Poro-elastic horizontal stress: S = K (Sv - alpha Pp) + alpha Pp, K the effective stress
     * ratio, alpha the Biot coefficient.
     */
    public static double horizontalStress(double sv, double pp, double esr, double biot) {
        return esr * (sv - biot * pp) + biot * pp;
    }

    /**
     * Effective stress ratio that reproduces the horizontal stress s (a leak-off pressure taken as
     * Shmin) at a depth with overburden sv and pore pressure pp: (S - alpha Pp) / (Sv - alpha Pp).
     */
    public static double effectiveStressRatioFromStress(double s, double sv, double pp, double biot) {
        return (s - biot * pp) / (sv - biot * pp);
    }

    /**
     * Matthews-Kelly fracture gradient: FG = Pp + Ki (Sv - Pp).
     */
    public static double fractureGradientMatthewsKelly(double sv, double pp, double ki) {
        return pp + ki * (sv - pp);
    }

    /**
     * Eaton fracture gradient: FG = Pp + nu / (1 - nu) (Sv - Pp).
     */
    public static double fractureGradientEaton(double sv, double pp, double poissonRatio) {
        return pp + effectiveStressRatio(poissonRatio) * (sv - pp);
    }

    /**
     * Hubbert-Willis (1957) minimum fracture gradient: FG = Pp + (Sv - Pp) / 3.
     */
    public static double fractureGradientHubbertWillis(double sv, double pp) {
        return pp + (sv - pp) / 3;
    }

    /**
     * Cesaroni et al. (1981) fracture gradient of an elastic rock with a non-penetrating mud:
     * FG = Pp + 2 nu / (1 - nu) (Sv - Pp).
     */
    public static double fractureGradientCesaroni(double sv, double pp, double poissonRatio) {
        return pp + 2 * effectiveStressRatio(poissonRatio) * (sv - pp);
    }

    /**
     * Kirsch hoop stress at the wall of a vertical well, at the angle theta from SHmax:
     * SH + Sh - 2 (SH - Sh) cos(2 theta) - Pw.
     */
    public static double kirschHoopStress(double sH, double sh, double pw, double thetaDeg) {
        return sH + sh - 2 * (sH - sh) * Math.cos(2 * Math.toRadians(thetaDeg)) - pw;
    }

    /**
     * Mohr-Coulomb passive coefficient q = (1 + sin phi) / (1 - sin phi).
     */
    public static double mohrCoulombQ(double frictionAngleDeg) {
        double s = Math.sin(Math.toRadians(frictionAngleDeg));
        return (1 + s) / (1 - s);
    }

    /**
     * Breakout width (degrees, 0 to 180) at the wall of a vertical well: the arc where the
     * effective hoop stress (Kirsch) reaches the Mohr-Coulomb strength UCS + q (Pw - Pp).
     */
    public static double breakoutWidth(double sH, double sh, double pp, double pw, double ucs, double frictionAngleDeg) {
        double a = sH + sh - pw - pp;
        double d = sH - sh;
        double strength = ucs + mohrCoulombQ(frictionAngleDeg) * (pw - pp);
        if (d == 0) {
            return a >= strength ? 180 : 0;
        }
        // failure where cos(2 theta) <= r, i.e. theta in [theta_b, 180 - theta_b]
        double r = (a - strength) / (2 * d);
        if (r >= 1) {
            return 180;
        }
        if (r <= -1) {
            return 0;
        }
        return 180 - Math.toDegrees(Math.acos(r));
    }

    /**
     * Collapse (minimum) mud pressure of a vertical well that keeps the Mohr-Coulomb breakout width
     * at the allowed width: Pw = (SH + Sh + 2 (SH - Sh) cos w - UCS + (q - 1) Pp) / (1 + q).
     * With w = 0 it is the pressure at which breakouts start.
     */
    public static double collapsePressure(double sH, double sh, double pp, double ucs, double frictionAngleDeg,
            double allowedWidthDeg) {
        double q = mohrCoulombQ(frictionAngleDeg);
        double w = Math.toRadians(Math.max(0, Math.min(180, allowedWidthDeg)));
        return (sH + sh + 2 * (sH - sh) * Math.cos(w) - ucs + (q - 1) * pp) / (1 + q);
    }

    /**
     * Tectonic stress regime index: 1 normal (Sv &gt;= SHmax &gt;= Shmin), 2 strike-slip
     * (SHmax &gt; Sv &gt;= Shmin), 3 reverse (Shmin &gt; Sv).
     */
    public static int tectonicRegime(double sv, double sH, double sh) {
        if (sh > sv) {
            return 3;
        }
        if (sH > sv) {
            return 2;
        }
        return 1;
    }
}
