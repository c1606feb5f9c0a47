package com.prinonex.petrabytes.io.time.las;

/**
 * One line of the LAS ~Curve section: mnemonic, unit and description.
 */
public class Curve {

    private final String mnemonic;
    private final String unit;
    private final String description;

    public Curve(String mnemonic, String unit, String description) {
        this.mnemonic = mnemonic;
        this.unit = unit;
        this.description = description;
    }

    String getMnemonic() {
        return mnemonic;
    }

    String getUnit() {
        return unit;
    }

    String getDescription() {
        return description;
    }
}
