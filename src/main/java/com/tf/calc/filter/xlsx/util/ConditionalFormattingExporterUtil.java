package com.tf.calc.filter.xlsx.util;

import com.tf.calc.filter.xlsx.write.XlsxWriteUtil;
import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.CFValueObject;
import com.tf.cvcalc.doc.TextTemplate;
import com.tf.cvcalc.filter.xlsx.reader.ConditionalFormattingImporterUtil;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.util.ColorInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * The conditional-format names and values the .xlsx writer puts out: the inverse of the reader's
 * {@link ConditionalFormattingImporterUtil} tables.
 */
public final class ConditionalFormattingExporterUtil {

    private static final String[] OPERATORS = {"between", "notBetween", "equal", "notEqual", "greaterThan",
        "lessThan", "greaterThanOrEqual", "lessThanOrEqual"};
    private static final String[] TIME_PERIODS = {"today", "tomorrow", "yesterday", "last7Days", "lastMonth",
        "nextMonth", "thisWeek", "nextWeek", "lastWeek", "thisMonth"};
    private static final String[] TEXT_TYPES = {"containsText", "notContainsText", "beginsWith", "endsWith"};
    private static final String[] CFVO_TYPES = {"num", "min", "max", "percent", "percentile", "formula", "autoMin",
        "autoMax"};
    /** By icon-set type: 0 to 16 as the reader numbers them, 17 to 19 the x14-only sets. */
    private static final String[] ICON_SETS = {"3Arrows", "3ArrowsGray", "3Flags", "3TrafficLights1",
        "3TrafficLights2", "3Signs", "3Symbols", "3Symbols2", "4Arrows", "4ArrowsGray", "4RedToBlack", "4Rating",
        "4TrafficLights", "5Arrows", "5ArrowsGray", "5Rating", "5Quarters", "3Stars", "3Triangles", "5Boxes"};

    private ConditionalFormattingExporterUtil() {
    }

    /** The cfRule type attribute of a rule of the given {@link CFRule#getType()}. */
    public static String getCFRuleType(CFRule rule, byte type) {
        switch (type) {
        case CFRule.TYPE_CELL_IS:
            return "cellIs";
        case CFRule.TYPE_COLOR_SCALE:
            return "colorScale";
        case CFRule.TYPE_DATA_BAR:
            return "dataBar";
        case CFRule.TYPE_ICON_SET:
            return "iconSet";
        case 4:
            // a Top10CFRule
            return "top10";
        default:
            break;
        }
        // Rule types not matched above fall back to the template type, which picks the finer
        // cfRule type.
        int t = rule.templateType;
        if (t == 8 && rule.templateParams instanceof TextTemplate) {
            int method = ((TextTemplate) rule.templateParams).method;
            // A text method out of range writes containsText instead of throwing.
            return TEXT_TYPES[method >= 0 && method < TEXT_TYPES.length ? method : 0];
        }
        // All ten template types 15 to 24 write the same cfRule type.
        if (t >= 15 && t <= 24) {
            return "timePeriod";
        }
        switch (t) {
        case 5:
            return "top10";
        case 7:
            return "uniqueValues";
        case 9:
            return "containsBlanks";
        case 10:
            return "notContainsBlanks";
        case 11:
            return "containsErrors";
        case 12:
            return "notContainsErrors";
        case 25:
        case 26:
        case 29:
        case 30:
            return "aboveAverage";
        case 27:
            return "duplicateValues";
        // Any other template type is written as an expression rule.
        default:
            return "expression";
        }
    }

    /** The operator attribute of a cellIs rule. */
    public static String getOperatorType(byte operator) {
        // Each name is parsed by the reader and compared, so the reader alone defines the mapping.
        // A code that matches no name writes "between".
        for (String name : OPERATORS) {
            if (ConditionalFormattingImporterUtil.setOperatorType(name) == operator) {
                return name;
            }
        }
        return OPERATORS[0];
    }

    /** The timePeriod attribute of a date comparison, or null for an unknown one. */
    public static String convertDateParamToString(short period) {
        // Only element [1] of the reader's result is compared with period. Null means the caller
        // must leave the attribute out.
        for (String name : TIME_PERIODS) {
            if (ConditionalFormattingImporterUtil.setDateTemplateTypeAndDateComparisonType(name)[1] == period) {
                return name;
            }
        }
        return null;
    }

    public static String getIconSetType(int iconSetType) {
        // Out-of-range types, negative ones included, fall back to index 3, "3TrafficLights1".
        return ICON_SETS[iconSetType >= 0 && iconSetType < ICON_SETS.length ? iconSetType : 3];
    }

    /**
     * Writes a {@code <cfvo>}: its type, the formula text (when the value has a formula) or the
     * number, and {@code gte="0"} when the threshold is "greater than" only.
     */
    public static void writeCFValueObject(Writer writer, CFValueObject value, String formula, boolean gte) {
        String type = "num";
        // There is no break, so if two names parse to the same code, the last one wins. If none
        // matches, the type stays "num".
        for (String name : CFVO_TYPES) {
            if (ConditionalFormattingImporterUtil.setCfvoType(name) == value.type) {
                type = name;
            }
        }
        String val = null;
        if (value.formula != null) {
            val = formula;
        } else if (value.type == 1 || value.type == 4 || value.type == 5) {
            // Whole numbers below 1e15 in magnitude are written without a fraction: 3.0 gives "3",
            // 2.5 gives "2.5". Larger ones keep Double's form, e.g. "1.0E15".
            val = value.value == Math.rint(value.value) && Math.abs(value.value) < 1e15
                    ? Long.toString((long) value.value) : Double.toString(value.value);
        }
        // The schema default of gte is true, so the attribute is written only when gte is false.
        write(writer, "<cfvo type=\"" + type + "\"" + (val != null ? " val=\"" + val + "\"" : "")
                + (gte ? "" : " gte=\"0\"") + "/>");
    }

    /** Writes a {@code <color rgb>} element. */
    public static void writeCFColor(Writer writer, Book book, ColorInfo color) {
        write(writer, "<color rgb=\"" + getRgb(book, color) + "\"/>");
    }

    /** The ARGB hex text of a colour: indexed ones through the book's palette. */
    public static String getRgb(Book book, ColorInfo color) {
        switch (color.type) {
        case ColorInfo.TYPE_INDEXED:
            return XlsxWriteUtil.getRGB(book, (byte) color.value);
        case ColorInfo.TYPE_RGB:
            // RGB values get an FF alpha byte in front to form ARGB.
            return "FF" + XlsxWriteUtil.getStrColorForRGB(color.value);
        default:
            // Any other colour type writes opaque black.
            return "FF000000";
        }
    }

    private static void write(Writer writer, String text) {
        try {
            writer.write(text);
        } catch (IOException e) {
            // Rethrown unchecked with the IOException kept as the cause.
            throw new UncheckedIOException(e);
        }
    }
}
