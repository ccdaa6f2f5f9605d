package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.AboveAverageParams;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.cvcalc.doc.CellIsRule;
import com.tf.cvcalc.doc.ColorScaleCFRule;
import com.tf.cvcalc.doc.DataBarCFRule;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.cvcalc.doc.IconSetCFRule;
import com.tf.cvcalc.doc.TextTemplate;
import com.tf.cvcalc.doc.Top10Params;
import com.tf.cvcalc.filter.util.CFRuleFilterUtils;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.formula.FormulaParser;
import com.tf.spreadsheet.doc.formula.FormulaContext;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.ColorInfo;
import com.tf.spreadsheet.doc.util.RangeUtil;

import org.xml.sax.Attributes;

/**
 * This is a utility class for importing ConditionalFormatting.
 */
public class ConditionalFormattingImporterUtil {

    /**
     * converts a conditional formula string into byte array.
     *
     * @param ctxt the formula context.
     * @param str the string to convert.
     * @param firstRow base row index to offset
     * @param firstCol base column index to offset
     * @return the byte array, or null if the string could not be parsed.
     */
    public static byte[] convertConditionalFormulaStringToByteArray(FormulaContext ctxt, String str,
        int firstRow, int firstCol) {

        // A value read without a leading '=' is tried as a formula first and, if that fails, as a
        // quoted string literal.
        boolean hasEquals = true;

        if (!str.startsWith("=")) {
            hasEquals = false;
            str = "=" + str;
        }

        byte[] array = null;
        FormulaParser formulaParser = ctxt.getParser();

        try {
            array = formulaParser.parse(str, firstRow, firstCol, true);
        } catch (FormulaException e) {

            // Only values that lacked '=' get the string fallback; a failing value written with
            // '=' yields null.
            if (!hasEquals) {
                // put quotation like this: "FORMULA"
                str = "=\"" + str.substring(1) + "\"";
                try {
                    array = formulaParser.parse(str, firstRow, firstCol, true);
                } catch (FormulaException ex) {
                    // The logged exception is the first parse failure, not the one from the string
                    // retry.
                    TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
                }
            }
        }

        return array;
    }

    /**
     * generates a conditional formula(Average) string.
     *
     * @param rule the average template info.
     * @param type the conditional format type.
     * @param minCellRef top left cell of the cell range.
     * @param minRowRef top left cell of the cell range.
     * @param maxCellRef bottom right cell of the cell range.
     * @param maxRowRef bottom right cell of the cell range.
     * @return the formula string.
     */
    public static String generateAverageFormula(AboveAverageParams rule, int type,
        String minCellRef, String minRowRef, String maxCellRef, String maxRowRef) {

        String formulaString = null;
        String rangeStr = "$" + minCellRef + "$" + minRowRef + ":" + "$" + maxCellRef + "$"
            + maxRowRef;
        // A stdDev of 1, 2 or 3 builds a deviation test; any other value compares the cell with
        // the plain average.
        int propertyType = rule.stdDev;

        // 1 to 3 standard deviations
        if (propertyType == 1 || propertyType == 2 || propertyType == 3) {

            switch (type) {
                case 25:
                    // Example for stdDev 2 on A1:B5:
                    // =(A1-AVERAGE($A$1:$B$5))>=STDEVP($A$1:$B$5)*(2).
                    formulaString = "=(" + minCellRef + minRowRef + "-AVERAGE(" + rangeStr + "))>"
                        + "=STDEVP(" + rangeStr + ")*(" + propertyType + ")";
                    break;
                case 26:
                    // The lower test multiplies by the negated count, so 2 gives a bound of -2
                    // standard deviations.
                    formulaString = "=(" + minCellRef + minRowRef + "-AVERAGE(" + rangeStr + "))<="
                        + "STDEVP(" + rangeStr + ")*(-" + propertyType + ")";
                    break;
            }
        } else {

            // A type other than 25, 26, 29 or 30 leaves the operator null, and "null" is then
            // spliced into the formula text.
            String operator = null;

            switch (type) {
                case 25:
                    operator = ">";
                    break;
                case 26:
                    operator = "<";
                    break;
                case 29:
                    operator = ">=";
                    break;
                case 30:
                    operator = "<=";
                    break;
            }

            // Error and blank cells are turned into empty strings so AVERAGE leaves them out.
            formulaString = "=" + minCellRef + minRowRef + operator + "AVERAGE( IF(ISERROR("
                + rangeStr + "), \"\", IF(ISBLANK(" + rangeStr + "), \"\", " + rangeStr + ")))";
        }

        return formulaString;
    }

