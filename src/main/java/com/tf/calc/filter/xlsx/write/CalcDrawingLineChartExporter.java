/*
 * Writes one line-chart element for a single chart format. The output runs in this order:
 * grouping, the optional vary-colors flag, the series belonging to this format, drop lines, 3-D
 * gap depth, high-low lines, up/down bars and finally the axis-ID references. Series are picked
 * from the document's whole series list by matching their format reference to this format's index.
 * Each series is built from inherited helpers plus a local shape-property writer that gives 2-D
 * lines a stroke only and 3-D lines a fill and outline. The axis-ID array comes from the plot-area
 * writer and is indexed by chartGroupIndex, which must be set before writing.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.BarFormat;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLeaderLines;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.io.PrintWriter;
import java.util.ArrayList;

public class CalcDrawingLineChartExporter extends CalcDrawingChartTypeExporter {
	/**
	 * Starts as clustered and keeps that value when writeGrouping sees a non-stacked percent
	 * grouping, since no branch handles that case.
	 */
	private String lineGrouping = "clustered";
	private int[] axID;

	public CalcDrawingLineChartExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter,
			int[] axID, ChartDocument doc, ChartFormat chartFormat, ChartGroup chartGroup, SpreadsheetDocument sheet,
			PrintWriter pw) {
		super(formulaProvider, imageExporter, doc, chartFormat, chartGroup, sheet, pw);

		this.axID = axID;
	}

	private void setLineGrouping(String grouping) {
		lineGrouping = grouping;
	}

	protected void writeAxisIDInSeriesData() {
		// Three slots per group: group 0 prints axID[0] and axID[1], group 1 prints axID[3] and
		// axID[4], and the third slot of each group is printed only for 3-D charts.
		int index = chartGroupIndex * 3;

		for (int i = index; i < index + 2; i++) {
			pw.print("<c:axId val=\"" + axID[i] + "\"/>");
		}

		if (is3DChart()) {
			pw.print("<c:axId val=\"" + axID[index + 2] + "\"/>");
		}
	}

	protected void writeDropLines() {
		ChartLeaderLines charLeaderLine = getChartFormat().dropLines;

		// The dropLines element is written whenever the format has drop lines, but its spPr only
		// when the line format is writable, so the element can be empty.
		if (charLeaderLine != null) {
			LineFormatRec lineFormat = charLeaderLine.lines;
			ChartDocument chartDoc = getChartDoc();

			pw.print("<c:dropLines>");

			if (XlsxWriteUtil.isWritableShpaeProperties(null, lineFormat)) {
				CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
						null, null, lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);
				elementShapePropertyExporter.writeElement();
			}

			pw.print("</c:dropLines>");
		}
	}

	protected void writeHiLowLine() {
		ChartLeaderLines charLeaderLine = getChartFormat().hiLowLines;

		if (charLeaderLine != null) {
			LineFormatRec lineFormat = charLeaderLine.lines;
			ChartDocument chartDoc = getChartDoc();

			pw.print("<c:hiLowLines>");

			if (XlsxWriteUtil.isWritableShpaeProperties(null, lineFormat)) {
				CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
						null, null, lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);
				elementShapePropertyExporter.writeElement();
			}

			pw.print("</c:hiLowLines>");
		}
	}

	private void writeSeriesGapDepth() {
		if (is3DChart() == true) {
			// Gap depth is written only for 3-D charts whose type code from XlsxWriteUtil is 2 and
			// that have a View3D record; the short value is widened to int unchanged.
			if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 2) {

				View3DFormat view3D = getGroupDoc().getView3D();

				if (view3D != null) {
					short gapDepthTemp = view3D.gapDepth;
					int gapDepth = gapDepthTemp;
					pw.print("<c:gapDepth val=\"" + gapDepth + "\"/>");
				}
			}
		}
	}

	protected void writeUpDownBar() {
		ChartDocument chartDoc = getChartDoc();
		BarFormat upBarFormat = getChartFormat().upBars;
		BarFormat downBarFormat = getChartFormat().downBars;

		// Both up and down bar formats are required; if either one is missing, no upDownBars
		// element is written at all.
		if (upBarFormat == null || downBarFormat == null)
			return;

		pw.print("<c:upDownBars>");

		if (upBarFormat != null) {
			AreaFormatRec areaFormat = upBarFormat.area;
			LineFormatRec lineFormat = upBarFormat.line;
			FillEffectFormat fillEffectFormat = upBarFormat.fillEffect;

			pw.print("<c:upBars>");

			// Up bars replace a missing or automatic area or line with defaults and keep their
			// fill effect, while down bars below get spPr only when their own formats are
			// writable.
			if (areaFormat == null || areaFormat.automatic == true)
				areaFormat = CalcDefaultShapePropertiesManager.getDefaultUpDwonBarAreaFormat();

			if (lineFormat == null || lineFormat.automatic == true)
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineUpDownBarLineFormat();

			CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
					getImageExporter(), areaFormat, lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);
			elementShapePropertyExporter.setFillEffectFormat(fillEffectFormat);
			elementShapePropertyExporter.writeElement();

			pw.print("</c:upBars>");
		}

		if (downBarFormat != null) {
			AreaFormatRec areaFormat = downBarFormat.area;
			LineFormatRec lineFormat = downBarFormat.line;

			pw.print("<c:downBars>");

			if (XlsxWriteUtil.isWritableShpaeProperties(areaFormat, lineFormat)) {
				CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
						null, areaFormat, lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);
				elementShapePropertyExporter.writeElement();
			}

			pw.print("</c:downBars>");
		}

		pw.print("</c:upDownBars>");
	}

	private void writeVaryColorsbyPoint() {
		ChartFormat chartFormat = getChartFormat();

		if (chartFormat.varyColors.isEnabled() == true) {
			// Printed only when vary colors is enabled; a disabled flag writes nothing.
			pw.print(" <c:varyColors val=\"1\"/>");
		}
	}

	protected void writeGroupElement() {
		ChartFormat chartFormat = getChartFormat();

		if (chartFormat != null)
			writeGrouping((ChartGrouping) chartFormat.typeInfo);
	}

	protected void writeGrouping(ChartGrouping grouping) {
		if (grouping.isStacked() == true && grouping.isPercent() == false) {
			lineGrouping = "stacked";
		} else if (grouping.isStacked() == true && grouping.isPercent() == true) {
			lineGrouping = "percentStacked";
		} else if (grouping.isStacked() == false && grouping.isPercent() == false) {
			lineGrouping = "standard";
		}

		pw.print("<c:grouping val=\"" + lineGrouping + "\"/>");
	}

	@Override
	protected void writePartElement() {
		// Grouping and varyColors are written before the ser elements to match the line chart
		// element's child order.
		writeGroupElement();
		writeVaryColorsbyPoint();
		writeSeriesData();
		// CT_LineChart/CT_Line3DChart order: dropLines, gapDepth (3-D), hiLowLines, upDownBars, axId
		writeDropLines();
		writeSeriesGapDepth();
		writeHiLowLine();
		writeUpDownBar();
		writeAxisIDInSeriesData();
	}

	@Override
	protected void writeSeriesData() {
		ArrayList chartSeries = getChartDoc().seriesList.series;
		int chartIndex = getChartFormatIndex();

		for (int i = 0; i < chartSeries.size(); i++) {
			ChartSeries series = (ChartSeries) chartSeries.get(i);

			// Series of other formats in the same document are skipped, so the written idx values
			// can have gaps.
			if (series.chartFormatRef.index != chartIndex) {
				continue;
			}

			int idx = series.getIndex();
			pw.print("<c:ser>");
			// idx takes the series' position in the whole list while order takes series.getIndex(); other
			// writers get one or the other.
			pw.print("<c:idx val=\"" + i + "\"/>");
			pw.print("<c:order val=\"" + idx + "\"/>");

			// Marker, labels, trend line, error bars, category and values get the list position i,
			// while shape properties and data points get series.getIndex().
			writeSeriesText(series);
			writeSeriesShapeProperties(series, idx);
			writeSeriesMarker(series, i);
			writeDataPoint(series, idx);
			writeSeriesLables(series, i);
			writeTrendLine(series, i);
			writeErrorBars(series, i);
			writeSeriesCategory(series, i);
			writeSeriesValues(series, i);
			pw.print("</c:ser>");
		}
	}

	protected void writeSeriesShapeProperties(ChartSeries series, int index) {
		AreaFormatRec areaFormat = null;
		LineFormatRec lineFormat = null;
		ChartDocument chartDoc = getChartDoc();
		boolean isVaryColor = getChartFormat().varyColors.isEnabled();

		// With vary colors on and fewer than two series in the whole document list, no series spPr
		// is written at all.
		if (isVaryColor == true && getChartDoc().seriesList.series.size() < 2)
			return;

		areaFormat = series.seriesFormat.area;
		lineFormat = series.seriesFormat.line;

		// The format's default data point supplies formats only when the series has neither an
		// area nor a line; 2-D charts take just its line.
		if (areaFormat == null && lineFormat == null) {
			DataPointFormat dataPointFormat = getChartFormat().defaultPoint;

			if (dataPointFormat != null) {
				if (is3DChart()) {
					areaFormat = dataPointFormat.area;
					lineFormat = dataPointFormat.line;
				} else {
					lineFormat = dataPointFormat.line;
				}
			}
		}

		int styleIdx;
		// Style index is index modulo series.categoryFormat.pointCount, e.g. index 7 with 3 gives 1; a zero divisor
		// gives 0.
		if (series.categoryFormat.pointCount != 0) {
			styleIdx = index % series.categoryFormat.pointCount;
		} else {
			styleIdx = 0;
		}

		// 3-D series get the default series area and outline, while 2-D series get the line-chart
		// default stroke chosen from index and styleIdx with vary colors passed as false.
		if (is3DChart()) {
			if (areaFormat == null || areaFormat.automatic == true)
				areaFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(index, styleIdx,
						getChartFormat().varyColors.isEnabled());
		} else {
			// only 3-D line series get an area fill
			areaFormat = null;
		}

		if (is3DChart()) {
			if (lineFormat == null || lineFormat.automatic == true)
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
		} else {
			if (lineFormat == null || lineFormat.automatic == true)
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(index, styleIdx,
						false);
		}

		CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
				getImageExporter(), areaFormat, lineFormat, chartDoc, getGroupDoc(), getSheet(), pw);
		elementShapePropertyExporter.writeElement();
	}
}
