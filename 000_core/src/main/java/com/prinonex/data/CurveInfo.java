package com.prinonex.data;

/**
 * One curve of a LAS file as the importer lists it. Its mnemonic is the name the curve gets as a
 * log in the project.
 */
public class CurveInfo {

    private String mnemonic;

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }
}
