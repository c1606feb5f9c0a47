package com.prinonex.petrabytes.io.time.las;

import java.util.ArrayList;
import java.util.List;

/**
 * The curves of a LAS file, in the order they were added (the depth curve first).
 */
public class CurveInfoEncapsulator {

    private final List<Curve> curves = new ArrayList<Curve>();

    public CurveInfoEncapsulator() {
    }

    public void addCurveInfo(Curve curve) {
        curves.add(curve);
    }

    /**
     * The LAS ~Curve section, one " MNEM.UNIT : DESCRIPTION" line per curve in the order added.
     */
    public String getCurveInfoText() {
        StringBuilder text = new StringBuilder();
        text.append("~Curve Information").append("\n");
        text.append("#MNEM.UNIT              API CODE            : CURVE DESCRIPTION").append("\n");
        for (Curve curve : curves) {
            text.append(LasHeader.line(curve.getMnemonic(), curve.getUnit(), "", curve.getDescription()));
        }
        return text.toString();
    }
}
