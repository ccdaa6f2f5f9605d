/*
 * Writes the series part of a DrawingML chart (the c: elements) for one chart group and one chart
 * format to a PrintWriter. writeSeriesData drives the work. It walks the document's series list
 * and keeps only the series whose chart format reference equals getChartFormatIndex. For each kept
 * series it calls the writers for text, shape properties, trendlines, error bars, data points,
 * labels, categories and values, in a fixed order. Most missing or automatic area and line records
 * are replaced by CalcDefaultShapePropertiesManager defaults before
 * CalcDrawingChartElementShapePropertiesExporter writes them. Formula tokens become reference text
 * through the formula provider's unparser, and a block without tokens is written as a literal.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLeaderLines;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.SeriesLabelFormat;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.BubbleFormat;
import com.tf.cvchart.doc.rec.CategoryFormat;
import com.tf.cvchart.doc.rec.ColumnShapeFormat;
import com.tf.cvchart.doc.rec.ErrorBarFormat;
import com.tf.cvchart.doc.rec.ExplosionFormat;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormat;
import com.tf.cvchart.doc.rec.NumberFormatRef;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.cvchart.doc.rec.SeriesNameFormat;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.cvchart.doc.rec.TrendLineFormat;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;
import com.tf.cvchart.doc.util.ChartDataUtil;
import com.tf.cvchart.doc.util.ChartTypeUtil;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.StringUtil;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Fields pw, name and chartGroupIndex, and the accessors getChartDoc and getGroupDoc, come from
 * ChartPartExporter. writePartElement is empty here, so all output comes from the protected write
 * methods that callers invoke.
 */
public class CalcDrawingChartTypeExporter extends ChartPartExporter {
    private IFormulaProvider formulaProvider;
    private IChartImageExporter imageExporter;
    private ChartFormat chartFormat;
    private SpreadsheetDocument sheet;
    /**
     * Stays false until setBarDirection runs. writeErrorBars reads it to decide which direction
     * code marks a minus-only error bar.
     */
    private boolean isHorizontalbar = false;

