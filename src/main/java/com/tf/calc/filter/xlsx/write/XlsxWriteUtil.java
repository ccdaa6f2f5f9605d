package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartDataTable;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormat;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;
import com.tf.cvcalc.filter.xlsx.reader.XlsxReadUtil;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CellRange;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

import java.util.Locale;

/**
 * Texts the .xlsx writer puts out for cells, ranges, colours and style codes; the code tables are
 * the reader's ({@link XlsxReadUtil}), inverted.
 */
public final class XlsxWriteUtil {

    /**
     * Codes come from XlsxReadUtil.getBorderIndex, so the order here does not matter. The first
     * name whose reader code equals the byte wins.
     */
    private static final String[] BORDER_STYLES = {"thin", "medium", "dashed", "dotted", "thick", "double", "hair",
        "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"};
    /**
     * As with BORDER_STYLES, each code is looked up through the reader (getPatternFillType), so
     * these names need no particular order.
     */
    private static final String[] PATTERNS = {"none", "solid", "mediumGray", "darkGray", "lightGray",
        "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal",
        "lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"};

    private XlsxWriteUtil() {
    }

    /** The A1 text of a cell, e.g. "B3" for row 2, column 1. */
    public static String getRangeString(int row, int col) {
        // This constructor makes a relative reference, so the text has no '$' signs. Row and
        // column are 0-based.
        return new CellReference(row, col).formatAsString();
    }

    /** The A1 text of a range, "A1:B2", or "A1" for a single cell. */
    public static String getRangeString(CellRange range) {
        // CellRangeAddress takes both rows first, then both columns, unlike the row/column pairs
        // of CellRange. When first equals last it prints a single cell.
        return new CellRangeAddress(range.getFirstRow(), range.getLastRow(), range.getFirstCol(),
                range.getLastCol()).formatAsString();
    }

