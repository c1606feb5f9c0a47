package com.prinonex.xkria.dataflow.mod;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Depth intervals of a wellbore, each with one value: the reservoir intervals of the centroid
 * and buoyancy module (value: fluid gradient, sg) or the intervals of the depletion module
 * (value: pressure change, psi). Depths are MD in metres.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class IntervalSettings {

    private List<Double> tops = new ArrayList<Double>();
    private List<Double> bases = new ArrayList<Double>();
    private List<Double> values = new ArrayList<Double>();

    public List<Double> getTops() {
        return tops;
    }

    public List<Double> getBases() {
        return bases;
    }

    public List<Double> getValues() {
        return values;
    }

    public int size() {
        return Math.min(tops.size(), Math.min(bases.size(), values.size()));
    }

    public void clear() {
        tops.clear();
        bases.clear();
        values.clear();
    }

    public void add(double top, double base, double value) {
        tops.add(top);
        bases.add(base);
        values.add(value);
    }
}
