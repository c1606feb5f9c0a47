package com.prinonex.xkria.datagenerator.calculation;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;

/**
 * Evaluates a user equation over its input logs.
 */
public class ResultLogGenerator {

    public ResultLogGenerator() {
    }

    /**
     * Evaluates equation at each depth of its input logs and adds the results to result.
     */
    public void generateResultantLog(ScientificEquationWithPath equation, DataSeries result, Object options) {
        // GAP: read the equation's input logs, evaluate the expression depth by depth (resampling to common depths) and add (depth, value) to result
    }
}
