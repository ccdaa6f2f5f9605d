/*
 * Turns the shape properties read for one DrawingML chart element into formatting records of the
 * chart document. start gives the shared importer a new AutoShape with an empty FillFormat. end
 * reads the importer's flags for line, solid fill, gradient or pattern fill, picture fill, shadow
 * and no fill, applies each one that is set and then clears it. The importer's parent and ancestor
 * element names choose the target: a series, data point, label, title, axis, gridline, wall,
 * legend, bar, leader line or the chart and plot areas. Marker properties take a separate path
 * that writes palette indexes into a MarkerFormat. Nothing is applied while
 * axisInformation.isPivot is set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.BarFormat;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartLeaderLines;
import com.tf.cvchart.doc.ChartLineSpec;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesLabelFormat;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.BubbleFormat;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FillEffectInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormat;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.awt.Color;

import org.xml.sax.Attributes;

/** This class deals with "spPr" tag of drawingml. */
class TagChartSpPrAction extends TagAction {

    /**
     * Shared state read and changed by every method here: the chart document, workbook, sheet,
     * current shape, the pending-information flags and contexts, and the axisInformation indexes.
     */
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Keeps only the importer, so all state this action reads and writes lives there.
     */
    TagChartSpPrAction(final DrawingMLChartImporter drawingMLChartImporter) {

        super();
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Finds or creates the area record that belongs to the parent element, and returns null for
     * parents it does not handle. Passing true also drops that target's fill effect. Callers pass
     * true when they write a pattern into the area record itself (no fill, palette-exact solid
     * fill) and false when a fill effect is kept or built next to it (gradient, pattern,
     * non-palette solid fill).
     */
    private AreaFormatRec getAreaFormat(final boolean willUseAsAutomatic) {
        int i;
        ChartSeries chartSeries;
        ChartTextDoc chartTextDoc;
        AreaFormatRec areaFormatRec = null;
        // A series always means the last series in the document, so at least one series must
        // already exist. Its seriesFormat and area are created on first use so later properties
        // can add to them.
        if (drawingMLChartImporter.getParent().equals("ser")) {
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc
                    .getSeriesCount() - 1);
            if (chartSeries.seriesFormat == null) {
                chartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
            }
            if (chartSeries.seriesFormat.area == null) {
                chartSeries.seriesFormat.area = new AreaFormatRec();
            }
            areaFormatRec = chartSeries.seriesFormat.area;
            if (willUseAsAutomatic) {
                chartSeries.seriesFormat.fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            // bandFmt always writes to series 0 while dPt writes to the last series. Both pick the
            // point format at axisInformation.currentDataIdx and ask the importer to make one when
            // that index has none yet.
            if (drawingMLChartImporter.getParent().equals("bandFmt")) {
                i = 0;
            } else {
                i = drawingMLChartImporter.chartDoc.getSeriesCount() - 1;
            }
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(i);
            DataPointFormat df = chartSeries.getPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (df == null) {
                df = drawingMLChartImporter.makeDataPointFormat(chartSeries);
            }
            if (df.area == null) {
                df.area = new AreaFormatRec();
            }
            areaFormatRec = df.area;
            if (willUseAsAutomatic) {
                df.fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // chartArea must exist; only its area record is created on demand.
            areaFormatRec = drawingMLChartImporter.chartDoc.chartArea.area;
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.chartArea.area = areaFormatRec;
            }
            if (willUseAsAutomatic) {
                drawingMLChartImporter.chartDoc.chartArea.fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            // The plot area is always taken from chart group 0, whatever chart group is current.
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.area;
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.area = areaFormatRec;
            }
            if (willUseAsAutomatic) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            // The legend document and its frameFormat are taken as present; only the area record
            // is created.
            final LegendDoc legendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
            if (legendDoc.frameFormat.area == null) {
                legendDoc.frameFormat.area = new AreaFormatRec();
            }
            areaFormatRec = legendDoc.frameFormat.area;
            if (willUseAsAutomatic) {
                legendDoc.frameFormat.fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("floor")) {
            // The floor uses axis group 1 of chart group 0. The back and side walls share axis
            // group 0, so both walls write the same area record and the one read later wins.
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).area;
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).area = areaFormatRec;
            }
            if (willUseAsAutomatic) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            areaFormatRec = drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).area;
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).area = areaFormatRec;
            }

            if (willUseAsAutomatic) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("title")) {
            // For the chart title the fill effect is cleared only when the area record is newly
            // created, whatever willUseAsAutomatic says. Axis titles below follow the flag like
            // the other targets.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                areaFormatRec = drawingMLChartImporter.chartDoc.title.labelFormat.area;
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    drawingMLChartImporter.chartDoc.title.labelFormat.area = areaFormatRec;
                    drawingMLChartImporter.chartDoc.title.labelFormat.fillEffect = null;
                }
            } else {
                SeriesLabelFormat axisTitleFormat = null;
                // Axis titles come from the current chart group: category and date axes share
                // title slot 0, value axes use 1 and series axes 2. The title document must
                // already exist here, whereas processLineFormatInformation creates a missing one.
                if (drawingMLChartImporter.getAncestor().equals("catAx") ||
                        drawingMLChartImporter.getAncestor().equals("dateAx")) {

                    axisTitleFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 0).labelFormat;

                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    axisTitleFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 1).labelFormat;

                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    axisTitleFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 2).labelFormat;

                } else {
                    // Any other ancestor gives null, and each caller then leaves the area alone.
                    return areaFormatRec;
                }
                areaFormatRec = axisTitleFormat.area;
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    axisTitleFormat.area = areaFormatRec;
                }

                if (willUseAsAutomatic) {
                    axisTitleFormat.fillEffect = null;
                }
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // dLbls formats the series-wide label, looked up with index -1, while dLbl formats the
            // label of the point at currentDataIdx. Both belong to the last series. For example,
            // with five series and currentDataIdx 3, dLbl reads or makes the label of series 4,
            // point 3.
            short index = 0;
            if (drawingMLChartImporter.getParent().equals("dLbls")) {
                index = -1;
            } else {
                index = drawingMLChartImporter.axisInformation.currentDataIdx;
            }

            // A missing label document is created through the importer with the fixed first
            // argument 4, so the area step never meets a null label.
            chartTextDoc = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter.chartDoc
                    .getSeriesCount() - 1, index);
            if (chartTextDoc == null) {
                chartTextDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                        (short) (drawingMLChartImporter.chartDoc.getSeriesCount() - 1), index);
            }
            areaFormatRec = chartTextDoc.labelFormat.area;
            if (areaFormatRec == null) {
                areaFormatRec = new AreaFormatRec();
                chartTextDoc.labelFormat.area = areaFormatRec;
            }

            if (willUseAsAutomatic) {
                chartTextDoc.labelFormat.fillEffect = null;
            }
        } else if (drawingMLChartImporter.getParent().equals("upBars") ||
        		drawingMLChartImporter.getParent().equals("downBars")) {
        	// Up and down bars come from the chart format at axisInformation.chartOrder; the
        	// BarFormat itself must exist, and only its area is added.
        	BarFormat barFormat = null;
        	if (drawingMLChartImporter.getParent().equals("upBars")) {
        		barFormat = drawingMLChartImporter.chartDoc
                        .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).upBars;
        	} else {
        		barFormat = drawingMLChartImporter.chartDoc
                        .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).downBars;
        	}
        	
        	areaFormatRec = barFormat.area;
        	if (areaFormatRec == null) {
        		areaFormatRec = new AreaFormatRec();
        		barFormat.area = areaFormatRec;
        	}
        	
        	if (willUseAsAutomatic) {
        		barFormat.fillEffect = null;
        	}
        }
        // Null when the parent name matches no branch, for example an axis, a trendline or a data
        // table, so each caller tests the result before writing.
        return areaFormatRec;
    }

    /**
     * It will add model of FillEffectFormat if it not exist, if exist then it will return the
     * FillEffectFormat.
     */
    private FillEffectFormat getFillEffectFormat(final FillEffectInfo fillEffectInfo) {

        // Uses the same parent selection as getAreaFormat. Most branches also store the given
        // FillEffectInfo on the target: null from the gradient and solid callers, a filled one
        // from the picture caller. They also make sure an area record sits next to the fill
        // effect. A missing area is built by makeDefaultAreaFormatRec, and an existing one is
        // passed to the importer's setAreaFormatDefaultParameter.
        ChartSeries chartSeries;
        FillEffectFormat fillEffectFormat = null;
        if (drawingMLChartImporter.getParent().equals("ser")) {
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc
                    .getSeriesCount() - 1);
            if (chartSeries.seriesFormat == null) {
                chartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
            }
            // The info is replaced even when it is null, so a gradient or solid fill removes
            // picture info left on this series by an earlier call.
            chartSeries.seriesFormat.fillEffectInfo = fillEffectInfo;
            fillEffectFormat = chartSeries.seriesFormat.fillEffect;

            if (fillEffectFormat == null) {
                // The fill effect is created once and then reused, so a later call on the same
                // target updates the same object.
                fillEffectFormat = new FillEffectFormat();
                chartSeries.seriesFormat.fillEffect = fillEffectFormat;
            }

            if (chartSeries.seriesFormat.area == null) {
                chartSeries.seriesFormat.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter(chartSeries.seriesFormat.area);
            }
        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            int i;
            if (drawingMLChartImporter.getParent().equals("bandFmt")) {
                i = 0;
            } else {
                i = drawingMLChartImporter.chartDoc.getSeriesCount() - 1;
            }
            // Same series choice as in getAreaFormat: series 0 for bandFmt, the last series for
            // dPt.
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(i);
            DataPointFormat df = chartSeries.getPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (df == null) {
                df = drawingMLChartImporter.makeDataPointFormat(chartSeries);
            }
            df.fillEffectInfo = fillEffectInfo;
            fillEffectFormat = df.fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                df.fillEffect = fillEffectFormat;
            }
            if (df.area == null) {
                df.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter(df.area);
            }
        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
        	// The info is written before the fill effect is fetched here. In the legend, floor,
        	// wall, title and label branches it is written after, which gives the same result
        	// because the two fields are set independently.
        	drawingMLChartImporter.chartDoc.chartArea.fillEffectInfo = fillEffectInfo;
            fillEffectFormat = drawingMLChartImporter.chartDoc.chartArea.fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.chartArea.fillEffect = fillEffectFormat;
            }

            if (drawingMLChartImporter.chartDoc.chartArea.area == null) {
                drawingMLChartImporter.chartDoc.chartArea.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter
                        (drawingMLChartImporter.chartDoc.chartArea.area);
            }
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            // As in getAreaFormat, the plot area is always the one of chart group 0.
            drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.fillEffectInfo = fillEffectInfo;
            fillEffectFormat = drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.fillEffect = fillEffectFormat;
            }

            if (drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.area == null) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter
                        (drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.area);
            }
        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            // The legend's frameFormat receives the fill effect, the info and the area record.
            final LegendDoc legendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
            fillEffectFormat = legendDoc.frameFormat.fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                legendDoc.frameFormat.fillEffect = fillEffectFormat;
            }
            legendDoc.frameFormat.fillEffectInfo = fillEffectInfo;

            if (legendDoc.frameFormat.area == null) {
                legendDoc.frameFormat.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter(legendDoc.frameFormat.area);
            }
        } else if (drawingMLChartImporter.getParent().equals("floor")) {

            // The floor fills axis group 1 and the two walls share axis group 0 of chart group 0,
            // matching the area records chosen in getAreaFormat.
            fillEffectFormat = drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).fillEffect = fillEffectFormat;
            }

            drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).fillEffectInfo = fillEffectInfo;

            if (drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).area == null) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter
                        (drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).area);
            }
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {

            fillEffectFormat = drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).fillEffect = fillEffectFormat;
            }

            drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).fillEffectInfo = fillEffectInfo;

            if (drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).area == null) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter
                        (drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).area);
            }
        } else if (drawingMLChartImporter.getParent().equals("title")) {
            // The chart title uses its own labelFormat. Axis titles use the current chart group
            // with the same slot mapping as getAreaFormat. The title must already exist.
            SeriesLabelFormat seriesLabelFormat = null;
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                seriesLabelFormat = drawingMLChartImporter.chartDoc.title.labelFormat;
            } else {
                if (drawingMLChartImporter.getAncestor().equals("catAx") ||
                        drawingMLChartImporter.getAncestor().equals("dateAx")) {
                    seriesLabelFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 0).labelFormat;

                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    seriesLabelFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 1).labelFormat;

                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    seriesLabelFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 2).labelFormat;

                } else {
                    // An unlisted ancestor returns null before anything is created or changed.
                    return fillEffectFormat;
                }
            }

            fillEffectFormat = seriesLabelFormat.fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                seriesLabelFormat.fillEffect = fillEffectFormat;
            }

            seriesLabelFormat.fillEffectInfo = fillEffectInfo;
            if (seriesLabelFormat.area == null) {
                seriesLabelFormat.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter(seriesLabelFormat.area);
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // Label lookup and creation match getAreaFormat: index -1 for dLbls, currentDataIdx
            // for dLbl, always on the last series.
            short index = 0;
            if (drawingMLChartImporter.getParent().equals("dLbls")) {
                index = -1;
            } else {
                index = drawingMLChartImporter.axisInformation.currentDataIdx;
            }
            ChartTextDoc chartTextDoc = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter
                    .chartDoc.getSeriesCount() - 1, index);
            if (chartTextDoc == null) {
                chartTextDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                        (short) (drawingMLChartImporter.chartDoc.getSeriesCount() - 1), index);
            }
            fillEffectFormat = chartTextDoc.labelFormat.fillEffect;
            if (fillEffectFormat == null) {
                fillEffectFormat = new FillEffectFormat();
                chartTextDoc.labelFormat.fillEffect = fillEffectFormat;
            }

            chartTextDoc.labelFormat.fillEffectInfo = fillEffectInfo;
            if (chartTextDoc.labelFormat.area == null) {
                chartTextDoc.labelFormat.area = makeDefaultAreaFormatRec();
            } else {
                drawingMLChartImporter.setAreaFormatDefaultParameter(chartTextDoc.labelFormat.area);
            }

        } else if (drawingMLChartImporter.getParent().equals("upBars") ||
        		drawingMLChartImporter.getParent().equals("downBars")) {
        	// For up and down bars only the fill effect is created. No FillEffectInfo is stored
        	// and the area record is left as it is.
        	BarFormat barFormat = null;
        	if (drawingMLChartImporter.getParent().equals("upBars")) {
        		barFormat = drawingMLChartImporter.chartDoc
                        .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).upBars;
        	} else {
        		barFormat = drawingMLChartImporter.chartDoc
                        .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).downBars;
        	}
        	
        	fillEffectFormat = barFormat.fillEffect;
        	if (fillEffectFormat == null) {
        		fillEffectFormat = new FillEffectFormat();
        		barFormat.fillEffect = fillEffectFormat;
        	}
        }

        // Null when no branch matched or a title had an unlisted ancestor; every caller checks for
        // that before using the result.
        return fillEffectFormat;
    }

    /**
     * Used when a fill effect is attached to a target that had no area record yet. The fixed
     * constructor arguments are passed through as they stand.
     */
    private AreaFormatRec makeDefaultAreaFormatRec() {

        return new AreaFormatRec(-1, -1, (short) 1, (short) 39,
                (short) 39, false, false);
    }

    /**
     * Applies a picture fill. It builds a fresh FillEffectInfo (no clip art, NaN transparency, no
     * shading, not textured, alpha off, type 1), stores it on the target through
     * getFillEffectFormat, and gives the fill effect's shape a picture FillFormat.
     */
    private void processBlipFormatInformation() {

        final FillEffectInfo fillEffectInfo = new FillEffectInfo();
        fillEffectInfo.clipArt = false;
        fillEffectInfo.transparency = Double.NaN;
        fillEffectInfo.applyShading = false;
        fillEffectInfo.textured = false;
        fillEffectInfo.alphaOn = false;
        fillEffectInfo.type = 1;
        final FillEffectFormat fillEffectFormat = getFillEffectFormat(fillEffectInfo);
        if (fillEffectFormat != null) {
            // The shape is created only when the fill effect has none, and it gets the importer's
            // sheet as its container.
            if (fillEffectFormat.shape == null) {
                fillEffectFormat.shape = new DefaultShape();
                fillEffectFormat.shape.setContainer(drawingMLChartImporter.sheet);
            }

            final FillFormat fillFormat = new FillFormat();
            // An image index of -1 keeps the format from referring to the picture store by number;
            // the picture object is put into the format directly instead.
            fillFormat.setImageIndex(-1);

            // The picture is looked up by the blip image index of the current shape, so this must
            // run before end clears the shape. When the store returns null, the format is still
            // marked as a filled picture, only without a PICTURE entry.
            final TFPicture picture =
                    drawingMLChartImporter.book.pictureStore.getPicture(
                    drawingMLChartImporter.shape.getBlipFormat().getImageIndex());
            if (picture != null) {
                fillFormat.put(FillFormat.PICTURE, picture);
            }
            fillFormat.setFillType(FillFormat.TYPE_PICTURE);
            fillFormat.setFilled(true);
            fillFormat.setOpacity(1.0);
            fillEffectFormat.shape.setFillFormat(fillFormat);
        }
    }

    /**
     * A gradient or pattern fill is kept as a FillFormat on the fill effect's shape, built by the
     * importer's gradPatternFillFormatContext; the area record is only marked non-automatic.
     * getAreaFormat(false) leaves any existing fill effect in place so getFillEffectFormat can
     * reuse it.
     */
    private void processGradPatternFormatInformation() {

        final AreaFormatRec areaFormatRec = getAreaFormat(false);
        final FillEffectFormat fillEffectFormat = getFillEffectFormat(null);
        // Both records are needed. For a trendline or an axis both lookups return null and nothing
        // changes.
        if (areaFormatRec != null && fillEffectFormat != null) {

            areaFormatRec.automatic = false;
            if (fillEffectFormat.shape == null) {
                fillEffectFormat.shape = new DefaultShape();
                fillEffectFormat.shape.setContainer(drawingMLChartImporter.sheet);
            }

            final FillFormat fillFormat = drawingMLChartImporter.gradPatternFillFormatContext.toFillFormat();
            // A picture referenced by an index above zero is taken out of the store: its key is
            // removed from both pictureMap and pictureIdMap, and the picture object goes into the
            // format with the index reset to -1. For example, index 7 leaves both maps without key
            // 7 and the format holding the picture under PICTURE.
            if (fillFormat.getImageIndex() > 0) {
                final int picUID = fillFormat.getImageIndex();
                final TFPicture picture = drawingMLChartImporter.book.pictureStore.getPicture(picUID);
                final DrawingPictureStore pictureTable = drawingMLChartImporter.book.pictureStore;
                pictureTable.pictureMap.remove(Integer.valueOf(picUID));
                pictureTable.pictureIdMap.remove(Integer.valueOf(picUID));
                
                fillFormat.setImageIndex(-1);
                if (picture != null) {
                    fillFormat.put(FillFormat.PICTURE, picture);
                }
            }
            fillEffectFormat.shape.setFillFormat(fillFormat);
            // A centre shade whose fill-to rectangle has all four sides exactly 0.5 is switched to
            // TYPE_SHADE_SHAPE. A missing rectangle, or any side differing even slightly from 0.5,
            // keeps the centre shade type, since the comparison is exact.
            if (drawingMLChartImporter.gradPatternFillFormatContext.fillType == FillFormatContext.TYPE_SHADE_CENTER
                    && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect != null
                    && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.bottom == 0.5
                    && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.top == 0.5
                    && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.left == 0.5
                    && drawingMLChartImporter.gradPatternFillFormatContext.gradientFillToRect.right == 0.5) {
                fillEffectFormat.shape.getFillFormat().setFillType(FillFormatContext.TYPE_SHADE_SHAPE);
            }

            // Runs after setFillFormat so it works on the format just installed, including a shade
            // type changed above.
            XlsxReadUtil.convertSchemeColorToRGB(fillEffectFormat.shape);
        }
    }

    /**
     * Finds or creates the LineFormatRec that belongs to the parent element and copies the current
     * shape's line settings into it through setupLineFormatValue. Parents it cannot place clear
     * hasLineFormatInformation and return without writing anything.
     */
    private void processLineFormatInformation() {

        ChartLeaderLines chartLeaderLines;
        LineFormatRec lineFormatRec = null;
        ChartSeries chartSeries;
        if (drawingMLChartImporter.getParent().equals("ser")) {
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc
                    .getSeriesCount() - 1);
            if (chartSeries.seriesFormat == null) {
                chartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
            }
            if (chartSeries.seriesFormat.line == null) {
                chartSeries.seriesFormat.line = new LineFormatRec();
            }
            lineFormatRec = chartSeries.seriesFormat.line;
        } else if (drawingMLChartImporter.getParent().equals("trendline")) {
            // The last trendline in seriesList is the target. It is held as a ChartSeries, so its
            // line lives in seriesFormat just as a series line does.
            chartSeries = drawingMLChartImporter.chartDoc.getTrendLine(drawingMLChartImporter.chartDoc.seriesList.trendLines
                    .size() - 1);
            if (chartSeries.seriesFormat == null) {
                chartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
            }
            if (chartSeries.seriesFormat.line == null) {
                chartSeries.seriesFormat.line = new LineFormatRec();
            }
            lineFormatRec = chartSeries.seriesFormat.line;
        } else if (drawingMLChartImporter.getParent().equals("errBars")) {

            // The last error bar in seriesList is the target; at least one must exist.
            chartSeries = drawingMLChartImporter.chartDoc.getErrorBar(drawingMLChartImporter.chartDoc.seriesList.errorBars
                    .size() - 1);

            if (chartSeries.seriesFormat == null) {
                chartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
            }
            if (chartSeries.seriesFormat.line == null) {
                chartSeries.seriesFormat.line = new LineFormatRec();
            }
            lineFormatRec = chartSeries.seriesFormat.line;

            // The one entry just before the last is also styled when getIndex reports the same
            // index for both. For example, with six error bars where entries 4 and 5 both report
            // index 2, both get these line settings.
            if (drawingMLChartImporter.chartDoc.seriesList.errorBars.size() > 1) {
                if (drawingMLChartImporter.chartDoc.getErrorBar(
                        drawingMLChartImporter.chartDoc.seriesList.errorBars.size() - 2).getIndex()
                        == chartSeries.getIndex()) {

                    final ChartSeries secChartSeries = drawingMLChartImporter.chartDoc
                            .getErrorBar(drawingMLChartImporter.chartDoc.seriesList.errorBars.size() - 2);
                    if (secChartSeries.seriesFormat == null) {
                        secChartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
                    }
                    if (secChartSeries.seriesFormat.line == null) {
                        secChartSeries.seriesFormat.line = new LineFormatRec();
                    }

                    // This first call rewrites a scheme color of the shared line format to RGB in
                    // place, so the later call for the last bar reads the converted value.
                    setupLineFormatValue(secChartSeries.seriesFormat.line);
                }
            }
        } else if (drawingMLChartImporter.getParent().equals("dPt")
                || drawingMLChartImporter.getParent().equals("bandFmt")) {
            int i;
            if (drawingMLChartImporter.getParent().equals("bandFmt")) {
                i = 0;
            } else {
                i = drawingMLChartImporter.chartDoc.getSeriesCount() - 1;
            }
            // Same series choice as the area and fill paths: series 0 for bandFmt, the last series
            // for dPt at currentDataIdx.
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(i);
            DataPointFormat df = chartSeries.getPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (df == null) {
                df = drawingMLChartImporter.makeDataPointFormat(chartSeries);
            }
            if (df.line == null) {
                df.line = new LineFormatRec();
            }
            lineFormatRec = df.line;
        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            // Chart area and plot area borders use their own line records, created when missing;
            // the plot area is again that of chart group 0.
            lineFormatRec = drawingMLChartImporter.chartDoc.chartArea.line;
            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                drawingMLChartImporter.chartDoc.chartArea.line = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            lineFormatRec = drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.line;
            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.line = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("legend")) {
            final LegendDoc legendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
            if (legendDoc.frameFormat.line == null) {
                legendDoc.frameFormat.line = new LineFormatRec();
            }
            lineFormatRec = legendDoc.frameFormat.line;
        } else if (drawingMLChartImporter.getParent().equals("floor")) {
            // The floor border lives in the wall line spec of axis group 1, created with the
            // argument 3 when missing, and then given a line record if it has none.
            if (drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).wallLine == null) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).wallLine = new ChartLineSpec(
                        (short) 3);
            }

            lineFormatRec = drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).wallLine.lineFormat;
            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 1).wallLine.lineFormat = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("backWall")
                || drawingMLChartImporter.getParent().equals("sideWall")) {
            // Both walls share the wall line spec of axis group 0, so the wall element read last
            // decides the border.
            if (drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).wallLine == null) {
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).wallLine = new ChartLineSpec(
                        (short) 3);
            }

            lineFormatRec = drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).wallLine.lineFormat;
            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                drawingMLChartImporter.chartDoc.getChartGroup(0).getAxisGroup((byte) 0).wallLine.lineFormat = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("title")) {
            ChartTextDoc chartTextDoc = null;
            // The chart title's line record is created when missing; the title document itself
            // must already exist.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                lineFormatRec = drawingMLChartImporter.chartDoc.title.labelFormat.line;
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    drawingMLChartImporter.chartDoc.title.labelFormat.line = lineFormatRec;
                }
            } else {
                // Unlike the area and fill paths, a missing axis title is created here with the
                // importer's default font color and registered on the current chart group, so a
                // title with only a border still gets a text document.
                if (drawingMLChartImporter.getAncestor().equals("catAx") ||
                        drawingMLChartImporter.getAncestor().equals("dateAx")) {
                	
                    chartTextDoc = drawingMLChartImporter.chartDoc
                    .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                    .getAxisTitle((byte) 0);

                    if (chartTextDoc == null) {
                        chartTextDoc = new ChartTextDoc(drawingMLChartImporter.chartDoc);
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(chartTextDoc);
                        drawingMLChartImporter.chartDoc
							.getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
							.setAxisTitle((byte) 0, chartTextDoc);
					}
                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                	
                	chartTextDoc = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 1);

                    if (chartTextDoc == null) {
                        chartTextDoc = new ChartTextDoc(drawingMLChartImporter.chartDoc);
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(chartTextDoc);
                        drawingMLChartImporter.chartDoc
                                .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                .setAxisTitle((byte) 1, chartTextDoc);
                    }
                	
                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    chartTextDoc = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 2);

                    if (chartTextDoc == null) {
                        chartTextDoc = new ChartTextDoc(drawingMLChartImporter.chartDoc);
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(chartTextDoc);
                        drawingMLChartImporter.chartDoc
                                .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                                .setAxisTitle((byte) 2, chartTextDoc);
                    }

                } else {
                    // not supported.
                	
                    drawingMLChartImporter.hasLineFormatInformation = false;
                    return;
                }

                // A freshly created text document may have no label format, so one is made before
                // its line record is read.
                if (chartTextDoc.labelFormat == null) {
                    chartTextDoc.labelFormat = new SeriesLabelFormat(drawingMLChartImporter.chartDoc);
                }

                final SeriesLabelFormat seriesLabelFormat = chartTextDoc.labelFormat;

                lineFormatRec = seriesLabelFormat.line;
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    seriesLabelFormat.line = lineFormatRec;
                }
            }
        } else if (drawingMLChartImporter.getParent().equals("catAx")
                || drawingMLChartImporter.getParent().equals("valAx")
                || drawingMLChartImporter.getParent().equals("serAx")
                || drawingMLChartImporter.getParent().equals("dateAx")) {

            // The axis element's own line: catAx and dateAx map to axis group 0, valAx to 1 and
            // serAx to 2 of the current chart group.
            ChartAxis chartAxis = null;
            if (drawingMLChartImporter.getParent().equals("catAx") ||
            		drawingMLChartImporter.getParent().equals("dateAx")) {
                chartAxis = drawingMLChartImporter.chartDoc
                        .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getAxisGroup((byte) 0);

            } else if (drawingMLChartImporter.getParent().equals("valAx")) {
            	chartAxis = drawingMLChartImporter.chartDoc
                        .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getAxisGroup((byte) 1);
            	 
            } else if (drawingMLChartImporter.getParent().equals("serAx")) {
            	chartAxis = drawingMLChartImporter.chartDoc
                        .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getAxisGroup((byte) 2);
            	 
            } else {
                // not supported.
                drawingMLChartImporter.hasLineFormatInformation = false;
                return;
            }
            // A missing axis line is built by merging a new spec, made with argument 0, into null.
            // The result then gets a line record if it has none.
            if (chartAxis.axisLine == null) {
                final ChartLineSpec lineSpec = new ChartLineSpec((short) 0);
                chartAxis.axisLine = ChartAxis.mergeLineSpec(chartAxis.axisLine, lineSpec);
            }
            if (chartAxis.axisLine.lineFormat == null) {
            	chartAxis.axisLine.lineFormat = new LineFormatRec();
            }
            lineFormatRec = chartAxis.axisLine.lineFormat;
        } else if (drawingMLChartImporter.getParent().equals("majorGridlines")) {
            
            // Gridlines find their axis from the ancestor name. dateAx is not listed here, so
            // gridlines under a date axis clear the flag and are skipped.
            ChartAxis chartAxis = null;
            if (drawingMLChartImporter.getAncestor().equals("catAx")) {
                chartAxis = drawingMLChartImporter.chartDoc
                        .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getAxisGroup((byte) 0);
            } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
            	chartAxis = drawingMLChartImporter.chartDoc
                .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getAxisGroup((byte) 1);
            	
            } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
            	chartAxis = drawingMLChartImporter.chartDoc
                .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getAxisGroup((byte) 2);
            	
            } else {
                // not supported.
                drawingMLChartImporter.hasLineFormatInformation = false;
                return;
            }
            
            if (chartAxis.majorGridlines == null) {
                // A missing major gridline spec is created with argument 1 before its line record
                // is checked.
                chartAxis.setMajorGridlines(new ChartLineSpec((short) 1));
            }
            // A new record for gridlines is attached to the axis, so any settings written to it
            // are stored.
            if (chartAxis.majorGridlines.lineFormat == null) {
                lineFormatRec = new LineFormatRec();
                chartAxis.majorGridlines.lineFormat = lineFormatRec;
            } else {
                lineFormatRec = chartAxis.majorGridlines.lineFormat;
            }
        } else if (drawingMLChartImporter.getParent().equals("minorGridlines")) {
            // Minor gridlines follow the same axis mapping as major ones; their spec is created
            // with argument 2 when missing.
            ChartAxis chartAxis = null;
            if (drawingMLChartImporter.getAncestor().equals("catAx")) {
                chartAxis = drawingMLChartImporter.chartDoc
                        .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                        .getAxisGroup((byte) 0);
            } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
            	chartAxis = drawingMLChartImporter.chartDoc
                .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getAxisGroup((byte) 1);
            	
            } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
            	chartAxis = drawingMLChartImporter.chartDoc
                .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                .getAxisGroup((byte) 2);
            	
            } else {
                // not supported.
                drawingMLChartImporter.hasLineFormatInformation = false;
                return;
            }
            
            if (chartAxis.minorGridlines == null) {
                chartAxis.setMinorGridlines(new ChartLineSpec((short) 2));
            }
            if (chartAxis.minorGridlines.lineFormat == null) {
                lineFormatRec = new LineFormatRec();
            } else {
                lineFormatRec = chartAxis.minorGridlines.lineFormat;
            }
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // Label borders use the same lookup as the fill paths: index -1 for dLbls,
            // currentDataIdx for dLbl, on the last series, creating the label document when
            // missing.
            short index = 0;
            if (drawingMLChartImporter.getParent().equals("dLbls")) {
                index = -1;
            } else {
                index = drawingMLChartImporter.axisInformation.currentDataIdx;
            }
            ChartTextDoc chartTextDoc = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter
                    .chartDoc.getSeriesCount() - 1, index);
            if (chartTextDoc == null) {

                chartTextDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                        (short) (drawingMLChartImporter.chartDoc.getSeriesCount() - 1), index);
            }
            lineFormatRec = chartTextDoc.labelFormat.line;
            if (lineFormatRec == null) {
                lineFormatRec = new LineFormatRec();
                chartTextDoc.labelFormat.line = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("hiLowLines")) {

            // High-low, series, leader and drop lines all come from the chart format at
            // axisInformation.chartOrder. Each ChartLeaderLines object must exist; only its lines
            // record is created.
            chartLeaderLines = drawingMLChartImporter.chartDoc
                    .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).hiLowLines;

            lineFormatRec = chartLeaderLines.lines;

            if (lineFormatRec == null) {

                lineFormatRec = new LineFormatRec();
                chartLeaderLines.lines = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("serLines")) {

            chartLeaderLines = drawingMLChartImporter.chartDoc
                    .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).seriesLines;
            lineFormatRec = chartLeaderLines.lines;

            if (lineFormatRec == null) {

                lineFormatRec = new LineFormatRec();
                chartLeaderLines.lines = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("leaderLines")) {

            chartLeaderLines = drawingMLChartImporter.chartDoc
                    .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).leaderLines;
            lineFormatRec = chartLeaderLines.lines;
            if (lineFormatRec == null) {

                lineFormatRec = new LineFormatRec();
                chartLeaderLines.lines = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("dropLines")) {
            chartLeaderLines = drawingMLChartImporter.chartDoc
                    .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).dropLines;

            lineFormatRec = chartLeaderLines.lines;
            if (lineFormatRec == null) {

                lineFormatRec = new LineFormatRec();
                chartLeaderLines.lines = lineFormatRec;
            }
        } else if (drawingMLChartImporter.getParent().equals("upBars") ||
        		drawingMLChartImporter.getParent().equals("downBars")) {
        	// Up and down bars take their border from the same BarFormat used for their area and
        	// fill effect.
        	BarFormat barFormat = null;
        	if (drawingMLChartImporter.getParent().equals("upBars")) {
        		barFormat = drawingMLChartImporter.chartDoc
                        .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).upBars;
        	} else {
        		barFormat = drawingMLChartImporter.chartDoc
                        .getChartFormat(drawingMLChartImporter.axisInformation.chartOrder).downBars;
        	}
        	
        	lineFormatRec = barFormat.line;
        	if (lineFormatRec == null) {
        		lineFormatRec = new LineFormatRec();
        		barFormat.line = lineFormatRec;
        	}
        } else if (drawingMLChartImporter.getParent().equals("dTable")) {
        	// The data table border uses the frame line of its legend as it is, without creating a
        	// record.
        	lineFormatRec = drawingMLChartImporter.chartDoc.dataTable.legend.frameFormat.line;
        } else {
            // not supported.
            drawingMLChartImporter.hasLineFormatInformation = false;
            return;
        }
        // Every branch that did not return reaches this one call, so the copying rules apply the
        // same way to every target.
        setupLineFormatValue(lineFormatRec);
    }

    /**
     * Marker properties are placed by the ancestor name, because the parent is the marker element.
     * ser writes the series format, dPt writes the point at currentDataIdx of the last series, and
     * any other ancestor returns before any flag is read.
     */
    private void processMarkerFormat() {

        ChartSeries chartSeries;
        DataPointFormat df;
        chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc
                .getSeriesCount() - 1);
        if (drawingMLChartImporter.getAncestor().equals("ser")) {
            df = chartSeries.seriesFormat;

            if (df == null) {
                df = new DataPointFormat(drawingMLChartImporter.chartDoc);
                chartSeries.seriesFormat = df;
            }
        } else if (drawingMLChartImporter.getAncestor().equals("dPt")) {
            df = chartSeries.getPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (df == null) {
                df = drawingMLChartImporter.makeDataPointFormat(chartSeries);
            }
        } else {
            return;
        }

        // A default marker record from the importer is added when the format has none, so the
        // colors below always land on a marker.
        if (df.marker == null) {
            df.marker = drawingMLChartImporter.getDefaultMarkerFormatRec();
        }
        final MarkerFormat markerFormat = df.marker;

        // The marker keeps only a palette index for its line color. A scheme color (type 8) is
        // first resolved against the sheet; other colors are converted directly.
        if (drawingMLChartImporter.hasLineFormatInformation) {
            markerFormat.automatic = false;
            LineFormat lineFormat = drawingMLChartImporter.shape.getLineFormat();

            if (lineFormat.getColor().type == 8) {
                final Color color = XlsxReadUtil.getMSORGBColor
                        (lineFormat.getColor(), drawingMLChartImporter.sheet).resolveColor
                        (drawingMLChartImporter.sheet, 255);
                markerFormat.lineColorIndex = (short) drawingMLChartImporter.book.getPalette().getColorIndex(color);
            } else {
                markerFormat.lineColorIndex = (short) drawingMLChartImporter.book.getPalette().getColorIndex
                        (lineFormat.getColor().toColor(null));
            }
            drawingMLChartImporter.hasLineFormatInformation = false;
        }

        // A solid fill becomes a palette fill index. The flag and color context are reset here,
        // since end's marker branch does not reset them.
        if (drawingMLChartImporter.hasSolidFillFormatInformation) {
        	markerFormat.automatic = false;
        	markerFormat.noFill = false;
            markerFormat.fillColorIndex = (short) drawingMLChartImporter.book.getPalette().getColorIndex(XlsxReadUtil
                    .generateColorObject(drawingMLChartImporter.solidFillColorContext,
                            drawingMLChartImporter.sheet));
            drawingMLChartImporter.hasSolidFillFormatInformation = false;
            drawingMLChartImporter.solidFillColorContext = null;
        }

        // No fill is checked after solid fill, so when both flags are set the marker ends with
        // noFill true while keeping the fill color index.
        if (drawingMLChartImporter.hasNoFillInformation) {
        	markerFormat.automatic = false;
        	markerFormat.noFill = true;
        	drawingMLChartImporter.hasNoFillInformation = false;
        }

        // Gradient, picture and shadow data are discarded for markers: their flags, and the
        // gradient context, are reset without writing any record.
        if (drawingMLChartImporter.hasGradPatternFormatInformation) {
            drawingMLChartImporter.hasGradPatternFormatInformation = false;
            drawingMLChartImporter.gradPatternFillFormatContext = null;
        }

        if (drawingMLChartImporter.hasBlipFillFormatInformation) {
            drawingMLChartImporter.hasBlipFillFormatInformation = false;
        }

        if (drawingMLChartImporter.hasShadowFormatInformation) {
            drawingMLChartImporter.hasShadowFormatInformation = false;
        }
    }

    /**
     * Sets fill pattern 0 on the target area and drops its fill effect through
     * getAreaFormat(true). end calls this after the solid, gradient and picture steps, so it
     * overrides the area pattern and removes any fill effect those steps attached.
     */
    private void processNoFillInformation() {

        final AreaFormatRec areaFormatRec = getAreaFormat(true);
        if (areaFormatRec != null) {

            areaFormatRec.automatic = false;
            areaFormatRec.fillPattern = (short) 0;
        }
    }

    /**
     * Series and data points record the shadow on a BubbleFormat. Legend, titles, labels, chart
     * area and plot area instead set frameType 4 on their frame record. Any other parent is
     * ignored.
     */
    private void processShadowFormatInformation() {

        ChartSeries chartSeries;
        DataPointFormat df;
        if (drawingMLChartImporter.getParent().equals("ser")) {
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc
                    .getSeriesCount() - 1);
            if (chartSeries.seriesFormat == null) {
                chartSeries.seriesFormat = new DataPointFormat(drawingMLChartImporter.chartDoc);
            }
            if (chartSeries.seriesFormat.bubble == null) {
                chartSeries.seriesFormat.bubble = new BubbleFormat();
            }
            chartSeries.seriesFormat.bubble.setShadow(true);
        } else if (drawingMLChartImporter.getParent().equals("dPt")) {
            chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.chartDoc
                    .getSeriesCount() - 1);
            // The point is always on the last series, unlike the line and fill paths where bandFmt
            // uses series 0.
            df = chartSeries.getPointFormat(drawingMLChartImporter.axisInformation.currentDataIdx);
            if (df == null) {
                df = drawingMLChartImporter.makeDataPointFormat(chartSeries);
            }
            if (df.bubble == null) {
                df.bubble = new BubbleFormat();
            }
            df.bubble.setShadow(true);
        } else if (drawingMLChartImporter.getParent().equals("legend")) {

            final LegendDoc chartLegendDoc = drawingMLChartImporter.chartDoc.getLegendDoc();
            chartLegendDoc.frameFormat.frameRec.frameType = 4;
        } else if (drawingMLChartImporter.getParent().equals("title")) {

            SeriesLabelFormat seriesLabelFormat = null;
            // Titles use the same slot mapping as the other paths. An unlisted ancestor returns
            // without change, and the title document must exist.
            if (drawingMLChartImporter.getAncestor().equals("chart")) {
                seriesLabelFormat = drawingMLChartImporter.chartDoc.title.labelFormat;
            } else {
                if (drawingMLChartImporter.getAncestor().equals("catAx") ||
                		drawingMLChartImporter.getAncestor().equals("dateAx")) {
                	
                    seriesLabelFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 0).labelFormat;

                } else if (drawingMLChartImporter.getAncestor().equals("valAx")) {
                    seriesLabelFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 1).labelFormat;

                } else if (drawingMLChartImporter.getAncestor().equals("serAx")) {
                    seriesLabelFormat = drawingMLChartImporter.chartDoc
                            .getChartGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex)
                            .getAxisTitle((byte) 2).labelFormat;

                } else {
                    return;
                }
            }
            seriesLabelFormat.frameRec.frameType = 4;
        } else if (drawingMLChartImporter.getParent().equals("dLbls")
                || drawingMLChartImporter.getParent().equals("dLbl")) {
            // Label lookup matches the other paths, creating a missing label document before its
            // frame is changed.
            short index = 0;
            if (drawingMLChartImporter.getParent().equals("dLbls")) {
                index = -1;
            } else {
                index = drawingMLChartImporter.axisInformation.currentDataIdx;
            }
            ChartTextDoc chartTextDoc = drawingMLChartImporter.chartDoc.getDataLabel(drawingMLChartImporter
                    .chartDoc.getSeriesCount() - 1, index);
            if (chartTextDoc == null) {

                chartTextDoc = drawingMLChartImporter.makeDataLabelTextDoc((short) 4,
                        (short) (drawingMLChartImporter.chartDoc.getSeriesCount() - 1), index);
            }
            chartTextDoc.labelFormat.frameRec.frameType = 4;
        } else if (drawingMLChartImporter.getParent().equals("chartSpace")) {
            drawingMLChartImporter.chartDoc.chartArea.frameRec.frameType = 4;
        } else if (drawingMLChartImporter.getParent().equals("plotArea")) {
            drawingMLChartImporter.chartDoc.getChartGroup(0).plotAreaFrame.frameRec.frameType = 4;
        }
        // no shadow for axis.
    }

    /**
     * Needs a color context with a non-null value; otherwise nothing changes, and end still clears
     * the flag and the context.
     */
    private void processSolidFillFormatInformation() {

        if (drawingMLChartImporter.solidFillColorContext != null) {
            if (drawingMLChartImporter.solidFillColorContext.getValue() == null) {
                return;
            }
        } else {
            return;
        }

        // The color is matched against the workbook palette. When the palette entry at the
        // returned index equals the color exactly, the area gets solid pattern 1 with that
        // foreground index and any fill effect is dropped. Otherwise the area is only marked
        // non-automatic and the exact color goes into a fill effect. For example, a color not in
        // the palette takes the second path.
        final Color color = XlsxReadUtil.generateColorObject(
                drawingMLChartImporter.solidFillColorContext, drawingMLChartImporter.sheet);
        final byte colorIdx = drawingMLChartImporter.book.getPalette().getColorIndex(color);
        if (drawingMLChartImporter.book.getPalette().getColor(colorIdx).equals(color)) {

            AreaFormatRec areaFormatRec = null;
            areaFormatRec = getAreaFormat(true);
            
            if (areaFormatRec != null) {
                areaFormatRec.automatic = false;
                areaFormatRec.fillPattern = (short) 1;
                areaFormatRec.foreColorIndex = colorIdx;
            }
            // The palette path stops here, so no fill effect is created when the palette holds the
            // exact color.
            return;
        } else {

        	AreaFormatRec areaFormatRec = null;
            areaFormatRec = getAreaFormat(false);
            if (areaFormatRec != null) {
                areaFormatRec.automatic = false;
            }
        }

        // Passing null also removes any FillEffectInfo the target had, through
        // getFillEffectFormat.
        final FillEffectFormat fillEffectFormat = getFillEffectFormat(null);
        if (fillEffectFormat != null) {
            if (fillEffectFormat.shape == null) {
                fillEffectFormat.shape = new DefaultShape();
                fillEffectFormat.shape.setContainer(drawingMLChartImporter.sheet);
            }
            // A new FillFormat(false) replaces a missing format or one that reports isConstant, so
            // setColor is never called on either of those.
            if (fillEffectFormat.shape.getFillFormat() == null
                    || fillEffectFormat.shape.getFillFormat().isConstant()) {
                fillEffectFormat.shape.setFillFormat(new FillFormat
                        (false));
            }
            // The fill effect keeps the exact RGB value that no palette entry matched.
            final MSOColor msoColor = new MSOColor(color);
            fillEffectFormat.shape.getFillFormat().setColor(msoColor);
        }
    }

    /**
     * Copies the current shape's LineFormat into a chart line record: color as a palette index
     * with its palette RGB, dash style and pattern picture as pattern, width as weight, and
     * visibility last. Each call marks the record non-automatic.
     */
    private void setupLineFormatValue(final LineFormatRec lineFormatRec) {

        final LineFormat lineFormat = drawingMLChartImporter.shape.getLineFormat();

        lineFormatRec.automatic = false;

        // scheme colors are resolved to a plain RGB value (0xRRGGBB, as MSOColor keeps it)
        if (lineFormat.getColor().type == 8) {
            final Color color = XlsxReadUtil.getMSORGBColor
                    (lineFormat.getColor(), drawingMLChartImporter.sheet).resolveColor
                    (drawingMLChartImporter.sheet, 255);
            // For example, a resolved color whose getRGB() is 0xFF336699 is stored as value
            // 0x336699 with type 0. The shape's own color object is changed, so any later call on
            // the same shape sees an RGB color.
            lineFormat.getColor().
            value = color.getRGB() & 0xFFFFFF;
            lineFormat.getColor().type = 0;
        }

        final byte colorIdx = drawingMLChartImporter.book.getPalette().getColorIndex(
                lineFormat.getColor().toColor(null));
        // color holds the palette's RGB for that index, not the source color, so both fields agree
        // even when the palette had no exact match.
        lineFormatRec.colorIndex = (short) colorIdx;
        lineFormatRec.color = drawingMLChartImporter.book.getPalette().getRGB(colorIdx);

        // Maps the DrawingML dash style onto one of pattern 0 to 4 (solid, dash, dot, dash-dot,
        // dash-dot-dot), as the theme pass does. Any value not listed keeps the pattern the record
        // already had.
        switch (lineFormat.getDashStyle()) {
            case 0:
                lineFormatRec.pattern = 0;
                break;
            case 1:
            case 6:
            case 7:
                lineFormatRec.pattern = 1;
                break;
            case 2:
            case 5:
                lineFormatRec.pattern = 2;
                break;
            case 3:
            case 9:
            case 8:
                lineFormatRec.pattern = 3;
                break;
            case 4:
            case 10:
                lineFormatRec.pattern = 4;
                break;
            default:
                break;
        }

        // A pattern picture overrides the pattern taken from the dash style. Only picture
        // indexes above zero are looked up.
        if (lineFormat.getPatternIndex() > 0) {
            final TFPicture picture = drawingMLChartImporter.book.pictureStore.
                    getPicture(lineFormat.getPatternIndex());
            // The pattern is derived from the picture itself by XlsxReadUtil, replacing any value
            // set by the dash style switch.
            lineFormatRec.pattern = XlsxReadUtil.getFillEffectPatternIndex(picture);
        }

        // The weight set from the compound type here is always overwritten by the width checks
        // that follow, so the width alone decides the final weight.
        switch (lineFormat.getCompoundType()) {
            case 1:
                lineFormatRec.weight = 1;
                break;
            case 2:
                lineFormatRec.weight = 1;
                break;
            case 3:
                lineFormatRec.weight = 1;
                break;
            case 4:
                lineFormatRec.weight = 2;
                break;
            case 0:
                lineFormatRec.weight = 0;
        }

        // Thresholds are checked from the largest down. For example, width 2.5 gives weight 1, 1.0
        // gives 0 and 0.75 gives -1.
        if (lineFormat.getWidth() >= 3.0) {
            lineFormatRec.weight = 2;
        } else if (lineFormat.getWidth() >= 2.0) {
            lineFormatRec.weight = 1;
        } else if (lineFormat.getWidth() >= 1.0) {
            lineFormatRec.weight = 0;
        } else {
            lineFormatRec.weight = -1;
        }
        // Visibility is applied last, so setNone wins over every color, pattern and weight set
        // above.
        if (!lineFormat.isVisible()) {
            lineFormatRec.setNone();
        }
    }

    /**
     * Applies pending shape information when the spPr element closes. The steps run in this order:
     * line, solid fill, gradient or pattern fill, picture fill, shadow and no fill. A set no-fill
     * flag therefore resets the area pattern and the fill effect left by the fill steps before it.
     * Each flag, and the solid and gradient contexts, is cleared after use so the next element
     * starts clean.
     */
    @Override
    public void end(final String name) {

        // While isPivot is set, nothing is applied and the shape is not cleared; start creates no
        // shape in that case either.
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            if (drawingMLChartImporter.getParent().equals("marker")) {
                processMarkerFormat();
                // Marker handling resets its own flags inside processMarkerFormat, so only the
                // shape is cleared here.
                drawingMLChartImporter.shape = null;
            } else {

                if (drawingMLChartImporter.hasLineFormatInformation) {
                    processLineFormatInformation();
                    // Also cleared in processLineFormatInformation's unsupported branches, so the
                    // flag is reset whichever branch ran.
                    drawingMLChartImporter.hasLineFormatInformation = false;
                }

                // A solid fill runs before the gradient step. When both are set, the gradient step
                // keeps the area non-automatic and replaces the fill effect's format with its own.
                if (drawingMLChartImporter.hasSolidFillFormatInformation) {
                    processSolidFillFormatInformation();
                    drawingMLChartImporter.hasSolidFillFormatInformation = false;
                    drawingMLChartImporter.solidFillColorContext = null;
                }

                if (drawingMLChartImporter.hasGradPatternFormatInformation) {
                    processGradPatternFormatInformation();
                    drawingMLChartImporter.hasGradPatternFormatInformation = false;
                    drawingMLChartImporter.gradPatternFillFormatContext = null;
                }

                // The picture step reuses the fill effect a gradient or solid step may have
                // created, and replaces its format with the picture format.
                if (drawingMLChartImporter.hasBlipFillFormatInformation) {
                    processBlipFormatInformation();
                    drawingMLChartImporter.hasBlipFillFormatInformation = false;
                }

                if (drawingMLChartImporter.hasShadowFormatInformation) {
                    processShadowFormatInformation();
                    drawingMLChartImporter.hasShadowFormatInformation = false;
                }

                if (drawingMLChartImporter.hasNoFillInformation) {
                    processNoFillInformation();
                    drawingMLChartImporter.hasNoFillInformation = false;
                }

                // Cleared only after every step, because the line, picture and marker steps read
                // this shape.
                drawingMLChartImporter.shape = null;
            }
        }
    }

    /**
     * Each spPr element gets a fresh AutoShape with an empty FillFormat, so properties of an
     * earlier element never carry over. The steps in end read its line format and blip format.
     */
    @Override
    public void start(final String tag, final Attributes atts) {
        if (!drawingMLChartImporter.axisInformation.isPivot) {
            drawingMLChartImporter.shape = new AutoShape();
            drawingMLChartImporter.shape.setFillFormat(new FillFormat());
        }
    }
}