    /**
     * generates a conditional formula string.
     *
     * @param doc the spreadsheet document.
     * @param cf the ConditionalFormatting instance.
     * @param rule the rule instance.
     * @return the byte array of formula.
     */
    private static byte[] generateConditionalFormula(SpreadsheetDocument doc, CellRegion cf,
        ExpressionRule rule) {

        byte[] formula = null;
        FormulaContext ctxt = doc.getBook().getFormulaContext();

        // All ranges of the format are folded into one bounding area; every generated formula
        // refers to that area.
        CellRange range = RangeUtil.getBoundingArea(cf.getRanges());

        String minCellRef = null;
        String minRowRef = null;
        String maxCellRef = null;
        String maxRowRef = null;

        // With no bounding area the references stay null, and range is dereferenced below
        // regardless.
        if (range != null) {

            StringBuffer sb = new StringBuffer(15);

            // Column and row are written separately because the formulas mix absolute "$A$1" range
            // forms with the relative top-left cell "A1".
            com.tf.spreadsheet.doc.CellRefWriter.appendColumn(sb, range.getFirstCol(), true, false, 0);
            minCellRef = sb.toString();
            sb.setLength(0);

            com.tf.spreadsheet.doc.CellRefWriter.appendRow(sb, range.getFirstRow(), true, false, 0);
            minRowRef = sb.toString();
            sb.setLength(0);

            com.tf.spreadsheet.doc.CellRefWriter.appendColumn(sb, range.getLastCol(), true, false, 0);
            maxCellRef = sb.toString();
            sb.setLength(0);

            com.tf.spreadsheet.doc.CellRefWriter.appendRow(sb, range.getLastRow(), true, false, 0);
            maxRowRef = sb.toString();
            sb.setLength(0);
        }

        int type = rule.templateType;
        String formulaStr = null;

        // A template type not listed here leaves formulaStr null, which fails in the conversion
        // below.
        switch (type) {

            case 25:
            case 26:
            case 29:
            case 30:
                formulaStr = generateAverageFormula((AboveAverageParams) rule.templateParams, type,
                    minCellRef, minRowRef, maxCellRef, maxRowRef);
                break;

            case 5:
                formulaStr = generateFilterFormula((Top10Params) rule.templateParams,
                        minCellRef, minRowRef, maxCellRef, maxRowRef);
                break;

            case 8:
                formulaStr = generateTextFormula(rule, minCellRef, minRowRef);
                break;

            case 7:
                // Unique values: the top-left cell appears exactly once in the whole area and is
                // not blank.
                formulaStr = "=AND(COUNTIF($" + minCellRef + "$" + minRowRef + ":$" + maxCellRef + "$" + maxRowRef +
                    ", " + minCellRef + minRowRef + ")=1,NOT(ISBLANK(" + minCellRef + minRowRef + ")))";
                break;

            case 27:
                // Duplicate values: the same test as type 7 but with a count above one.
                formulaStr = "=AND(COUNTIF($" + minCellRef + "$" + minRowRef + ":$" + maxCellRef + "$" + maxRowRef +
                    ", " + minCellRef + minRowRef + ")>1,NOT(ISBLANK(" + minCellRef + minRowRef + ")))";
                break;
        }

        try {
            // The formula is parsed relative to the top-left cell, so the relative reference moves
            // across the other cells.
            formula = convertConditionalFormulaStringToByteArray(ctxt, formulaStr, range.getFirstRow(),
                    range.getFirstCol());
        } catch (FormulaException e1) {
            TFLog.warn(TFLog.Category.FILTER, e1.getMessage(), e1);
        }

        return formula;
    }

