/*
 * Turns a LAS 2.0 file, a delimited text table or the first sheet of an Excel workbook into one
 * CurveInfo per log column, with the depth column left out. Each reader collects raw text and
 * builds a column-major array of doubles in which null markers become NaN. It then passes every
 * non-depth column, with the shared depth array, to _completeCurve, which fills in the source,
 * unit and category. Unit spellings go through the alias table and then the unit registry. Missing
 * units and categories come from a mnemonic file, loaded once into a static Properties that all
 * later calls share.
 */
package com.prinonex.xkria.io.composite.ui;

import com.prinonex.data.CurveInfo;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the curves of a LAS 2.0, ASCII (columns) or Excel file into CurveInfo objects, the depth
 * column excluded (each curve carries the depths). Units and unit categories not given by the
 * file come from {@code ${user.dir}/resources/log_mnemonics.properties} (mnemonic = category,
 * unit, description).
 */
class ImportFileReader {

    private static final Logger LOG = Logger.getLogger(ImportFileReader.class.getName());

    /**
     * Source type tags that _completeCurve stores on each curve; the dialog filters selected
     * curves by comparing against them case-insensitively.
     */
    static final String LAS = "LAS";
    static final String ASCII = "ASCII";
    static final String EXCEL = "EXCEL";

    /** Common spellings of units in log files, lower case, to the symbols of the unit table. */
    private static final Map<String, String> UNIT_ALIASES = new HashMap<String, String>();

    static {
        // Keys must be lower case, because _normalizeUnit lower-cases a spelling before the
        // lookup; "G/CM3" and "g/cm3" both map to "g/cc".
        UNIT_ALIASES.put("f", "ft");
        UNIT_ALIASES.put("feet", "ft");
        UNIT_ALIASES.put("us/f", "us/ft");
        UNIT_ALIASES.put("uspf", "us/ft");
        UNIT_ALIASES.put("usec/ft", "us/ft");
        UNIT_ALIASES.put("us/m", "us/m");
        UNIT_ALIASES.put("g/c3", "g/cc");
        UNIT_ALIASES.put("g/cm3", "g/cc");
        UNIT_ALIASES.put("gm/cc", "g/cc");
        UNIT_ALIASES.put("k/m3", "kg/m3");
        UNIT_ALIASES.put("gapi", "gAPI");
        UNIT_ALIASES.put("api", "gAPI");
        UNIT_ALIASES.put("ohmm", "ohm.m");
        UNIT_ALIASES.put("ohm-m", "ohm.m");
        UNIT_ALIASES.put("v/v", "fraction");
        UNIT_ALIASES.put("dec", "fraction");
        UNIT_ALIASES.put("frac", "fraction");
        UNIT_ALIASES.put("pu", "%");
        UNIT_ALIASES.put("lb/g", "ppg");
        UNIT_ALIASES.put("lbm/gal", "ppg");
        UNIT_ALIASES.put("degf", "degF");
        UNIT_ALIASES.put("degc", "degC");
        UNIT_ALIASES.put("inch", "in");
    }

    /**
     * Filled on the first _mnemonicInfo call and never reloaded afterwards; an absent or
     * unreadable file leaves it empty, so every later lookup returns null.
     */
    private static Properties mnemonics;

    private ImportFileReader() {
    }

    // ------------------------------------------------------------------ LAS 2.0

