package com.prinonex.common.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Number parsing in the user's locale.
 */
public class DecimalFormatManager {

    private DecimalFormatManager() {
    }

    /**
     * Parses the text (locale-aware, e.g. "1,000" or "12") as an int; a fraction is cut off.
     *
     * @throws ParseException when the text is not a number
     */
    public static int getIntValueForCalculation(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null", 0);
        }
        String trimmed = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Number number = NumberFormat.getInstance().parse(trimmed, pos);
        if (number == null || pos.getIndex() != trimmed.length()) {
            throw new ParseException("Not a number: " + text, pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
        }
        return number.intValue();
    }
}