    /**
     * generates text-related conditional formula string.
     *
     * @param rule the rule instance
     * @param minCellRef top left cell of the cell range.
     * @param minRowRef top left cell of the cell range.
     * @return the final formula string.
     */
    public static String generateTextFormula(ExpressionRule rule,
        String minCellRef, String minRowRef) {

        String formulaStr = null;
        String cellRef = minCellRef + minRowRef;
        String text = ((TextTemplate) rule.templateParams).text;
        int method = ((TextTemplate) rule.templateParams).method;

        // Methods follow setTextTemplateTypeTextMethod: 0 contains, 1 not contains, 2 begins with,
        // 3 ends with; other values return null.
        if (method == 2) {

            // Example: text "ab" on A1 gives LEFT(A1,2)="ab". Quotes inside the text are not
            // escaped.
            formulaStr = "LEFT(" + cellRef + "," + text.length() + ")=\"" + text + "\"";

        } else if (method == 3) {

            formulaStr = "RIGHT(" + cellRef + "," + text.length() + ")=\"" + text + "\"";

        } else if (method == 1) {

            // SEARCH fails when the text is absent, so ISERROR is true for "not contains".
            formulaStr = "ISERROR(SEARCH(\"" + text + "\"," + cellRef + "))";

        } else if (method == 0) {

            formulaStr = "NOT(ISERROR(SEARCH(\"" + text + "\"," + cellRef + ")))";
        }

        return formulaStr;
    }

    /**
     * generate Text-related conditional formula string.
     *
     * @param attrs
     *            : array map which has key-value pair.
     * @param minCellRef
     *            : top left cell of the cell range.
     * @param minRowRef
     *            : top left cell of the cell range.
     * @return the final formula string.
     */
    public static String generateTextFormula(CVWorksheetImporter.SimpleArrayMap attrs,
        String minCellRef, String minRowRef) {

        String formulaStr = null;
        String cellRef = minCellRef + minRowRef;
        String text = attrs.get("text");
        String operator = attrs.get("operator");
        // A missing "operator" attribute throws a NullPointerException; an unknown operator
        // returns null.
        if (operator.equals("beginsWith"))
            formulaStr = "LEFT(" + cellRef + "," + text.length() + ")=\"" + text + "\"";
        else if (operator.equals("endsWith"))
            formulaStr = "RIGHT(" + cellRef + "," + text.length() + ")=\"" + text + "\"";
        else if (operator.equals("notContains"))
            formulaStr = "ISERROR(SEARCH(\"" + text + "\"," + cellRef + "))";
        else if (operator.equals("containsText"))
            formulaStr = "NOT(ISERROR(SEARCH(\"" + text + "\"," + cellRef + ")))";
        return formulaStr;
    }

