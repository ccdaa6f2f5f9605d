/*
 * Writes the chart's plot area element by handing work to helper exporters: one chart-type writer
 * for each format in each chart group, one axis writer for each group whose axes are writable,
 * then an optional data table and the plot area's own shape properties. The constructor fills a
 * six-slot axis-ID array once. That same array object goes to the bar, line, bubble, surface,
 * stock and axis writers, so the IDs they print come from shared slots. Each chart format is
 * mapped to its writer by the numeric type from XlsxWriteUtil, with stock types refined first;
 * unmapped types are skipped.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartDataTable;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.SeriesLabelFormat;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.io.PrintWriter;
import java.util.ArrayList;

public class CalcDrawingChartPlotAreaExporter extends ChartPartExporter {
	/**
	 * Holds the type code of the format classified most recently; each call to
	 * getChartClassificationObject overwrites it, so getChartType reflects the last format
	 * handled.
	 */
	private byte chartType;
	/**
	 * Shared axis IDs, filled once at construction; the line writer reads three slots per group
	 * index (group 0 uses slots 0-2, group 1 uses 3-5).
	 */
	private int axID[] = new int[6];
	private IFormulaProvider formulaProvider;
	private IChartImageExporter imageExporter;
	private SpreadsheetDocument sheet;

	public CalcDrawingChartPlotAreaExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter,
			ChartDocument doc, ChartGroup chartGroup, SpreadsheetDocument sheet, PrintWriter pw) {
		super(doc, chartGroup, pw);

		this.formulaProvider = formulaProvider;
		this.imageExporter = imageExporter;
		this.sheet = sheet;
		// init sets the element name and fills axID before any write method can read the IDs.
		init(doc);
	}

	private void generateAxesID() {
		for (int i = 0; i < axID.length; i++) {
			// Math.random() returns a value in [0,1), so each ID falls in 0..9999; for example,
			// 0.12345 gives 1234.
			axID[i] = (int) (Math.random() * 10000);
		}
	}

	private CalcDrawingChartTypeExporter getChartClassificationObject(ChartDocument doc, ChartFormat chartFormat,
			ChartGroup chartGroup) {
		// The result is stored in the field as well as used locally, so classifying a format also
		// changes what getChartType returns.
		chartType = XlsxWriteUtil.getChartType(chartFormat, chartGroup);

		// a stock chart takes its detected subtype, else the format's own type
		if (chartType == 17) {
			byte tempType = XlsxWriteUtil.getDifferentiateStockGroup(getChartDoc(), chartGroup, chartFormat);

			// When detection returns 17 or 99, the type falls back to chartFormat.chartType; any
			// other result, such as one of 48-51, selects the stock writer below.
			if (tempType == 17 || tempType == 99)
				chartType = chartFormat.chartType;
			else
				chartType = tempType;
		}

		CalcDrawingChartTypeExporter chartExpoter = null;

		switch (chartType) {
		case 0:
		case 1:
		case 6:
		case 7:
			chartExpoter = new CalcDrawingBarChartExporter(formulaProvider, imageExporter, getAxisID(), doc,
					chartFormat, chartGroup, sheet, pw);
			break;

		case 2:
		case 3:
			chartExpoter = new CalcDrawingLineChartExporter(formulaProvider, imageExporter, getAxisID(), doc,
					chartFormat, chartGroup, sheet, pw);
			break;

		case 4:
		case 8:
		case 15:
			// Pie writers receive no axis-ID array, unlike every other writer built here.
			chartExpoter = new CalcDrawingPieChartExporter(formulaProvider, imageExporter, doc, chartFormat,
					chartGroup, sheet, pw);
			break;

		case 5:
		case 9:
		case 11:
		case 14:
			chartExpoter = new CalcDrawingBubbleChartExporter(formulaProvider, imageExporter, getAxisID(), doc,
					chartFormat, chartGroup, sheet, pw);
			break;

		case 10:
			chartExpoter = new CalcDrawingSurfaceChartExporter(formulaProvider, imageExporter, getAxisID(), doc,
					chartFormat, chartGroup, sheet, pw);
			break;

		case 48:
		case 49:
		case 50:
		case 51:
			chartExpoter = new CalcDrawingStockChartExporter(formulaProvider, imageExporter, getAxisID(), doc,
					chartFormat, chartGroup, sheet, pw);
			break;
		}

		// Null for any type not listed above, e.g. 12 or 13; writeChartFormat skips null results.
		return chartExpoter;
	}

	protected int[] getAxisID() {
		return axID;
	}

	protected byte getChartType() {
		return chartType;
	}

	protected int getPartAxesID(int index) {
		// Only the upper bound is checked: an index at or past the array length of six yields -1.
		if (index >= axID.length) {
			return -1;
		}
		return axID[index];
	}

	private void init(ChartDocument doc) {
		name = "plotArea";
		generateAxesID();
	}

	public void writeChartPlotAreaLayout() {

	}

	private void writeAxisData(ChartDocument doc) {
		ArrayList chartGroups = doc.groups;

		for (int i = 0; i < chartGroups.size(); i++) {
			ChartGroup chartGroup = (ChartGroup) chartGroups.get(i);

			// Axis writers get the same axis-ID array as the chart-type writers, plus the group's
			// position in doc.groups, so both sides work from the same slots.
			if (XlsxWriteUtil.isWritableAxis(chartGroup)) {
				CalcDrawingChartAxisExporter chartAxisExporter = new CalcDrawingChartAxisExporter(getAxisID(), doc,
						chartGroup, sheet, imageExporter, pw);
				chartAxisExporter.chartGroupIndex = i;
				chartAxisExporter.writeElement();
			}
		}
	}

	private void writeChartFormat(ChartDocument doc) {
		ArrayList chartGroups = doc.groups;

		for (int i = 0; i < chartGroups.size(); i++) {
			ChartGroup chartGroup = (ChartGroup) chartGroups.get(i);
			ArrayList chartFormats = chartGroup.formats;

			for (int j = 0; j < chartFormats.size(); j++) {
				ChartFormat chartFormat = (ChartFormat) chartFormats.get(j);
				CalcDrawingChartTypeExporter chartClassification = getChartClassificationObject(doc, chartFormat,
						chartGroup);

				if (chartClassification != null) {
					// chartGroupIndex must be set before writeElement; the line writer multiplies
					// it by three to find its axis slots.
					chartClassification.chartGroupIndex = i;
					chartClassification.writeElement();
				}
			}
		}
	}

	private void writeDataTable(ChartDocument doc) {
		ChartDataTable dataTable = doc.dataTable;

		if (XlsxWriteUtil.isWritableDataTable(dataTable, getGroupDoc())) {
			pw.print("<c:dTable>");

			// Each flag element is printed only when its flag is true; false flags are left out
			// entirely.
			if (dataTable.horizontalBorder) {
				pw.print("<c:showHorzBorder val=\"1\"/>");
			}

			if (dataTable.verticalBorder) {
				pw.print("<c:showVertBorder val=\"1\"/>");
			}

			if (dataTable.outline) {
				pw.print("<c:showOutline val=\"1\"/>");
			}

			if (dataTable.showKeys) {
				pw.print("<c:showKeys val=\"1\"/>");
			}

			AreaFormatRec areaFormat = null;
			LineFormatRec lineFormat = null;

			if (dataTable.legend.frameFormat != null) {
				areaFormat = dataTable.legend.frameFormat.area;
				lineFormat = dataTable.legend.frameFormat.line;
			}

			// An automatic area is turned into null and passed to the shape writer that way, while
			// a missing or automatic line is replaced by the default series outline.
			if (areaFormat != null && areaFormat.automatic == true) {
				areaFormat = null;
			}

			if (lineFormat == null || lineFormat.automatic == true) {
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
			}

			CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
					null, areaFormat, lineFormat, doc, getGroupDoc(), sheet, pw);
			elementShapePropertyExporter.writeElement();

			// legend.textDoc is read without a null check, so a writable data table needs a legend
			// with a text document here.
			TextProperties textProperty = dataTable.legend.textDoc.textProperties;

			CalcDrawingChartTextPropertiesExporter txPrExporter = new CalcDrawingChartTextPropertiesExporter("txPr",
					null, textProperty, sheet, getChartDoc(), getGroupDoc(), pw);
			txPrExporter.writeElement();

			pw.print("</c:dTable>");
		}
	}

	private void writePloatAreaShapeProperties() {
		ChartDocument chartDoc = getChartDoc();
		SeriesLabelFormat plotFormat = getGroupDoc().plotAreaFrame;
		AreaFormatRec areaFormat = null;
		LineFormatRec lineFormat = null;
		FillEffectFormat fillEffect = null;
		boolean havlShadow = false;

		// Without a plot frame, the default area and outline are fetched, then fillPattern is set
		// to 0 and pattern to 5 before writing.
		if (plotFormat == null) {
			areaFormat = CalcDefaultShapePropertiesManager.getDefaultPlotAreaAreaFormat();
			areaFormat.fillPattern = 0;

			lineFormat = CalcDefaultShapePropertiesManager.getDefaultPlotAreaOutLineFormat();
			lineFormat.pattern = 5;
		} else {
			areaFormat = plotFormat.area;
			lineFormat = plotFormat.line;
			fillEffect = plotFormat.fillEffect;
			havlShadow = plotFormat.hasShadow();

			// With a frame, a missing or automatic area or line falls back to the plot-area
			// defaults, while the fill effect and shadow are taken from the frame as stored.
			if (areaFormat == null || areaFormat.automatic == true)
				areaFormat = CalcDefaultShapePropertiesManager.getDefaultPlotAreaAreaFormat();

			if (lineFormat == null || lineFormat.automatic == true)
				lineFormat = CalcDefaultShapePropertiesManager.getDefaultPlotAreaOutLineFormat();
		}

		CalcDrawingChartElementShapePropertiesExporter elementShapePropertyExporter = new CalcDrawingChartElementShapePropertiesExporter(
				imageExporter, areaFormat, lineFormat, chartDoc, getGroupDoc(), sheet, pw);
		elementShapePropertyExporter.setLineWeightType(3);

		if (havlShadow == true) {
			elementShapePropertyExporter.setShadow(true);
		}

		elementShapePropertyExporter.setFillEffectFormat(fillEffect);
		elementShapePropertyExporter.writeElement();
	}

	@Override
	protected void writePartElement() {
		ChartDocument chartDoc = getChartDoc();

		// These calls follow the plot area's schema order: chart-type elements, then axes, then
		// the data table, then spPr; reordering them would emit children in a sequence the schema
		// rejects.
		writeChartPlotAreaLayout();
		writeChartFormat(chartDoc);
		writeAxisData(chartDoc);
		writeDataTable(chartDoc);
		writePloatAreaShapeProperties();
	}
}