    /**
     * The curves of a LAS 2.0 file (wrapped or not). The first curve of the ~Curve section is the
     * depth. Samples equal to the ~Well NULL value become NaN.
     *
     * @throws IOException when the file cannot be read or has no curve or data section
     */
    static List<CurveInfo> readLas(File file) throws IOException {
        // Reads every line first, then makes one pass that keeps the current section letter and
        // routes each line by it.
        List<String> lines = _readLines(file);
        List<CurveInfo> curves = new ArrayList<CurveInfo>();
        List<String> dataTokens = new ArrayList<String>();
        // Null marker used when the ~Well section has no NULL line; a NULL line with a number
        // replaces it.
        double nullValue = -999.25;
        // Lines before the first '~' line fall to the default case and are ignored.
        char section = ' ';
        boolean curveSectionFound = false;
        boolean dataSectionFound = false;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("~")) {
                // Only the first letter after '~' counts, upper-cased, so "~Curve Information" and
                // "~c" both give 'C'; "~Version" gives 'V', which the switch ignores; a lone '~'
                // clears the section.
                section = line.length() > 1 ? Character.toUpperCase(line.charAt(1)) : ' ';
                if (section == 'C') {
                    curveSectionFound = true;
                } else if (section == 'A') {
                    dataSectionFound = true;
                }
                continue;
            }
            switch (section) {
                case 'W': {
                    String[] parts = _lasLine(line);
                    // parts[2] is the data field between the unit and the last colon; "NULL. -9999
                    // : Null value" gives "-9999".
                    if (parts != null && parts[0].equalsIgnoreCase("NULL")) {
                        try {
                            nullValue = Double.parseDouble(parts[2]);
                        } catch (NumberFormatException e) {
                            LOG.log(Level.FINE, "NULL value not a number: {0}", parts[2]);
                        }
                    }
                    break;
                }
                case 'C': {
                    String[] parts = _lasLine(line);
                    if (parts != null) {
                        // The CurveInfo takes the mnemonic, unit and description; the data field
                        // of a curve line is not used.
                        CurveInfo curve = new CurveInfo(parts[0], parts[1], parts[3]);
                        curves.add(curve);
                    }
                    break;
                }
                case 'A':
                    // Tokens from all ~A lines go into one pool regardless of line breaks. This
                    // lets a wrapped file, where one depth step spans several lines, read like an
                    // unwrapped one; rows are cut from the pool by the curve count below.
                    for (String token : line.split("[\\s,]+")) {
                        if (!token.isEmpty()) {
                            dataTokens.add(token);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Order of the checks: no curve section or no curves, then only the depth curve, then no
        // data tokens.
        if (!curveSectionFound || curves.isEmpty()) {
            throw new IOException("The file " + file.getName() + " has no curve section (~C).");
        }
        if (curves.size() < 2) {
            throw new IOException("The file " + file.getName() + " has no log curve besides the depth.");
        }
        if (!dataSectionFound || dataTokens.isEmpty()) {
            throw new IOException("The file " + file.getName() + " has no data section (~A).");
        }
        int columns = curves.size();
        // Integer division drops a trailing partial row: 3 curves and 10 tokens give 3 rows, and
        // the last token is ignored.
        int rows = dataTokens.size() / columns;
        // Column-major layout: data[c] holds one curve, and data[0] is the depth.
        double[][] data = new double[columns][rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // A token that does not parse becomes NaN.
                double value = _parse(dataTokens.get(r * columns + c));
                // A value within 1e-6 of the NULL value counts as null, and this applies to the
                // depth column too.
                if (Math.abs(value - nullValue) < 1e-6) {
                    value = Double.NaN;
                }
                data[c][r] = value;
            }
        }
        // After the depth curve is removed, curves.get(c) lines up with data[c + 1]; each
        // remaining curve is given the same data[0] array.
        CurveInfo depth = curves.remove(0);
        String depthUnit = _normalizeUnit(depth.getUnit());
        if (depthUnit == null || depthUnit.isEmpty()) {
            // A depth curve without a unit defaults to feet.
            depthUnit = "ft";
        }
        for (int c = 0; c < curves.size(); c++) {
            CurveInfo curve = curves.get(c);
            _completeCurve(curve, LAS, file, data[0], depthUnit, data[c + 1]);
        }
        return curves;
    }

    /**
     * The parts of a LAS header line "MNEM.UNIT DATA : DESCRIPTION": mnemonic, unit, data and
     * description (trimmed, possibly empty); null for a line without a period.
     */
    static String[] _lasLine(String line) {
        // The line is split at its first period, so the mnemonic ends there, and the unit runs
        // from just after it to the first whitespace.
        int dot = line.indexOf('.');
        if (dot < 0) {
            return null;
        }
        String mnemonic = line.substring(0, dot).trim();
        String rest = line.substring(dot + 1);
        int space = 0;
        while (space < rest.length() && !Character.isWhitespace(rest.charAt(space))) {
            space++;
        }
        // "GR  .GAPI : Gamma" gives mnemonic "GR", unit "GAPI" and rest " : Gamma", which later
        // yields an empty value and the description "Gamma".
        String unit = rest.substring(0, space);
        rest = rest.substring(space);
        // The last colon starts the description, so a colon earlier in the data field, such as in
        // a time, stays in the value.
        int colon = rest.lastIndexOf(':');
        String value = colon >= 0 ? rest.substring(0, colon) : rest;
        String description = colon >= 0 ? rest.substring(colon + 1) : "";
        if (unit.endsWith(":")) {
            // "MNEM.UNIT: DESCRIPTION" without a data field
            unit = unit.substring(0, unit.length() - 1);
            description = rest.trim();
            value = "";
        }
        return new String[]{mnemonic, unit.trim(), value.trim(), description.trim()};
    }

    // ------------------------------------------------------------------ ASCII

    /**
     * The columns of an ASCII table: a header line of names (optionally "NAME(UNIT)" or
     * "NAME[UNIT]"), an optional line of units, then rows of numbers separated by blanks, tabs,
     * commas or semicolons. Lines starting with '#' are skipped. The first column is the depth.
     */
    static List<CurveInfo> readAscii(File file) throws IOException {
        // Header, unit and data lines are all split the same way.
        List<String[]> rows = new ArrayList<String[]>();
        for (String raw : _readLines(file)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits on a comma, semicolon or tab with any blanks around it, or else on runs of
            // blanks. "DEPT, GR" and "DEPT   GR" both give two tokens. Two delimiters in a row
            // give an empty token, which later parses to NaN.
            rows.add(line.split("\\s*[,;\\t]\\s*|\\s+"));
        }
        return _fromTable(rows, ASCII, file);
    }

    // ------------------------------------------------------------------ Excel

    /**
     * The columns of the first sheet of an Excel workbook (.xls or .xlsx), laid out as an ASCII
     * table (names, optional units, numbers).
     */
    static List<CurveInfo> readExcel(File file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        // Locale.ROOT keeps the formatted text independent of the user's locale.
        DataFormatter formatter = new DataFormatter(Locale.ROOT);
        try (InputStream in = new FileInputStream(file); Workbook workbook = WorkbookFactory.create(in)) {
            if (workbook.getNumberOfSheets() == 0) {
                throw new IOException("The workbook " + file.getName() + " has no sheet.");
            }
            Sheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                // For a row without cells POI reports a negative value here, so such rows are
                // skipped; otherwise the value is one past the last cell index.
                int last = row.getLastCellNum();
                if (last <= 0) {
                    continue;
                }
                String[] cells = new String[last];
                boolean empty = true;
                for (int c = 0; c < last; c++) {
                    Cell cell = row.getCell(c);
                    String text = "";
                    if (cell != null) {
                        // Numeric cells, and formulas whose cached result is numeric, are written
                        // with Double.toString rather than the formatter, so a display format
                        // cannot change the number the parser sees.
                        if (cell.getCellType() == CellType.NUMERIC
                                || (cell.getCellType() == CellType.FORMULA
                                && cell.getCachedFormulaResultType() == CellType.NUMERIC)) {
                            text = Double.toString(cell.getNumericCellValue());
                        } else {
                            text = formatter.formatCellValue(cell).trim();
                        }
                    }
                    if (!text.isEmpty()) {
                        empty = false;
                    }
                    cells[c] = text;
                }
                // A row is dropped only when every one of its cells is blank; a blank cell inside
                // a kept row stays "" and later parses to NaN.
                if (!empty) {
                    rows.add(cells);
                }
            }
        } catch (IOException e) {
            // An IOException passes through unchanged; any other failure while opening or reading
            // the workbook is wrapped with the file name.
            throw e;
        } catch (Exception e) {
            throw new IOException("The file " + file.getName() + " is not a readable Excel workbook.", e);
        }
        return _fromTable(rows, EXCEL, file);
    }

