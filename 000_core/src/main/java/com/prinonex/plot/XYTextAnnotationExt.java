/*
 * Text annotation anchored at a data point, constructed exactly like its superclass.
 */
package com.prinonex.plot;

import org.jfree.chart.annotations.XYTextAnnotation;

public class XYTextAnnotationExt extends XYTextAnnotation {

    public XYTextAnnotationExt(String text, double x, double y) {
        super(text, x, y);
    }
}