    /**
     * The super call must come first: getChartTypeName calls is3DChart, which reads the chart
     * document the superclass stores. The element name is computed once, so it is fixed for the
     * life of this exporter.
     */
    public CalcDrawingChartTypeExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter, ChartDocument chartDoc, ChartFormat chartFormat, ChartGroup chartGroup, SpreadsheetDocument sheet, PrintWriter pw) {
        super(chartDoc, chartGroup, pw);
        this.formulaProvider = formulaProvider;
        this.imageExporter = imageExporter;
        this.chartFormat = chartFormat;
        this.sheet = sheet;
        this.name = getChartTypeName(chartGroup, chartFormat);
    }

    /**
     * Maps the group's type code to a chart element name. For example, code 0 or 1 gives
     * "bar3DChart" in a 3D document and "barChart" otherwise. Codes 12, 13, 16 and every other
     * unlisted code give "unknownChart".
     */
    private String getChartTypeName(ChartGroup chartGroup, ChartFormat chartFormat) {
        String chartTypeName = null;
        byte chartGroupType = XlsxWriteUtil.getChartType(chartFormat, chartGroup);
        // Code 17 is resolved again through the stock-group helper. If that still yields 17 or 99,
        // the format's own chartType field goes through the switch instead.
        if (chartGroupType == 17) {
            chartGroupType = XlsxWriteUtil.getDifferentiateStockGroup(getChartDoc(), chartGroup, chartFormat);

            if (chartGroupType == 17 || chartGroupType == 99) {
                chartGroupType = chartFormat.chartType;
            }
        }
        switch (chartGroupType) {
        case 0:
        case 1:
            chartTypeName = is3DChart() ? "bar3DChart" : "barChart";
            break;
        case 2:
        case 3:
            chartTypeName = is3DChart() ? "line3DChart" : "lineChart";
            break;
        case 4:
            chartTypeName = is3DChart() ? "pie3DChart" : "pieChart";
            break;
        case 5:
            chartTypeName = "scatterChart";
            break;
        case 6:
        case 7:
            chartTypeName = is3DChart() ? "area3DChart" : "areaChart";
            break;
        case 8:
            chartTypeName = "doughnutChart";
            break;
        case 9:
            chartTypeName = "radarChart";
            break;
        case 10:
            // This choice uses isSurface3DChart, which also checks the view rotation, rather than
            // is3DChart alone.
            chartTypeName = isSurface3DChart() ? "surface3DChart" : "surfaceChart";
            break;
        case 11:
            chartTypeName = "bubbleChart";
            break;
        case 14:
            chartTypeName = "radarChart";
            break;
        case 15:
            chartTypeName = "ofPieChart";
            break;
        case 48:
        case 49:
        case 50:
        case 51:
            chartTypeName = "stockChart";
            break;
        default:
            chartTypeName = "unknownChart";
            break;
        }

        return chartTypeName;
    }

    /**
     * Returns a c:shape value. A non-3D chart always gets "box", and so does any shape code other
     * than 0, 1 or 2. Example: shape 1 with round true gives "cone"; shape 2 with round false
     * gives "pyramidToMax".
     */
    private String getColumnBarChartShape(ColumnShapeFormat columnShapeFormat) {

        String shapeString = "box";
        byte shape = columnShapeFormat.shape;
        boolean round = columnShapeFormat.round;

        if (is3DChart() == false) {
            return shapeString;
        }

        if (shape == 0) {
            shapeString = round ? "cylinder" : "box";

        } else if (shape == 1) {
            shapeString = round ? "cone" : "pyramid";

        } else if (shape == 2) {
            shapeString = round ? "coneToMax" : "pyramidToMax";
        }

        return shapeString;
    }

    /**
     * Turns formula tokens into reference text. The text is relative to the selected worksheet's
     * active cell and the sheet index. It starts as "#REF!" and stays that way if anything in the
     * unparse throws. The result always passes through StringUtil.normalizeData.
     */
    private String getStringFormula(byte[] formulaTokens) {

        String formula = "#REF!";

        try {
            Worksheet worksheet = sheet.getSelection();
            // replaceFirst drops only the first "=" in the unparsed text, so any later equals
            // signs in the formula remain.
            formula = formulaProvider.getFormulaUnparser().unparse((byte) 106, formulaTokens, sheet.getIndex(), worksheet
                    .getActiveRow(), worksheet.getActiveCol()).replaceFirst("=", "");

        } catch (Exception e) {
            // do nothing
        }

        return StringUtil.normalizeData(formula);
    }

    /**
     * Converts a trendline type code to a c:trendlineType value. Code 0 splits on order: order 1
     * gives "linear" and any other order gives "poly". Codes outside 0 to 4 leave the result null.
     */
    private String getTrendLineType(TrendLineFormat trendLineFormat, int trendType) {

        String trendLineType = null;

        switch (trendType) {
        case 0:
            trendLineType = trendLineFormat.order == 1 ? "linear" : "poly";
            break;

        case 1:
            trendLineType = "exp";
            break;

        case 2:
            trendLineType = "log";
            break;

        case 3:
            trendLineType = "power";
            break;

        case 4:
            trendLineType = "movingAvg";
            break;
        }

        return trendLineType;
    }

    /**
     * Builds the spPr of an error bar from that bar's own series format. A missing or automatic
     * area becomes null, so no area record is passed. A missing or automatic line becomes the
     * default series outline. No image exporter is given.
     */
    private void writeErrorBarSppr(ChartSeries chartSeries) {
        AreaFormatRec areaFormatRec = chartSeries.seriesFormat.area;
        LineFormatRec lineFormatRec = chartSeries.seriesFormat.line;

        if (areaFormatRec == null || areaFormatRec.automatic) {
            areaFormatRec = null;
        }

        if (lineFormatRec == null || lineFormatRec.automatic) {
            lineFormatRec = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
        }

        CalcDrawingChartElementShapePropertiesExporter shapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(null, areaFormatRec,
                lineFormatRec, getChartDoc(), getGroupDoc(), getSheet(), pw);

        shapePropertyExporter.writeElement();

    }

    /**
     * Looks up the chart format by its flat index in the chart document rather than using the
     * chartFormat field. c:showLeaderLines is written only when the type info supports leader
     * lines and has them switched on.
     */
    private void writeLeaderLinesData() {

        ChartFormat chartFormat = getChartDoc().getChartFormat((short) getChartFormatIndex());
        ChartTypeInfo chartTypeInfo = chartFormat.typeInfo;

        boolean showLeaderLines = false;

        if (chartTypeInfo instanceof LeaderLinesChartType) {
            showLeaderLines = ((LeaderLinesChartType) chartTypeInfo).showLeaderLines();
        }

        if (showLeaderLines == true) {
            pw.print("<c:showLeaderLines val=\"1\"/>");
        }

        ChartLeaderLines leaderLines = chartFormat.leaderLines;
        // c:leaderLines with its spPr is written whenever the format has a leader-lines object,
        // even when the show flag above was not printed. An automatic line falls back to the
        // default series outline.
        if (leaderLines != null) {
            LineFormatRec lineFormat = leaderLines.lines;

            if (lineFormat == null || lineFormat.automatic) {
                lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
            }
            pw.print("<c:leaderLines>");
            CalcDrawingChartElementShapePropertiesExporter shapePropertiesExporter = new CalcDrawingChartElementShapePropertiesExporter(null, null, lineFormat,
                    getChartDoc(), getGroupDoc(), getSheet(), pw);
            shapePropertiesExporter.writeElement();
            pw.print("</c:leaderLines>");
        }
    }

    /**
     * Wraps the shared point list in c:numCache. It is the cached-value part of a c:numRef.
     */
    private void writeNumberCache(Double[] values, short formatIndex) {

        pw.print("<c:numCache>");
        writeNumberData(values, formatIndex);
        pw.print("</c:numCache>");
    }

    /**
     * Writes formatCode, ptCount and one c:pt per value. The format code comes from the book's
     * format manager and falls back to "General" when the lookup returns null or throws. The
     * builder capacity of 50 characters per point plus 55 is only an estimate, and the builder
     * grows past it.
     */
    private void writeNumberData(Double[] values, short formatIndex) {

        String formatCode = "General";

        try {
            String code = getSheet().getBook().formatStrMgr.getFormat(formatIndex);
            formatCode = code != null ? code : formatCode;

        } catch (Exception e) {
        }

        // Example: values {1.5, null} with an unknown format produce formatCode "General", ptCount
        // 2, a pt idx 0 holding v 1.5, and an empty pt idx 1.
        StringBuilder stringBuilder = new StringBuilder(values.length * 50 + 55);

        stringBuilder.append("<c:formatCode>");
        stringBuilder.append(StringUtil.normalizeData(formatCode));
        stringBuilder.append("</c:formatCode>");
        stringBuilder.append("<c:ptCount val=\"");
        stringBuilder.append(values.length);
        stringBuilder.append("\"/>");

        for (int i = 0; i < values.length; i++) {
            stringBuilder.append("<c:pt idx=\"");
            stringBuilder.append(i);
            stringBuilder.append("\">");
            // A null value still gets its c:pt with its index, so indices stay aligned with
            // ptCount. The Double is appended through its toString, so 2 is printed as "2.0".
            if (values[i] != null) {
                stringBuilder.append("<c:v>");
                stringBuilder.append(values[i]);
                stringBuilder.append("</c:v>");
            }
            stringBuilder.append("</c:pt>");
        }

        pw.print(stringBuilder.toString());
    }

    /**
     * Same point list as the cache, wrapped in c:numLit for series that have no formula tokens.
     */
    private void writeNumberLiteral(Double[] values, short formatIndex) {
        pw.print("<c:numLit>");
        writeNumberData(values, formatIndex);
        pw.print("</c:numLit>");
    }

    /**
     * The formula is printed as given, because getStringFormula has already normalised it. The
     * cache follows only when the formula reference differs from the "#REF!" literal.
     */
    private void writeNumberReference(Double[] values, short formatIndex, String formula) {
        pw.print("<c:numRef>");
        pw.print("<c:f>" + formula + "</c:f>");
        if (formula != "#REF!") {
            writeNumberCache(values, formatIndex);
        }
        pw.print("</c:numRef>");
    }

    /**
     * Writes spPr and then txPr for the label of one series and point; point -1 selects the
     * series-wide label. Nothing is written when the chart has no label document for that pair.
     * With no label format, both area and line are the label defaults.
     */
    private void writeSeriesLableShapeProperties(ChartSeries chartSeries, int series, int point) {

        ChartDocument chartDoc = getChartDoc();
        ChartTextDoc labelDoc = ChartDataUtil.getLabelData(chartDoc, series, point, false);
        if (labelDoc != null) {
            SeriesLabelFormat seriesLabelFormat = labelDoc.labelFormat;
            TextProperties textProperties = labelDoc.textProperties;
            boolean hasShadow = false;
            FillEffectFormat fillEffectFormat = null;

            AreaFormatRec areaFormat = null;
            LineFormatRec lineFormat = null;

            if (seriesLabelFormat != null) {
                areaFormat = seriesLabelFormat.area;
                lineFormat = seriesLabelFormat.line;
                fillEffectFormat = seriesLabelFormat.fillEffect;
                hasShadow = seriesLabelFormat.hasShadow();

                // A label format can still carry automatic or missing area and line records. Each
                // one is swapped for the label default on its own, so an explicit line can sit
                // beside a default area.
                if (areaFormat == null || areaFormat.automatic) {
                    areaFormat = CalcDefaultShapePropertiesManager.getDefaultLabelAreaFormat();
                }
                if (lineFormat == null || lineFormat.automatic) {
                    lineFormat = CalcDefaultShapePropertiesManager.getDefaultLabelLineFormat();
                }
            } else {
                areaFormat = CalcDefaultShapePropertiesManager.getDefaultLabelAreaFormat();
                lineFormat = CalcDefaultShapePropertiesManager.getDefaultLabelLineFormat();
            }
            CalcDrawingChartElementShapePropertiesExporter shapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(getImageExporter(),
                    areaFormat, lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);

            if (hasShadow) {
                shapePropertyExporter.setShadow(true);
            }

            // The fill effect is passed even when it is null. The shadow flag is set only when
            // true, so the exporter's own default applies otherwise.
            shapePropertyExporter.setFillEffectFormat(fillEffectFormat);
            shapePropertyExporter.writeElement();

            // The text properties of the same label document become a c:txPr element directly
            // after the spPr.
            new CalcDrawingChartTextPropertiesExporter("txPr", null, textProperties, sheet, getChartDoc(), getGroupDoc(), pw).writeElement();
        }
    }

    /**
     * Wraps the shared string point list in c:strCache, the cached part of a c:strRef.
     */
    private void writeStringCache(String[] values) {

        pw.print("<c:strCache>");
        writeStringData(values);
        pw.print("</c:strCache>");
    }

    /**
     * Writes ptCount and one c:pt per string. Each non-null string is normalised; a null string
     * leaves an empty c:pt at its index. The capacity is 50 characters per point plus 20 and grows
     * as needed.
     */
    private void writeStringData(String[] values) {

        StringBuilder stringBuilder = new StringBuilder(values.length * 50 + 20);

        stringBuilder.append("<c:ptCount val=\"");
        stringBuilder.append(values.length);
        stringBuilder.append("\"/>");

        for (int i = 0; i < values.length; i++) {
            stringBuilder.append("<c:pt idx=\"");
            stringBuilder.append(i);
            stringBuilder.append("\">");
            if (values[i] != null) {
                stringBuilder.append("<c:v>");
                stringBuilder.append(StringUtil.normalizeData(values[i]));
                stringBuilder.append("</c:v>");
            }
            stringBuilder.append("</c:pt>");
        }

        pw.print(stringBuilder.toString());
    }

    /**
     * Same string point list, wrapped in c:strLit for data without formula tokens.
     */
    private void writeStringLiteral(String[] values) {

        pw.print("<c:strLit>");
        writeStringData(values);
        pw.print("</c:strLit>");
    }

    /**
     * The first argument is used as a series index for getStringValues; writeSeriesCategoryData
     * passes its seriesIndex here. When no strings come back, nothing is written, not even the
     * outer tag.
     */
    private void writeStringLiteralOrReference(int chartGroup, String tagName, byte[] formulaTokens) {

        String[] values = getChartDoc().getStringValues(chartGroup, false, sheet.getBook());

        if (values != null) {

            pw.print("<c:" + tagName + ">");
            if (formulaTokens == null) {
                writeStringLiteral(values);

            } else {
                String formula = getStringFormula(formulaTokens);
                writeStringReference(values, formula);
            }
            pw.print("</c:" + tagName + ">");
        }
    }

    /**
     * The formula printed here is already normalised by getStringFormula. The cache follows only
     * when the formula reference differs from the "#REF!" literal.
     */
    private void writeStringReference(String[] values, String formula) {

        pw.print("<c:strRef>");
        pw.print("<c:f>" + formula + "</c:f>");
        if (formula != "#REF!") {
            writeStringCache(values);
        }
        pw.print("</c:strRef>");
    }

    /**
     * Writes c:dispEq only when it is true. Leaving the element out stands for false.
     */
    private void writeTrendLineDisplayEquation(TrendLineFormat trendLineFormat) {

        if (trendLineFormat.displayEquation == true) {
            pw.print("<c:dispEq val=\"1\"/>");
        }

    }

    /**
     * Writes c:dispRSqr only when it is true. Leaving the element out stands for false.
     */
    private void writeTrendLineDisplayRSquaredValue(TrendLineFormat trendLineFormat) {

        if (trendLineFormat.displayRSquared == true) {
            pw.print("<c:dispRSqr val=\"1\"/>");
        }
    }

    /**
     * Both values are printed as stored on the trendline record. This is the only trendline writer
     * here that checks the record for null.
     */
    private void writeTrendLineForwardBackward(TrendLineFormat trendLineFormat) {

        if (trendLineFormat != null) {
            pw.print("<c:forward val=\"" + trendLineFormat.forward + "\"/>");
            pw.print("<c:backward val=\"" + trendLineFormat.backward + "\"/>");
        }
    }

    /**
     * Writes c:trendlineLbl only when the equation is shown. Its number format comes from axis
     * group 1 of the last chart group in the document, not of this group. It falls back to
     * "General" when there is no axis group or format reference, or when the lookup fails or
     * returns null.
     */
    private void writeTrendLineLabel(TrendLineFormat trendLineFormat) {

        if (trendLineFormat.displayEquation == true) {

            ChartDocument chartDoc = getChartDoc();
            ChartGroup lastChartGroup = chartDoc.getChartGroup(chartDoc.groups.size() - 1);
            ChartAxis axisChartGroup = lastChartGroup.getAxisGroup((byte) 1);
            String formatCode = "General";

            if (axisChartGroup != null) {
                NumberFormatRef numFormat = axisChartGroup.numberFormat;

                if (numFormat != null) {
                    try {
                        String code = getSheet().getBook().formatStrMgr.getFormat(numFormat.index);
                        formatCode = code != null ? code : formatCode;

                    } catch (Exception e) {
                    }
                }
            }

            pw.print("<c:trendlineLbl>");
            pw.print("<c:layout/>");
            pw.print("<c:numFmt formatCode=\"" + StringUtil.normalizeData(formatCode) + "\" sourceLinked=\"0\"/> ");
            pw.print("</c:trendlineLbl>");
        }
    }

    /**
     * The trendline's own series entry supplies the name. c:name is written only when both the
     * name format and its text are non-null.
     */
    private void writeTrendLineName(ChartSeries chartSeries) {

        SeriesNameFormat seriesNameFormat = chartSeries.nameFormat;
        if (seriesNameFormat != null) {
            String name = seriesNameFormat.text;
            if (name != null) {
                // The trend line name is normalised, like the series text.
                pw.print("<c:name>" + StringUtil.normalizeData(name) + "</c:name>");
            }
        }
    }

    /**
     * Only orders 2 to 6 are written. Type 0 uses them as c:order and type 4 uses them as
     * c:period. Example: order 3 with type 4 gives period 3. Order 1 with type 0 writes nothing,
     * which matches "linear" from getTrendLineType.
     */
    private void writeTrendLineOrder(int type, TrendLineFormat trendLineFormat) {

        byte order = trendLineFormat.order;

        if (type == 0 && (order >= 2 && order <= 6)) {
            pw.print("<c:order val=\"" + order + "\"/>");

        } else if (type == 4 && (order >= 2 && order <= 6)) {
            pw.print("<c:period val=\"" + order + "\"/>");
        }
    }

    /**
     * Same rule as for error bars. The trendline series' area is kept only when set and not
     * automatic, and its line falls back to the default series outline.
     */
    private void writeTrendLineSppr(ChartSeries series) {
        AreaFormatRec areaFormatRec = series.seriesFormat.area;
        LineFormatRec lineFormatRec = series.seriesFormat.line;

        if (areaFormatRec == null || areaFormatRec.automatic) {
            areaFormatRec = null;
        }

        if (lineFormatRec == null || lineFormatRec.automatic) {
            lineFormatRec = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
        }

        CalcDrawingChartElementShapePropertiesExporter shapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(null, areaFormatRec,
                lineFormatRec, getChartDoc(), getGroupDoc(), getSheet(), pw);

        shapePropertyExporter.writeElement();
    }

    /**
     * Intentionally empty. Output is produced by the protected write methods, not by this hook.
     */
    @Override
    protected void writePartElement() {}

    /**
     * Returns the format given to the constructor. Most writers read varyColors, the default point
     * and the view settings from it.
     */
    protected ChartFormat getChartFormat() {
        return chartFormat;
    }

    /**
     * Gives this format's position in one numbering that runs across groups. Group 0's formats are
     * numbered from 0, and any other group starts after group 0's format count. Example: group 0
     * holds two formats, and the second format of another group gets 1 + 2 = 3. If equals finds no
     * match, the result is 0 for group 0 and that count for other groups.
     */
    protected int getChartFormatIndex() {

        int chartFormatIndex = 0;

        if (chartGroupIndex == 0) {
            ArrayList formatList = getGroupDoc().formats;
            for (int i = 0; i < formatList.size(); i++) {
                if (((ChartFormat) formatList.get(i)).equals(getChartFormat())) {
                    chartFormatIndex = i + 0;
                    break;
                }
            }
        } else {
            int count = getChartDoc().getChartGroup(0).formats.size();
            chartFormatIndex = count;
            ArrayList formatList = getGroupDoc().formats;
            for (int i = 0; i < formatList.size(); i++) {
                if (((ChartFormat) formatList.get(i)).equals(getChartFormat())) {
                    chartFormatIndex = i + count;
                    break;
                }
            }
        }

        return chartFormatIndex;
    }

    /**
     * Returns 3 when there are no error bars, 0 for both ends, 1 for plus and 2 for minus.
     */
    public byte getErrorBarDisplayType(ArrayList errorbarList, boolean horizontal) {

        // Entry counts above 2 also take the single-entry branch and use only the first entry's
        // direction. Example: one vertical error bar whose direction is 4 gives 2, which
        // writeErrorBars prints as "minus".
        int displayType = 0;

        if (errorbarList.size() == 0) {
            displayType = 3;

        } else if (errorbarList.size() == 2) {
            displayType = 0;

        } else {
            if (horizontal) {
                if (((ChartSeries) errorbarList.get(0)).errorBar.direction == 2) {
                    displayType = 2;
                } else {
                    displayType = 1;
                }

            } else {
                if (((ChartSeries) errorbarList.get(0)).errorBar.direction == 4) {
                    displayType = 2;
                } else {
                    displayType = 1;
                }
            }
        }

        return (byte) displayType;
    }

    protected IFormulaProvider getFormulaProvider() {
        return formulaProvider;
    }

    protected IChartImageExporter getImageExporter() {
        return imageExporter;
    }

    protected SpreadsheetDocument getSheet() {
        return sheet;
    }

    /**
     * Asks about the whole chart document, so every group in a 3D document is treated as 3D.
     */
    protected boolean is3DChart() {
        return ChartTypeUtil.isThreeD(getChartDoc());
    }

    protected boolean isHorizontalbar() {
        return isHorizontalbar;
    }

    /**
     * True only for a 3D document whose view rotation is not X 0 and Y 90. Example: rotationX 0
     * and rotationY 90 give false, so getChartTypeName picks "surfaceChart".
     */
    protected boolean isSurface3DChart() {
        boolean isSurface = false;

        if (is3DChart()) {
            View3DFormat view3DFormat = getChartFormat().view3D;

            if (view3DFormat.rotationX != 0 || view3DFormat.rotationY != 90) {
                isSurface = true;
            }
        }
        return isSurface;
    }

    /**
     * Must be called before writeErrorBars for the horizontal direction code to be used. Otherwise
     * the vertical codes apply.
     */
    protected void setBarDirection(BarDirectionType barDirection) {
        isHorizontalbar = barDirection.isHorizontal();
    }

    /**
     * Writes one c:dPt per value index, from 0 up to valueCount. Nothing is written when
     * vary-colors is off and the series has no data point records. When vary-colors is on, every
     * index gets shape properties, including indices without a record of their own.
     */
    protected void writeDataPoint(ChartSeries series, int seriesIndex) {

        if (getChartFormat().varyColors.isEnabled() == false && series.dataPoints.size() <= 0) {
            return;
        }

        ArrayList dataPoints = series.dataPoints;
        int valueCount = series.categoryFormat.valueCount;

        // Each index gets a c:dPt even when no record matches it. Without vary-colors, such an
        // element then holds only its c:idx.
        for (int i = 0; i < valueCount; i++) {
            pw.print("<c:dPt>");
            pw.print("<c:idx val=\"" + i + "\"/>");

            DataPointFormat dataPointFormat = null;

            // find data point format; the last match wins
            for (int j = 0; j < dataPoints.size(); j++) {
                DataPointFormat tempFormat = (DataPointFormat) dataPoints.get(j);
                // Records with a derived value are skipped. If several records share an index, the
                // last one in the list is used.
                if (i == tempFormat.indexRec.pointIndex && tempFormat.derived == null) {
                    dataPointFormat = tempFormat;
                }

            }

            // export 3d Bubble chart
            if (dataPointFormat != null && XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 11) {
                BubbleFormat bubble = dataPointFormat.bubble;
                if (bubble != null && bubble.is3D()) {
                    pw.print("<c:bubble3D val=\"1\" />");
                }
            }

            // export explosion
            if (dataPointFormat != null && (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 8 || XlsxWriteUtil.getChartType(
                    getChartFormat(), getGroupDoc()) == 4)) {
                ExplosionFormat explosionFormat = dataPointFormat.explosion;
                if (explosionFormat != null) {
                    pw.print("<c:explosion val =\"" + explosionFormat.amount + "\"/>");
                }
            }

            if (dataPointFormat != null || getChartFormat().varyColors.isEnabled()) {
                writeDataPointSeriesShapeProperties(series, dataPointFormat, i, valueCount);
            }

            pw.print("</c:dPt>");
        }

        // Type 15 gets one extra c:dPt after the regular ones, at index valueCount. Its record is
        // matched without the derived check, and it is written with a null series so that its
        // formatting comes from the point or from index defaults.
        if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 15) {
            pw.print("<c:dPt>");
            pw.print("<c:idx val=\"" + valueCount + "\"/>");

            DataPointFormat dataPointFormat = null;

            // find data point format; the last match wins
            for (int j = 0; j < dataPoints.size(); j++) {
                DataPointFormat tempFormat = (DataPointFormat) dataPoints.get(j);
                if (valueCount == tempFormat.indexRec.pointIndex) {
                    dataPointFormat = tempFormat;
                }
            }
            // valueCount goes in as the index argument and valueCount + 1 as the last argument.
            // Only the index argument is read for default colours.
            writeDataPointSeriesShapeProperties(null, dataPointFormat, valueCount, valueCount + 1);
            pw.print("</c:dPt>");
        }
    }

    /**
     * Picks area, line, fill effect and shadow for one data point, then writes them as spPr. A
     * null series marks the extra type 15 point and uses the point's record or index defaults.
     * With a series, vary-colors on or a missing point record leads to series-level formatting;
     * otherwise the point's record is used.
     */
    protected void writeDataPointSeriesShapeProperties(ChartSeries chartSeries, DataPointFormat datapoint, int sereisIndex, int pointIndex) {

        ChartDocument chartDoc = getChartDoc();

        AreaFormatRec areaFormat = null;
        LineFormatRec lineFormat = null;
        FillEffectFormat fillEffectFormat = null;
        boolean hasShadow = false;

        if (chartSeries == null) {
            if (datapoint != null) {
                areaFormat = datapoint.area;
                lineFormat = datapoint.line;
                fillEffectFormat = datapoint.fillEffect;
                hasShadow = datapoint.hasShadow();

                // A solid fill effect is folded into the area record. Its resolved colour becomes
                // a book palette index stored as the area's foreground colour.
                if (fillEffectFormat != null) {
                    IShape shape = fillEffectFormat.shape;
                    FillFormat properties = shape.getFillFormat();
                    if (properties.getFillType() == FillFormat.TYPE_SOLID) {
                        // The alpha is 255 times the opacity, truncated by the int cast. Example:
                        // opacity 0.5 gives 127.
                        Color solidFillColor = properties.getColor().resolveColor(shape.getContainer(), (int) (255.0 * properties.getOpacity()));

                        byte solidFillColorIndex = getSheet().getBook().getPalette().getColorIndex(solidFillColor);

                        if (areaFormat == null) {
                            areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, 0, getChartFormat().varyColors.isEnabled());
                        }
                        // When the area came from the data point, this changes that record itself,
                        // not a copy.
                        areaFormat.foreColorIndex = (short) solidFillColorIndex;
                        // On this path only, the fill effect is cleared after folding, so the
                        // exporter receives just the area record. The series paths below keep it.
                        fillEffectFormat = null;
                    }

                } else {

                    if (areaFormat == null || areaFormat.automatic) {
                        areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, 0, getChartFormat().varyColors.isEnabled());
                    }
                    if (lineFormat == null || lineFormat.automatic) {
                        lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                    }
                }
            } else {
                // With neither a series nor a point record, both area arguments use the index.
                // Other default calls pass 0 or the wrapped index as the second argument.
                areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, sereisIndex, getChartFormat().varyColors.isEnabled());
                lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
            }
        } else {
            if (getChartFormat().varyColors.isEnabled() || datapoint == null) {

                if (datapoint == null) {
                    areaFormat = chartSeries.seriesFormat.area;
                    lineFormat = chartSeries.seriesFormat.line;
                    fillEffectFormat = chartSeries.seriesFormat.fillEffect;
                    hasShadow = chartSeries.seriesFormat.hasShadow();
                    // The index is wrapped by the point count. Example: index 7 with 5 points
                    // gives 2. A point count of 0 gives 0 and avoids division by zero.
                    int seriesIndex = (chartSeries.categoryFormat.pointCount != 0) ? sereisIndex % chartSeries.categoryFormat.pointCount : 0;

                    // Non-3D line types 2 and 3 always drop the area. The line comes from the
                    // format's default point when the series has neither record, and from a
                    // line-chart default when it is still missing or automatic.
                    if (!is3DChart() && (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 2 || XlsxWriteUtil.getChartType(
                            getChartFormat(), getGroupDoc()) == 3)) {
                        if (areaFormat == null && lineFormat == null) {
                            DataPointFormat defaultDataPoint = getChartFormat().defaultPoint;

                            lineFormat = defaultDataPoint != null ? defaultDataPoint.line : null;

                            if (lineFormat == null || lineFormat.automatic) {
                                lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(sereisIndex, seriesIndex, getChartFormat().varyColors
                                        .isEnabled());
                            }

                            areaFormat = null;
                        } else if (lineFormat == null || lineFormat.automatic) {
                            lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(sereisIndex, seriesIndex, getChartFormat().varyColors
                                    .isEnabled());
                            areaFormat = null;

                        } else {
                            areaFormat = null;
                        }
                    } else if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 5) {
                        if (lineFormat == null || lineFormat.automatic) {
                            lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(sereisIndex, seriesIndex, false);
                        }

                        if (XlsxWriteUtil.getDifferentiateScatterGroup(getChartFormat()) == 26) {
                            // lineFormat may be the series' own record here, so its pattern
                            // changes in the document as well.
                            lineFormat.pattern = 5;
                            areaFormat = null;
                        }
                    } else {

                        // For all other types, both records are replaced by defaults when missing
                        // or automatic. The area default uses the wrapped index.
                        if (lineFormat == null || lineFormat.automatic) {
                            lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                        }

                        if (areaFormat == null || areaFormat.automatic) {
                            areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, seriesIndex, getChartFormat().varyColors
                                    .isEnabled());
                        }
                        if (lineFormat == null || lineFormat.automatic) {
                            lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                        }
                    }
                } else {
                    areaFormat = datapoint.area;
                    lineFormat = datapoint.line;
                    fillEffectFormat = datapoint.fillEffect;
                    hasShadow = datapoint.hasShadow();

                    if (fillEffectFormat != null) {

                        IShape shape = fillEffectFormat.shape;
                        FillFormat properties = shape.getFillFormat();
                        if (properties.getFillType() == FillFormat.TYPE_SOLID) {
                            Color solidFillColor = properties.getColor().resolveColor(shape.getContainer(), (int) (255.0 * properties.getOpacity()));

                            byte solidFillColorIndex = getSheet().getBook().getPalette().getColorIndex(solidFillColor);

                            if (areaFormat == null) {
                                areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, 0, getChartFormat().varyColors
                                        .isEnabled());
                            }
                            areaFormat.foreColorIndex = (short) solidFillColorIndex;
                        }
                    } else {
                        if (areaFormat == null || areaFormat.automatic) {
                            areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, 0, getChartFormat().varyColors.isEnabled());
                        }
                        if (lineFormat == null || lineFormat.automatic) {
                            lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                        }
                    }
                }
            } else {
                areaFormat = datapoint.area;
                lineFormat = datapoint.line;
                fillEffectFormat = datapoint.fillEffect;
                hasShadow = datapoint.hasShadow();

                if (fillEffectFormat != null) {

                    IShape shape = fillEffectFormat.shape;
                    FillFormat properties = shape.getFillFormat();
                    if (properties.getFillType() == FillFormat.TYPE_SOLID) {
                        Color solidFillColor = properties.getColor().resolveColor(shape.getContainer(), (int) (255.0 * properties.getOpacity()));

                        byte solidFillColorIndex = getSheet().getBook().getPalette().getColorIndex(solidFillColor);

                        if (areaFormat == null) {
                            areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, 0, getChartFormat().varyColors.isEnabled());
                        }
                        areaFormat.foreColorIndex = (short) solidFillColorIndex;
                    }
                } else {
                    if (areaFormat == null || areaFormat.automatic) {
                        areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(sereisIndex, 0, getChartFormat().varyColors.isEnabled());
                    }
                    if (lineFormat == null || lineFormat.automatic) {
                        lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
                    }
                }
            }
        }

        // The image exporter is passed so that the fill effect can be written. Shadow is set only
        // when true.
        CalcDrawingChartElementShapePropertiesExporter shapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(getImageExporter(), areaFormat,
                lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);

        if (hasShadow) {
            shapePropertyExporter.setShadow(true);
        }

        shapePropertyExporter.setFillEffectFormat(fillEffectFormat);
        shapePropertyExporter.writeElement();
    }

    /**
     * Writes at most one c:errBars per series. seriesIndex is the list position passed by
     * writeSeriesData and is matched through appliesTo. The type, value, end cap and spPr all come
     * from the first matching bar. Any second bar only turns the display type into "both".
     */
    protected void writeErrorBars(ChartSeries chartSeries, int seriesIndex) {

        ChartDocument chartDoc = getChartDoc();
        ArrayList errorBars = chartDoc.seriesList.errorBars;
        String errBarType = null;
        String errValText = null;

        if (errorBars.size() == 0) {
            return;
        }

        ArrayList errorbarList = new ArrayList(errorBars.size());

        for (int i = 0; i < errorBars.size(); i++) {
            ChartSeries currentseries = (ChartSeries) errorBars.get(i);

            if (currentseries.appliesTo(seriesIndex)) {
                errorbarList.add(currentseries);
            }
        }

        // Zero matches give display type 3. It maps to no errBarType, and the block below is
        // skipped, so nothing is written.
        byte displayType = getErrorBarDisplayType(errorbarList, this.isHorizontalbar());

        switch (displayType) {
        case 0:
            errBarType = "both";
            break;
        case 1:
            errBarType = "plus";
            break;
        case 2:
            errBarType = "minus";
            break;
        }

        if (errorbarList.size() != 0) {

            ErrorBarFormat errorFormat = ((ChartSeries) errorbarList.get(0)).errorBar;
            double val = errorFormat.value;
            // Value type codes map to c:errValType names. Example: type 1 with value 5.0 prints
            // "percentage" and val "5.0".
            switch (errorFormat.type) {
            case 2:
                errValText = "fixedVal";
                break;
            case 1:
                errValText = "percentage";
                break;
            case 5:
                errValText = "stdErr";
                break;
            case 3:
                errValText = "stdDev";
                break;
            case 4:
                errValText = "cust";
                break;
            }

            pw.print("<c:errBars>");
            pw.print("<c:errBarType val=\"" + errBarType + "\"/>");
            pw.print("<c:errValType val=\"" + errValText + "\"/>");

            // c:noEndCap is written only when caps are off. Leaving it out keeps the end caps.
            if (!errorFormat.endCap) {
                pw.print("<c:noEndCap val=\"1\"/>");
            }

            pw.print("<c:val val=\"" + val + "\"/>");

            ChartSeries plusErrorSeries = (ChartSeries) errorbarList.get(0);
            writeErrorBarSppr(plusErrorSeries);

            pw.print("</c:errBars>");
        }
    }

    /**
     * Writes nothing, including the tag, when values is null. Otherwise, missing tokens lead to
     * c:numLit and present tokens to c:numRef with its cache.
     */
    protected void writeNumberLiteralOrReference(String tagName, Double[] values, byte[] formulaTokens, short formatIndex) {

        if (values != null) {

            pw.print("<c:" + tagName + ">");
            if (formulaTokens == null) {
                writeNumberLiteral(values, formatIndex);

            } else {
                String formula = getStringFormula(formulaTokens);
                writeNumberReference(values, formatIndex, formula);
            }

            pw.print("</c:" + tagName + ">");
        }
    }

    protected void writeSeriesCategory(ChartSeries chartSeries, int seriesIndex) {

        // Scatter (5) and bubble (11) series get no c:cat (CT_ScatterSer, CT_BubbleSer): they write xVal.
        byte type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        if (type != 5 && type != 11) {
            writeSeriesCategoryData(chartSeries, seriesIndex, "cat");
        }
    }

    /**
     * The tag name lets callers reuse this writer for other category-like elements. Nothing is
     * written when the category block or format is missing, or when the category type is not 0, 1
     * or 3.
     */
    protected void writeSeriesCategoryData(ChartSeries chartSeries, int seriesIndex, String tagname) {

        CategoryFormat categoryFormat = chartSeries.categoryFormat;

        SeriesDataBlock categoryBlock = chartSeries.categoryBlock;
        if (categoryBlock == null || categoryFormat == null) {
            return;
        }

        short dataType = categoryFormat.categoryType;
        byte[] formulaTokens = categoryBlock.formulaTokens;

        switch (dataType) {
        case 0:
        case 1: {
            // Types 0 and 1 try numeric values first and fall back to strings. The number format
            // comes from the category block.
            Double[] values = getChartDoc().getNumberValues(seriesIndex, true);

            if (values != null) {

                writeNumberLiteralOrReference(tagname, values, formulaTokens, categoryBlock.formatIndex);

            } else {
                writeStringLiteralOrReference(seriesIndex, tagname, formulaTokens);
            }

            break;
        }

        case 3:
            writeStringLiteralOrReference(seriesIndex, tagname, formulaTokens);
            break;
        }
    }

    /**
     * Each series of this format gets one c:ser. Its own index becomes c:idx and c:order and
     * drives default colours and data points. Its position i in the list goes to trendlines, error
     * bars, labels, categories and values.
     */
    protected void writeSeriesData() {

        ChartDocument chartDoc = getChartDoc();
        ArrayList seriesDataList = chartDoc.seriesList.series;
        int chartGroupFormatIndex = getChartFormatIndex();

        for (int i = 0; i < seriesDataList.size(); i++) {
            ChartSeries series = (ChartSeries) seriesDataList.get(i);

            //Check whether series has proper chartformat
            if (series.chartFormatRef.index != chartGroupFormatIndex) {
                continue;
            }

            int seriesID = series.getIndex();
            pw.print("<c:ser>");
            pw.print("<c:idx val=\"" + seriesID + "\"/>");
            pw.print("<c:order val=\"" + seriesID + "\"/>");
            writeSeriesText(series);

            writeSeriesShapeProperties(series, seriesID, false);

            writeTrendLine(series, i);

            writeErrorBars(series, i);

            writeDataPoint(series, seriesID);

            writeSeriesLables(series, i);

            writeSeriesCategory(series, i);

            writeSeriesValues(series, i);

            pw.print("</c:ser>");
        }
    }

    /**
     * Writes c:dLbls for one series. showLabel is reused as the "1" or "0" text for each flag in
     * turn.
     */
    protected void writeSeriesLables(ChartSeries chartSeries, int series) {
        final ChartDocument chartDoc = getChartDoc();
        int point = -1;
        String showLabel = "0";
        boolean hasLabel = false;

        // Point -1 stands for the series-wide label. If it is absent, the points are scanned, and
        // c:dLbls is written only when at least one point has a label. The per-point block ends
        // with every series-wide show flag off, so only the listed points show labels.
        if (!ChartDataUtil.hasLabel(chartDoc, series, point)) {

            short pointCount = chartSeries.categoryFormat.pointCount;
            // This first scan stops at the first labelled point. The loop below restarts at 0 to
            // write every labelled point.
            for (point = 0; point < pointCount; point++) {
                if (ChartDataUtil.hasLabel(chartDoc, series, point)) {
                    hasLabel = true;
                    break;
                }
            }

            if (hasLabel) {

                point = 0;
                pw.print("<c:dLbls>");

                // Points without a label get no c:dLbl. Example: with 4 points and labels on
                // points 1 and 3, two c:dLbl elements are written, with idx 1 and idx 3.
                for (; point < pointCount; point++) {

                    if (ChartDataUtil.hasLabel(chartDoc, series, point)) {

                        pw.print("<c:dLbl>");
                        pw.print("<c:idx val=\"" + point + "\"/>");
                        writeSeriesLableShapeProperties(chartSeries, series, point);
                        String separator = ChartDataUtil.getLabelSeparator(chartDoc, series, point);
                        showLabel = (ChartDataUtil.showLegendKey(chartDoc, series, point) == true) ? "1" : "0";
                        pw.print("<c:showLegendKey val=\"" + showLabel + "\"/>");
                        showLabel = (ChartDataUtil.showValue(chartDoc, series, point) == true) ? "1" : "0";
                        pw.print("<c:showVal val=\"" + showLabel + "\"/>");
                        showLabel = (ChartDataUtil.showCategoryName(chartDoc, series, point) == true) ? "1" : "0";
                        pw.print("<c:showCatName val=\"" + showLabel + "\"/>");
                        showLabel = (ChartDataUtil.showSeriesName(chartDoc, series, point) == true) ? "1" : "0";
                        pw.print("<c:showSerName val=\"" + showLabel + "\"/>");
                        showLabel = (ChartDataUtil.showPercent(chartDoc, series, point) == true) ? "1" : "0";
                        pw.print("<c:showPercent val=\"" + showLabel + "\"/>");
                        showLabel = (ChartDataUtil.showBubbleSize(chartDoc, series, point) == true) ? "1" : "0";
                        pw.print("<c:showBubbleSize val=\"" + showLabel + "\"/>");
                        // The separator text is normalised before it is printed.
                        pw.print("<c:separator>" + StringUtil.normalizeData(separator) + "</c:separator>");

                        pw.print("</c:dLbl>");
                    }
                }

                pw.print("<c:showLegendKey val=\"0\"/>");
                pw.print("<c:showVal val=\"0\"/>");
                pw.print("<c:showCatName val=\"0\"/>");
                pw.print("<c:showSerName val=\"0\"/>");
                pw.print("<c:showPercent val=\"0\"/>");
                pw.print("<c:showBubbleSize val=\"0\"/>");
                // Leader lines for the per-point case come once, after all c:dLbl elements and the
                // series-wide flags.
                writeLeaderLinesData();
                pw.print("</c:dLbls>");
            }
        } else {
            pw.print("<c:dLbls>");

            // A series-wide percent label gets a fixed "0%" number format ahead of the spPr. Other
            // labels inherit their format.
            if (ChartDataUtil.showPercent(chartDoc, series, point) == true) {
                pw.print("<c:numFmt formatCode=\"0%\" sourceLinked=\"0\"/>");
            }
            // The series-wide label's spPr and txPr use point -1.
            writeSeriesLableShapeProperties(chartSeries, series, point);

            if (ChartDataUtil.hasLabel(chartDoc, series, point)) {
                String separator = ChartDataUtil.getLabelSeparator(chartDoc, series, point);
                showLabel = (ChartDataUtil.showLegendKey(chartDoc, series, point) == true) ? "1" : "0";
                pw.print("<c:showLegendKey val=\"" + showLabel + "\"/>");
                showLabel = (ChartDataUtil.showValue(chartDoc, series, point) == true) ? "1" : "0";
                pw.print("<c:showVal val=\"" + showLabel + "\"/>");
                showLabel = (ChartDataUtil.showCategoryName(chartDoc, series, point) == true) ? "1" : "0";
                pw.print("<c:showCatName val=\"" + showLabel + "\"/>");
                showLabel = (ChartDataUtil.showSeriesName(chartDoc, series, point) == true) ? "1" : "0";
                pw.print("<c:showSerName val=\"" + showLabel + "\"/>");
                showLabel = (ChartDataUtil.showPercent(chartDoc, series, point) == true) ? "1" : "0";
                pw.print("<c:showPercent val=\"" + showLabel + "\"/>");
                showLabel = (ChartDataUtil.showBubbleSize(chartDoc, series, point) == true) ? "1" : "0";
                pw.print("<c:showBubbleSize val=\"" + showLabel + "\"/>");
                // In this branch the leader lines are written after the separator, and the
                // per-point branch writes them after all the labels.
                pw.print("<c:separator>" + StringUtil.normalizeData(separator) + "</c:separator>");
                writeLeaderLinesData();

            }
            pw.print("</c:dLbls>");
        }
    }

    /**
     * Writes c:marker only for formats with a marker style. An explicit style 0 gives symbol
     * "none". Otherwise the symbol, size and spPr come from the marker record, with series
     * formatting and defaults filling any gaps.
     */
    protected void writeSeriesMarker(ChartSeries chartSeries, int seriesIndex) {

        if (XlsxWriteUtil.hasMarkerStyle(getChartFormat()) == true) {
            MarkerFormat markerFormat = XlsxWriteUtil.getMarkerFormat(getChartDoc(), getChartFormat(), chartSeries);

            if (markerFormat != null && markerFormat.automatic == false && markerFormat.style == 0) {
                pw.print("<c:marker>");
                pw.print("<c:symbol val=\"none\"/>");
                pw.print("</c:marker>");

            } else {
                AreaFormatRec areaFormatRec = chartSeries.seriesFormat.area;
                LineFormatRec lineFormatRec = chartSeries.seriesFormat.line;
                int point = 0;

                // The wrapped point is used only to pick default colours. Example: index 6 with 4
                // points gives 2.
                if (chartSeries.categoryFormat.pointCount != 0) {
                    point = seriesIndex % chartSeries.categoryFormat.pointCount;
                }

                if (areaFormatRec == null || areaFormatRec.automatic) {
                    areaFormatRec = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(seriesIndex, point, getChartFormat().varyColors.isEnabled());
                }

                if (lineFormatRec == null || lineFormatRec.automatic) {
                    lineFormatRec = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(seriesIndex, point, false);
                } else {
                    // An explicit series line is cloned before its pattern and cap are reset, so
                    // the series' own line record is not changed.
                    lineFormatRec = (LineFormatRec) chartSeries.seriesFormat.line.clone();
                    lineFormatRec.pattern = 0;
                    lineFormatRec.capStyle = 0;
                }

                String markerValue = XlsxWriteUtil.getMarkerType(markerFormat, seriesIndex);

                if (markerFormat != null && markerFormat.automatic == false) {

                    // An explicit marker sets the fill and line colours. If the area came from the
                    // series, this changes the series' own area record.
                    areaFormatRec.foreColorIndex = markerFormat.fillColorIndex;
                    lineFormatRec.colorIndex = markerFormat.lineColorIndex;
                }

                int markerSize = 5;

                if (markerFormat != null) {
                    // The stored size is divided by 20. Results outside 2 to 72 fall back to 5.
                    // Example: 140 gives 7, while 1500 gives 75 and so becomes 5.
                    markerSize = markerFormat.size / 20;
                    if (markerSize < 2 || markerSize > 72) {
                        markerSize = 5;
                    }
                }

                // The "x" marker gets a zero line width on its area record.
                if (markerValue.equals("x")) {

                    areaFormatRec.lineWidth = 0;
                }

                pw.print("<c:marker>");
                pw.print("<c:symbol val=\"" + markerValue + "\"/>");
                pw.print("<c:size val=\"" + markerSize + "\"/>");

                CalcDrawingChartElementShapePropertiesExporter shapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(null, areaFormatRec,
                        lineFormatRec, getChartDoc(), getGroupDoc(), getSheet(), pw);
                shapePropertyExporter.writeElement();

                pw.print("</c:marker>");
            }

        }
    }

    /**
     * Writes the series-level spPr. When isTrendLine is true, a missing or automatic area is
     * passed on unchanged instead of getting a default. The line always falls back to the default
     * outline.
     */
    protected void writeSeriesShapeProperties(ChartSeries chartSeries, int seriesIndex, boolean isTrendLine) {

        ChartDocument chartDoc = getChartDoc();

        AreaFormatRec areaFormat = chartSeries.seriesFormat.area;
        LineFormatRec lineFormat = chartSeries.seriesFormat.line;
        FillEffectFormat fillEffectFormat = chartSeries.seriesFormat.fillEffect;

        boolean hasShadow = chartSeries.seriesFormat.hasShadow();

        int point = 0;
        // The wrapped point picks the default area colour. A point count of 0 keeps the point at
        // 0.
        if (chartSeries.categoryFormat.pointCount != 0) {
            point = seriesIndex % chartSeries.categoryFormat.pointCount;
        }

        if (!isTrendLine && (areaFormat == null || areaFormat.automatic)) {
            areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(seriesIndex, point, getChartFormat().varyColors.isEnabled());
        }

        if (lineFormat == null || lineFormat.automatic) {
            lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
        }

        CalcDrawingChartElementShapePropertiesExporter shapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(getImageExporter(), areaFormat,
                lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);

        if (hasShadow) {
            shapePropertyExporter.setShadow(true);
        }

        shapePropertyExporter.setFillEffectFormat(fillEffectFormat);
        shapePropertyExporter.writeElement();
    }

    /**
     * Writes c:shape only for 3D charts whose format has a default point with a column shape. Type
     * 4 is excluded.
     */
    protected void writeSeriesShapeSytle() {

        ChartFormat chartFormat = getChartFormat();
        DataPointFormat defaultDataFormat = chartFormat.defaultPoint;

        byte groupType = XlsxWriteUtil.getChartType(chartFormat, getGroupDoc());

        if (defaultDataFormat == null || !is3DChart() || groupType == 4) {
            return;
        }

        ColumnShapeFormat shapeFormat = defaultDataFormat.columnShape;

        if (shapeFormat != null) {
            pw.print("<c:shape val=\"" + getColumnBarChartShape(shapeFormat) + "\"/>");
        }
    }

    /**
     * Writes c:tx. Without formula tokens, it holds the name format's text as a normalised literal
     * and is written only when the text is non-empty. With tokens, it holds a c:strRef, and only
     * when the tokens resolve to strings.
     */
    protected void writeSeriesText(ChartSeries chartSeries) {

        SeriesDataBlock seriesDataBlock = chartSeries.textBlock;

        if (seriesDataBlock != null) {

            String[] values = null;
            byte[] formulaTokens = seriesDataBlock.formulaTokens;

            if (formulaTokens == null) {
                SeriesNameFormat nameFormat = chartSeries.nameFormat;

                if (nameFormat != null) {
                    byte rec_cch = (byte) (nameFormat.text != null ? nameFormat.text.length() : 0);
                    if (rec_cch != 0) {
                        String name = StringUtil.normalizeData(nameFormat.text);
                        pw.print("<c:tx>");
                        pw.print("<c:v>" + name + "</c:v>");
                        pw.print("</c:tx>");
                    }
                }
            } else {

                // Whether the document is sheet-based decides how the string resolver reads the
                // tokens.
                boolean sheetBased = ChartDataUtil.isSheetBased(sheet.getBook(), getChartDoc());

                try {
                    values = getChartDoc().stringResolver.resolveStrings(formulaTokens, sheetBased);
                } catch (ReferenceFunctionException e) {
                    // A failed reference is only logged. values stays null, so the series gets no
                    // c:tx.
                    TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
                }

                if (values != null) {

                    pw.print("<c:tx>");
                    String formula = getStringFormula(formulaTokens);
                    writeStringReference(values, formula);
                    pw.print("</c:tx>");
                }
            }
        }
    }

    /**
     * Values are written under the c:val tag. Other callers can pass a different tag to
     * writeSeriesValuesData.
     */
    protected void writeSeriesValues(ChartSeries chartSeries, int seriesIndex) {
        writeSeriesValuesData(chartSeries, seriesIndex, "val");
    }

    /**
     * Values come from the chart document by series position. Nothing is written when the series
     * has no value block or when getValues returns null.
     */
    protected void writeSeriesValuesData(ChartSeries chartSeries, int seriesIndex, String tagName) {

        SeriesDataBlock seriesDataBlock = chartSeries.valueBlock;

        if (seriesDataBlock != null) {

            Double[] values = getChartDoc().getValues(seriesIndex);

            writeNumberLiteralOrReference(tagName, values, seriesDataBlock.formulaTokens, seriesDataBlock.formatIndex);
        }
    }

    /**
     * Writes one c:trendline for each trendline entry that applies to this series. Its children
     * are name, spPr, type, order or period, forward and backward, and then the display flags and
     * label. Nothing is written for a 3D document or when there are no trendlines. The
     * non-short-circuit | evaluates both tests.
     */
    protected void writeTrendLine(ChartSeries chartSeries, int seriesIndex) {

        ChartDocument chartDoc = getChartDoc();
        ArrayList trendLines = chartDoc.seriesList.trendLines;
        boolean is3D = is3DChart();

        if (trendLines.size() == 0 | is3D) {
            return;
        }

        for (int i = 0; i < trendLines.size(); i++) {
            ChartSeries currentSeries = (ChartSeries) trendLines.get(i);

            if (currentSeries.appliesTo(seriesIndex)) {
                TrendLineFormat trendLineFormat = currentSeries.trendLine;
                byte trendType = trendLineFormat.type;

                // The raw type code is also passed to writeTrendLineOrder, which decides between
                // c:order and c:period.
                String trendType_r = getTrendLineType(trendLineFormat, trendType);

                pw.print("<c:trendline>");
                writeTrendLineName(currentSeries);

                writeTrendLineSppr(currentSeries);

                pw.print("<c:trendlineType val=\"" + trendType_r + "\"/>");

                writeTrendLineOrder(trendType, trendLineFormat);

                // CT_Trendline: forward and backward come before dispRSqr, dispEq and trendlineLbl
                writeTrendLineForwardBackward(trendLineFormat);

                writeTrendLineDisplayRSquaredValue(trendLineFormat);

                writeTrendLineDisplayEquation(trendLineFormat);

                writeTrendLineLabel(trendLineFormat);

                pw.print("</c:trendline>");
            }

        }

    }

}