    /**
     * generates Filter formula string.
     *
     * @param tb the Filter instance.
     * @param minCellRef top left cell of the cell range.
     * @param minRowRef top left cell of the cell range.
     * @param maxCellRef bottom right cell of the cell range.
     * @param maxRowRef bottom right cell of the cell range.
     * @return the final formula string.
     */
    public static String generateFilterFormula(Top10Params tb,
        String minCellRef, String minRowRef, String maxCellRef, String maxRowRef) {

        // The range is absolute while the compared cell stays relative.
        String absoluteRange = "$" + minCellRef + "$" + minRowRef + ":" + "$" + maxCellRef + "$" + maxRowRef;
        boolean isTop = tb.top;
        boolean percent = tb.percent; // selected percent then true
        int rank = tb.rank; // top 10 or user input value
        String formulaStr = null;

        if (percent == false) { // no percent
            if (isTop == false) { // Bottom N
                // MIN with COUNT keeps the rank from exceeding the number of numeric cells; e.g.
                // rank 10 over 4 numbers uses the 4th.
                formulaStr = "SMALL((" + absoluteRange + "),MIN(" + rank + ",COUNT(" + absoluteRange + ")))>="
                    + minCellRef + minRowRef;
            } else {
                // Top N
                formulaStr = "LARGE((" + absoluteRange + "),MIN(" + rank + ",COUNT(" + absoluteRange + ")))<="
                    + minCellRef + minRowRef;
            }
        } else { // percent
            if (isTop == false) {
                // Bottom N(num) Percent
                formulaStr = "IF(INT(COUNT(" + absoluteRange + ")*" + rank + "%)>0,SMALL(" + absoluteRange
                    + ",INT(COUNT(" + absoluteRange + ")*" + rank + "%)),MIN( " + absoluteRange + "))>=" + minCellRef +
                    minRowRef;
            } else {
                // Top N(num) Percent
                formulaStr = "IF(INT(COUNT(" + absoluteRange + ")*" + rank + "%)>0,LARGE(" + absoluteRange
                    + ",INT(COUNT(" + absoluteRange + ")*" + rank + "%)),MAX( " + absoluteRange + "))<=" + minCellRef +
                    minRowRef;
            }
        }
        return formulaStr;
    }

    /**
     * Gets color value from the theme color.
     *
     * @param doc spreadsheet document object.
     * @param theme the theme index.
     * @param tint tint value.
     * @return rgb value.
     */
    public static int getRGBValue(SpreadsheetDocument doc, String theme, String tint) {

        // A missing theme index falls back to white.
        if (theme == null) {
            return 0xFFFFFF;
        }

        int rgb = 0;
        float tintValue = 0;
        int index = XlsxReadUtil.parseInt(theme);

        // A missing tint counts as no tint (0).
        rgb = CFRuleFilterUtils.convertThemeColor2Rgb(doc, index, tint != null ?
            Float.parseFloat(tint) : tintValue);

        return rgb;
    }

    /**
     * checks if the given string is a number.
     *
     * @param chars the character array.
     * @return whether it is a number(true)
     */
    public static boolean isNumber(char[] chars) {

        for (int i = 0; i < chars.length; i++) {
            // Digits pass for any length; the symbols $ + , - . E e \ pass only when the string
            // has more than one character, so "-" alone is not a number but "-5" is.
            if (!((chars[i] > '/' && chars[i] < ':')
                    || (chars.length > 1 && (chars[i] == '$' || chars[i] == '+' || chars[i] == ','
                    || chars[i] == '-'
                    || chars[i] == '.' || chars[i] == 'E' || chars[i] == 'e' || chars[i] == '\\')))) {
                return false;
            }
        }
        // An empty array counts as a number, and Double.parseDouble later rejects it.
        return true;
    }

    /**
     * creates the rule object for given <code>type</code>.
     *
     * @param type the conditional formatting type
     * @param priority the rule priority
     * @return the conditional formatting rule object.
     */
    public static CFRule makeRule(byte type, int priority) {

        // Unknown types return null; types 2 and 5 both build an ExpressionRule.
        CFRule rule = null;

        if (type == 1) {
            rule = new CellIsRule(priority);
        } else if (type == 2) {
            rule = new ExpressionRule(priority);
        } else if (type == 3) {
            rule = new ColorScaleCFRule(priority);
        } else if (type == 4) {
            rule = new DataBarCFRule(priority);
        } else if (type == 6) {
            rule = new IconSetCFRule(priority);
        } else if (type == 5) {
            rule = new ExpressionRule(priority);
        }

        return rule;
    }

