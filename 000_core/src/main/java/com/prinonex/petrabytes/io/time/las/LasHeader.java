/*
 * Collects the header values of a LAS 2.0 export through setters and renders them as text.
 * getHeaderText1 writes the ~Version and ~Well Information sections, laying out each line with the
 * static line helper. CurveInfoEncapsulator uses the same helper for the ~Curve lines, so all
 * sections share the same columns. Depth range and null value are floats printed with
 * Float.toString; every other value is a string written as given. Calling reset before setting new
 * values lets one instance serve another export.
 */
package com.prinonex.petrabytes.io.time.las;

/**
 * The ~Version and ~Well sections of a LAS 2.0 file. The fields are set one by one, then
 * {@link #getHeaderText1()} gives the text written before the ~Curve section.
 */
public class LasHeader {

    private String date;
    private String time;
    /**
     * The date and time formats appear only inside the DATE and TIME descriptions, as "DATE
     * (<format>)"; the date and time values go in the data column.
     */
    private String dateFormat;
    private String timeFormat;
    private String well;
    private String uid;
    private String company;
    private String field;
    private String country;
    private String county;
    private String state;
    private String location;
    private String api;
    private String xCoord;
    private String yCoord;
    private String wellboreName;
    private String wellboreUID;
    /**
     * Written as the data of DUNIT and also as the unit of the AIRG and WDEP lines, so air gap and
     * water depth are labelled in this unit.
     */
    private String depthUnit;
    private String spudDate;
    private String airGap;
    private String waterDepth;
    private String drillDate;
    /**
     * Floats rather than strings, written with Float.toString: 100 becomes "100.0", and values of
     * 10^7 or more switch to exponent form such as "1.0E7".
     */
    private float nullValue;
    private float start;
    private String startUnit;
    private float stop;
    private String stopUnit;
    private float step;
    private String stepUnit;

    public LasHeader() {
        // Starts from the same defaults that reset gives, keeping them in one place.
        reset();
    }

