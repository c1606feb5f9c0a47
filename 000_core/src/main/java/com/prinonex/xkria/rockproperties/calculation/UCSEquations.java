package com.prinonex.xkria.rockproperties.calculation;

/**
 * Published empirical UCS correlations from sonic transit time, per rock. In each equation DT is
 * the compressional slowness in us/ft and UCS is in MPa.
 */
public class UCSEquations {

    private static UCSEquations _singleton = null;

    private static final String[] SANDSTONE = {
        "UCS = 1200*exp(-0.036*DT)",            // McNally (1987)
        "UCS = 1.4138e7*DT^-3"                  // Gulf Coast weak sandstones
    };
    private static final String[] SHALE = {
        "UCS = 0.77*(304.8/DT)^2.93",           // Horsrud (2001)
        "UCS = 10*(304.8/DT-1)"                 // Lal (1999)
    };
    private static final String[] CARBONATE = {
        "UCS = (7682/DT)^1.82/145",             // Militzer and Stoll (1973)
        "UCS = 10^(2.44+109.14/DT)/145"         // Golubev and Rabinovich (1976)
    };

    private UCSEquations() {
    }

    public static synchronized UCSEquations getInstance() {
        if (_singleton == null) {
            _singleton = new UCSEquations();
        }
        return _singleton;
    }

    /**
     * The UCS equations for the rock name (ignoring case); empty when none applies.
     */
    public String[] getUCSEquations(String rockName) {
        if (rockName == null) {
            return new String[0];
        }
        String rock = rockName.toLowerCase();
        if (rock.contains("sand")) {
            return SANDSTONE.clone();
        }
        if (rock.contains("shale") || rock.contains("clay")) {
            return SHALE.clone();
        }
        if (rock.contains("lime") || rock.contains("dolo") || rock.contains("carbonate")) {
            return CARBONATE.clone();
        }
        return new String[0];
    }
}
