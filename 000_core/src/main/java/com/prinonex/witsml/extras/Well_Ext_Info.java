/*
 * A data holder with no logic of its own. With field access, JAXB binds each private field as an
 * XML element named after the field, so renaming a field changes the stored XML, and text written
 * before the rename no longer fills it. Marshalling and unmarshalling go through the fields, never
 * through these accessors.
 */
package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Extra information of a well that WITSML's well object does not carry, stored as JAXB XML
 * beside it in the project: operator company, producer type, location, API number, surface
 * coordinates (projected x/y, or latitude/longitude in degrees), dates, air gap and water depth.
 */
@XmlRootElement(name = "Well_Ext_Info")
@XmlAccessorType(XmlAccessType.FIELD)
public class Well_Ext_Info {

    /**
     * Every value except the coordinate flag is held as text, so whoever reads it parses the
     * numbers and dates and checks their format. A field whose element is absent from the XML
     * stays null.
     */
    private String producerType;
    private String company;
    private String location;
    private String numAPI;
    /** true: x/y are projected coordinates; false: x is latitude and y longitude in degrees. */
    private boolean coordinate;
    /**
     * Each value is meaningful only together with its own unit field below, since x and y keep
     * separate units.
     */
    private String xCoordinate;
    private String yCoordinate;
    private String xCoordUnit;
    private String yCoordUnit;
    private String spudDate;
    private String airGap;
    private String waterDepth;
    private String lastDrillingDate;

    public String getProducerType() {
        return producerType;
    }

    public void setProducerType(String producerType) {
        this.producerType = producerType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNumAPI() {
        return numAPI;
    }

    public void setNumAPI(String numAPI) {
        this.numAPI = numAPI;
    }

    /**
     * If the element is absent, this defaults to false, which makes readers take x and y as
     * latitude and longitude.
     */
    public boolean isCoordinate() {
        return coordinate;
    }

    public void setCoordinate(boolean coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * The accessor names keep the lowercase x and y; under field access they have no effect on the
     * XML element names.
     */
    public String getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(String xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public String getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(String yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public String getxCoordUnit() {
        return xCoordUnit;
    }

    public void setxCoordUnit(String xCoordUnit) {
        this.xCoordUnit = xCoordUnit;
    }

    public String getyCoordUnit() {
        return yCoordUnit;
    }

    public void setyCoordUnit(String yCoordUnit) {
        this.yCoordUnit = yCoordUnit;
    }

    public String getSpudDate() {
        return spudDate;
    }

    public void setSpudDate(String spudDate) {
        this.spudDate = spudDate;
    }

    public String getAirGap() {
        return airGap;
    }

    public void setAirGap(String airGap) {
        this.airGap = airGap;
    }

    public String getWaterDepth() {
        return waterDepth;
    }

    public void setWaterDepth(String waterDepth) {
        this.waterDepth = waterDepth;
    }

    public String getLastDrillingDate() {
        return lastDrillingDate;
    }

    public void setLastDrillingDate(String lastDrillingDate) {
        this.lastDrillingDate = lastDrillingDate;
    }
}
