/*
 * Imports one DrawingML chart part into a ChartDocument. createTagAction and initTagActions map
 * element names to tag actions. Each action is handed this importer and shares its chartDoc,
 * axisInformation, theme and style fields. The package-private helpers here are called back while
 * the chart is built: they make text docs, data labels, point formats and 3-D view records. After
 * parsing, doPostProcessForChartDoc settles series indexes, axis slots and crossing flags. The
 * applyDefaultStyle methods then fill, from the theme and styleValue, the line, fill, marker and
 * font formats the file left default. chartDoc must be set with setChartDoc before any of these
 * helpers run.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvchart.doc.BarFormat;
import com.tf.cvchart.doc.ChartDataPoint;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLineSpec;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendEntryDoc;
import com.tf.cvchart.doc.SeriesLabelFormat;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.LegendEntryRec;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.AxisScaleFormat;
import com.tf.cvchart.doc.rec.BubbleFormat;
import com.tf.cvchart.doc.rec.DataLabelFormat;
import com.tf.cvchart.doc.rec.ErrorBarFormat;
import com.tf.cvchart.doc.rec.ExplosionFormat;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LayoutFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormat;
import com.tf.cvchart.doc.rec.SeriesNameFormat;
import com.tf.cvchart.doc.rec.TextBodyFormat;
import com.tf.cvchart.doc.rec.TextLinkRec;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.cvchart.doc.rec.charttype.SurfaceChartType;
import com.tf.cvchart.doc.util.ChartDataUtil;
import com.tf.cvchart.doc.util.TextStyleUtil;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.AnyDrawingImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.SolidFillColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.Archive;
import com.tf.spreadsheet.dex.IChartImporter;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.formula.FormulaParser;
import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.thinkfree.io.DocumentSession;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class DrawingMLChartImporter extends XMLPartImporter implements IChartImporter {

    /**
     * One sixth. A range whose spread is at most this share of one end's magnitude counts as
     * narrow in findDataMin, findDataMax and findAutoSurfaceMajor. Example: data from 100 to 110
     * has spread 10, which is below 110 / 6 ≈ 18.3, so it is narrow.
     */
    private static final float ADJ_FACTOR = (1 / 6f);
    /**
     * Marks a marker field as not yet set. getDefaultMarkerFormatRec fills style, colors and size
     * with it. applyDefaultStyleToDataPoints_Lines_Markers then replaces each field that still
     * holds it.
     */
    private static final short MARKER_DUMMY_VALUE = (short) -1;
    /**
     * Target number of major units on the automatic surface value axis.
     * calcSurfaceChartElementCount returns this as the band count when no values are found, and
     * fitMajorUnitCount steers the unit toward it.
     */
    private static final int MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT = 8;

    /**
     * The automatic surface axis bounds and unit below are working state. calcAutoAxisMinMax,
     * findAutoSurfaceMajor and adjustMajorUnit rewrite them while the surface band count is worked
     * out; nothing else in this class reads them.
     */
    private double axisMax;

    private double axisMin;

    protected int chartHeight;

    protected int chartWidth;

    protected FillFormatContext gradPatternFillFormatContext;

    protected boolean hasGradPatternFormatInformation;

    protected CVHostControlShape hostControlShape;

    /**
     * findAutoSurfaceMajor leaves this at 1, 2 or 5 times a power of ten, and adjustMajorUnit
     * keeps it on that ladder, stepping to the next rung up or down.
     */
    private double majorUnit;

    /**
     * Smallest and largest non-null surface values seen. They stay null until
     * calcSurfaceChartElementCount first finds values. After that they stay on the importer, so a
     * later call widens the same range instead of starting over.
     */
    private Double orgDataMin = null;

    private Double orgDataMax = null;

    short pointIndex = (short) -1;

    protected SolidFillColorContext solidFillColorContext;

    /**
     * Shape whose client textbox processText reads. processText sets it back to null once the text
     * has been placed or skipped.
     */
    public IShape shape;

    protected Book book;

    protected SpreadsheetDocument sheet;

    protected AxisInformation axisInformation;

    /**
     * Chart being built. The constructor leaves it null until setChartDoc is called, and nearly
     * every helper here dereferences it, so it must be set before they run.
     */
    protected ChartDocument chartDoc;

    protected HashMap<Short, ChartDataPoint> chartDataCategory;

    protected HashMap<Short, ChartDataPoint> chartDataValue;

    protected HashMap<Short, ChartDataPoint> chartDataBubble;

    /**
     * Importers that doImport runs, in list order, after this part has been imported.
     */
    protected ArrayList<XMLPartImporter> childImporters;

    /**
     * Theme supplying the color scheme, line styles and fill styles for default styling. While it
     * is null, most applyDefaultStyle methods return without changing anything.
     */
    protected DrawingMLTheme theme;

    protected boolean hasLineFormatInformation;

    protected boolean hasBlipFillFormatInformation;

    protected boolean hasSolidFillFormatInformation;

    protected boolean hasNoFillInformation;

    protected boolean hasShadowFormatInformation;

    /**
     * Chart style number that drives every default look. It starts at 2, and the code branches on
     * ranges from 1 to 48; for example, 41 to 48 force font color index 39 on chart text.
     */
    int styleValue;

    /**
     * Used as the color count (plus one) when series are colored by series index. It is cleared to
     * 0 at the end of each styling pass, so it has to be set again before the next pass uses it.
     */
    int highestIdxOfAllSeriesOnAllGraphs;

    /**
     * Order matters here: sheet is assigned before initializeCustomHandlers, which reads the book
     * through sheet.getBook(). All format-information flags start false and styleValue starts at
     * 2.
     */
    public DrawingMLChartImporter(Book book,
            XMLPartImporter parentImporter, Archive archive, String partName,
            SpreadsheetDocument sheet, DocumentSession session) {
        super(parentImporter, archive, partName, session);

        this.book = book;
        this.sheet = sheet;
        // AxisInformation receives this importer. It holds the parse state read throughout the
        // class, such as currentChartType, currentIdx, currentDataIdx, axis positions per group
        // and the 3-D view values.
        axisInformation = new AxisInformation(this);
        chartDoc = null;
        chartDataCategory = new HashMap<>();
        chartDataValue = new HashMap<>();
        chartDataBubble = new HashMap<>();
        childImporters = new ArrayList<>();
        initializeCustomHandlers();

        this.hasLineFormatInformation = false;
        this.hasBlipFillFormatInformation = false;
        this.hasSolidFillFormatInformation = false;
        this.hasNoFillInformation = false;
        this.hasShadowFormatInformation = false;

        styleValue = 2;
        highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Steps majorUnit one rung along 1, 2, 5, 10, 20, 50 and so on, upward or downward. The
     * leading digit comes from dividing by the power of ten. The tiny 5e-9 keeps an exact power of
     * ten from landing one power too low when its log10 comes out just under an integer. Example:
     * 20 gives power 1 and head 2, so up makes 50 and down makes 10; 1 stepped down gives 0.5. A
     * unit whose head is not 1, 2 or 5 is left as it is.
     */
    private void adjustMajorUnit(boolean isUp) {
        int iTenPower = (int) Math.floor(
                ChartMath.log10(majorUnit) + 5e-9);
        double dTenPower = Math.pow(10, iTenPower);
        double dValHead = (int) Math.floor(majorUnit / dTenPower);

        if (isUp) {
            if (dValHead == 1.0) {
                majorUnit = 2.0 * dTenPower;
            } else if (dValHead == 2.0) {
                majorUnit = 5.0 * dTenPower;
            } else if (dValHead == 5.0) {
                iTenPower++;
                majorUnit = Math.pow(10, iTenPower);
            }
        } else {
            if (dValHead == 1.0) {
                iTenPower--;
                majorUnit = Math.pow(10, iTenPower);
                majorUnit *= 5.0;
            } else if (dValHead == 5.0) {
                majorUnit = 2.0 * dTenPower;
            } else if (dValHead == 2.0) {
                majorUnit = 1.0 * dTenPower;
            }
        }
    }

    /**
     * Styles 9 to 32 and 41 upward switch on the 3-D bubble flag, creating the BubbleFormat when
     * the point has none. Other styles leave the point untouched.
     */
    private void applyDefaultEffectStyle(DataPointFormat dataPoint) {
        if ((9 <= styleValue && styleValue <= 32) || 41 <= styleValue) {
            if (dataPoint.bubble == null) {
                dataPoint.bubble = new BubbleFormat();
            }
            dataPoint.bubble.set3D(true);
        }
    }

    /**
     * Applies to styles 41 to 48 only. The axis gets font color index 39: its own font is cloned,
     * or the chart's default text font when it has no text properties, and the clone is added to
     * the font table. That way the shared table entry is not altered. The axis line takes the same
     * index when an axisFormat exists.
     */
    private void applyDefaultStyleFontColorToAxisDoc(ChartAxis axis) {
        if (41 <= styleValue && styleValue <= 48) {
            TextProperties tp = axis.textProperties;
            FontFormat fmt;

            if (tp == null) {
                fmt = book.fontTable
                        .get(chartDoc.defaultText.getFontIndex());
                fmt = fmt.clone();
            } else {
                fmt = book.fontTable.get(tp.fontIndex);
                fmt = fmt.clone();
            }
            fmt.color = 39;
            short fontIndex = (short) book.fontTable.add(fmt);

            if (tp == null) {
                axis.textProperties = new TextProperties(fontIndex);
            } else {
                axis.textProperties.fontIndex = fontIndex;
            }

            if (axis.axisFormat != null) {
                axis.axisFormat.colorIndex = 39;
                axis.axisFormat.autoColor = false;
            }
        }
    }

    /**
     * Line types 0 and 1 get Dark 1 tinted 0.75. Type 2 gets Dark 1 tinted 0.5 up to style 40 and
     * 0.9 above it. Any other type is left as read. Only type 0 counts as a border, so only it has
     * its dash pattern mapped from the theme line.
     */
    void applyDefaultStyleToAxisLine(ChartLineSpec lineSpec) {
        Color color;
        GroupColorOperation common;

        // An axis without this line (e.g. no gridlines) has nothing to style.
        if (lineSpec == null) {
            return;
        }
        if (lineSpec.lineType == 0 || lineSpec.lineType == 1) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
            common = ColorOperations.tint(0.75f);
        } else if (lineSpec.lineType == 2) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
            if (styleValue <= 40) {
                common = ColorOperations.tint(0.5f);
            } else {
                common = ColorOperations.tint(0.9f);
            }
        } else {
            return;
        }

        boolean isBorder = lineSpec.lineType != 1 && lineSpec.lineType != 2;
        applyDefaultStyleToLineFormatRec(lineSpec.lineFormat, theme.getLineStyle(1), color, common, isBorder);
    }

    /**
     * Fills in a point or series format that the file left default, using dataPos as the 1-based
     * position among dataCnt colors. The line is replaced only when absent or default. Styles 9 to
     * 16 draw it in Light 1; 33 and 35 to 40 in Dark 1 or an accent shaded 50 percent; 34 in the
     * pattern color. Any other style gets no line. The fill is replaced only when there is no fill
     * effect and the area is null or equal to a fresh record.
     */
    private void applyDefaultStyleToDataFormatDoc(DataPointFormat dataPoint,
            int dataPos, int dataCnt, boolean is3d) {
        if (theme == null) {
            return;
        }

        LineFormatRec lineFormatRec = dataPoint.line;
        if (lineFormatRec == null || lineFormatRec.isDefault()) {
            Color color = null;
            GroupColorOperation common = new GroupColorOperation();

            if (9 <= styleValue && styleValue <= 16) {
                color = theme.getColorScheme().getColor(ColorSchemeKey.LIGHT1);
            } else if (33 == styleValue || (35 <= styleValue && styleValue <= 40)) {
                switch (styleValue) {
                    case 33 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
                        break;
                    case 35 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                        break;
                    case 36 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                        break;
                    case 37 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                        break;
                    case 38 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                        break;
                    case 39 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                        break;
                    case 40 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                        break;
                }
                common.add(ColorOperations.shade(0.5f));
            } else if (34 == styleValue) {
                color = makePatternColor(3, common, dataPos, dataCnt);
            }

            if (lineFormatRec == null) {
                dataPoint.line = new LineFormatRec();
                lineFormatRec = dataPoint.line;
            }

            if (color != null) {
                applyDefaultStyleToLineFormatRec(lineFormatRec,
                        theme.getLineStyle(1), color,
                        common, true);
            } else {
                lineFormatRec.setNone();
                lineFormatRec.automatic = false;
            }
        }

        // An area equal to a freshly made AreaFormatRec counts as unset, the same as a null one.
        if (dataPoint.area == null
                || (dataPoint.area != null && dataPoint.area.isSameAs(new AreaFormatRec()))
        ) {
            if (dataPoint.fillEffect == null) {
                FillFormatContext fillFormatContext = null;
                // 3-D charts use fill style 3 for styles 18, 26 and 42. 2-D charts use it for
                // styles 17 to 32 and above 40. Every other case takes fill style 1.
                if (is3d) {
                    if (styleValue == 18 || styleValue == 26 || styleValue == 42) {
                        fillFormatContext = theme.getFillStyle(3);
                    } else {
                        fillFormatContext = theme.getFillStyle(1);
                    }
                } else {
                    if (styleValue <= 16 || (33 <= styleValue && styleValue <= 40)) {
                        fillFormatContext = theme.getFillStyle(1);
                    } else {
                        fillFormatContext = theme.getFillStyle(3);
                    }
                }

                if (fillFormatContext != null) {
                    ColorInfo c = makeColorInfo(dataPos, dataCnt);

                    if (dataPoint.area == null) {
                        dataPoint.area = new AreaFormatRec();
                    }

                    dataPoint.fillEffect = makeFillEffectFormatNsetAreaFormatColor(
                            fillFormatContext, c.getColor(), c.getColorOperation(), dataPoint.area);
                }
            }
        }

        // The 3-D bubble effect is applied even when the line and fill from the file were kept.
        applyDefaultEffectStyle(dataPoint);
    }

    /**
     * Wireframe surfaces have no fill, so only the line is styled. Styles 18, 26 and 42 use theme
     * line style 3 and the rest line style 1, colored by makeColorInfo for the band position.
     */
    private void applyDefaultStyleToDataFormatDocForSurfaceWireframe(DataPointFormat dataPoint,
            int dataPos, int dataCnt) {

        if (theme == null) {
            return;
        }

        LineFormatRec lineFormatRec = dataPoint.line;
        if (lineFormatRec == null || lineFormatRec.isDefault()) {
            if (lineFormatRec == null) {
                dataPoint.line = new LineFormatRec();
                lineFormatRec = dataPoint.line;
            }

            LineFormatContext lineFormatContext = null;
            if (styleValue == 18 || styleValue == 26 || styleValue == 42) {
                lineFormatContext = theme.getLineStyle(3);
            } else {
                lineFormatContext = theme.getLineStyle(1);
            }

            ColorInfo c = makeColorInfo(dataPos, dataCnt);
            applyDefaultStyleToLineFormatRec(lineFormatRec, lineFormatContext,
                    c.getColor(), c.getColorOperation(), true);
        }

        applyDefaultEffectStyle(dataPoint);
    }

    /**
     * Walks each series in chartDoc. Without varied colors, and when the chart is not a surface,
     * the series format is colored by its series index among highestIdxOfAllSeriesOnAllGraphs + 1
     * colors; existing points that are still default then copy the series line and fill. With
     * varied colors, or on a surface, each point up to the point count is created if absent and
     * colored by its own position. The point count thus decides how many steps the color fade
     * spreads over.
     */
    private void applyDefaultStyleToDataPoints_Fills(boolean is3d) {
        // Without a theme nothing is styled, but the series count is still cleared.
        if (theme == null) {
            highestIdxOfAllSeriesOnAllGraphs = 0;
            return;
        }

        int axGrpCnt = chartDoc.getSeriesCount();

        for (int gI = 0; gI < axGrpCnt; gI++) {
            ChartSeries series = chartDoc.getSeries(gI);
            ChartFormat format = chartDoc.getChartFormat(series.chartFormatRef.index);
            // Chart type 10 is the surface case: further down its typeInfo is cast to
            // SurfaceChartType.
            if (!format.varyColors.isEnabled() && axisInformation.currentChartType != 10) {
                // every point of the series takes the series format
                short dataIdxOfSeries = series.seriesFormat.indexRec.seriesIndex;
                applyDefaultStyleToDataFormatDoc(series.seriesFormat, dataIdxOfSeries + 1,
                        highestIdxOfAllSeriesOnAllGraphs + 1, is3d);

                ArrayList<DataPointFormat> dataPoints = series.dataPoints;
                for (Iterator<DataPointFormat> iter = dataPoints.iterator(); iter.hasNext();) {
                    DataPointFormat dataPoint = iter.next();
                    if (dataPoint.line == null
                            || (dataPoint.line != null && dataPoint.line.isDefault())) {
                        // A clone is used so that later edits to this point do not reach the
                        // series format or the other points.
                        dataPoint.line = (LineFormatRec) series.seriesFormat.line.clone();
                    }

                    if (dataPoint.area == null
                            || (dataPoint.area != null && dataPoint.area.isSameAs(new AreaFormatRec()))
                    ) {
                        if (dataPoint.fillEffect == null) {
                            if (series.seriesFormat.fillEffect != null) {
                                // The fill effect and the area are copied together so the point
                                // keeps matching palette colors.
                                dataPoint.fillEffect = (FillEffectFormat) series.seriesFormat.fillEffect.clone();
                                dataPoint.area = (AreaFormatRec) series.seriesFormat.area.clone();
                            }
                        }
                    }
                }
            } else {
                int pointCnt;

                if (axisInformation.currentChartType == 10) {
                    // Surface points stand for value bands, not categories, so their count comes
                    // from the automatic value axis and not from the category format.
                    pointCnt = calcSurfaceChartElementCount();
                } else {
                    pointCnt = series.categoryFormat.pointCount;
                }

                for (short dataIdx = 0; dataIdx < pointCnt; dataIdx++) {
                    DataPointFormat dataPoint = series.getPointFormat(dataIdx);
                    if (dataPoint == null) {
                        // makeDataPointFormat takes its point index from
                        // axisInformation.currentDataIdx, so the loop index is written over it
                        // right after.
                        dataPoint = makeDataPointFormat(series);
                        dataPoint.indexRec.pointIndex = dataIdx;
                    }

                    if (axisInformation.currentChartType == 10 && !((SurfaceChartType) format.typeInfo).filled) {
                        applyDefaultStyleToDataFormatDocForSurfaceWireframe(dataPoint,
                                dataIdx + 1, pointCnt);
                    } else {
                        applyDefaultStyleToDataFormatDoc(dataPoint, dataIdx + 1,
                                pointCnt, is3d);
                    }
                }

                if (axisInformation.currentChartType == 15) { // pie ofPie
                    // The series format also gets a color, at position
                    // highestIdxOfAllSeriesOnAllGraphs + 3 out of + 2. With 0 series counted, that
                    // is position 3 of 2: the fade ratio is 3 / 3 = 1 and the luminosity +70, so
                    // fade styles give a 0.3 tint.
                    applyDefaultStyleToDataFormatDoc(series.seriesFormat,
                            highestIdxOfAllSeriesOnAllGraphs + 3, highestIdxOfAllSeriesOnAllGraphs + 2, is3d);
                }
            }
        }

        // Cleared so the next styling pass cannot reuse this chart's series count.
        highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Copies a theme line style into the record. The color, resolved through commonOp and the
     * theme line's own operations, becomes the nearest palette index plus that palette entry's
     * RGB. Border lines map the dash style onto the record's pattern codes, and a pattern image
     * overrides that. The width sets the weight: 3 or more gives 2, 2 or more gives 1, 1 or more
     * gives 0, and below 1 gives -1. An invisible theme line leaves the record set to none.
     */
    private void applyDefaultStyleToLineFormatRec(LineFormatRec lineFormatRec,
            LineFormatContext lineFormatContext, Color color,
            GroupColorOperation commonOp, boolean isBorder) {
        if (lineFormatContext == null) {
            return;
        }

        LineFormat lineFormat = new LineFormat(false);
        lineFormatContext.applyTo(lineFormat);

        // Marked explicit here, before any branch, so the record is never left automatic even when
        // color is null.
        lineFormatRec.automatic = false;

        if (color != null) {
            Color line = makeDrawingMLMSOColor(color, commonOp, lineFormatContext.color).getColor((IShape) null);

            byte colorIndex = book.getPalette().getColorIndex(line);
            lineFormatRec.colorIndex = (short) colorIndex;
            lineFormatRec.color = book.getPalette().getRGB(colorIndex);
        }

        if (isBorder) {
            int type = lineFormat.getDashStyle();
            // Example: dash styles 1, 6 and 7 all become pattern 1. Dash styles outside 0 to 10
            // leave the pattern as it was.
            if (type == 0) {
                lineFormatRec.pattern = 0;
            } else if (type == 1 || type == 6 || type == 7) {
                lineFormatRec.pattern = 1;
            } else if (type == 2 || type == 5) {
                lineFormatRec.pattern = 2;
            } else if (type == 3 || type == 9 || type == 8) {
                lineFormatRec.pattern = 3;
            } else if (type == 4 || type == 10) {
                lineFormatRec.pattern = 4;
            }

            if (lineFormat.getPatternIndex() > 0) {
                lineFormatRec.pattern = XlsxReadUtil.getFillEffectPatternIndex(
                        book.pictureStore.getPicture(lineFormat.getPatternIndex()));
            }
        }

        byte lineStyle = 0;
        int compound = lineFormat.getCompoundType();
        if (compound == 1) {
            lineStyle = 1;
        } else if (compound == 2) {
            lineStyle = 1;
        } else if (compound == 3) {
            lineStyle = 1;
        } else if (compound == 4) {
            lineStyle = 2;
        } else if (compound == 0) {
            lineStyle = 0;
        }
        lineFormatRec.weight = lineStyle;

        byte lineWeight = 0;
        if (lineFormat.getWidth() >= 3) {
            lineWeight = 2;
        } else if (lineFormat.getWidth() >= 2) {
            lineWeight = 1;
        } else if (lineFormat.getWidth() >= 1) {
            lineWeight = 0;
        } else {
            lineWeight = -1;
        }
        lineFormatRec.weight = lineWeight;

        if (!lineFormat.isVisible()) {
            lineFormatRec.setNone();
        }
    }

    /**
     * Equal ends are widened first so the axis has a span. Both 0 gives 0 to 1; a negative value v
     * gives v to 0; a positive one gives 0 to v. The bounds then come from findDataMin and
     * findDataMax and are snapped outward to multiples of majorUnit. Example: data from 3 to 47
     * with unit 10 gives 0 to 50.
     */
    private void calcAutoAxisMinMax(double dataMinValue, double dataMaxValue) {
        if (dataMinValue == dataMaxValue) {
            if (dataMinValue == 0.0f) {
                dataMaxValue = 1.0f;
            } else if (dataMinValue < 0) {
                dataMaxValue = 0.0f;
            } else if (dataMinValue > 0) {
                dataMinValue = 0.0f;
            }
        }

        axisMin = findDataMin(dataMinValue, dataMaxValue);
        axisMax = findDataMax(axisMin, dataMaxValue);

        axisMin = findMultipleNumber(axisMin, majorUnit, true);
        axisMax = findMultipleNumber(axisMax, majorUnit, false);
    }

    /**
     * Counts the bands of a surface chart as the number of major units on its automatic value
     * axis; the count is 8 when no values are found. Nulls are dropped, and each series' values
     * are sorted to get its minimum and maximum, which widen orgDataMin and orgDataMax. Example:
     * values from 3 to 47 give a first unit of 10 and an axis from 0 to 50. fitMajorUnitCount ends
     * at unit 10 again, so the count is ceil(50 / 10) = 5.
     */
    private int calcSurfaceChartElementCount() {
        int elementCount = 8;
        for (int grpI = 0; grpI < chartDoc.getSeriesCount(); grpI++) {
            Double[] dataVector = chartDoc.getValues(grpI);
            if (dataVector == null) {
                continue;
            }

            ArrayList<Double> dataVectorList = new ArrayList<>(dataVector.length);

            for (int i = 0; i < dataVector.length; i++) {
                if (dataVector[i] != null) {
                    dataVectorList.add(dataVector[i]);
                }
            }

            int len = dataVectorList.size();
            // A series with only null values ends the count at once with the value 8, before any
            // later series is read.
            if (len == 0) {
                return elementCount;
            }

            // The array is rebuilt only when nulls were removed, so the sort below never meets a
            // null.
            if (dataVector.length != len) {
                dataVector = dataVectorList.toArray(new Double[len]);
            }

            Arrays.sort(dataVector);

            // The first series with values seeds the range; later series only widen it.
            if (orgDataMin == null && orgDataMax == null) {
                orgDataMin = dataVector[0];
                orgDataMax = dataVector[dataVector.length - 1];
            } else {
                orgDataMin = Math.min(orgDataMin.doubleValue(), dataVector[0]
                        .doubleValue());
                orgDataMax = Math.max(orgDataMax.doubleValue(),
                        dataVector[dataVector.length - 1].doubleValue());
            }
        }

        // When no values were found, the count stays 8 and the axis fields are left untouched.
        if (orgDataMin != null && orgDataMax != null) {
            findAutoSurfaceMajor();
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
            fitMajorUnitCount();
            elementCount = (int) Math
                    .ceil((axisMax - axisMin) / majorUnit);
        }
        return elementCount;
    }

    /**
     * Aims at MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT - 2 = 6 units. d is a span divided by 6, and
     * majorUnit becomes the smallest 1, 2 or 5 times a power of ten that reaches d. The span is
     * the spread for a narrow range with unequal ends. Otherwise, data wholly above or below zero
     * uses its larger magnitude, mixed data uses the spread, and all zeros give 0.2. Example: 3 to
     * 47 gives d = 47 / 6 ≈ 7.83; 1, 2 and 5 fall short, so majorUnit becomes 10.
     */
    private void findAutoSurfaceMajor() {
        double delta = Math.abs((orgDataMax.doubleValue() - orgDataMin.doubleValue()));

        double d;
        if (delta > Math.abs(orgDataMax.doubleValue()
                * ADJ_FACTOR) || orgDataMin.equals(orgDataMax)) {
            if (orgDataMax.doubleValue() == 0.0f && orgDataMin.doubleValue() == 0.0f) {
                d = 2.0 / 10;
            } else if (orgDataMin.doubleValue() > 0.0f) {
                d = orgDataMax.doubleValue() / ((double)MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT - 2);
            } else if (orgDataMax.doubleValue() < 0.0f) {
                d = (-orgDataMin.doubleValue() / ((double)MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT - 2));
            } else {
                d = delta / ((double)MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT - 2);
            }
        } else {
            d = delta / ((double)MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT - 2);
        }

        // Starts at the power of ten at or below d. The loop tries 1, 2 and 5 times it and moves
        // up a power when none reaches d.
        int itenPower = (int)Math.floor(ChartMath.log10(d));
        double dTenPower = Math.pow(10, itenPower);
        majorUnit = 1.0 * dTenPower;
        while (majorUnit < d) {
            if (1.0 * dTenPower >= d) {
                majorUnit = 1.0 * dTenPower;
                break;
            }
            if (2.0 * dTenPower >= d) {
                majorUnit = 2.0 * dTenPower;
                break;
            }
            if (5.0 * dTenPower >= d) {
                majorUnit = 5.0 * dTenPower;
                break;
            }
            itenPower++;
            dTenPower = Math.pow(10, itenPower);
        }
    }

    /**
     * Keeps the maximum when its distance from dataMin is at most a sixth of dataMin's magnitude.
     * Otherwise a negative maximum is raised to 0, so a wide axis reaches zero. Example: 95 and
     * 110 differ by 15, under 95 / 6 ≈ 15.8, so 110 stays.
     */
    private double findDataMax(double dataMin, double dataMax) {
        double dMax = dataMax;
        double delta = Math.abs(dataMin - dataMax);
        if (delta <= Math.abs(ADJ_FACTOR * dataMin)) { // if it's too small, ignore
            // don't change dMax
        } else {
            dMax = Math.max(dataMax, 0.0);
        }

        return dMax;
    }

    /**
     * A narrow range, with spread at most a sixth of dataMax's magnitude, gets half the spread as
     * headroom below its minimum. A wide one has a positive minimum dropped to 0. Example: 100 to
     * 110 has spread 10, under 110 / 6 ≈ 18.3, so the minimum becomes 95. For 3 to 47 the range is
     * wide, so the minimum becomes 0.
     */
    private double findDataMin(double dataMin, double dataMax) {
        double dMin = dataMin;
        double delta = Math.abs(dataMin - dataMax);

        if (delta <= Math.abs(ADJ_FACTOR * dataMax)) { // if it's too small, ignore
            dMin = dataMin - delta * 0.5;
        } else {
            dMin = Math.min(dataMin, 0.0);
        }

        return dMin;
    }

    /**
     * Snaps a value to a multiple of the step, downward when isSmaller is set and upward
     * otherwise. Examples: 47 with step 10 upward gives 50; -3 with step 5 downward gives -5; an
     * exact multiple stays put. The step must be non-zero, since the value is divided by it.
     */
    private static double findMultipleNumber(double money,
            double multipleNumber, boolean isSmaller) {
        double tmp = money / multipleNumber;
        double res = 0;
        if (isSmaller) {
            tmp = Math.floor(tmp);
        } else {
            tmp = Math.ceil(tmp);
        }
        res = tmp * multipleNumber;
        return res;
    }

    /**
     * Moves majorUnit along 1-2-5 until the axis holds about 8 units, recomputing the bounds after
     * each step. With too many units, the unit grows until at most 8 remain. With too few, it
     * shrinks until at least 8 fit, then grows once if that went past 8. Example: 0 to 50 by 10 is
     * 5 units; unit 5 gives 10 units, which is over 8, so the unit goes back to 10.
     */
    private void fitMajorUnitCount() {
        double majorUnitCount = (axisMax - axisMin)
                / majorUnit;
        if (majorUnitCount > MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) {
            while (majorUnitCount > (double) MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) {
                adjustMajorUnit(true);
                calcAutoAxisMinMax(orgDataMin, orgDataMax);
                majorUnitCount = (axisMax - axisMin)
                        / majorUnit;
            }
        } else {
            while (majorUnitCount < (double) MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) {
                adjustMajorUnit(false);
                calcAutoAxisMinMax(orgDataMin, orgDataMax);
                majorUnitCount = (axisMax - axisMin)
                        / majorUnit;
            }

            if (((axisMax - axisMin) / majorUnit) > (double) MAX_AUTO_SURFACE_MAJOR_UNIT_COUNT) {
                adjustMajorUnit(true);
                calcAutoAxisMinMax(orgDataMin, orgDataMax);
            }
        }
    }

    /**
     * Classifies the chart for legend entries. It returns 0 when there is more than one chart
     * group or none of the cases below applies. It returns 1 for the first format's isPieOfPie
     * case, 2 for a doughnut, and 1 for a vary-colors pie or a vary-colors single series with no
     * trend lines. getSeriesDocForLegendEntry treats any non-zero result as entries belonging to
     * the first series.
     */
    private byte getLegendType() {
        byte res = 0;

        ChartFormat fmt = chartDoc.getFirstChartFormat();
        boolean isVaryingColor = fmt.varyColors.isEnabled();
        boolean isPie = fmt.isPie();
        boolean is3dOfPieDoughnut = fmt.isPieOfPie();
        boolean isDoughnut = fmt.isDoughnut();

        if (chartDoc.groups.size() > 1) {
            return 0;
        }

        if (is3dOfPieDoughnut) {
            return 1;
        }

        if (isDoughnut) {
            return 2;
        }

        if (isPie) {
            if (isVaryingColor) {
                return 1;
            }
        } else if (chartDoc.seriesList.series.size() == 1
                && chartDoc.seriesList.trendLines.isEmpty()) {
            if (isVaryingColor) {
                return 1;
            }
        }
        return res;
    }

    /**
     * Registers a handler for the main DrawingML namespace. Shape properties inside the chart part
     * then go to ChartDrawingMLImportHandler with this importer. The handler uses a chart-typed
     * import context whose picture store is bound to the sheet's book. It needs sheet, which the
     * constructor assigns before calling it.
     */
    private void initializeCustomHandlers() {
        new DrawingMLCTOfficeStyleSheet().themeElements = new DrawingMLCTBaseStyles();
        AnyDrawingImporter defaultH = new AnyDrawingImporter();

        DrawingMLImportContext.Type currentType = DrawingMLImportContext.Type.DEFAULT;
        currentType = DrawingMLImportContext.Type.CHART;

        Book book = sheet.getBook();

        CVDrawingMLBlipStore blipStore = new CVDrawingMLBlipStore(this, book);

        DrawingMLImportContext importContext = new DrawingMLImportContext(currentType,
                blipStore);

        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new ChartDrawingMLImportHandler(
                importContext, null, defaultH, this));
    }

    /**
     * Needs at least two chart groups, each with an axis in slot 0, and then compares the first
     * formats of groups 0 and 1. It returns false when group 0 is a horizontal bar-direction type
     * and group 1 is not. It also returns false when group 0 is not a bar-direction type and group
     * 1 is a horizontal one. Every other pairing counts as the same direction.
     */
    private boolean isBothCategoryAxesAtSameDirection() {
        if (!(chartDoc.groups.size() >= 2
                && chartDoc.getChartGroup(0).getAxisGroup((byte) 0) != null
                && chartDoc.getChartGroup(1).getAxisGroup((byte) 0) != null)) {

            return false;
        }

        ChartTypeInfo grp1 = chartDoc.getChartGroup(0).getChartFormat(0).typeInfo;
        ChartTypeInfo grp2 = chartDoc.getChartGroup(1).getChartFormat(0).typeInfo;

        if (grp1 instanceof BarDirectionType) {
            if (((BarDirectionType) grp1).isHorizontal()) {
                if (!(grp2 instanceof BarDirectionType)) {
                    return false;
                }
                if (!(((BarDirectionType) grp2).isHorizontal())) {
                    return false;
                }
            }
        } else {
            if (grp2 instanceof BarDirectionType) {
                if (((BarDirectionType) grp2).isHorizontal()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks a series or point color for styleValue. Styles 1, 9, 17, 25 and 33 use pattern type 1;
     * styles 2, 10, 18, 26, 34 and 42 use type 2; style 41 uses type 4. These cycle colors by
     * position through makePatternColor. The remaining listed styles take Accent 1 to 6, for
     * example 3, 11, 19, 27, 35 and 43 take Accent 1. Unlisted styles give a null color.
     */
    private ColorInfo makeColorInfo(int dataPos, int dataCnt) {
        GroupColorOperation common = new GroupColorOperation();
        Color color = null;

        switch (styleValue) {
            case 1 :
            case 9 :
            case 17 :
            case 25 :
            case 33 :
                color = makePatternColor(1, common, dataPos, dataCnt);
                break;
            case 2 :
            case 10 :
            case 18 :
            case 26 :
            case 34 :
            case 42 :
                color = makePatternColor(2, common, dataPos, dataCnt);
                break;
            case 3 :
            case 11 :
            case 19 :
            case 27 :
            case 35 :
            case 43 :
                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                break;
            case 4 :
            case 12 :
            case 20 :
            case 28 :
            case 36 :
            case 44 :
                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                break;
            case 5 :
            case 13 :
            case 21 :
            case 29 :
            case 37 :
            case 45 :
                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                break;
            case 6 :
            case 14 :
            case 22 :
            case 30 :
            case 38 :
            case 46 :
                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                break;
            case 7 :
            case 15 :
            case 23 :
            case 31 :
            case 39 :
            case 47 :
                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                break;
            case 8 :
            case 16 :
            case 24 :
            case 32 :
            case 40 :
            case 48 :
                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                break;
            case 41 :
                color = makePatternColor(4, common, dataPos, dataCnt);
                break;
        }

        // Accent styles replace the pattern operations with a position fade. The first position
        // among many gets the darkest shade, the last the lightest tint, and a point exactly in
        // the middle gets no operation at all.
        if ((3 <= styleValue && styleValue <= 8)
                || (11 <= styleValue && styleValue <= 16)
                || (19 <= styleValue && styleValue <= 24)
                || (27 <= styleValue && styleValue <= 32)
                || (35 <= styleValue && styleValue <= 40)
                || (43 <= styleValue && styleValue <= 48)) {
            common = makeFadePattern(dataPos, dataCnt);
        }

        return new ColorInfo(color, common);
    }

    /**
     * Sets colorOp on the base color, then adds the operations of containColor, which at the
     * callers here is the theme line or fill style's color. The result is resolved to a plain
     * color and wrapped in a fresh DrawingMLMSOColor.
     */
    private DrawingMLMSOColor makeDrawingMLMSOColor(Color color,
            GroupColorOperation colorOp, DrawingMLMSOColor containColor) {
        DrawingMLMSOColor dp = new DrawingMLMSOColor(color);
        if (colorOp != null) {
            dp.setOperation(colorOp);
        }
        if (containColor != null) {
            dp.addOperations(containColor.getOperations());
        }

        return new DrawingMLMSOColor(dp.getColor((IShape) null));
    }

    /**
     * Maps position dataPos among dataCnt onto a luminosity from -70 to +70, as -70 + 140 *
     * dataPos / (dataCnt + 1). Below zero it becomes a shade keeping (100 - |l|) percent; above
     * zero, a tint of (100 - l) percent; exactly zero returns null. Example: 1 of 3 gives -35 and
     * a 0.65 shade; 2 of 3 gives 0, so null; 3 of 3 gives +35 and a 0.65 tint.
     */
    private GroupColorOperation makeFadePattern(int dataPos, int dataCnt) {
        float fadeRatio = (dataPos / (float) (dataCnt + 1));
        float luminosityValue = -70 + fadeRatio * 140;
        GroupColorOperation common = null;
        if (luminosityValue < 0) {
            float minusRatio = (100 - Math.abs(luminosityValue)) / 100;
            common = ColorOperations.shade(minusRatio);
        } else if (luminosityValue > 0) {
            float plusRatio = (100 - luminosityValue) / 100;
            common = ColorOperations.tint(plusRatio);
        }

        return common;
    }

    //Surface, 2D
    private FillEffectFormat makeFillEffectFormatForFloorNWallsNPlotArea2D(AreaFormatRec areaFormat) {
        // Floor, wall and plot-area fill, taken from theme fill style 1. Up to style 32 it is
        // Light 1 with no operation. Styles 33 and 34 use Dark 1 and styles 35 to 40 Accent 1 to
        // 6, both tinted 0.2. Above 40 it is Dark 1 tinted 0.95. The area gets fill pattern 1 and
        // palette colors. Null comes back when there is no theme or fill style, leaving areaFormat
        // untouched.
        if (theme != null) {
            FillFormatContext fillFormatContext = theme.getFillStyle(1);
            if (fillFormatContext != null) {
                Color c;
                GroupColorOperation common = null;

                if (styleValue <= 32) {
                    c = theme.getColorScheme().getColor(ColorSchemeKey.LIGHT1);
                    common = null;
                } else if (styleValue <= 40) {
                    if (styleValue <= 34) {
                        c = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
                    } else {
                        if (styleValue == 35) {
                            c = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                        } else if (styleValue == 36) {
                            c = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                        } else if (styleValue == 37) {
                            c = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                        } else if (styleValue == 38) {
                            c = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                        } else if (styleValue == 39) {
                            c = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                        } else if (styleValue == 40) {
                            c = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                        } else {
                            c = null;
                        }
                    }

                    common = ColorOperations.tint(0.2f);
                } else {
                    c = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
                    common = ColorOperations.tint(0.95f);
                }

                if (c != null) {
                    areaFormat.fillPattern = 1;

                    return makeFillEffectFormatNsetAreaFormatColor(
                            fillFormatContext, c, common, areaFormat);
                }
            }
        }

        return null;
    }

    /**
     * Marker colors are resolved like lines, through theme line style 1's operations, and then
     * reduced to the nearest palette index. theme is dereferenced here, so callers check it first.
     */
    private byte makeMarkerColorIndex(ColorInfo c) {
        DrawingMLMSOColor dsColor = makeDrawingMLMSOColor(c.getColor(), c
                .getColorOperation(), theme.getLineStyle(1).color);
        byte colorIndex = book.getPalette().getColorIndex(
                dsColor.getColor((IShape) null));
        return colorIndex;
    }

    /**
     * Builds the cycling colors for pattern styles and adds their operations to common. Types 1
     * and 4 keep Dark 1 and vary a tint by dataPos % 6. Other types take an accent by dataPos % 6,
     * with 0 giving Accent 6, and type 3 also shades it 50 percent. A second fade then separates
     * each round of six points. Example: point 8 of 10 in type 2 is Accent 2, round 2 of 2; the
     * ratio 2/3 gives luminosity ≈ 23.3, a tint of about 0.77.
     */
    private Color makePatternColor(int styleDataType, GroupColorOperation common,
            int dataPos, int dataCnt) {
        Color color = null;
        if (styleDataType == 1 || styleDataType == 4) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
        } else if (styleDataType == 3) {
            common.add(ColorOperations.shade(0.5f));
        }

        // Example: dataPos 7 gives 7 % 6 = 1, so type 2 takes Accent 1, type 1 adds a 0.885 tint
        // and type 4 a 0.05 tint.
        switch (dataPos % 6) {
            case 0 :
                if (styleDataType != 1 && styleDataType != 4) {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                } else {
                    common.add(ColorOperations.tint(0.3f));
                }
                break;
            case 1 :
                if (styleDataType == 1) {
                    common.add(ColorOperations.tint(0.885f));
                } else if (styleDataType == 4) {
                    common.add(ColorOperations.tint(0.05f));
                } else {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                }
                break;
            case 2 :
                if (styleDataType != 1 && styleDataType != 4) {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                } else {
                    common.add(ColorOperations.tint(0.55f));
                }
                break;
            case 3 :
                if (styleDataType != 1 && styleDataType != 4) {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                } else {
                    common.add(ColorOperations.tint(0.78f));
                }
                break;
            case 4 :
                if (styleDataType == 1) {
                    common.add(ColorOperations.tint(0.925f));
                } else if (styleDataType == 4) {
                    common.add(ColorOperations.tint(0.15f));
                } else {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                }
                break;
            case 5 :
                if (styleDataType != 1 && styleDataType != 4) {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                } else {
                    common.add(ColorOperations.tint(0.7f));
                }
                break;
        }

        // colorParam1 is the six-point round of dataPos, at least 1: positions 1 to 6 give 1, and
        // 7 to 12 give 2.
        int colorParam1 = 1;
        while ((colorParam1 * 6) < dataPos) {
            colorParam1++;
        }

        // colorParam2 is one more than the number of full rounds in dataCnt: 5 gives 1, and 6 to
        // 11 give 2.
        int colorParam2 = 1;

        while ((colorParam2 * 6) <= dataCnt) {
            colorParam2++;
        }

        // With at most six points and fewer than six colors, this is round 1 of 1: ratio 0.5,
        // luminosity 0, so no extra fade is added.
        GroupColorOperation fadeop = makeFadePattern(colorParam1, colorParam2);
        if (fadeop != null) {
            common.add(fadeop);
        }

        return color;
    }

    /**
     * Gives the chart-wide text color to each text below whose textProperties is null, with
     * autoColor turned off. It covers the title, the auxiliary text, axis labels and titles in
     * slots 0 to 2 of each group, the main and sub labels of each format, and the legend. It also
     * covers the data table, the legend entries of series and trend lines, and the data labels.
     */
    private void processDefaultFontColor(short textColorIndex) {
        if (chartDoc.title != null && chartDoc.title.textProperties == null) {
            chartDoc.title.textFormat.autoColor = false;
            chartDoc.title.textFormat.colorIndex = textColorIndex;
        }
        if (chartDoc.auxText != null
                && chartDoc.auxText.textDoc != null
                && chartDoc.auxText.textDoc.textProperties == null) {
            chartDoc.auxText.textDoc.textFormat.autoColor = false;
            chartDoc.auxText.textDoc.textFormat.colorIndex = textColorIndex;
        }

        // Slots 0, 1 and 2 hold the axes that processText fills from catAx or dateAx, valAx and
        // serAx.
        for (int i = 0; i < chartDoc.groups.size(); i++) {
            ChartGroup axGrp = chartDoc.getChartGroup(i);

            setAxisDefaultFontColorIndex(textColorIndex, axGrp.getAxisGroup((byte) 0), axGrp.getAxisTitle((byte) 0));
            setAxisDefaultFontColorIndex(textColorIndex, axGrp.getAxisGroup((byte) 1), axGrp.getAxisTitle((byte) 1));
            setAxisDefaultFontColorIndex(textColorIndex, axGrp.getAxisGroup((byte) 2), axGrp.getAxisTitle((byte) 2));

            for (int j = 0; j < axGrp.formats.size(); j++) {
                ChartFormat fmt = axGrp.getChartFormat(j);

                if (fmt.mainLabel != null
                        && fmt.mainLabel.textDoc != null
                        && fmt.mainLabel.textDoc.textProperties == null) {
                    fmt.mainLabel.textDoc.textFormat.autoColor = false;
                    fmt.mainLabel.textDoc.textFormat.colorIndex = textColorIndex;
                }

                if (fmt.subLabel != null
                        && fmt.subLabel.textDoc != null
                        && fmt.subLabel.textDoc.textProperties == null) {
                    fmt.subLabel.textDoc.textFormat.autoColor = false;
                    fmt.subLabel.textDoc.textFormat.colorIndex = textColorIndex;
                }
            }
        }

        LegendDoc legendDoc = chartDoc.getLegendDoc();
        if (legendDoc != null && legendDoc.textDoc != null && legendDoc.textDoc.textProperties == null) {
            legendDoc.textDoc.textFormat.colorIndex = textColorIndex;
            legendDoc.textDoc.textFormat.autoColor = false;
        }

        if (chartDoc.dataTable != null) {
            LegendDoc tableDoc = chartDoc.dataTable.legend;
            if (tableDoc != null && tableDoc.textDoc != null && tableDoc.textDoc.textProperties == null) {
                tableDoc.textDoc.textFormat.colorIndex = textColorIndex;
                tableDoc.textDoc.textFormat.autoColor = false;
            }
        }

        setSeriesDefaultFontColor(chartDoc.seriesList.series, textColorIndex);
        setSeriesDefaultFontColor(chartDoc.seriesList.trendLines, textColorIndex);

        ArrayList<ChartTextDoc> textList = chartDoc.seriesList.labels;
        for (int i = 0; i < textList.size(); i++) {
            ChartTextDoc text = textList.get(i);
            if (text != null && text.textProperties == null) {
                text.textFormat.colorIndex = textColorIndex;
                text.textFormat.autoColor = false;
            }
        }
    }

    /**
     * Axis labels are colored through axisFormat, and only when the axis has no text properties of
     * its own. A null axis or title is skipped.
     */
    private void setAxisDefaultFontColorIndex(short textColorIndex,
            ChartAxis axis, ChartTextDoc axisTitle) {
        if (axis != null && axis.textProperties == null && axis.axisFormat != null) {
            axis.axisFormat.colorIndex = textColorIndex;
            axis.axisFormat.autoColor = false;
        }

        if (axisTitle != null
                && axisTitle.textProperties == null) {
            axisTitle.textFormat.colorIndex = textColorIndex;
            axisTitle.textFormat.autoColor = false;
        }
    }

    /**
     * Series-level text lives in legend entries, so only their text docs without text properties
     * are recolored.
     */
    private void setSeriesDefaultFontColor(ArrayList<ChartSeries> seriesList, short textColorIndex) {
        int seriesCnt = seriesList.size();
        for (int j = 0; j < seriesCnt; j++) {
            ChartSeries series = seriesList.get(j);
            ArrayList<LegendEntryDoc> legendEntryList = series.legendEntries;
            int legendCnt = legendEntryList.size();

            for (int k = 0; k < legendCnt; k++) {
                LegendEntryDoc legend = legendEntryList.get(k);
                ChartTextDoc tDoc = legend.textDoc;
                if (tDoc != null && tDoc.textProperties == null) {
                    tDoc.textFormat.autoColor = false;
                    tDoc.textFormat.colorIndex = textColorIndex;
                }
            }
        }
    }

    /**
     * With at least one run, the text doc takes textIndex as its font, creating text properties if
     * needed, and takes the color index with autoColor off. An empty textbox changes nothing.
     */
    private void setTextDocumentFont(ClientTextbox ct, ChartTextDoc tDoc,
            short textIndex, short textColorIndex) {
        if (ct.runs != null && ct.runs.length > 0) {
            TextProperties tProp = tDoc.textProperties;
            if (tProp == null) {
                tProp = new TextProperties();
                tDoc.textProperties = tProp;
            }

            tProp.fontIndex = textIndex;

            tDoc.textFormat.autoColor = false;
            tDoc.textFormat.colorIndex = textColorIndex;
        }
    }

    /**
     * New chart groups get the next index and a zero-sized axis parent. The index must match the
     * group's position in chartDoc.groups.
     */
    ChartGroup addNewChartGroup() {
        ChartGroup chartGroup = new ChartGroup(chartDoc);
        chartGroup.axisParent.index = (short) chartDoc.groups.size();
        chartGroup.axisParent.x = 0;
        chartGroup.axisParent.y = 0;
        chartGroup.axisParent.width = 0;
        chartGroup.axisParent.height = 0;

        chartDoc.addChartGroup(chartGroup);

        return chartGroup;
    }

    /**
     * Sorts series by their order value through a TreeMap when there are two or more. When two
     * series share an order, only the one later in the list is kept, because put replaces the
     * earlier entry.
     */
    void adjustSeriesOrder() {
        if (chartDoc.getSeriesCount() > 1) {
            TreeMap<Short, ChartSeries> seriesMap = new TreeMap<>();

            ArrayList<ChartSeries> seriesList = chartDoc.seriesList.series;
            for (Iterator<ChartSeries> iter = seriesList.iterator(); iter.hasNext();) {
                ChartSeries series = iter.next();
                seriesMap.put(series.getOrder(), series);
            }

            chartDoc.seriesList.series = new ArrayList<>(seriesMap.values());
        }
    }

    /**
     * Each show flag becomes the AND of that flag over every series, queried with series index -1.
     * Only flags true for all series are pushed to the whole chart through the set...ForAll calls;
     * none is ever cleared. With no series, all flags stay false and nothing changes.
     */
    void adjustVisibleEntireDataLabel() {
        int axGrpCnt = chartDoc.getSeriesCount();
        short seriesIdx = -1;

        boolean showVal = false;
        boolean showCatName = false;
        boolean showPercent = false;
        boolean showBubbleSize = false;
        boolean showSerName = false;
        boolean showLegendKey = false;

        for (int grpIdx = 0; grpIdx < axGrpCnt; grpIdx++) {
            if (grpIdx == 0) { // first chart group
                showLegendKey = ChartDataUtil.showLegendKey(chartDoc, grpIdx, seriesIdx);
                showBubbleSize = ChartDataUtil.showBubbleSize(chartDoc, grpIdx, seriesIdx);
                showPercent = ChartDataUtil.showPercent(chartDoc, grpIdx, seriesIdx);
                showCatName = ChartDataUtil.showCategoryName(chartDoc, grpIdx, seriesIdx);
                showSerName = ChartDataUtil.showSeriesName(chartDoc, grpIdx, seriesIdx);
                showVal = ChartDataUtil.showValue(chartDoc, grpIdx, seriesIdx);
            } else {
                showLegendKey = showLegendKey
                        && ChartDataUtil.showLegendKey(chartDoc, grpIdx, seriesIdx) ? true : false;
                showBubbleSize = showBubbleSize
                        && ChartDataUtil.showBubbleSize(chartDoc, grpIdx, seriesIdx) ? true : false;
                showPercent = showPercent
                        && ChartDataUtil.showPercent(chartDoc, grpIdx, seriesIdx) ? true : false;
                showCatName = showCatName
                        && ChartDataUtil.showCategoryName(chartDoc, grpIdx, seriesIdx) ? true : false;
                showSerName = showSerName
                        && ChartDataUtil.showSeriesName(chartDoc, grpIdx, seriesIdx) ? true : false;
                showVal = showVal
                        && ChartDataUtil.showValue(chartDoc, grpIdx, seriesIdx) ? true : false;
            }

        }

        if (showLegendKey) {
            ChartDataUtil.setShowLegendKeyForAll(chartDoc, true);
        }

        if (showBubbleSize) {
            ChartDataUtil.setShowBubbleSizeForAll(chartDoc, true);
        }

        if (showPercent) {
            ChartDataUtil.setShowPercentForAll(chartDoc, true);
        }

        if (showCatName) {
            ChartDataUtil.setShowCategoryNameForAll(chartDoc, true);
        }

        if (showSerName) {
            ChartDataUtil.setShowSeriesNameForAll(chartDoc, true);
        }

        if (showVal) {
            ChartDataUtil.setShowValueForAll(chartDoc, true);
        }
    }

    /**
     * Up to style 40 the line is Dark 1 tinted 0.75. Above 40 it is Light 1: the floor is styled
     * with it, while any other target only stores that palette color and is then set to no line.
     */
    void applyDefaultLineStyleToFloorNChartAreaNDataTable(
            LineFormatRec floor, boolean isFloor) {
        if (theme == null) {
            return;
        }

        Color color = null;
        GroupColorOperation common = null;

        if (styleValue <= 40) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
            common = ColorOperations.tint(0.75f);
        } else {
            color = theme.getColorScheme().getColor(ColorSchemeKey.LIGHT1);

            if (!isFloor) {
                byte idx = book.getPalette().getColorIndex(color);
                floor.colorIndex = (short) idx;
                floor.color = book.getPalette().getRGB(idx);

                floor.setNone();
                floor.automatic = false;
                return;
            }
        }

        applyDefaultStyleToLineFormatRec(
                floor, theme.getLineStyle(1), color, common, true);
    }



    /**
     * Styles 41 to 48 return a clone with color index 39. Otherwise the same object comes back, so
     * callers must not assume they got a copy.
     */
    FontFormat applyDefaultStyleFontColorToCellFont(FontFormat fmt) {
        if (41 <= styleValue && styleValue <= 48) {
            fmt = fmt.clone();
            fmt.color = 39;
        }
        return fmt;
    }

    /**
     * Only main and sub labels that have a text doc are recolored, through
     * applyDefaultStyleFontColorToTextDoc.
     */
    void applyDefaultStyleFontColorToChartFormatDoc(ChartFormat fmt) {
        if (41 <= styleValue && styleValue <= 48) {
            if (fmt.mainLabel != null && fmt.mainLabel.textDoc != null) {
                applyDefaultStyleFontColorToTextDoc(fmt.mainLabel.textDoc);
            }

            if (fmt.subLabel != null && fmt.subLabel.textDoc != null) {
                applyDefaultStyleFontColorToTextDoc(fmt.subLabel.textDoc);
            }
        }
    }

    /**
     * Same rule as for axes. Clone the current font, or the chart default font when the doc has
     * none, and set color 39. Add the clone to the font table, point the doc at the new index,
     * then set the text color index to 39 as well.
     */
    void applyDefaultStyleFontColorToTextDoc(ChartTextDoc tDoc) {
        if (41 <= styleValue && styleValue <= 48) {
            TextProperties tp = tDoc.textProperties;
            FontFormat fmt;

            if (tp == null) {
                fmt = book.fontTable
                        .get(chartDoc.defaultText.getFontIndex());
                fmt = fmt.clone();
            } else {
                fmt = book.fontTable.get(tp.fontIndex);
                fmt = fmt.clone();
            }
            fmt.color = 39;
            short fontIndex = (short) book.fontTable.add(fmt);

            if (tp == null) {
                tDoc.textProperties = new TextProperties(fontIndex);
            } else {
                tDoc.textProperties.fontIndex = fontIndex;
            }

            tDoc.textFormat.autoColor = false;
            tDoc.textFormat.colorIndex = 39;
        }
    }

    /**
     * Clears the frame to no line, no fill and no fill effect, creating the line and area records
     * when they are null. A null frame is ignored.
     */
    void applyDefaultStyleNoLineNoFillNoEffectToFrame(SeriesLabelFormat frame) {
        if (frame == null) {
            return;
        }

        if (frame.line == null) {
            frame.line = new LineFormatRec();
        }

        frame.line.setNone();
        frame.line.automatic = false;

        if (frame.area == null) {
            frame.area = new AreaFormatRec();
        }

        frame.area.automatic = false;
        frame.area.fillPattern = 0;
        frame.fillEffect = null;
    }

    /**
     * Styles an axis as a whole. Its font color is set for styles 41 to 48, then its axis line and
     * both gridline sets go through the line-type rules. Nothing happens without an axis or a
     * theme.
     */
    void applyDefaultStyleToAxisLine(ChartAxis axis) {
        if (axis == null || theme == null) {
            return;
        }

        applyDefaultStyleFontColorToAxisDoc(axis);
        applyDefaultStyleToAxisLine(axis.axisLine);
        applyDefaultStyleToAxisLine(axis.majorGridlines);
        applyDefaultStyleToAxisLine(axis.minorGridlines);
    }

    /**
     * The 2-D and 3-D passes differ only in which theme fill style
     * applyDefaultStyleToDataFormatDoc picks for each styleValue.
     */
    void applyDefaultStyleToDataPoints_Fills2D() {
        applyDefaultStyleToDataPoints_Fills(false);
    }

    void applyDefaultStyleToDataPoints_Fills3D() {
        applyDefaultStyleToDataPoints_Fills(true);
    }

    /**
     * Styles line-type series. A default line gets the series color by series index among
     * highestIdxOfAllSeriesOnAllGraphs + 1, with weight 1 up to style 8 and 2 above. An explicit
     * marker still holding MARKER_DUMMY_VALUE fields gets colors, a shape by series index and a
     * size. Other markers are reset to plain values. The series count is cleared at the end.
     */
    void applyDefaultStyleToDataPoints_Lines_Markers() {
        int axGrpCnt = chartDoc.getSeriesCount();

        for (int grpIdx = 0; grpIdx < axGrpCnt; grpIdx++) {
            ChartSeries series = chartDoc.getSeries(grpIdx);
            DataPointFormat dataPoint = series.seriesFormat;

            ColorInfo c = null;
            LineFormatRec lineFormatRec = dataPoint.line;
            if (lineFormatRec == null || lineFormatRec.isDefault()) {
                if (lineFormatRec == null) {
                    dataPoint.line = new LineFormatRec();
                    lineFormatRec = dataPoint.line;
                }

                if (theme != null) {
                    short dataPos = dataPoint.indexRec.seriesIndex;
                    c = makeColorInfo(dataPos + 1, highestIdxOfAllSeriesOnAllGraphs + 1);
                    applyDefaultStyleToLineFormatRec(lineFormatRec, theme.getLineStyle(1),
                        c.getColor(), c.getColorOperation(), true);
                }

                // The weight is set even without a theme. Because it follows
                // applyDefaultStyleToLineFormatRec, it replaces the width-based weight set there.
                if (styleValue <= 8) {
                    lineFormatRec.weight = 1;
                } else {
                    lineFormatRec.weight = 2;
                }
            }

            MarkerFormat m = dataPoint.marker;
            // A series whose chart hides markers has none; only its effect is styled.
            if (m == null) {
                applyDefaultEffectStyle(dataPoint);
                continue;
            }
            // Only visible, non-automatic markers are styled; style 0 or automatic markers take
            // the default branch below.
            if (m.style != 0 && !m.automatic) {
                if (m.lineColor == MARKER_DUMMY_VALUE
                        && m.lineColorIndex == MARKER_DUMMY_VALUE) {
                    // c is non-null only when the line was just styled from the theme, so the
                    // marker outline copies that line color.
                    if (c != null) {
                        m.lineColorIndex = lineFormatRec.colorIndex;
                        m.lineColor = lineFormatRec.color;
                    } else {
                        if (theme != null) {
                            int dataPos, dataCnt;
                            dataPos = dataPoint.indexRec.seriesIndex;
                            dataCnt = highestIdxOfAllSeriesOnAllGraphs;

                            byte colorIndex = makeMarkerColorIndex(
                                    makeColorInfo(dataPos + 1, dataCnt + 1));
                            m.lineColorIndex = (short) colorIndex;
                            m.lineColor = book.getPalette().getRGB(colorIndex);
                        } else {
                            // Without a theme, the outline takes a constant color with palette
                            // index 0.
                            m.lineColor = -16777216;
                            m.lineColorIndex = 0;
                        }
                    }
                }

                if (m.fillColor == MARKER_DUMMY_VALUE
                        && m.fillColorIndex == MARKER_DUMMY_VALUE) {
                    if (theme != null) {
                        int dataPos, dataCnt;
                        dataPos = dataPoint.indexRec.seriesIndex;
                        dataCnt = highestIdxOfAllSeriesOnAllGraphs;

                        byte colorIndex = makeMarkerColorIndex(
                                makeColorInfo(dataPos + 1, dataCnt + 1));
                        m.fillColorIndex = (short) colorIndex;
                        m.fillColor = book.getPalette().getRGB(colorIndex);
                    } else {
                        m.fillColor = -16777216;
                        m.fillColorIndex = 0;
                    }
                }

                // The shape cycles through nine styles by series index. Example: series index 10
                // gives 10 % 9 = 1, so style 1. Styles 9, 5 and 4 are drawn unfilled.
                if (m.style == MARKER_DUMMY_VALUE) {
                    int dataPos;
                    dataPos = dataPoint.indexRec.seriesIndex;
                    switch (dataPos % 9) {
                        case 0 :
                            m.style = 2;
                            break;
                        case 1 :
                            m.style = 1;
                            break;
                        case 2 :
                            m.style = 3;
                            break;
                        case 3 :
                            m.style = 4;
                            break;
                        case 4 :
                            m.style = 5;
                            break;
                        case 5 :
                            m.style = 8;
                            break;
                        case 6 :
                            m.style = 9;
                            break;
                        case 7 :
                            m.style = 6;
                            break;
                        case 8 :
                            m.style = 7;
                            break;
                    }

                    if (m.style == 9 || m.style == 5
                            || m.style == 4) {
                        m.noFill = true;
                    }
                }

                // The size depends on styleValue: 140 up to style 8, 260 for 25 to 32, and 180
                // otherwise.
                if (m.size == MARKER_DUMMY_VALUE) {
                    if (styleValue <= 8) {
                        m.size = 140;
                    } else if (25 <= styleValue && styleValue <= 32) {
                        m.size = 260;
                    } else {
                        m.size = 180;
                    }
                }
            } else { // default
                // Default branch: constant colors and size 100. A style-0 marker is hidden with no
                // line and no fill; an automatic one is switched to style 0.
                m.lineColor = -16777216;
                m.lineColorIndex = 0;
                m.fillColor = -16777216;
                m.fillColorIndex = 0;
                m.size = 100;

                if (m.style == 0) {
                    m.noLine = true;
                    m.noFill = true;
                } else if (m.automatic) {

                    m.style = 0;
                }
            }

            applyDefaultEffectStyle(dataPoint);
        }

        highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Creates a wall line spec of type 3 when there is none. The axis typed 1 gets the floor and
     * chart-area line rule with isFloor false, so above style 40 it has no line. The axis typed 0
     * gets no line. Up to style 32 the area is empty (pattern 0); above that, it takes the
     * computed floor fill, which may be null.
     */
    void applyDefaultStyleToFloorAndWalls(ChartAxis axis) {
        if (axis == null || theme == null) {
            return;
        }

        applyDefaultStyleFontColorToAxisDoc(axis);

        if (axis.wallLine == null) {
            axis.wallLine = new ChartLineSpec((short) 3);
        }

        ChartLineSpec lineSpec = axis.wallLine;

        if (axis.axisType == 1) {
            applyDefaultLineStyleToFloorNChartAreaNDataTable(lineSpec.lineFormat, false);
        } else if (axis.axisType == 0) {
            lineSpec.lineFormat.setNone();
            lineSpec.lineFormat.automatic = false;
        }

        // Area Format
        if (axis.area == null) {
            axis.area = new AreaFormatRec();
        }

        if (styleValue <= 32) {
            axis.area.automatic = false;
            axis.area.fillPattern = 0;
        } else {
            axis.fillEffect = makeFillEffectFormatForFloorNWallsNPlotArea2D(axis.area);
        }
    }

    /**
     * Dark 1 up to style 40, shaded 0.25 for 35 to 40, and Light 1 above 40. The line is always
     * applied as a border with theme line style 1.
     */
    void applyDefaultStyleToOtherLines(LineFormatRec otherLine) {
        if (theme == null) {
            return;
        }

        Color color = null;
        GroupColorOperation common = null;

        if (styleValue <= 32) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
        } else if (styleValue <= 40) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
            if (styleValue >= 35) {
                common = ColorOperations.shade(0.25f);
            }
        } else {
            color = theme.getColorScheme().getColor(ColorSchemeKey.LIGHT1);
        }

        applyDefaultStyleToLineFormatRec(otherLine, theme.getLineStyle(1),
                color, common, true);
    }

    /**
     * Up and down bars. The outline is colored by style, and styles 17 to 32 and 41 and up get no
     * outline. The fill is Dark 1 or an accent, with up bars lighter than down bars. The fill call
     * needs barFormat.area to be non-null.
     */
    void applyDefaultStyleToUpDownBars(BarFormat barFormat, boolean isUp) {
        if (theme == null) {
            return;
        }

        Color color = null;
        GroupColorOperation common = null;

        if (styleValue <= 16) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
        } else if (33 == styleValue
                || 34 == styleValue) {
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
        } else if (35 <= styleValue && styleValue <= 40) {
            switch (styleValue) {
                case 35 :
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                    break;
                case 36 :
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                    break;
                case 37 :
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                    break;
                case 38 :
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                    break;
                case 39 :
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                    break;
                case 40 :
                    color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                    break;
            }
            common = ColorOperations.shade(0.25f);
        } else {
            // color stays null here, which skips the outline styling below.
            barFormat.line.setNone();
            barFormat.line.automatic = false;
        }

        if (color != null) {
            applyDefaultStyleToLineFormatRec(
                    barFormat.line, theme.getLineStyle(1), color, common, true);
        }

        FillFormatContext fillFormatContext = null;
        if (styleValue <= 16 || (33 <= styleValue && styleValue <= 40)) {
            fillFormatContext = theme.getFillStyle(1);
        } else {
            fillFormatContext = theme.getFillStyle(3);
        }

        if (fillFormatContext != null) {
            // The fill color is chosen afresh: Dark 1 with no operation unless a branch below
            // changes it. That is also what style 42 down bars end up with.
            color = theme.getColorScheme().getColor(ColorSchemeKey.DARK1);
            common = null;
            if (styleValue == 1 || styleValue == 9
                    || styleValue == 17 || styleValue == 25 || styleValue == 41) {
                if (isUp) {
                    common = ColorOperations.tint(0.25f);
                } else {
                    common = ColorOperations.tint(0.85f);
                }
            } else if (styleValue == 2 || styleValue == 10
                    || styleValue == 18 || styleValue == 26) {
                if (isUp) {
                    common = ColorOperations.tint(0.05f);
                } else {
                    common = ColorOperations.tint(0.95f);
                }
            } else if ((3 <= styleValue && styleValue <= 8)
                    || (11 <= styleValue && styleValue <= 16)
                    || (19 <= styleValue && styleValue <= 24)
                    || (27 <= styleValue && styleValue <= 32)
                    || (43 <= styleValue && styleValue <= 48)) {
                switch (styleValue) {
                    case 3 :
                    case 11 :
                    case 19 :
                    case 27 :
                    case 43 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                        break;
                    case 4 :
                    case 12 :
                    case 20 :
                    case 28 :
                    case 44 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                        break;
                    case 5 :
                    case 13 :
                    case 21 :
                    case 29 :
                    case 45 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                        break;
                    case 6 :
                    case 14 :
                    case 22 :
                    case 30 :
                    case 46 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                        break;
                    case 7 :
                    case 15 :
                    case 23 :
                    case 31 :
                    case 47 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                        break;
                    case 8 :
                    case 16 :
                    case 24 :
                    case 32 :
                    case 48 :
                        color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                        break;
                }
                // Accent styles use the same accent for both bars, tinted 0.25 for up bars and
                // shaded 0.25 for down bars.
                if (isUp) {
                    common = ColorOperations.tint(0.25f);
                } else {
                    common = ColorOperations.shade(0.25f);
                }
            } else if ((33 <= styleValue && styleValue <= 40) || styleValue == 42) {
                // Styles 33 to 40 and 42 fill up bars with plain Light 1.
                if (isUp) {
                    color = theme.getColorScheme().getColor(ColorSchemeKey.LIGHT1);
                } else {
                    if (styleValue == 33) {
                        common = ColorOperations.tint(0.85f);
                    } else if (styleValue == 34) {
                        common = ColorOperations.tint(0.95f);
                    } else if (35 <= styleValue && styleValue <= 40) {
                        switch (styleValue) {
                            case 35 :
                                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT1);
                                break;
                            case 36 :
                                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT2);
                                break;
                            case 37 :
                                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT3);
                                break;
                            case 38 :
                                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT4);
                                break;
                            case 39 :
                                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT5);
                                break;
                            case 40 :
                                color = theme.getColorScheme().getColor(ColorSchemeKey.ACCENT6);
                                break;
                        }
                        common = ColorOperations.shade(0.25f);
                    }
                }
            }

            barFormat.fillEffect = makeFillEffectFormatNsetAreaFormatColor(
                    fillFormatContext, color, common, barFormat.area);
        }
    }

    /**
     * Starts from one of three presets. rAngAx both given and true takes priority, then chartKind
     * 4, then the rest. Each view value that axisInformation marks as read is then laid over the
     * preset.
     */
    View3DFormat create3DRec(byte chartKind) {
        View3DFormat rec = new View3DFormat();

        if (axisInformation.isRAngAx && axisInformation.rAngAx) {
            rec.flags = ChartMath.setFlag(rec.flags, (short) 32, true);
            rec.offsetX = 0;
            rec.offsetY = 0;
            rec.depthPercent = 100;
            rec.perspective = 15;
            rec.rotationX = 15;
            rec.gapDepth = 150;
            rec.heightPercent = 66;
            rec.rotationY = 20;
            rec.distance = 0.0;
            rec.flags = 20;
        } else if (chartKind == 4) {
            rec.perspective = 30;
            rec.depthPercent = 100;
            rec.rotationX = 30;
            rec.rotationY = 20;
            rec.gapDepth = 150;
            rec.heightPercent = 100; // default hPercent
            rec.flags = 22;
        } else {
            rec.perspective = 15;
            rec.depthPercent = 100;
            rec.rotationX = 15;
            rec.rotationY = 20;
            rec.gapDepth = 150;
            rec.heightPercent = 94; // default hPercent
            rec.flags = 21;
        }

        // Each value read from view3D replaces its preset only when its is-flag is set, so
        // elements absent from the file keep the preset.
        if (axisInformation.isPerspective) {
            rec.perspective = axisInformation.perspective;
        }

        if (axisInformation.isDepthPercent) {
            rec.depthPercent = axisInformation.depthPercent;
        }

        if (axisInformation.isRotX) {
            rec.rotationX = axisInformation.rotX;
        }

        if (axisInformation.isRotY) {
            rec.rotationY = axisInformation.rotY;
        }
        if (axisInformation.isGap3d) {
            rec.gapDepth = axisInformation.gap3d;
        }

        if (axisInformation.isHPercent) {
            rec.heightPercent = axisInformation.hPercent;

            // When a height percent was read and the record reports automatic height on a
            // right-angle view, the mask 4 flag is cleared.
            if (rec.isAutoHeight()) {
                if (axisInformation.isRAngAx && axisInformation.rAngAx) {
                    rec.flags = ChartMath.setFlag(rec.flags, (short) 4, false);
                }
            }
        }
        return rec;
    }

    /**
     * Creates the action for an element name, narrowing the comparisons by first character. The
     * buckets are up to 'b', up to 'd', up to 'i', up to 'm', up to 'o', up to 'r', exactly 's',
     * and all later characters. Names with no dedicated class share dummyAction. An unknown, null
     * or empty name returns null. A new name has to go into the bucket of its first character, or
     * it is never compared.
     */
    @Override
    protected TagAction createTagAction(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }

        TagAction act = null;
        if (name.charAt(0) <= 'd') {
            // Names starting with 'a' or 'b'. Uppercase letters and digits sort below 'a' and land
            // here too, where they match nothing.
            if (name.charAt(0) <= 'b') {
                if (name.equals("barChart")) { // $NON-NLS-0$
                    act = new TagBarChartAction(this);
                }

                else if (name.equals("barDir")) { // $NON-NLS-0$
                    act = new TagBarDirAction(this);
                }

                else if (name.equals("applyToEnd")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("applyToFront")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("applyToSides")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("area3DChart")) { // $NON-NLS-0$
                    act = new TagArea3DChartAction(this);
                }

                else if (name.equals("areaChart")) { // $NON-NLS-0$
                    act = new TagAreaChartAction(this);
                }

                else if (name.equals("autoTitleDeleted")) { // $NON-NLS-0$
                    act = new TagAutoTitleDeletedAction(this);
                }

                else if (name.equals("autoUpdate")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("backWall")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("backward")) { // $NON-NLS-0$
                    act = new TagBackwardAction(this);
                }

                else if (name.equals("bandFmt")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("bandFmts")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("bar3DChart")) { // $NON-NLS-0$
                    act = new TagBar3DChartAction(this);
                }

                else if (name.equals("baseTimeUnit")) { // $NON-NLS-0$
                    act = new TagBaseTimeUnitAction(this);
                }

                else if (name.equals("bubble3D")) { // $NON-NLS-0$
                    act = new TagBubble3DAction(this);
                }

                else if (name.equals("bubbleChart")) { // $NON-NLS-0$
                    act = new TagBubbleChartAction(this);
                }

                else if (name.equals("bubbleScale")) { // $NON-NLS-0$
                    act = new TagBubbleScaleAction(this);
                }

                else if (name.equals("bubbleSize")) { // $NON-NLS-0$
                    act = new TagBubbleSizeAction(this);
                }

                else if (name.equals("builtInUnit")) { // $NON-NLS-0$
                    act = dummyAction;
                }

            } else if (name.equals("chartObject")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("clrMapOvr")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("crossesAt")) { // $NON-NLS-0$
                act = new TagCrossesAtAction(this);
            }

            else if (name.equals("custSplit")) { // $NON-NLS-0$
                act = new TagCustSplitAction(this);
            }

            else if (name.equals("custUnit")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("data")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("date1904")) { // $NON-NLS-0$
                act = new TagDate1904Action(this);
            }

            else if (name.equals("dateAx")) { // $NON-NLS-0$
                act = new TagdateAxAction(this);
            }

            else if (name.equals("delete")) { // $NON-NLS-0$
                act = new TagDeleteAction(this);
            }

            else if (name.equals("depthPercent")) { // $NON-NLS-0$
                act = new TagDepthPercentAction(this);
            }

            else if (name.equals("dispBlanksAs")) { // $NON-NLS-0$
                act = new TagDispBlanksAsAction(this);
            }

            else if (name.equals("dispEq")) { // $NON-NLS-0$
                act = new TagDispEqAction(this);
            }

            else if (name.equals("dispRSqr")) { // $NON-NLS-0$
                act = new TagDispRSqrAction(this);
            }

            else if (name.equals("dispUnits")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("dispUnitsLbl")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("dLbl")) { // $NON-NLS-0$
                act = new TagDLblAction(this);
            }

            else if (name.equals("dLblPos")) { // $NON-NLS-0$
                act = new TagDLblPosAction(this);
            }

            else if (name.equals("dLbls")) { // $NON-NLS-0$
                act = new TagDLblsAction(this);
            }

            else if (name.equals("doughnutChart")) { // $NON-NLS-0$
                act = new TagDoughnutChartAction(this);
            }

            else if (name.equals("downBars")) { // $NON-NLS-0$
                act = new TagDownBarsAction(this);
            }

            else if (name.equals("dPt")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("dropLines")) { // $NON-NLS-0$
                act = new TagDropLinesAction(this);
            }

            else if (name.equals("dTable")) { // $NON-NLS-0$
                act = new TagDTableAction(this);
            }

        } else if (name.charAt(0) <= 'm') {
            // Names starting with 'e' to 'i'; names starting with 'j' to 'm' follow in the else-if
            // chain below.
            if (name.charAt(0) <= 'i') {
                if (name.equals("errBars")) { // $NON-NLS-0$
                    act = new TagErrBarsAction(this);
                }

                else if (name.equals("errBarType")) { // $NON-NLS-0$
                    act = new TagErrBarTypeAction(this);
                }

                else if (name.equals("errDir")) { // $NON-NLS-0$
                    act = new TagErrDirAction(this);
                }

                else if (name.equals("errValType")) {
                    act = new TagErrValTypeAction(this);
                }

                else if (name.equals("evenFooter")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("evenHeader")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("explosion")) { // $NON-NLS-0$
                    act = new TagExplosionAction(this);
                }

                else if (name.equals("ext")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("externalData")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("extLst")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("firstFooter")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("firstHeader")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("firstSliceAng")) { // $NON-NLS-0$
                    act = new TagFirstSliceAngAction(this);
                }

                else if (name.equals("floor")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("fmtId")) { // $NON-NLS-0$
                    act = new TagFmtIdAction(this);
                }

                else if (name.equals("formatCode")) { // $NON-NLS-0$
                    act = new TagFormatCodeAction(this);
                }

                else if (name.equals("formatting")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("forward")) {
                    act = new TagForwardAction(this);
                }

                else if (name.equals("gapDepth")) { // $NON-NLS-0$
                    act = new TagGapDepthAction(this);
                }

                else if (name.equals("gapWidth")) { // $NON-NLS-0$
                    act = new TagGapWidthAction(this);
                }

                else if (name.equals("grouping")) {
                    act = new TagGroupingAction(this);
                }

                else if (name.equals("h")) { // $NON-NLS-0$
                    act = new TagHAction(this);
                }

                else if (name.equals("hiLowLines")) { // $NON-NLS-0$
                    act = new TagHiLowLinesAction(this);
                }

                else if (name.equals("hMode")) { // $NON-NLS-0$
                    act = new TagHModeAction(this);
                }

                else if (name.equals("holeSize")) { // $NON-NLS-0$
                    act = new TagHoleSizeAction(this);
                }

                else if (name.equals("hPercent")) { // $NON-NLS-0$
                    act = new TagHPercentAction(this);
                }

                else if (name.equals("intercept")) { // $NON-NLS-0$
                    act = new TagInterceptAction(this);
                }

                else if (name.equals("invertIfNegative")) { // $NON-NLS-0$
                    act = dummyAction;
                }

            } else if (name.equals("layoutTarget")) { // $NON-NLS-0$
                act = new TagLayoutTargetAction(this);
            }

            else if (name.equals("leaderLines")) { // $NON-NLS-0$
                act = new TagLeaderLinesAction(this);
            }

            else if (name.equals("legacyDrawningHF")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("line3DChart")) { // $NON-NLS-0$
                act = new TagLine3DChartAction(this);
            }

            else if (name.equals("lineChart")) { // $NON-NLS-0$
                act = new TagLineChartAction(this);
            }

            else if (name.equals("logBase")) { // $NON-NLS-0$
                act = new TagLogBaseAction(this);
            }

            else if (name.equals("lvl")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("majorTickMark")) { // $NON-NLS-0$
                act = new TagMajorTickMarkAction(this);
            }

            else if (name.equals("majorTimeUnit")) { // $NON-NLS-0$
                act = new TagMajorTimeUnitAction(this);
            }

            else if (name.equals("majorUnit")) { // $NON-NLS-0$
                act = new TagMajorUnitAction(this);
            }

            else if (name.equals("manualLayout")) { // $NON-NLS-0$
                act = new TagManualLayoutAction(this);
            }

            else if (name.equals("marker")) {
                act = new TagMarkerAction(this);
            }

            else if (name.equals("max")) { // $NON-NLS-0$
                act = new TagMaxAction(this);
            }

            else if (name.equals("min")) { // $NON-NLS-0$
                act = new TagMinAction(this);
            }

            else if (name.equals("minorGridlines")) { // $NON-NLS-0$
                act = new TagMinorGridlinesAction(this);
            }

            else if (name.equals("minorTickMark")) { // $NON-NLS-0$
                act = new TagMinorTickMarkAction(this);
            }

            else if (name.equals("minorTimeUnit")) { // $NON-NLS-0$
                act = new TagMinorTimeUnitAction(this);
            }

            else if (name.equals("minorUnit")) { // $NON-NLS-0$
                act = new TagMinorUnitAction(this);
            }

            else if (name.equals("minus")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("multiLvlStrCache")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("multiLvlStrRef")) {
                act = dummyAction;
            }

        } else if (name.charAt(0) <= 'r') {
            // Names starting with 'n' or 'o'; names starting with 'p' to 'r' follow below.
            if (name.charAt(0) <= 'o') {
                if (name.equals("name")) { // $NON-NLS-0$
                    act = new TagNameAction(this);
                }

                else if (name.equals("noEndCap")) { // $NON-NLS-0$
                    act = new TagNoEndCapAction(this);
                }

                else if (name.equals("noMultiLvlLbl")) {
                    act = dummyAction;
                }

                else if (name.equals("numLit")) { // $NON-NLS-0$
                    act = new TagNumLitAction(this);
                }

                else if (name.equals("oddFooter")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("oddHeader")) { // $NON-NLS-0$
                    act = dummyAction;
                }

                else if (name.equals("ofPieChart")) { // $NON-NLS-0$
                    act = new TagOfPieChartAction(this);
                }

                else if (name.equals("ofPieType")) { // $NON-NLS-0$
                    act = new TagOfPieTypeAction(this);
                }

                else if (name.equals("overlap")) { // $NON-NLS-0$
                    act = new TagOverlapAction(this);
                }

                else if (name.equals("overlay")) { // $NON-NLS-0$
                    act = dummyAction;
                }

            } else if (name.equals("period")) { // $NON-NLS-0$
                act = new TagPeriodAction(this);
            }

            else if (name.equals("perspective")) { // $NON-NLS-0$
                act = new TagPerspectiveAction(this);
            }

            else if (name.equals("pictureFormat")) { // $NON-NLS-0$
                act = new TagPictureFormatAction(this);
            }

            else if (name.equals("pictureOptions")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("pictureStackUnit")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("pie3DChart")) { // $NON-NLS-0$
                act = new TagPie3DChartAction(this);
            }

            else if (name.equals("pieChart")) { // $NON-NLS-0$
                act = new TagPieChartAction(this);
            }

            else if (name.equals("pivotFmt")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("pivotFmts")) { // $NON-NLS-0$
                act = new TagPivotFmtsAction(this);
            }

            else if (name.equals("pivotSource")) { // $NON-NLS-0$
                act = new TagPivotSourceAction(this);
            }

            else if (name.equals("plotVisOnly")) { // $NON-NLS-0$
                act = new TagPlotVisOnlyAction(this);
            }

            else if (name.equals("plus")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("protection")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("radarChart")) { // $NON-NLS-0$
                act = new TagRadarChartAction(this);
            }

            else if (name.equals("radarStyle")) { // $NON-NLS-0$
                act = new TagRadarStyleAction(this);
            }

            else if (name.equals("rAngAx")) { // $NON-NLS-0$
                act = new TagRAngAxAction(this);
            }

            else if (name.equals("rich")) { // $NON-NLS-0$
                act = dummyAction;
            }

            else if (name.equals("rotX")) { // $NON-NLS-0$
                act = new TagRotXAction(this);
            }

            else if (name.equals("rotY")) { // $NON-NLS-0$
                act = new TagRotYAction(this);
            }

            else if (name.equals("roundedCorners")) { // $NON-NLS-0$
                act = dummyAction;
            }

        } else if (name.charAt(0) == 's') {
            // Only names starting with 's'. Anything past 'r' other than 's' falls through to the
            // chain after this block.
            if (name.equals("scatterChart")) {
                act = new TagScatterChartAction(this);
            }

            else if (name.equals("scatterStyle")) {
                act = new TagScatterStyleAction(this);
            }

            else if (name.equals("secondPiePt")) {
                act = new TagSecondPiePtAction(this);
            }

            else if (name.equals("secondPieSize")) {
                act = new TagSecondPieSizeAction(this);
            }

            else if (name.equals("selection")) {
                act = dummyAction;
            }

            else if (name.equals("separator")) {
                act = new TagSeparatorAction(this);
            }

            else if (name.equals("serAx")) {
                act = dummyAction;
            }

            else if (name.equals("serLines")) {
                act = new TagSerLinesAction(this);
            }

            else if (name.equals("shape")) {
                act = new TagShapeAction(this);
            }

            else if (name.equals("showBubbleSize")) {
                act = new TagShowBubbleSizeAction(this);
            }

            else if (name.equals("showCatName")) {
                act = new TagShowCatNameAction(this);
            }

            else if (name.equals("showDLblsOverMax")) {
                act = new TagShowDLblsOverMaxAction(this);
            }

            else if (name.equals("showHorzBorder")) {
                act = new TagShowHorzBorderAction(this);
            }

            else if (name.equals("showKeys")) {
                act = new TagShowKeysAction(this);
            }

            else if (name.equals("showLeaderLines")) {
                act = new TagShowLeaderLinesAction(this);
            }

            else if (name.equals("showLegendKey")) {
                act = new TagShowLegendKeyAction(this);
            }

            else if (name.equals("showNegBubbles")) {
                act = new TagShowNegBubblesAction(this);
            }

            else if (name.equals("showOutline")) {
                act = new TagShowOutlineAction(this);
            }

            else if (name.equals("showPercent")) {
                act = new TagShowPercentAction(this);
            }

            else if (name.equals("showSerName")) {
                act = new TagShowSerNameAction(this);
            }

            else if (name.equals("showVal")) {
                act = new TagShowValAction(this);
            }

            else if (name.equals("showVertBorder")) {
                act = new TagShowVertBorderAction(this);
            }

            else if (name.equals("sideWall")) {
                act = dummyAction;
            }

            else if (name.equals("size")) {
                act = new TagSizeAction(this);
            }

            else if (name.equals("sizeRepresents")) {
                act = new TagSizeRepresentsAction(this);
            }

            else if (name.equals("smooth")) {
                act = new TagSmoothAction(this);
            }

            else if (name.equals("splitPos")) {
                act = new TagSplitPosAction(this);
            }

            else if (name.equals("splitType")) {
                act = new TagSplitTypeAction(this);
            }

            else if (name.equals("spPr")) {
                act = new TagChartSpPrAction(this);
            }

            else if (name.equals("stockChart")) {
                act = new TagStockChartAction(this);
            }

            else if (name.equals("strLit")) {
                act = new TagStrLitAction(this);
            }

            else if (name.equals("style")) {
                act = new TagChartStyleAction(this);
            }

            else if (name.equals("surface3DChart")) {
                act = new TagSurface3DChartAction(this);
            }

            else if (name.equals("surfaceChart")) {
                act = new TagSurfaceChartAction(this);
            }

            else if (name.equals("symbol")) {
                act = new TagSymbolAction(this);
            }

        } else if (name.equals("thickness")) { // $NON-NLS-0$
            act = dummyAction;
        }

        else if (name.equals("tickLblSkip")) { // $NON-NLS-0$
            act = new TagTickLblSkipAction(this);
        }

        else if (name.equals("tickMarkSkip")) { // $NON-NLS-0$
            act = new TagTickMarkSkipAction(this);
        }

        else if (name.equals("title")) { // $NON-NLS-0$
            act = new TagTitleAction(this);
        }

        else if (name.equals("trendline")) { // $NON-NLS-0$
            act = new TagTrendlineAction(this);
        }

        else if (name.equals("trendlineLbl")) {
            act = dummyAction;
        }

        else if (name.equals("trendlineType")) { // $NON-NLS-0$
            act = new TagTrendlineTypeAction(this);
        }

        else if (name.equals("txPr")) { // $NON-NLS-0$
            act = new TagTxPrAction(this);
        }

        else if (name.equals("upBars")) { // $NON-NLS-0$
            act = new TagUpBarsAction(this);
        }

        else if (name.equals("upDownBars")) { // $NON-NLS-0$
            act = new TagUpDownBarsAction(this);
        }

        else if (name.equals("userInterface")) { // $NON-NLS-0$
            act = dummyAction;
        }

        else if (name.equals("userShapes")) { // $NON-NLS-0$
            act = new TagUserShapesAction(this);
        }

        else if (name.equals("varyColors")) { // $NON-NLS-0$
            act = new TagVaryColorsAction(this);
        }

        else if (name.equals("view3D")) { // $NON-NLS-0$
            act = new TagView3DAction(this);
        }

        else if (name.equals("w")) { // $NON-NLS-0$
            act = new TagWAction(this);
        }

        else if (name.equals("wireframe")) { // $NON-NLS-0$
            act = new TagWireframeAction(this);
        }

        else if (name.equals("wMode")) { // $NON-NLS-0$
            act = new TagWModeAction(this);
        }

        else if (name.equals("x")) { // $NON-NLS-0$
            act = new TagXAction(this);
        }

        else if (name.equals("xMode")) { // $NON-NLS-0$
            act = new TagXModeAction(this);
        }

        else if (name.equals("xVal")) { // $NON-NLS-0$
            act = dummyAction;
        }

        else if (name.equals("y")) { // $NON-NLS-0$
            act = new TagYAction(this);
        }

        else if (name.equals("yMode")) { // $NON-NLS-0$
            act = new TagYModeAction(this);
        }

        else if (name.equals("yVal")) { // $NON-NLS-0$
            act = dummyAction;
        }

        return act;
    }

    /**
     * Imports this part and announces a chart import only when that succeeded. It then runs every
     * child importer even after a failure, ANDing each result into the return value. Shapes from
     * chart drawing children have their scheme colors turned into RGB right after their own
     * import.
     */
    @Override
    public boolean doImport() {
        boolean rv =  super.doImport();

        if (rv) {
            SpreadsheetDocument.notifyChartImported();
        }
        // process drawing child.

        for(int i = 0; i < childImporters.size(); i++) {
            rv &=childImporters.get(i).doImport();

            if (childImporters.get(i) instanceof DrawingMLChartDrawingImporter) {
                XlsxReadUtil.convertShapesSchemeColorToRGB(((DrawingMLChartDrawingImporter) childImporters.get(i))
                        .getDrawingContainer().getShapeList());
            }
        }

        return rv;
    }

    /**
     * Finishes the chart after parsing, in this order. Error bars and trend lines get their series
     * indexes; axes are swapped for horizontal layouts; crossing ends are toggled for reversed
     * scales; crossing flags are written; per-type crossing rules are applied; two groups are
     * aligned; trend line equation labels and the default title font are added. Later steps read
     * the axes as already swapped by the earlier ones.
     */
    void doPostProcessForChartDoc() {
        short dataSeriesIndex = (short) chartDoc.getSeriesCount();

        for (int i = 0; i < chartDoc.seriesList.errorBars.size(); i++) {
            ChartSeries dataSeries = chartDoc.getErrorBar(i);

            dataSeries.seriesFormat.indexRec.seriesIndex = dataSeriesIndex;
            dataSeries.seriesFormat.indexRec.seriesOrder = dataSeriesIndex;

            dataSeriesIndex++;
        }

        for (int i = 0; i < chartDoc.seriesList.trendLines.size(); i++) {
            ChartSeries dataSeries = chartDoc.getTrendLine(i);

            dataSeries.seriesFormat.indexRec.seriesIndex = dataSeriesIndex;
            dataSeries.seriesFormat.indexRec.seriesOrder = dataSeriesIndex;

            dataSeriesIndex++;
        }

        for (int grpIdx = 0; grpIdx < chartDoc.groups.size(); grpIdx++) {
            if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0) != null
                    && chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).valueScale != null) {
                // A slot-0 axis with a value scale whose position letters are 'l' or 'r' followed
                // by 'b' or 't' is swapped with slot 1. Slot 0 then holds the other axis, typed 0,
                // and slot 1 the value axis, typed 1.
                if ((axisInformation.axPosition[grpIdx][0] == 'l' &&
                        (axisInformation.axPosition[grpIdx][1] == 'b' || axisInformation.axPosition[grpIdx][1] == 't'))
                        ||
                        (axisInformation.axPosition[grpIdx][0] == 'r' &&
                                (axisInformation.axPosition[grpIdx][1] == 'b' || axisInformation.axPosition[grpIdx][1] == 't'))) {
                    ChartAxis temp = chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0);
                    temp.axisType = 1;
                    chartDoc.getChartGroup(grpIdx).setAxisGroup((byte) 0, chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1));
                    chartDoc.getChartGroup(grpIdx).setAxisGroup((byte) 1, temp);
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).axisType = 0;
                }
            }
        }

        for (int grpIdx = 0; grpIdx < chartDoc.groups.size(); grpIdx++) {

            // A reversed category or value scale in slot 0, or a reversed value scale in slot 1,
            // toggles the stored at-maximum flag for that slot.
            if ((chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0) != null &&
                (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale != null &&
                        (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.reversed)
                    || (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).valueScale != null &&
                        chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).valueScale.reversed)))) {
                axisInformation.isAxisAtMaximum[grpIdx][0] = !axisInformation.isAxisAtMaximum[grpIdx][0];
            }
            if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1) != null && chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1).valueScale != null
                    && chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1).valueScale.reversed) {

                axisInformation.isAxisAtMaximum[grpIdx][1] = !axisInformation.isAxisAtMaximum[grpIdx][1];
            }
        }

        for (int grpIdx = 0; grpIdx < chartDoc.groups.size(); grpIdx++) {
            if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0) != null) {
                if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale != null) {
                    // Slot 0 takes crossBetween and crossesAtMax from the parsed axis information;
                    // a slot 0 with a value scale is also typed 0.
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossBetween = (axisInformation.isAxisCrossBetween[grpIdx]);
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossesAtMax = axisInformation.isAxisAtMaximum[grpIdx][0];
                } else if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).valueScale != null) {
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).valueScale.crossesAtMax = axisInformation.isAxisAtMaximum[grpIdx][0];
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).axisType = 0;
                }

                if (chartDoc.getChartGroup(grpIdx).isHorizontal()
                        && chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 2) != null) {
                    // Horizontal groups drop the extension of their slot-2 axis.
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 2).extension = null;
                }

                if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1) != null
                        && chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1).valueScale != null) {
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 1).valueScale.crossesAtMax = axisInformation.isAxisAtMaximum[grpIdx][1];
                }
            }
        }

        for (int grpIdx = 0; grpIdx < chartDoc.groups.size(); grpIdx++) {
            // Single-format groups of chart type 6 or 7 cross at 0 and not between categories.
            // Type 10, the surface case, crosses at 1. Any other group with a category scale
            // crosses between categories, overriding the value written above.
            if (chartDoc.getChartGroup(grpIdx).formats.size() == 1 && ((chartDoc.getChartGroup(grpIdx).getChartFormat(0).chartType == 6
                    || chartDoc.getChartGroup(grpIdx).getChartFormat(0).chartType == 7))) {
                chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossBetween = false;
                chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossValue = 0;
            } else if (chartDoc.getChartGroup(grpIdx).formats.size() > 0
                    && chartDoc.getChartGroup(grpIdx).getChartFormat(0).chartType == 10) {
                chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossBetween = false;
                chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossValue = 1;
            } else {
                if (chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0) != null
                        && chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale != null) {
                    chartDoc.getChartGroup(grpIdx).getAxisGroup((byte) 0).categoryScale.crossBetween = true;
                }
            }
        }

        // With exactly two groups that both hold category scales, group 1 copies group 0's
        // crossBetween.
        if (chartDoc.groups.size() == 2
                && chartDoc.getChartGroup(0) != null
                && chartDoc.getChartGroup(1) != null
                && chartDoc.getChartGroup(0).getAxisGroup((byte) 0) != null
                && chartDoc.getChartGroup(0).getAxisGroup((byte) 0).categoryScale != null
                && chartDoc.getChartGroup(1).getAxisGroup((byte) 0) != null
                && chartDoc.getChartGroup(1).getAxisGroup((byte) 0).categoryScale != null) {
            chartDoc.getChartGroup(1).getAxisGroup((byte) 0).categoryScale.crossBetween = (chartDoc.getChartGroup(0)
                    .getAxisGroup((byte) 0).categoryScale.crossBetween);
        }

        // If both category axes run the same direction and only group 1 is reversed, group 1's
        // reversal is cleared so it follows group 0.
        if (isBothCategoryAxesAtSameDirection()
                && (chartDoc.getChartGroup(1).getAxisGroup((byte) 0).extension != null
                        && chartDoc.getChartGroup(1).getAxisGroup((byte) 0).extension.reversed)
                && (chartDoc.getChartGroup(0).getAxisGroup((byte) 0).extension == null
                    || (chartDoc.getChartGroup(0).getAxisGroup((byte) 0).extension != null
                        && !chartDoc.getChartGroup(
                                0).getAxisGroup((byte) 0).extension.reversed))) {
            chartDoc.getChartGroup(1).getAxisGroup((byte) 0).extension.reversed = false;
        }

        // Each trend line number listed for an equation gets a label linked to series index = that
        // number + the data series count. Example: entry 0 on a chart with 3 data series links to
        // index 3.
        for (int i = 0; i < axisInformation.trendlineEquation.size(); i++) {
            int index = axisInformation.trendlineEquation.get(i).intValue()
                    + chartDoc.getSeriesCount();
            ChartTextDoc tDoc = new ChartTextDoc(chartDoc, new TextBodyFormat(
                    (short) 16529,
                    (short) 15504));
            applyDefaultStyleFontColorToTextDoc(tDoc);
            tDoc.labelFormat = SeriesLabelFormat.createDefault(chartDoc);
            tDoc.textProperties = new TextProperties();
            tDoc.linkFormat = new DataLabelFormat(
                    (short) 4, (byte) index, (short) -1);
            chartDoc.addTrendlineLabel(tDoc);
        }

        // A title without its own font gets a copy of the default font at size 18 and bold. The
        // copy keeps the name, italic, underline, strike-out, color, family and charset.
        if (chartDoc.title != null && chartDoc.title.textProperties == null) {
            FontFormat fmt = sheet.getBook().fontTable.get(chartDoc.defaultText.getFontIndex());
            FontFormat newFont = new FontFormat(fmt.getName(), 18.0f, true, fmt.isItalic(), fmt.getUnderline(), fmt.isStrikeout(),
                    (byte) 0, fmt.color, fmt.family);
            newFont.charset = fmt.charset;
            int texCellIdx = sheet.getBook().fontTable.add(newFont);
            chartDoc.title.textProperties = new TextProperties((short) texCellIdx);
        }
    }

    /**
     * Chart type 2 when not 3-D, and types 5 and 9, get a marker with each value at
     * MARKER_DUMMY_VALUE and the three flags off, for applyDefaultStyleToDataPoints_Lines_Markers
     * to fill in. Other types get a default MarkerFormat.
     */
    MarkerFormat getDefaultMarkerFormatRec() {
        boolean isScatterChart = (axisInformation.currentChartType == 2 && !axisInformation.is3d)
                || axisInformation.currentChartType == 5
                || axisInformation.currentChartType == 9;

        if (isScatterChart) {
            return new MarkerFormat(
                    MARKER_DUMMY_VALUE, MARKER_DUMMY_VALUE,
                    MARKER_DUMMY_VALUE, MARKER_DUMMY_VALUE,
                    MARKER_DUMMY_VALUE, MARKER_DUMMY_VALUE, false, false, false);
        }

        return new MarkerFormat();
    }

    /**
     * A non-zero legend type sends entries to series 0. Otherwise currentIdx picks a data series,
     * and an index past them picks the trend line at currentIdx minus the series count. Returns
     * null when the index is past the data series and there are no trend lines.
     */
    ChartSeries getSeriesDocForLegendEntry() {
        ChartSeries series = null;

        byte legendType = getLegendType();
        if (legendType != 0) {
            series = chartDoc.getSeries(0);
        } else if (axisInformation.currentIdx < chartDoc.getSeriesCount()) {
            series = chartDoc.getSeries(axisInformation.currentIdx);
        } else {
            ArrayList<ChartSeries> trendlineList = chartDoc.seriesList.trendLines;
            if (!trendlineList.isEmpty()) {
                series = trendlineList.get(axisInformation.currentIdx
                        - chartDoc.getSeriesCount());
            }
        }
        return series;
    }

    public SpreadsheetDocument getSheet() {
        return sheet;
    }

    /** Turns the series references of the chart into formula tokens: the book's formula parser. */
    FormulaParser getFormulaGenerator() {
        return sheet.getBook().getFormulaContext().getParser();
    }

    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/chart"; //$NON-NLS-0$
    }

    /**
     * True when the book is not flagged as xlsx.
     */
    boolean haveNoXLSX() {
        return !book.xlsx;
    }

    /**
     * Each new plot area frame starts with no line, fill or effect. A 2-D chart then gets the
     * floor-style fill, unless this is the other-module importer at style 32 or below.
     */
    void initPlotAreaFrame(ChartGroup grp) {
        SeriesLabelFormat frame = new SeriesLabelFormat(chartDoc);

        applyDefaultStyleNoLineNoFillNoEffectToFrame(frame);

        if (!axisInformation.is3d && (!isAnotherModuleSupported() || styleValue > 32)) {
            frame.fillEffect = makeFillEffectFormatForFloorNWallsNPlotArea2D(frame.area);
        }
        grp.plotAreaFrame = frame;
    }

    /**
     * Registers an action per element name in the inherited actions map. Each one is created when
     * the table is filled, while createTagAction makes a new action on every call.
     */
    @Override
    protected void initTagActions() {
        actions.put("auto", new TagAutoAction(this));
        actions.put("axId", new TagAxIdAction(this));
        actions.put("axPos", new TagAxPosAction(this));
        actions.put("cat", new TagCatAction(this));
        actions.put("catAx", dummyAction);
        actions.put("chart", new TagChartAction(this));
        actions.put("chartSpace", new TagChartSpaceAction());
        actions.put("crossAx", new TagCrossAxAction(this));
        actions.put("crossBetween", new TagCrossBetweenAction(this));
        actions.put("crosses", new TagCrossesAction(this));
        actions.put("f", new TagFAction(this));
        actions.put("headerFooter", dummyAction);
        actions.put("idx", new TagIdxAction(this));
        actions.put("lang", dummyAction);
        actions.put("layout", dummyAction);
        actions.put("lblAlgn", dummyAction);
        actions.put("lblOffset", dummyAction);
        actions.put("legend", new TagLegendAction(this));
        actions.put("legendEntry", dummyAction);
        actions.put("legendPos", new TagLegendPosAction(this));
        actions.put("majorGridlines", new TagMajorGridlinesAction(this));
        actions.put("numCache", new TagNumCacheAction(this));
        actions.put("numFmt", new TagNumFmtAction(this));
        actions.put("numRef", dummyAction);
        actions.put("order", new TagOrderAction(this));
        actions.put("orientation", new TagOrientationAction(this));
        actions.put("pageMargins", dummyAction);
        actions.put("pageSetup", dummyAction);
        actions.put("plotArea", new TagPlotAreaAction(this));
        actions.put("printSettings", dummyAction);
        actions.put("pt", new TagPtAction(this));
        actions.put("ptCount", new TagPtCountAction(this));
        actions.put("scaling", dummyAction);
        actions.put("ser", new TagSerAction(this));
        actions.put("strCache", new TagStrCacheAction(this));
        actions.put("strRef", dummyAction);
        actions.put("tickLblPos", new TagTickLblPosAction(this));
        actions.put("tx", new TagTxAction(this));
        actions.put("v", new TagVAction(this));
        actions.put("val", new TagValAction(this));
        actions.put("valAx", new TagValAxAction(this));
    }

    /**
     * True only for the DrawingMLOtherModuleChartImporter subclass, which changes plot area
     * styling in initPlotAreaFrame.
     */
    boolean isAnotherModuleSupported() {
        return this instanceof DrawingMLOtherModuleChartImporter;
    }

    public boolean isPivot() {
        return axisInformation.isPivot;
    }

    /**
     * Creates a data label with the style font color, an empty frame and a fresh layout, linked
     * through rTyp, serIdx and pntIdx. It is registered with the chart before being returned, so
     * callers edit the registered object.
     */
    ChartTextDoc makeDataLabelTextDoc(short rTyp, short serIdx,
            short pntIdx) {
        ChartTextDoc tDoc = new ChartTextDoc(chartDoc);
        applyDefaultStyleFontColorToTextDoc(tDoc);

        tDoc.labelFormat = new SeriesLabelFormat(chartDoc);
        applyDefaultStyleNoLineNoFillNoEffectToFrame(tDoc.labelFormat);

        tDoc.layout = new LayoutFormat((short) 2, (short) 2);
        tDoc.linkFormat = new DataLabelFormat(rTyp, serIdx, pntIdx);
        chartDoc.addDataLabel(tDoc);
        return tDoc;
    }

    /**
     * Creates a point format from clones of the series' error bar, area, fill effect, line, marker
     * and explosion, so point edits leave the series alone, and adds it to the series. The point
     * index comes from axisInformation.currentDataIdx; callers styling another point must set it
     * afterwards.
     */
    DataPointFormat makeDataPointFormat(ChartSeries theSeries) {
        DataPointFormat dataPointFmt = new DataPointFormat(chartDoc);

        if (theSeries.seriesFormat.errorBarFormat != null) {
            dataPointFmt.errorBarFormat = (ErrorBarFormat) theSeries.seriesFormat.errorBarFormat
                    .clone();
        }

        if (theSeries.seriesFormat.area != null) {
            dataPointFmt.area = (AreaFormatRec) theSeries.seriesFormat.area
                    .clone();
        }

        if (theSeries.seriesFormat.fillEffect != null) {
            dataPointFmt.fillEffect = (FillEffectFormat) theSeries.seriesFormat.fillEffect
                    .clone();
        }

        if (theSeries.seriesFormat.line != null) {
            dataPointFmt.line = (LineFormatRec) theSeries.seriesFormat.line
                    .clone();
        }

        if (theSeries.seriesFormat.marker != null) {
            dataPointFmt.marker = (MarkerFormat) theSeries.seriesFormat.marker
                    .clone();
        }

        if (theSeries.seriesFormat.explosion != null) {
            dataPointFmt.explosion = (ExplosionFormat) theSeries.seriesFormat.explosion
                    .clone();
        }

        dataPointFmt.indexRec.pointIndex = axisInformation.currentDataIdx;
        dataPointFmt.indexRec.seriesIndex = theSeries.seriesFormat.indexRec.seriesIndex;
        dataPointFmt.indexRec.seriesOrder = theSeries.seriesFormat.indexRec.seriesOrder;

        theSeries.addPointFormat(dataPointFmt);

        return dataPointFmt;
    }

    /**
     * Recolors the theme fill with c and common, and resolves each gradient stop against that
     * color. It then builds a fill effect shape on the sheet and writes the fill's fore and back
     * colors into areaFormat as RGB plus nearest palette index. The fillFormatContext passed in is
     * modified in place.
     */
    FillEffectFormat makeFillEffectFormatNsetAreaFormatColor(
            FillFormatContext fillFormatContext, Color c,
            GroupColorOperation common, AreaFormatRec areaFormat) {
        DrawingMLMSOColor dsColor = makeDrawingMLMSOColor(c, common, fillFormatContext.fillColor);
        fillFormatContext.fillColor = dsColor;

        // Stops are resolved against dsColor, the recolored fill, not against the theme's own fill
        // color.
        if (fillFormatContext.gradClrs != null) {
            for (int i = 0; i < fillFormatContext.gradClrs.size(); i++) {
                DrawingMLMSOColor createColor = ((DrawingMLMSOColor) fillFormatContext.gradClrs.get(i).color).resolve(dsColor);
                fillFormatContext.gradClrs.set(i, new GradientColorElement(
                        createColor, fillFormatContext.gradClrs.get(i).getPosition()));
            }
        }

        FillFormat fillFormat = new FillFormat(false);
        fillFormatContext.applyTo(fillFormat);

        FillEffectFormat fillEffectFormat = new FillEffectFormat();
        fillEffectFormat.shape = new DefaultShape();
        fillEffectFormat.shape.setContainer(sheet);
        fillEffectFormat.shape.setFillFormat(fillFormat);

        areaFormat.automatic = false;

        Color bColor = fillFormat.getColor().toColor(null);
        areaFormat.foreColor = bColor.getRGB();
        areaFormat.foreColorIndex = (short) book.getPalette().getColorIndex(bColor);

        Color fColor = fillFormat.getBackColor().toColor(null);
        areaFormat.backColor = fColor.getRGB();
        areaFormat.backColorIndex = (short) book.getPalette().getColorIndex(fColor);

        return fillEffectFormat;
    }

    /**
     * Places the textbox text of shape in the chart according to the current element (getParent)
     * and its parent (getAncestor). chartSpace sets the default text and recolors unstyled texts;
     * title fills the chart, category, value or series axis title; axis elements set label fonts.
     * dLbls and dLbl fill data labels of the last series, legend and dTable set their fonts, and
     * legendEntry adds an entry. Each exit after the empty check clears shape.
     */
    void processText() {
        ClientTextbox ct = (ClientTextbox) shape.getClientTextbox();
        ChartTextDoc tDoc = null;
        TextProperties tProp;

        if (ct == null || ct.runs == null || ct.runs.length == 0) {
            return;
        }

        String currentTagName = getParent();
        String parentTagName = getAncestor();
        // The first run decides the font and color for the whole text.
        short textIndex = ct.runs[0].fontIndex;
        short textColorIndex = (short) book.fontTable.get(textIndex).color;

        if (currentTagName.equals("chartSpace")) {

            setTextDocumentFont(ct, chartDoc.defaultText.textDoc, textIndex, textColorIndex);
            processDefaultFontColor(textColorIndex);
        } else if (currentTagName.equals("title")) {
            if (parentTagName.equals("chart")) {

                tDoc = chartDoc.title; // main title
                if (tDoc == null) {
                    tDoc = new ChartTextDoc(chartDoc);
                    tDoc.linkFormat = new DataLabelFormat(
                            (short) 1, (short) 0, (short) 0);
                    chartDoc.title = tDoc;
                }
            } else if (parentTagName.equals("catAx")
                    || parentTagName.equals("dateAx")) { // cat. axis title
                tDoc = chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex)
                        .getAxisTitle((byte) 0);
                if (tDoc == null) {
                    tDoc = new ChartTextDoc(chartDoc);
                    tDoc.linkFormat = new DataLabelFormat(
                            (short) 3, (short) 0, (short) 0);

                    chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex).setAxisTitle(
                            (byte) 0, tDoc);
                }
            } else if (parentTagName.equals("valAx")) { // val axis title
                tDoc = chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex)
                        .getAxisTitle((byte) 1);
                if (tDoc == null) {
                    tDoc = new ChartTextDoc(chartDoc);
                    tDoc.linkFormat = new DataLabelFormat(
                            (short) 2, (short) 0, (short) 0);

                    chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex).setAxisTitle(
                            (byte) 1, tDoc);
                }
            } else if (parentTagName.equals("serAx")) { // ser axis title
                tDoc = chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex)
                        .getAxisTitle((byte) 2);
                if (tDoc == null) {
                    tDoc = new ChartTextDoc(chartDoc);
                    tDoc.linkFormat = new DataLabelFormat(
                            (short) 7, (short) 0, (short) 0);

                    chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex).setAxisTitle(
                            (byte) 2, tDoc);
                }
            } else {
                shape = null;
                return;
            }

            tDoc.textFormat.setRotation((short) 0);

            SeriesNameFormat nameFormat = tDoc.textContent;
            if (nameFormat == null) {
                nameFormat = new SeriesNameFormat();

                // For a new title whose last traced tag is txPr, the text starts from
                // TextStyleUtil.texts[5] before the textbox text is appended.
                String grandParentTag = trace.get(trace.size() - 1);
                if (grandParentTag.equals("txPr")) {
                    TextStyleUtil.load(this);
                    nameFormat.setText(TextStyleUtil.texts[5]);
                }
                tDoc.textContent = nameFormat;
            }

            // Text already on the doc is kept, and the new text is appended after it.
            if (nameFormat.text != null) {
                nameFormat.setText(nameFormat.text + ct.text);
            } else {
                nameFormat.setText(ct.text);
            }
            setTextDocumentFont(ct, tDoc, textIndex, textColorIndex);
        } else if (currentTagName.equals("catAx") || currentTagName.equals("valAx")
                || currentTagName.equals("serAx") || currentTagName.equals("dateAx")) {
            // The axis label font comes from the first run. The axis color index takes the run's
            // font color, and a default axisFormat is created when there is none.
            tProp = new TextProperties();
            if (ct.runs == null || ct.runs.length == 0) {
                shape = null;
                return;
            }
            tProp.fontIndex = textIndex;
            ChartAxis axGrp = null;
            if (currentTagName.equals("catAx")
                    || currentTagName.equals("dateAx")) {
                axGrp = chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex).getAxisGroup(
                        (byte) 0);
            } else if (currentTagName.equals("valAx")) {
                axGrp = chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex).getAxisGroup(
                        (byte) 1);
            } else if (currentTagName.equals("serAx")) {
                axGrp = chartDoc.getChartGroup((int) axisInformation.currentChartGroupIndex).getAxisGroup(
                        (byte) 2);
            } else {
                shape = null;
                return;
            }

            axGrp.textProperties = tProp;

            if (axGrp.axisFormat == null) {
                axGrp.axisFormat = new AxisFormatRec((byte) 2, (byte) 0,
                        (byte) 3);
            }

            axGrp.axisFormat.autoColor = false;
            axGrp.axisFormat.colorIndex = textColorIndex;
        } else if (getParent().equals("dLbls")
                || getParent().equals("dLbl")) {
            // dLbls applies to all points, marked by index -1; dLbl uses the point currently being
            // read.
            short pointIndex = -1;
            if (!getParent().equals("dLbls")) {
                pointIndex = axisInformation.currentDataIdx;
            }

            // Labels are attached to the last series in the list, so the series being read must be
            // the last one added.
            tDoc = chartDoc.getDataLabel(chartDoc.getSeriesCount() - 1, pointIndex);
            if (tDoc == null) {
                tDoc = makeDataLabelTextDoc((short) 4,
                        (short) (chartDoc.getSeriesCount() - 1), pointIndex);
            }

            SeriesNameFormat nameFormat = tDoc.textContent;
            if (nameFormat == null) {
                nameFormat = new SeriesNameFormat();
                tDoc.textContent = nameFormat;
            }

            if (nameFormat.text != null) {
                nameFormat.setText(nameFormat.text + ct.text);
            } else {
                nameFormat.setText(ct.text);
            }

            setTextDocumentFont(ct, tDoc, textIndex, textColorIndex);

            // Shared dLbls text also gives its font to the series' other labels that have neither
            // text nor text properties yet.
            if (getParent().equals("dLbls")) {
                for (Object o : chartDoc.getDataLabels(chartDoc.getSeriesCount() - 1)) {
                    ChartTextDoc t = (ChartTextDoc) o;
                    if (!tDoc.equals(t)) {
                        if (t.textContent == null && t.textProperties == null) {
                            setTextDocumentFont(ct, t, textIndex,
                                    textColorIndex);
                        }
                    }
                }
            }

        } else if (getParent().equals("ser")) {
// nothing to do
        } else if (getParent().equals("legend")) {
            LegendDoc legendDoc = chartDoc.getLegendDoc();

            // Legend and data table create their text doc on first use, then take the run's font.
            if (legendDoc.textDoc == null) {
                legendDoc.textDoc = new ChartTextDoc(
                        chartDoc, new TextBodyFormat(), new LayoutFormat(
                                (short) 5, (short) 2),
                                new TextLinkRec((byte) 0));
            }
            setTextDocumentFont(ct, legendDoc.textDoc, textIndex,
                    textColorIndex);
        } else if (getParent().equals("dTable")) {
            LegendDoc tableDoc = chartDoc.dataTable.legend;

            if (tableDoc.textDoc == null) {
                tableDoc.textDoc = new ChartTextDoc(
                        chartDoc, new TextBodyFormat(), new LayoutFormat(
                                (short) 5, (short) 2),
                                new TextLinkRec((byte) 0));
            }
            setTextDocumentFont(ct, tableDoc.textDoc, textIndex, textColorIndex);
        } else if (getParent().equals("legendEntry")) {
            ChartSeries dSeries = getSeriesDocForLegendEntry();

            if (dSeries == null) {
                shape = null;
                return;
            }

            // The entry is created with flag mask 2 set and a text doc linked to currentIdx, then
            // added to the series chosen above.
            LegendEntryDoc lEntryDoc = ChartDataUtil.createLegendEntry(
                    chartDoc, -1);
            LegendEntryRec axcData = lEntryDoc.entryRec;
            axcData.flags = ChartMath.setFlag(axcData.flags, (short) 2,
                    true);

            tDoc = new ChartTextDoc(chartDoc);
            tDoc.labelFormat = new SeriesLabelFormat(chartDoc);
            tDoc.labelFormat.area = new AreaFormatRec();
            setAreaFormatDefaultParameter(tDoc.labelFormat.area);
            tDoc.layout = new LayoutFormat((short) 2, (short) 2);

            tDoc.textFormat.setRotation((short) 0);

            tDoc.linkFormat = new DataLabelFormat(
                    (short) 4, axisInformation.currentIdx,
                    (short) -1);
            lEntryDoc.textDoc = tDoc;

            SeriesNameFormat nameFormat = tDoc.textContent;
            if (nameFormat == null) {
                nameFormat = new SeriesNameFormat();
                tDoc.textContent = nameFormat;
            }

            if (nameFormat.text != null) {
                nameFormat.setText(nameFormat.text + ct.text);
            } else {
                nameFormat.setText(ct.text);
            }
            setTextDocumentFont(ct, tDoc, textIndex, textColorIndex);
            dSeries.addLegendEntry(lEntryDoc);
        }
        // Cleared once its text has been placed.
        shape = null;
    }

    /**
     * Explicit solid area (fill pattern 1), with both colors set to -1 and palette index 39 and no
     * inversion for negatives.
     */
    void setAreaFormatDefaultParameter(AreaFormatRec areaFormat) {
        areaFormat.automatic = false;
        areaFormat.backColor = -1;
        areaFormat.backColorIndex = 39;

        areaFormat.foreColor = -1;
        areaFormat.foreColorIndex = 39;
        areaFormat.invertIfNegative = false;
        areaFormat.fillPattern = 1;
    }

    /**
     * Turns automatic base, major and minor units off and sets each of them to 1.
     */
    void setAxcExtRecDefaultUnit(AxisScaleFormat ext) {
        ext.autoBase = false;
        ext.autoMajor = false;
        ext.autoMinor = false;

        ext.baseUnit = 1;
        ext.majorUnit = 1;
        ext.minorUnit = 1;
    }

    public void setChartDoc(ChartDocument chartDoc) {
        this.chartDoc = chartDoc;
    }

    public void setChartHeight(int height) {
        chartHeight = height;
    }

    public void setChartWidth(int width) {
        chartWidth = width;
    }

    /**
     * Storing a solid color also marks solid fill information as present.
     */
    public void setColorContext(SolidFillColorContext cc) {
        this.solidFillColorContext = cc;
        hasSolidFillFormatInformation = true;
    }

    /**
     * Storing a gradient or pattern fill also marks that information as present.
     */
    public void setGradPatternFillFormatContext(FillFormatContext fc) {
        this.gradPatternFillFormatContext = fc;

        hasGradPatternFormatInformation = true;
    }

    public void setHasBlipFormatInformation(boolean hasFormatInformation) {
        this.hasBlipFillFormatInformation = hasFormatInformation;
    }

    public void setHasFillFormatInformation(boolean hasFormatInformation) {
        this.hasSolidFillFormatInformation = hasFormatInformation;
    }

    public void setHasLineFormatInformation(boolean hasFormatInformation) {
        this.hasLineFormatInformation = hasFormatInformation;
    }

    public void setHasNoFillInformation(boolean hasFormatInformation) {
        this.hasNoFillInformation = hasFormatInformation;
    }

    public void setHasShadowFormatInformation(boolean hasShadowFormatInformation) {
        this.hasShadowFormatInformation = hasShadowFormatInformation;
    }

    public void setHostControlShape(CVHostControlShape hostControlShape) {
        this.hostControlShape = hostControlShape;
    }

    public void setTheme(DrawingMLTheme theme) {
        this.theme = theme;
    }
}