    /**
     * Parse color information from a color attributes element
     * 
     * @param doc the spreadsheet document
     * @param mapAttrs the color attributes
     * @return the color object.
     */
    public static ColorInfo parseCFColor(SpreadsheetDocument doc, CVWorksheetImporter.SimpleArrayMap mapAttrs) {
        // Theme colors (type 3) are resolved to RGB here and stored as type 2.
        byte type = setColorType(mapAttrs);
        int val = 0;
        switch (type){
        case 0:
        case 1:
            val = XlsxReadUtil.getColorIndex(mapAttrs, doc.getBook());
            break;
        case 2:
            val = XlsxReadUtil.getARGBColor(mapAttrs.get("rgb")).getRGB();
            break;
        case 3:
            val = getRGBValue(doc, mapAttrs.get("theme"), mapAttrs.get("tint"));
            type = 2;
            break;
        }
        String tintStr = mapAttrs.get("tint");
        // The tint is kept for every color type, not only for theme colors.
        double tint = tintStr != null ? Double.parseDouble(tintStr) : 0;

        return new ColorInfo(type, val, tint);
    }    
    /**
     * Parse color information from a color attributes element
     * 
     * @param doc the spreadsheet document
     * @param attrs the color attributes
     * @return the color object.
     */
    public static ColorInfo parseCFColor(SpreadsheetDocument doc, Attributes attrs) {
        byte type = setColorType(attrs);
        int val = 0;
        switch (type){
        case 0:
        case 1:
            val = XlsxReadUtil.getColorIndex(attrs, doc.getBook());
            break;
        case 2:
            val = XlsxReadUtil.getARGBColor(attrs.getValue("rgb")).getRGB();
            break;
        case 3:
            val = getRGBValue(doc, attrs.getValue("theme"), attrs.getValue("tint"));
            type = 2;
            break;
        }
        String tintStr = attrs.getValue("tint");
        double tint = tintStr != null ? Double.parseDouble(tintStr) : 0;

        return new ColorInfo(type, val, tint);
    }

    /**
     * parses CFVO attribute.
     *
     * @param doc the spreadsheet document.
     * @param cf the ConditionalFormatting instance.
     * @param type the cfvo type.
     * @param val the cfvo value.
     * @return the CFVO instance.
     */
    public static CFValueObject parseCFVO(SpreadsheetDocument doc, CellRegion cf, int type, String val) {

        // The formula is built relative to the top-left corner of the bounding area of all ranges.
        FormulaContext ctxt = doc.getBook().getFormulaContext();
        CellRange range = RangeUtil.getBoundingArea(cf.getRanges());

        byte[] f = null;// formula
        double v = 0.0; // val
        // If val is not a number, it should be formula.
        switch (type) {
            // For min and max a numeric value is ignored and v stays 0; only a formula is kept.
            case 2:
            case 3:
                // A null value throws here; every case except 7 expects a value.
                if (!isNumber(val.toCharArray())) {
                    try {
                        f = convertConditionalFormulaStringToByteArray(ctxt, val,
                                range.getFirstRow(), range.getFirstCol());
                    } catch (FormulaException e1) {
                        TFLog.warn(TFLog.Category.FILTER, e1.getMessage(), e1);
                    }
                }
                break;
            case 1:
                if (!isNumber(val.toCharArray())) {
                    try {
                        f = convertConditionalFormulaStringToByteArray(ctxt, val,
                                range.getFirstRow(), range.getFirstCol());
                    } catch (FormulaException e1) {
                        TFLog.warn(TFLog.Category.FILTER, e1.getMessage(), e1);
                    }
                } else {
                    // A value with '$' or ',' passes isNumber but makes parseDouble throw
                    // NumberFormatException.
                    v = Double.parseDouble(val);
                }
                break;
            case 4:
                if (!isNumber(val.toCharArray())) {
                    try {
                        f = convertConditionalFormulaStringToByteArray(ctxt, val,
                                range.getFirstRow(), range.getFirstCol());
                    } catch (FormulaException e) {
                        TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
                    }
                } else {
                    v = Double.parseDouble(val);
                }
                break;
            case 5:
                if (!isNumber(val.toCharArray())) {
                    try {
                        f = convertConditionalFormulaStringToByteArray(ctxt, val,
                                range.getFirstRow(), range.getFirstCol());
                    } catch (FormulaException e) {
                        TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
                    }
                } else {
                    v = Double.parseDouble(val);
                }
                break;
            // A formula-type value is always parsed, even when it looks like a number.
            case 7:
                try {
                    f = convertConditionalFormulaStringToByteArray(ctxt, val,
                            range.getFirstRow(), range.getFirstCol());
                } catch (FormulaException e) {
                    TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
                }
                break;
        }

        return new CFValueObject(type, v, f);
    }

