package com.prinonex.unitsystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A unit of measure of one quantity: the quantity name (name), its type (for example "length",
 * "emw", "tvd"), the unit category it belongs to (for example "Measured Depth") and the symbol of
 * the unit its values are currently expressed in. Conversions go through a table of unit symbols,
 * each with its dimension, factor and offset to the base unit of that dimension.
 */
public class UOM {

    private static final Logger LOG = Logger.getLogger(UOM.class.getName());

    /** symbol (lower case) -> unit definition */
    private static final Map<String, UnitDef> UNITS = new LinkedHashMap<>();

    static {
        // length, base m
        unit("length", 1.0, 0.0, "m", "meter", "meters", "metre");
        unit("length", 0.3048, 0.0, "ft", "feet", "foot", "f");
        unit("length", 1200.0 / 3937.0, 0.0, "ftUS");
        unit("length", 0.0254, 0.0, "in", "inch", "inches");
        unit("length", 0.001, 0.0, "mm");
        unit("length", 0.01, 0.0, "cm");
        unit("length", 1000.0, 0.0, "km");
        // density and equivalent mud weight, base g/cm3 (specific gravity)
        unit("density", 1.0, 0.0, "sg", "g/cc", "g/cm3", "gcc", "g/cm³");
        unit("density", 0.119826427, 0.0, "ppg", "lb/gal", "lbm/gal");
        unit("density", 0.001, 0.0, "kg/m3");
        unit("density", 0.016018463, 0.0, "pcf", "lb/ft3", "lbm/ft3");
        unit("density", 1.0 / 0.433527504, 0.0, "psi/ft");
        unit("density", 1.0 / 9.80665, 0.0, "kPa/m");
        unit("density", 1000.0 / 9.80665, 0.0, "MPa/m");
        unit("density", 100.0 / 9.80665, 0.0, "bar/m");
        // pressure and stress, base Pa
        unit("pressure", 1.0, 0.0, "Pa");
        unit("pressure", 1000.0, 0.0, "kPa");
        unit("pressure", 1.0e6, 0.0, "MPa");
        unit("pressure", 1.0e9, 0.0, "GPa");
        unit("pressure", 6894.757293168, 0.0, "psi", "psia", "psig");
        unit("pressure", 6894757.293168, 0.0, "ksi");
        unit("pressure", 6894757293.168, 0.0, "Mpsi");
        unit("pressure", 1.0e5, 0.0, "bar");
        unit("pressure", 101325.0, 0.0, "atm");
        // sonic slowness, base us/m
        unit("slowness", 1.0, 0.0, "us/m", "µs/m");
        unit("slowness", 1.0 / 0.3048, 0.0, "us/ft", "µs/ft", "usec/ft");
        // velocity, base m/s
        unit("velocity", 1.0, 0.0, "m/s");
        unit("velocity", 0.3048, 0.0, "ft/s");
        unit("velocity", 1000.0, 0.0, "km/s");
        // angle, base degree
        unit("angle", 1.0, 0.0, "deg", "dega", "degree", "degrees", "°");
        unit("angle", 180.0 / Math.PI, 0.0, "rad", "radian", "radians");
        // temperature, base K
        unit("temperature", 1.0, 0.0, "K", "degK");
        unit("temperature", 1.0, 273.15, "degC", "C", "°C");
        unit("temperature", 5.0 / 9.0, 273.15 - 32.0 * 5.0 / 9.0, "degF", "F", "°F");
        // fractions, base fraction
        unit("fraction", 1.0, 0.0, "fraction", "frac", "v/v", "dec", "unitless", "none", "");
        unit("fraction", 0.01, 0.0, "%", "pu", "percent");
        // gamma ray
        unit("gamma", 1.0, 0.0, "gAPI", "API");
        // resistivity
        unit("resistivity", 1.0, 0.0, "ohm.m", "ohmm", "ohm-m");
        // time, base s
        unit("time", 1.0, 0.0, "s", "sec");
        unit("time", 0.001, 0.0, "ms");
        unit("time", 60.0, 0.0, "min");
        unit("time", 3600.0, 0.0, "hr", "h");
        unit("time", 86400.0, 0.0, "day", "d");
    }

    /** quantity type (lower case) -> units offered for it, the first being the default */
    private static final Map<String, String[]> TYPE_UNITS = new LinkedHashMap<>();

    static {
        String[] length = {"ft", "m", "in", "mm", "cm", "km"};
        String[] emw = {"ppg", "sg", "g/cc", "psi/ft", "kg/m3", "kPa/m", "pcf"};
        String[] pressure = {"psi", "kPa", "MPa", "bar", "Pa", "ksi", "GPa", "Mpsi", "atm"};
        String[] angle = {"deg", "rad"};
        String[] fraction = {"fraction", "%"};
        TYPE_UNITS.put("length", length);
        TYPE_UNITS.put("md", length);
        TYPE_UNITS.put("tvd", length);
        TYPE_UNITS.put("depth", length);
        TYPE_UNITS.put("emw", emw);
        TYPE_UNITS.put("mud weight", emw);
        TYPE_UNITS.put("mudweight", emw);
        TYPE_UNITS.put("density", new String[]{"g/cc", "kg/m3", "sg", "ppg", "pcf"});
        TYPE_UNITS.put("pressure", pressure);
        TYPE_UNITS.put("stress", pressure);
        TYPE_UNITS.put("ucs", pressure);
        TYPE_UNITS.put("modulus", new String[]{"Mpsi", "GPa", "psi", "MPa", "ksi"});
        TYPE_UNITS.put("slowness", new String[]{"us/ft", "us/m"});
        TYPE_UNITS.put("velocity", new String[]{"ft/s", "m/s", "km/s"});
        TYPE_UNITS.put("azimuth", angle);
        TYPE_UNITS.put("inclination", angle);
        TYPE_UNITS.put("angle", angle);
        TYPE_UNITS.put("temperature", new String[]{"degF", "degC", "K"});
        TYPE_UNITS.put("porosity", fraction);
        TYPE_UNITS.put("fraction", fraction);
        TYPE_UNITS.put("unitless", new String[]{"unitless"});
        TYPE_UNITS.put("gamma", new String[]{"gAPI"});
        TYPE_UNITS.put("resistivity", new String[]{"ohm.m"});
        TYPE_UNITS.put("time", new String[]{"hr", "min", "s", "ms", "day"});
        TYPE_UNITS.put("unknown", new String[]{"unitless"});
    }

