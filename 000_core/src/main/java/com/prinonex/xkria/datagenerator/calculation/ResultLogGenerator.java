/*
 * Evaluates a text equation at each depth of its first input log and fills a DataSeries with the
 * results. generateResultantLog reads the input logs from the project's HDF file through _readLog
 * and wraps them as DataCurve. For each depth of the first curve, it puts every variable's value
 * into a map and calls evaluate. evaluate runs a new Parser, a recursive-descent evaluator whose
 * methods share the cursor pos; _sum calls _product, which calls _power, _unary and _atom, each
 * binding tighter than the last.
 */
package com.prinonex.xkria.datagenerator.calculation;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;
import com.prinonex.xkria.dataflow.mod.DataCurve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.witsml.schemas.x1Series.ObjLog;

/**
 * Evaluates a user equation over its input logs.
 * <p>
 * The expression knows + - * / ^, parentheses, numbers and the functions exp, ln, log (base 10),
 * sqrt and abs; each variable stands for the log at the path given for it. The result is
 * evaluated at the depths of the first input log, the others interpolated there.
 */
public class ResultLogGenerator {

    private static final Logger LOG = Logger.getLogger(ResultLogGenerator.class.getName());

    public ResultLogGenerator() {
    }

    /**
     * Evaluates equation at each depth of its input logs and adds the results to result (which is
     * emptied first).
     */
    public void generateResultantLog(ScientificEquationWithPath equation, DataSeries result, Object options) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Returns without touching result, which keeps whatever it held.
        if (project == null || equation.getExpression() == null) {
            return;
        }
        String hdf = project.getProject_Properties().getHDFFilePath();
        List<String> names = equation.getVariableNames();
        List<DataCurve> inputs = new ArrayList<DataCurve>();
        DataSeries first = null;
        // Names and paths pair by index; entries beyond the shorter list are ignored.
        for (int i = 0; i < names.size() && i < equation.getInputLogPaths().size(); i++) {
            DataSeries s = _readLog(hdf, equation.getInputLogPaths().get(i));
            // One unreadable input stops the whole run before result is cleared, so result keeps
            // its old content.
            if (s == null) {
                LOG.log(Level.WARNING, "Input log {0} of {1} not found", new Object[]{equation.getInputLogPaths().get(i), equation.getEquationName()});
                return;
            }
            if (first == null) {
                first = s;
            }
            inputs.add(DataCurve.of(s, null));
        }
        result.clear();
        // No variables means no depth grid, and result stays empty.
        if (first == null) {
            return;
        }
        DataCurve grid = inputs.get(0);
        Map<String, Double> values = new HashMap<String, Double>();
        for (int k = 0; k < grid.size(); k++) {
            double z = grid.depthAt(k);
            for (int i = 0; i < inputs.size(); i++) {
                values.put(names.get(i), inputs.get(i).at(z));
            }
            // The expression is parsed again at each depth, so a syntax error is thrown at the
            // first depth as IllegalArgumentException, before any value is added.
            double v = evaluate(equation.getExpression(), values);
            // Depths with an undefined value are skipped rather than stored: ln(0) gives negative
            // infinity, while sqrt(-1) and an unknown variable give NaN.
            if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                // Grid depths are taken as metres and converted to the first log's depth unit when
                // it has one; without a unit, the depth is stored unchanged.
                result.add(v, DataCurve.depthUnitOf(first) == null ? z : UOM.convertValue(z, "m", DataCurve.depthUnitOf(first)));
            }
        }
        result.setYunits(first.getYunits());
    }

    private static DataSeries _readLog(String hdf, String path) {
        String xml = PrinonexHDF_FileIO2.getDatasetasString(hdf, path);
        if (xml == null) {
            return null;
        }
        try {
            ObjLog log = ObjLog.Factory.parse(xml);
            // The series is named after the dataset's LogName attribute.
            return PB_Data_Accessor.getInstance(hdf).getSeriesFromObjLog(PrinonexHDF_FileIO2.getAttributeForKey(hdf, path, "LogName"), log);
        } catch (org.apache.xmlbeans.XmlException ex) {
            LOG.log(Level.WARNING, "Cannot read log " + path, ex);
            return null;
        }
    }

    /**
     * The value of the expression with the variables' values; NaN when a variable is NaN or
     * unknown.
     */
    public static double evaluate(String expression, Map<String, Double> variables) {
        return new Parser(expression, variables).parse();
    }

    private static final class Parser {

        private final String s;
        private final Map<String, Double> vars;
        /**
         * Index of the next unread character. Every method advances it, so one Parser serves one
         * evaluation only.
         */
        private int pos;

        Parser(String s, Map<String, Double> vars) {
            this.s = s;
            this.vars = vars;
        }

        double parse() {
            double v = _sum();
            _skip();
            // Anything left after a complete sum is an error; for "2 3", parsing stops at '3'.
            if (pos != s.length()) {
                throw new IllegalArgumentException("Unexpected '" + s.charAt(pos) + "' in " + s);
            }
            return v;
        }

        private void _skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private boolean _eat(char c) {
            // Whitespace is skipped before each token, so spaces may appear between any tokens.
            _skip();
            if (pos < s.length() && s.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private double _sum() {
            // Operators of one level are applied left to right, so 8-3-2 gives 3.
            double v = _product();
            while (true) {
                if (_eat('+')) {
                    v += _product();
                } else if (_eat('-')) {
                    v -= _product();
                } else {
                    return v;
                }
            }
        }

        private double _product() {
            double v = _power();
            while (true) {
                if (_eat('*')) {
                    v *= _power();
                } else if (_eat('/')) {
                    v /= _power();
                } else {
                    return v;
                }
            }
        }

        private double _power() {
            double base = _unary();
            // The exponent is parsed by recursion, so ^ groups to the right: 2^3^2 is 2^9 = 512.
            // The base comes from _unary, so a leading minus binds first: -2^2 gives (-2)^2 = 4.
            return _eat('^') ? Math.pow(base, _power()) : base;
        }

        private double _unary() {
            if (_eat('-')) {
                return -_unary();
            }
            if (_eat('+')) {
                return _unary();
            }
            return _atom();
        }

        private double _atom() {
            _skip();
            if (_eat('(')) {
                double v = _sum();
                if (!_eat(')')) {
                    throw new IllegalArgumentException("Missing ) in " + s);
                }
                return v;
            }
            int start = pos;
            // A number starts with a digit or '.'. An 'e' or 'E' is taken while a character
            // follows it, and so is a sign right after it, so "1.5e-3" is read whole as 0.0015.
            if (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) {
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.'
                        || ((s.charAt(pos) == 'e' || s.charAt(pos) == 'E') && pos + 1 < s.length())
                        || ((s.charAt(pos) == '-' || s.charAt(pos) == '+') && (s.charAt(pos - 1) == 'e' || s.charAt(pos - 1) == 'E')))) {
                    pos++;
                }
                return Double.parseDouble(s.substring(start, pos));
            }
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) {
                pos++;
            }
            String name = s.substring(start, pos);
            // Nothing readable here, as after the trailing operator in "2*", ends parsing with an
            // error.
            if (name.isEmpty()) {
                throw new IllegalArgumentException("Unexpected end of " + s);
            }
            // An identifier followed by '(' is a function call. Function names match in any case,
            // while variable names are looked up exactly as written.
            if (_eat('(')) {
                double arg = _sum();
                if (!_eat(')')) {
                    throw new IllegalArgumentException("Missing ) in " + s);
                }
                switch (name.toLowerCase()) {
                    case "exp":
                        return Math.exp(arg);
                    case "ln":
                        return Math.log(arg);
                    case "log":
                        return Math.log10(arg);
                    case "sqrt":
                        return Math.sqrt(arg);
                    case "abs":
                        return Math.abs(arg);
                    default:
                        throw new IllegalArgumentException("Unknown function " + name);
                }
            }
            Double v = vars.get(name);
            return v == null ? Double.NaN : v;
        }
    }
}