    /**
     * Reads and sets data into a rule model.
     *
     * @param doc
     *            the spreadsheet document
     * @param cf
     *            the ConditionalFormatting
     *            instance.
     * @param rule
     *            the rule object.
     */
    public static void readAndSetData(SpreadsheetDocument doc, CellRegion cf,
        CFRule rule) {

        // The numbers tested here come from rule.getType(), not from the byte passed to makeRule.
        if (rule.getType() == 1) {

            byte[] formula = null;
            // A formula read from the file takes precedence; only a missing one is built from the
            // template.
            if (rule.getFormula1() == null) {
                // no formula was read, so it is built from the template
                formula = generateConditionalFormula(doc, cf, (ExpressionRule) rule);
                if (formula != null)
                    rule.setFormula1(formula);
            }

        } else if (rule.getType() == 2) {

            ColorScaleCFRule colorScale = (ColorScaleCFRule) rule;
            // Thresholds and color points are spread evenly: two points at 0 and 1, three at 0,
            // 0.5 and 1; other counts are left alone.
            colorScale.clamp = true;
            colorScale.background = true;
            colorScale.gradient = true;

            int vSize = colorScale.getValueCount();
            if (vSize == 2) {
                colorScale.getValue(0).position = 0;
                colorScale.getValue(1).position = 1;
            } else if (vSize == 3) {
                colorScale.getValue(0).position = 0;
                colorScale.getValue(1).position = 0.5;
                colorScale.getValue(2).position = 1;
            }

            vSize = colorScale.getColorCount();
            if (vSize == 2) {
                colorScale.getColor(0).position = 0;
                colorScale.getColor(1).position = 1;
            } else if (vSize == 3) {
                colorScale.getColor(0).position = 0;
                colorScale.getColor(1).position = 0.5;
                colorScale.getColor(2).position = 1;
            }
        } else if (rule.getType() == 3) {
        	DataBarCFRule dbrule = (DataBarCFRule)rule;
        	dbrule.imported = true;
        } else if (rule.getType() == 5)
            ((IconSetCFRule) rule).imported = true;
    }

    /**
     * determines the cfvoType value given in string.
     *
     * @param cfvoType the cfvo type string.
     * @return the cfvo type value on the spreadsheet.
     */
    public static int setCfvoType(String cfvoType) {

        // Unknown strings fall back to num (1); a null string throws.
        int type = 1;

        if (cfvoType.equals("formula")) {
            type = 7;
        } else if (cfvoType.equals("max")) {
            type = 3;
        } else if (cfvoType.equals("min")) {
            type = 2;
        } else if (cfvoType.equals("num")) {
            type = 1;
        } else if (cfvoType.equals("percent")) {
            type = 4;
        } else if (cfvoType.equals("percentile")) {
            type = 5;
        } else if (cfvoType.equals("autoMin")) {
            type = 8;
        } else if (cfvoType.equals("autoMax")) {
            type = 9;
        }

        return type;
    }