    private static void unit(String dimension, double factor, double offset, String... symbols) {
        for (String symbol : symbols) {
            UNITS.put(symbol.toLowerCase(Locale.ROOT), new UnitDef(dimension, factor, offset));
        }
    }

    private String name;
    private String type;
    private String category;
    private String currentUnitSymbol;

    public UOM() {
    }

    public UOM(String name, String type, String category, String currentUnitSymbol) {
        this.name = name;
        this.type = type;
        this.category = category;
        this.currentUnitSymbol = currentUnitSymbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCurrentUnitSymbol() {
        return currentUnitSymbol;
    }

    public void setCurrentUnitSymbol(String currentUnitSymbol) {
        this.currentUnitSymbol = currentUnitSymbol;
    }

    /**
     * Converts value from the unit fromSymbol to the unit toSymbol. Equal symbols, and symbols
     * the table does not know or that measure different things, leave the value unchanged.
     */
    public double convert(double value, String fromSymbol, String toSymbol) {
        return convertValue(value, fromSymbol, toSymbol);
    }

    /**
     * The unit symbols offered for this unit's type (its name when the type is unset); the
     * current symbol alone when the type is unknown.
     */
    public List<String> getAvailableUnits() {
        List<String> units = new ArrayList<>();
        String[] known = unitsForType(type != null ? type : name);
        if (known != null) {
            for (String u : known) {
                units.add(u);
            }
        }
        if (currentUnitSymbol != null && !containsIgnoreCase(units, currentUnitSymbol)) {
            units.add(0, currentUnitSymbol);
        }
        return units;
    }

    public UOM copy() {
        return new UOM(name, type, category, currentUnitSymbol);
    }

    @Override
    public String toString() {
        return currentUnitSymbol != null ? currentUnitSymbol : String.valueOf(name);
    }

    /** Converts between two unit symbols through the table (see {@link #convert}). */
    public static double convertValue(double value, String fromSymbol, String toSymbol) {
        if (fromSymbol == null || toSymbol == null
                || fromSymbol.trim().equalsIgnoreCase(toSymbol.trim())) {
            return value;
        }
        UnitDef from = UNITS.get(fromSymbol.trim().toLowerCase(Locale.ROOT));
        UnitDef to = UNITS.get(toSymbol.trim().toLowerCase(Locale.ROOT));
        if (from == null || to == null || !from.dimension.equals(to.dimension)) {
            LOG.log(Level.FINE, "No conversion from {0} to {1}", new Object[]{fromSymbol, toSymbol});
            return value;
        }
        double base = value * from.factor + from.offset;
        return (base - to.offset) / to.factor;
    }

    /** The unit symbols offered for a quantity type, the default first; null when unknown. */
    public static String[] unitsForType(String quantityType) {
        if (quantityType == null) {
            return null;
        }
        return TYPE_UNITS.get(quantityType.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Defines a user unit: one symbol equals factor referenceSymbol (a known unit); it is then
     * offered for the quantity type. False when the reference unit is unknown.
     */
    public static synchronized boolean addUnit(String quantityType, String symbol, String referenceSymbol, double factor) {
        UnitDef reference = referenceSymbol == null ? null : UNITS.get(referenceSymbol.trim().toLowerCase(Locale.ROOT));
        if (reference == null || symbol == null || symbol.trim().isEmpty() || factor <= 0) {
            return false;
        }
        UNITS.put(symbol.trim().toLowerCase(Locale.ROOT), new UnitDef(reference.dimension, factor * reference.factor, reference.offset));
        if (quantityType != null) {
            String key = quantityType.trim().toLowerCase(Locale.ROOT);
            List<String> units = new ArrayList<>();
            String[] known = TYPE_UNITS.get(key);
            if (known != null) {
                units.addAll(java.util.Arrays.asList(known));
            }
            if (!containsIgnoreCase(units, symbol.trim())) {
                units.add(symbol.trim());
            }
            TYPE_UNITS.put(key, units.toArray(new String[0]));
        }
        return true;
    }

    private static boolean containsIgnoreCase(List<String> list, String s) {
        for (String e : list) {
            if (e.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    private static final class UnitDef {

        final String dimension;
        final double factor;
        final double offset;

        UnitDef(String dimension, double factor, double offset) {
            this.dimension = dimension;
            this.factor = factor;
            this.offset = offset;
        }
    }
}
