package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Extra information of one tubular component: its id (the WITSML component uid), its type
 * (e.g. "Casing", "Open Hole"), the casing bottom depth and the open-hole MD, both in ft.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Tubing_Component_Ext_Info {

    private String id;
    private String tubularsType;
    private double bottom;
    private double holeMD;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTubularsType() {
        return tubularsType;
    }

    public void setTubularsType(String tubularsType) {
        this.tubularsType = tubularsType;
    }

    public double getBottom() {
        return bottom;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public double getHoleMD() {
        return holeMD;
    }

    public void setHoleMD(double holeMD) {
        this.holeMD = holeMD;
    }
}