    /**
     * sets type of color.
     *
     * @param attrs the array map instance which has WorksheetSax's attributes values.
     * @return the type value.
     */
    public static byte setColorType(CVWorksheetImporter.SimpleArrayMap attrs) {

        byte type = 0;

        // Checks run in order auto, indexed, rgb, theme, so the first attribute present decides
        // the type.
        if (attrs.get("auto") != null) {
            // an automatic color keeps type 0

        } else if (attrs.get("indexed") != null) {
            type = 1;

        } else if (attrs.get("rgb") != null) {
            type = 2;

        } else if (attrs.get("theme") != null || attrs.get("t")!=null) {
            type = 3;
        }

        return type;
    }
    /**
     * sets type of color.
     *
     * @param attrs the Attributes object which has WorksheetSax's attributes values.
     * @return the type value.
     */
    public static byte setColorType(Attributes attrs) {

        byte type = 0;

        if (attrs.getValue("auto") != null) {
            // an automatic color keeps type 0

        } else if (attrs.getValue("indexed") != null) {
            type = 1;

        } else if (attrs.getValue("rgb") != null) {
            type = 2;

        } else if (attrs.getValue("theme") != null || attrs.getValue("t")!=null) {
            type = 3;
        }

        return type;
    }

    /**
     * determines the comparisonOperator type from string.
     *
     * @param compOp the comparisonOperator value given in string.
     * @return the operator type value.
     */
    public static byte setOperatorType(String compOp) {

        // Unknown operators map to 0, the same as "between".
        byte type = 0;

        if (compOp.equals("between")) {
            type = 0;

        } else if (compOp.equals("notBetween")) {
            type = 1;

        } else if (compOp.equals("equal")) {
            type = 2;

        } else if (compOp.equals("notEqual")) {
            type = 3;

        } else if (compOp.equals("greaterThan")) {
            type = 4;

        } else if (compOp.equals("lessThan")) {
            type = 5;

        } else if (compOp.equals("greaterThanOrEqual")) {
            type = 6;

        } else if (compOp.equals("lessThanOrEqual")) {
            type = 7;
        }

        return type;
    }

    /**
     * determines the text type.
     *
     * @param tn template name value.
     * @return the final text method.
     */
    public static int setTextTemplateTypeTextMethod(String tn) {

        int type = 0;
        if (tn.equals("containsText")) {
            type = 0;
        } else if (tn.equals("notContains")) {
            type = 1;
        } else if (tn.equals("beginsWith")) {
            type = 2;
        } else if (tn.equals("endsWith")) {
            type = 3;
        }

        return type;
    }

    /**
     * sets the icon-set attributes.
     *
     * @param attrs the array-map instance.
     * @param rule the icon-set rule instance.
     */
    public static void setIconSetAttrsToModel(CVWorksheetImporter.SimpleArrayMap attrs, CFRule rule) {

        // A missing or unknown icon set name keeps 3, the same as "3TrafficLights1".
        byte iconSet = 3;
        String iconSetStr = attrs.get("iconSet");
        if (iconSetStr == null)
            iconSet = (byte) 3;
        else {
            if (iconSetStr.equals("3Arrows"))
                iconSet = 0;
            else if (iconSetStr.equals("3ArrowsGray"))
                iconSet = 1;
            else if (iconSetStr.equals("3Flags"))
                iconSet = 2;
            else if (iconSetStr.equals("3TrafficLights1"))
                iconSet = 3;
            else if (iconSetStr.equals("3TrafficLights2"))
                iconSet = 4;
            else if (iconSetStr.equals("3Signs"))
                iconSet = 5;
            else if (iconSetStr.equals("3Symbols"))
                iconSet = 6;
            else if (iconSetStr.equals("3Symbols2"))
                iconSet = 7;
            else if (iconSetStr.equals("4Arrows"))
                iconSet = 8;
            else if (iconSetStr.equals("4ArrowsGray"))
                iconSet = 9;
            else if (iconSetStr.equals("4RedToBlack"))
                iconSet = 10;
            else if (iconSetStr.equals("4Rating"))
                iconSet = 11;
            else if (iconSetStr.equals("4TrafficLights"))
                iconSet = 12;
            else if (iconSetStr.equals("5Arrows"))
                iconSet = 13;
            else if (iconSetStr.equals("5ArrowsGray"))
                iconSet = 14;
            else if (iconSetStr.equals("5Rating"))
                iconSet = 15;
            else if (iconSetStr.equals("5Quarters"))
                iconSet = 16;
        }
        ((IconSetCFRule) rule).iconSetType = iconSet;

        String percentStr = attrs.get("percent");
        // The parsed percent flag is not stored.
        if (percentStr != null)
            XlsxReadUtil.isTrue(percentStr);

        String showIconOnlyStr = attrs.get("showValue");
        if (showIconOnlyStr != null) {
            ((IconSetCFRule) rule).iconOnly = !XlsxReadUtil
                    .isTrue(showIconOnlyStr);
        } else {
            ((IconSetCFRule) rule).iconOnly = false;
        }

        String reverseStr = attrs.get("reverse");
        if (reverseStr != null) {
            ((IconSetCFRule) rule).reversed = XlsxReadUtil.isTrue(reverseStr);
        } else {
            ((IconSetCFRule) rule).reversed = false;
        }
    }

