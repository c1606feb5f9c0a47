package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;
import org.jfree.data.xy.XYSeries;

/**
 * A log as an XY series: X holds the log values, Y the depths. The key is the log name. It also
 * carries the units of both axes and the log ID under which the log is stored in the project.
 */
public class DataSeries extends XYSeries {

    private UOM xunits;
    private UOM yunits;
    private String logID;
    private boolean isCoreDepth;

    public DataSeries(String name, boolean autoSort, boolean allowDuplicateXValues) {
        super(name, autoSort, allowDuplicateXValues);
    }

    /**
     * Unit of the log values.
     */
    public UOM getXunits() {
        return xunits;
    }

    public void setXunits(UOM xunits) {
        this.xunits = xunits;
    }

    /**
     * Unit of the depths.
     */
    public UOM getYunits() {
        return yunits;
    }

    public void setYunits(UOM yunits) {
        this.yunits = yunits;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    /**
     * ID of the log in the project file, or null for a series not stored as a log.
     */
    public String getLogID() {
        return logID;
    }

    /**
     * Marks a series whose depths are core depths.
     */
    public void setIsCoreDepth(boolean isCoreDepth) {
        this.isCoreDepth = isCoreDepth;
    }

    /**
     * The log values, in item order.
     */
    public double[] getXArray() {
        int count = getItemCount();
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = getX(i).doubleValue();
        }
        return values;
    }

    /**
     * The depths, in item order.
     */
    public double[] getYArray() {
        int count = getItemCount();
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = getY(i).doubleValue();
        }
        return values;
    }

    /**
     * Index of the sample whose depth is nearest the given depth; the first one on a tie, -1 when
     * the series is empty.
     */
    public int getNearestIndex(double depth) {
        int nearest = -1;
        double nearestDistance = Double.MAX_VALUE;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Number y = getY(i);
            if (y == null) {
                continue;
            }
            double distance = Math.abs(y.doubleValue() - depth);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