    /**
     * Encodes the characters XML cannot carry (control characters other than tab, line feed and
     * carriage return) as {@code _xHHHH_}, and an underscore that would read as such an escape as
     * {@code _x005F_}; the reader's {@link XlsxReadUtil#convertUnvisibleChar} decodes them.
     */
    public static String convertUnvisibleChar(String text) {
        // The capacity is only a starting size. Each escaped character adds six more.
        StringBuilder b = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An underscore is escaped only when it begins a well-formed _xHHHH_. Otherwise the
            // reader would decode literal text. For example, "_x0041_" is written as
            // "_x005F_x0041_".
            if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c == 0xFFFE || c == 0xFFFF
                    || (c == '_' && text.startsWith("_x", i) && isEscape(text, i))) {
                // Examples: 0x01 becomes "_x0001_" and '_' becomes "_x005F_".
                b.append(String.format("_x%04X_", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static boolean isEscape(String text, int i) {
        // The escape spans seven characters, from i to i+6, so the closing underscore must lie
        // inside the text. Lower-case hex counts too, so such text is protected as well.
        return i + 6 < text.length() && text.charAt(i + 6) == '_' && text.substring(i + 2, i + 6).matches("[0-9A-Fa-f]{4}");
    }

    /** The style attribute of a border code, e.g. "thin" for 1; "none" for 0 or an unknown code. */
    public static String borderStyleByteToString(byte style) {
        for (String name : BORDER_STYLES) {
            if (XlsxReadUtil.getBorderIndex(name) == style) {
                return name;
            }
        }
        // Code 0 and any code no name maps to both give "none".
        return "none";
    }

    /** The patternType of a fill pattern code, e.g. "solid" for 1. */
    public static String getPatternType(byte pattern) {
        for (String name : PATTERNS) {
            if (XlsxReadUtil.getPatternFillType(name) == pattern) {
                return name;
            }
        }
        return "none";
    }

    /** The ARGB hex text ("FFRRGGBB") of a palette index of the book. */
    public static String getRGB(Book book, byte index) {
        // The mask turns a negative byte into 0..255. For example, (byte) 0x80 reads palette entry
        // 128, not -128. Alpha is always FF.
        return "FF" + getStrColorForRGB(book.getPalette().getRGB(index & 0xFF));
    }

    /** The hex text "RRGGBB" of an RGB value (the alpha byte is dropped). */
    public static String getStrColorForRGB(int rgb) {
        // The mask drops alpha, and %06X zero-pads. For example, 0x800000FF gives "0000FF".
        return String.format("%06X", rgb & 0xFFFFFF);
    }

    /** The val of a font's {@code <u>}: 1 single, 2 double, 33 and 34 the accounting ones. */
    public static String getUnderlineVal(byte underline) {
        // Any other code, 0 included, gives "none".
        switch (underline) {
        case 1:
            return "single";
        case 2:
            return "double";
        case 33:
            return "singleAccounting";
        case 34:
            return "doubleAccounting";
        default:
            return "none";
        }
    }

    // charts

    private static final String[] PATTERN_NAMES = ("pct5 pct10 pct20 pct25 pct30 pct40 pct50 pct60 pct70 pct75 pct80 pct90"
            + " horz vert ltHorz ltVert dkHorz dkVert narHorz narVert dashHorz dashVert cross dnDiag upDiag ltDnDiag"
            + " ltUpDiag dkDnDiag dkUpDiag wdDnDiag wdUpDiag dashDnDiag dashUpDiag diagCross smCheck lgCheck smGrid"
            + " lgGrid dotGrid smConfetti lgConfetti horzBrick diagBrick solidDmnd openDmnd dotDmnd plaid sphere weave"
            + " divot shingle wave trellis zigZag").split(" ");

    /**
     * An automatic marker's symbol comes from the series index: series 0 gets diamond, 1 square,
     * and 9 diamond again.
     */
    private static final String[] AUTO_MARKERS = {"diamond", "square", "triangle", "x", "star", "dot", "dash",
            "circle", "plus"};

    /**
     * The chart type code of a format (ChartFormat.chartType), or 17 for a line format with high-low
     * lines, which may be a stock chart (see {@link #getDifferentiateStockGroup}).
     */
    public static byte getChartType(ChartFormat format, ChartGroup group) {
        // 17 is returned in place of the format's own type only for LINE with high-low lines.
        if (format.chartType == ChartFormat.LINE && format.hiLowLines != null) {
            return 17;
        }
        return format.chartType;
    }

    /**
     * The stock chart kind of a line format with high-low lines: 48 high-low-close, 49
     * open-high-low-close, 50 volume-high-low-close, 51 volume-open-high-low-close (the volume in
     * a bar format of another group); 99 when its series do not make a stock chart.
     */
    public static byte getDifferentiateStockGroup(ChartDocument doc, ChartGroup group, ChartFormat format) {
        // Only series whose chartFormatRef.index equals this format's order are counted.
        int count = 0;
        for (ChartSeries series : doc.seriesList.series) {
            if (series.chartFormatRef.index == format.order) {
                count++;
            }
        }
        // Up and down bars together mean open values. One of them alone counts as no open.
        boolean open = format.upBars != null && format.downBars != null;
        // High-low-close needs exactly 3 series and open-high-low-close needs 4. Any other count
        // gives 99.
        if (count != (open ? 4 : 3)) {
            return 99;
        }
        boolean volume = false;
        // Any BAR format in any group of the document sets volume, this group included.
        for (ChartGroup other : doc.groups) {
            for (ChartFormat f : other.formats) {
                volume |= f.chartType == ChartFormat.BAR;
            }
        }
        // Examples: open without volume is 48 + 1 = 49; volume with open is 51.
        return (byte) ((volume ? 50 : 48) + (open ? 1 : 0));
    }

    /** Scatter kind: 26 markers only, 27 smooth with markers, 28 smooth, 29 lines with markers, 30 lines. */
    public static byte getDifferentiateScatterGroup(ChartFormat format) {
        // A typeInfo that is not a BubbleChartType counts as having no style.
        String style = format.typeInfo instanceof BubbleChartType ? ((BubbleChartType) format.typeInfo).scatterStyle : null;
        if ("marker".equals(style)) {
            return 26;
        } else if ("smoothMarker".equals(style)) {
            return 27;
        } else if ("smooth".equals(style)) {
            return 28;
        } else if ("line".equals(style)) {
            return 30;
        }
        // A missing or unrecognised style gives 29.
        return 29;
    }

    /** Radar kind: 38 lines, 39 lines with markers, 41 filled. */
    public static byte getDifferentiateRadarGroup(ChartFormat format, ChartGroup group) {
        if (format.chartType == ChartFormat.FILLED_RADAR) {
            return 41;
        }
        // Only the format's default marker decides the kind; a series' own marker is not looked
        // at. Style 0 means no marker.
        MarkerFormat marker = format.defaultPoint == null ? null : format.defaultPoint.marker;
        return (byte) (marker != null && marker.style != 0 ? 39 : 38);
    }

    /** True for the types whose series carry c:marker (line, scatter, radar). */
    public static boolean hasMarkerStyle(ChartFormat format) {
        byte type = format.chartType;
        return type == ChartFormat.LINE || type == 3 || type == ChartFormat.SCATTER || type == ChartFormat.RADAR
                || type == ChartFormat.FILLED_RADAR;
    }

    /** The series' own marker, else the format's default one, else null (automatic). */
    public static MarkerFormat getMarkerFormat(ChartDocument doc, ChartFormat format, ChartSeries series) {
        // The series' own marker overrides the default, even when it is automatic.
        if (series.seriesFormat != null && series.seriesFormat.marker != null) {
            return series.seriesFormat.marker;
        }
        return format.defaultPoint == null ? null : format.defaultPoint.marker;
    }

    /** The c:symbol of a marker; an automatic one takes the default symbol of the series. */
    public static String getMarkerType(MarkerFormat marker, int seriesIndex) {
        if (marker == null || marker.automatic) {
            return AUTO_MARKERS[Math.abs(seriesIndex) % AUTO_MARKERS.length];
        }
        // A style above 8, or a negative one, gives "plus".
        switch (marker.style) {
        case 0:
            return "none";
        case 1:
            return "square";
        case 2:
            return "diamond";
        case 3:
            return "triangle";
        case 4:
            return "x";
        case 5:
            return "star";
        case 6:
            return "dot";
        case 7:
            return "dash";
        case 8:
            return "circle";
        default:
            return "plus";
        }
    }

    /** True when a fill or line is given and not automatic. */
    public static boolean isWritableShpaeProperties(AreaFormatRec area, LineFormatRec line) {
        // Either a non-automatic fill or a non-automatic line is enough.
        return (area != null && !area.automatic) || (line != null && !line.automatic);
    }

    /** True when the group's formats have axes (not pie, doughnut or of-pie) and the group has an axis. */
    public static boolean isWritableAxis(ChartGroup group) {
        for (ChartFormat format : group.formats) {
            // One pie-like format blocks axes for the whole group, even if its other formats have
            // them.
            if (format.isPie() || format.isDoughnut() || format.isPieOfPie()) {
                return false;
            }
        }
        // An empty group never gets axes. Axis group 0 or 1 is enough.
        return !group.formats.isEmpty() && (group.getAxisGroup((byte) 0) != null || group.getAxisGroup((byte) 1) != null);
    }

    /** True when the chart has a data table with its frame and text, on a group with axes. */
    public static boolean isWritableDataTable(ChartDataTable table, ChartGroup group) {
        return table != null && table.legend != null && table.legend.textDoc != null && isWritableAxis(group);
    }

    /** The language tag of the default locale, e.g. "en-US". */
    public static String getEditingLanguage() {
        // This follows the JVM's default locale, so the text depends on the machine.
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The width in EMU of a line weight: 0 hairline, 1 narrow, 2 medium, 3 wide. The element kind
     * (3 plot area, 4 legend, 0 others) does not change it.
     */
    public static int convertLineWeight(int lineWeightType, int lineStyle) {
        // 12700 EMU is 1 pt, so the widths are 0.25, 1, 2 and 3 pt. Style 1, and any unknown
        // style, gives 1 pt.
        switch (lineStyle) {
        case 0:
            return 3175;
        case 2:
            return 25400;
        case 3:
            return 38100;
        default:
            return 12700;
        }
    }

    /** The preset pattern name of a pattern index (FillEffectPatterns order), "pct5" when unknown. */
    public static String getFillEffectPatternName(int index) {
        // An index out of range, negative ones included, falls back to the first name.
        return index >= 0 && index < PATTERN_NAMES.length ? PATTERN_NAMES[index] : "pct5";
    }
}