    /**
     * sets the DataBar's attributes.
     *
     * @param attrs the array-map instance.
     * @param rule the DataBar rule instance.
     */
    public static void setDataBarAttrsToModel(CVWorksheetImporter.SimpleArrayMap attrs, CFRule rule) {

        String strTmpMaxLength = attrs.get("maxLength");
        if (strTmpMaxLength != null) {
            ((DataBarCFRule) rule).maxLength = Integer.parseInt(strTmpMaxLength);
        } else {
            ((DataBarCFRule) rule).maxLength = 90;
        }

        String strTmpMinLength = attrs.get("minLength");
        if (strTmpMinLength != null) {
            ((DataBarCFRule) rule).minLength = Integer.parseInt(strTmpMinLength);
        } else {
            ((DataBarCFRule) rule).minLength = 10;
        }

        String showOnlyBarString = attrs.get("showValue");
        if (showOnlyBarString != null) {
            ((DataBarCFRule) rule).showValue = XlsxReadUtil.isTrue(showOnlyBarString);
        } else {
            ((DataBarCFRule) rule).showValue = true;
        }
        ((DataBarCFRule) rule).colorType = 0;
    }

    /**
     * determines the templateType value given in string.
     *
     * @param str the template name.
     * @return the template type value and the date comparison type.
     */
    public static int[] setDateTemplateTypeAndDateComparisonType(String str) {

        // Index 0 holds the template type and index 1 the date comparison type; an unknown name
        // returns {0, 0}.
        int[] intArr = new int[2];

        if (str.equals("today")) {
            intArr[0] = 15;
            intArr[1] = 0;

        } else if (str.equals("tomorrow")) {
            intArr[0] = 16;
            intArr[1] = 6;

        } else if (str.equals("yesterday")) {
            intArr[0] = 17;
            intArr[1] = 1;

        } else if (str.equals("last7Days")) {
            intArr[0] = 18;
            intArr[1] = 2;

        } else if (str.equals("lastMonth")) {
            intArr[0] = 19;
            intArr[1] = 5;

        } else if (str.equals("nextMonth")) {
            intArr[0] = 20;
            intArr[1] = 8;

        } else if (str.equals("thisWeek")) {
            intArr[0] = 21;
            intArr[1] = 3;

        } else if (str.equals("nextWeek")) {
            intArr[0] = 22;
            intArr[1] = 7;

        } else if (str.equals("lastWeek")) {
            intArr[0] = 23;
            intArr[1] = 4;

        } else if (str.equals("thisMonth")) {
            intArr[0] = 24;
            intArr[1] = 9;

        }

        return intArr;
    }
}