    /**
     * Shared by the ASCII and Excel readers. Row 0 must hold names, so its first cell must not be
     * a number. Row 1 counts as units when its first cell is not a number, and the rest is data.
     * The rows "DEPT GR", "ft gAPI" and "1000 50" give one GR curve in gAPI with one sample at
     * 1000 ft.
     */
    private static List<CurveInfo> _fromTable(List<String[]> rows, String type, File file) throws IOException {
        if (rows.isEmpty() || _isNumber(rows.get(0)[0])) {
            throw new IOException("The file " + file.getName() + " has no line of column names.");
        }
        String[] header = rows.get(0);
        int first = 1;
        String[] units = null;
        if (rows.size() > 1 && !_isNumber(rows.get(1)[0])) {
            units = rows.get(1);
            first = 2;
        }
        if (header.length < 2) {
            throw new IOException("The file " + file.getName() + " has no log column besides the depth.");
        }
        int count = rows.size() - first;
        if (count <= 0) {
            throw new IOException("The file " + file.getName() + " has no rows of data.");
        }
        // The header fixes the column count: shorter rows are padded with NaN, and cells beyond
        // the header are ignored.
        double[][] data = new double[header.length][count];
        for (int r = 0; r < count; r++) {
            String[] row = rows.get(first + r);
            for (int c = 0; c < header.length; c++) {
                double value = c < row.length ? _parse(row[c]) : Double.NaN;
                // Only exact matches of these two marker values become NaN, unlike the LAS reader,
                // which uses the file's own NULL value with a tolerance.
                if (value == -999.25 || value == -999.0) {
                    value = Double.NaN;
                }
                data[c][r] = value;
            }
        }
        List<CurveInfo> curves = new ArrayList<CurveInfo>();
        String depthUnit = null;
        for (int c = 0; c < header.length; c++) {
            String name = header[c].trim();
            String unit = units != null && c < units.length ? units[c].trim() : "";
            // A unit in brackets in the name wins over the units row: "GR(API)" gives the name
            // "GR" and the unit "API". Requiring open > 0 keeps a name that starts with a bracket
            // whole.
            int open = Math.max(name.indexOf('('), name.indexOf('['));
            if (open > 0 && (name.endsWith(")") || name.endsWith("]"))) {
                unit = name.substring(open + 1, name.length() - 1).trim();
                name = name.substring(0, open).trim();
            }
            // Column 0 is the depth: it only sets depthUnit, with feet as the default, and yields
            // no curve.
            if (c == 0) {
                depthUnit = _normalizeUnit(unit);
                if (depthUnit == null || depthUnit.isEmpty()) {
                    depthUnit = "ft";
                }
                continue;
            }
            if (name.isEmpty()) {
                // Columns are numbered from 1, so a blank second header cell becomes "Column2".
                name = "Column" + (c + 1);
            }
            CurveInfo curve = new CurveInfo(name, unit, "");
            _completeCurve(curve, type, file, data[0], depthUnit, data[c]);
            curves.add(curve);
        }
        return curves;
    }