    /**
     * Clears every field; the null value returns to -999.25.
     */
    public void reset() {
        date = null;
        time = null;
        dateFormat = null;
        timeFormat = null;
        well = null;
        uid = null;
        company = null;
        field = null;
        country = null;
        county = null;
        state = null;
        location = null;
        api = null;
        xCoord = null;
        yCoord = null;
        wellboreName = null;
        wellboreUID = null;
        depthUnit = null;
        spudDate = null;
        airGap = null;
        waterDepth = null;
        drillDate = null;
        // The usual LAS null marker. The depth range falls back to 0, which getHeaderText1 writes
        // as "0.0" rather than leaving it empty.
        nullValue = -999.25f;
        start = 0f;
        startUnit = null;
        stop = 0f;
        stopUnit = null;
        step = 0f;
        stepUnit = null;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setWell(String well) {
        this.well = well;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setxCoord(String xCoord) {
        this.xCoord = xCoord;
    }

    public void setyCoord(String yCoord) {
        this.yCoord = yCoord;
    }

    public void setWellboreName(String wellboreName) {
        this.wellboreName = wellboreName;
    }

    public void setWellboreUID(String wellboreUID) {
        this.wellboreUID = wellboreUID;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    public void setSpudDate(String spudDate) {
        this.spudDate = spudDate;
    }

    public void setAirGap(String airGap) {
        this.airGap = airGap;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public void setDrillDate(String drillDate) {
        this.drillDate = drillDate;
    }

    public void setNullValue(float nullValue) {
        this.nullValue = nullValue;
    }

    /**
     * Value and unit are stored together; a null unit leaves the mnemonic as "STRT." with nothing
     * after the dot.
     */
    public void setStart(float start, String unit) {
        this.start = start;
        this.startUnit = unit;
    }

    public void setStop(float stop, String unit) {
        this.stop = stop;
        this.stopUnit = unit;
    }

    public void setStep(float step, String unit) {
        this.step = step;
        this.stepUnit = unit;
    }

    /**
     * These return the values last set, or 0 after reset.
     */
    public float getStart() {
        return start;
    }

    public float getStop() {
        return stop;
    }

    public float getStep() {
        return step;
    }

    /**
     * The ~Version and ~Well Information sections, one "MNEM.UNIT DATA : DESCRIPTION" line per
     * field. Fields never set are written empty.
     */
    public String getHeaderText1() {
        StringBuilder text = new StringBuilder();
        text.append("~Version Information").append("\n");
        // The ~Version lines are fixed text and do not depend on any field.
        text.append(line("VERS", "", "2.0", "CWLS LOG ASCII STANDARD - VERSION 2.0"));
        text.append(line("WRAP", "", "NO", "ONE LINE PER DEPTH STEP"));
        text.append("~Well Information").append("\n");
        text.append("#MNEM.UNIT              DATA                : DESCRIPTION").append("\n");
        // The depth range comes first, then NULL, then the descriptive fields. A field still null
        // gives a line with an empty data column, so every header has the same lines in the same
        // order.
        text.append(line("STRT", startUnit, Float.toString(start), "START DEPTH"));
        text.append(line("STOP", stopUnit, Float.toString(stop), "STOP DEPTH"));
        text.append(line("STEP", stepUnit, Float.toString(step), "STEP"));
        text.append(line("NULL", "", Float.toString(nullValue), "NULL VALUE"));
        text.append(line("COMP", "", company, "COMPANY"));
        text.append(line("WELL", "", well, "WELL"));
        text.append(line("UWI", "", uid, "WELL UID"));
        text.append(line("WBN", "", wellboreName, "WELLBORE NAME"));
        text.append(line("WBID", "", wellboreUID, "WELLBORE UID"));
        text.append(line("FLD", "", field, "FIELD"));
        text.append(line("LOC", "", location, "LOCATION"));
        text.append(line("CTRY", "", country, "COUNTRY"));
        text.append(line("STAT", "", state, "STATE"));
        text.append(line("CNTY", "", county, "COUNTY"));
        text.append(line("API", "", api, "API NUMBER"));
        text.append(line("XCOORD", "", xCoord, "X COORDINATE / EASTING"));
        text.append(line("YCOORD", "", yCoord, "Y COORDINATE / NORTHING"));
        text.append(line("DUNIT", "", depthUnit, "DEPTH UNIT"));
        text.append(line("SPUD", "", spudDate, "SPUD DATE"));
        text.append(line("DRLD", "", drillDate, "LAST DRILLING DATE"));
        text.append(line("AIRG", depthUnit, airGap, "AIR-GAP HEIGHT"));
        text.append(line("WDEP", depthUnit, waterDepth, "WATER DEPTH"));
        // A null format gives "DATE ()" rather than dropping the parentheses.
        text.append(line("DATE", "", date, "DATE (" + (dateFormat == null ? "" : dateFormat) + ")"));
        text.append(line("TIME", "", time, "TIME (" + (timeFormat == null ? "" : timeFormat) + ")"));
        return text.toString();
    }

    /**
     * One LAS line " MNEM.UNIT   DATA : DESCRIPTION" followed by a newline; null parts are empty.
     */
    static String line(String mnemonic, String unit, String data, String description) {
        // For example, line("STRT", "m", "100.0", "START DEPTH") builds " STRT.m" (7 chars) and
        // pads it to 24, pads "100.0" to 20, then appends ": START DEPTH" and a newline. The
        // widths only pad and never cut, so a mnemonic part over 24 chars or data over 20 pushes
        // the colon to the right.
        String mnem = " " + mnemonic + "." + (unit == null ? "" : unit);
        return String.format("%-24s%-20s: %s", mnem, data == null ? "" : data,
                description == null ? "" : description) + "\n";
    }
}