    // ------------------------------------------------------------------ helpers

    private static void _completeCurve(CurveInfo curve, String type, File file, double[] depths, String depthUnit,
            double[] values) {
        // Resolves the unit and category in order. A mnemonic table entry gives the category, and
        // it also gives the unit and description when the file has none. Without an entry, the
        // category comes from the unit, and then falls back to "unknown". A unit that is still
        // empty takes the category's unit string, or "unitless". A table category is kept even
        // when the file's unit belongs to another category.
        curve.setSourceType(type);
        curve.setSourcePath(file.getAbsolutePath());
        curve.setDepths(depths);
        curve.setDepthUnit(depthUnit);
        curve.setValues(values);
        String[] known = _mnemonicInfo(curve.getMnemonic());
        String unit = _normalizeUnit(curve.getUnit());
        String category = null;
        if (known != null) {
            category = known[0];
            if (unit == null || unit.isEmpty()) {
                unit = known[1];
            }
            if (curve.getDescription() == null || curve.getDescription().isEmpty()) {
                curve.setDescription(known[2]);
            }
        }
        if (category == null) {
            category = categoryForUnit(unit);
        }
        if (category == null) {
            category = "unknown";
        }
        if (unit == null || unit.isEmpty()) {
            UnitCategory uc = UOMRegistry.getUnitCategoryForName(category);
            unit = uc != null ? uc.getUnitString() : "unitless";
        }
        curve.setCategory(category);
        curve.setUnit(unit);
    }

    /**
     * The first unit category in use whose units include the symbol (any case); null when none.
     */
    static String categoryForUnit(String unit) {
        if (unit == null || unit.isEmpty()) {
            return null;
        }
        for (UnitCategory uc : UOMRegistry.getUnitCategories()) {
            // Categories without a UOM are skipped; a symbol shared by two categories resolves to
            // the one the registry lists first.
            if (uc.getUom() == null) {
                continue;
            }
            for (String symbol : uc.getUom().getAvailableUnits()) {
                if (symbol.equalsIgnoreCase(unit)) {
                    return uc.getCategoryName();
                }
            }
        }
        return null;
    }

    /**
     * The unit symbol of the unit table for a spelling found in a file; the spelling itself when
     * no alias is known.
     */
    static String _normalizeUnit(String unit) {
        if (unit == null) {
            return null;
        }
        // The alias table is tried first, and then the registry's own spelling. "GAPI" is looked
        // up as "gapi" and returns "gAPI". A spelling with no alias is replaced by the registered
        // symbol that matches it ignoring case. Anything else comes back trimmed but unchanged, so
        // "" stays "".
        String trimmed = unit.trim();
        String alias = UNIT_ALIASES.get(trimmed.toLowerCase(Locale.ROOT));
        if (alias != null) {
            return alias;
        }
        String category = categoryForUnit(trimmed);
        if (category != null) {
            for (String symbol : UOMRegistry.getUnitCategoryForName(category).getUom().getAvailableUnits()) {
                if (symbol.equalsIgnoreCase(trimmed)) {
                    return symbol;
                }
            }
        }
        return trimmed;
    }

    /**
     * Category, unit and description of a known mnemonic; null when unknown.
     */
    private static synchronized String[] _mnemonicInfo(String mnemonic) {
        // The method is synchronized so the lazy creation and filling of the shared Properties
        // happen only once, even when several threads read curves.
        if (mnemonics == null) {
            mnemonics = new Properties();
            // The path is resolved against the working directory at the first lookup.
            File file = new File(System.getProperty("user.dir"), "resources/log_mnemonics.properties");
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    mnemonics.loadFromXML(in);
                } catch (IOException e) {
                    LOG.log(Level.WARNING, "Cannot read " + file, e);
                }
            }
        }
        if (mnemonic == null) {
            return null;
        }
        // Keys are looked up trimmed and upper-cased, so " gr " finds the entry GR.
        String value = mnemonics.getProperty(mnemonic.trim().toUpperCase(Locale.ROOT));
        if (value == null) {
            return null;
        }
        // A value with fewer than three comma-separated parts counts as unknown. With more than
        // three parts the middle extras are ignored, so a description that contains commas keeps
        // only its last piece.
        String[] parts = value.split(",");
        if (parts.length < 3) {
            return null;
        }
        return new String[]{parts[0].trim(), parts[1].trim(), parts[parts.length - 1].trim()};
    }

    private static List<String> _readLines(File file) throws IOException {
        // ISO-8859-1 maps every byte to one character, so any byte sequence reads without a
        // decoding error; characters outside that charset may appear wrong.
        byte[] bytes = Files.readAllBytes(file.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        List<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(new java.io.StringReader(text))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static boolean _isNumber(String text) {
        // A cell counts as a number exactly when it parses; the text "NaN" parses to NaN and so
        // counts as not a number.
        return !Double.isNaN(_parse(text));
    }

    private static double _parse(String text) {
        if (text == null) {
            return Double.NaN;
        }
        try {
            // parseDouble also accepts forms such as "1e3" and "Infinity"; anything else gives
            // NaN.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
