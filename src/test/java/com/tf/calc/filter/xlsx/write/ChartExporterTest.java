/*
 * Round-trip tests of chart export. Each test builds a workbook with Apache POI, often edits the
 * chart XML directly through XmlBeans cursors to add elements POI has no API for, and writes it to
 * disk. The file is then imported through CVXlsxImporter into the program's Workbook, written
 * again with WorkbookExporter, and read back with POI. The checks cover chart type, series
 * references, cached text and the child order the chart schema requires. exportAgain and load
 * carry the write, import and export path; chart and dataChart build the input charts; select,
 * text and childNames query the output by XPath.
 */
package com.tf.calc.filter.xlsx.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.namespace.QName;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.Shape;
import org.apache.poi.xddf.usermodel.chart.XDDFBar3DChartData;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBubbleChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFLineChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFScatterChartData;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.Test;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBubbleSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChart;
import org.junit.jupiter.api.io.TempDir;

import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Workbook;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;

/** The .xlsx export of a sheet's charts, written as drawing and chart parts. */
class ChartExporterTest {

    /**
     * Bound to the prefix c in select's XPath and used for every element the tests insert with a
     * cursor.
     */
    private static final String CHART_NS = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    /**
     * Expected formula references: the sheet name is quoted because it contains a space, and rows
     * 2 to 5 match the A2:A5, B2:B5 and C2:C5 ranges below.
     */
    private static final String CATS = "'Sheet two'!$A$2:$A$5";
    private static final String B = "'Sheet two'!$B$2:$B$5";
    private static final String C = "'Sheet two'!$C$2:$C$5";

    /**
     * JUnit gives each test a fresh directory for its input and output files.
     */
    @TempDir
    Path dir;

    /**
     * The charts sit on the second sheet, behind an empty "Data" sheet, so the references must
     * keep the right sheet name to compare equal.
     */
    @Test
    void chartsKeepTypeSeriesAndReferences() throws Exception {
        File out;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            wb.createSheet("Data");
            XSSFSheet s = wb.createSheet("Sheet two");
            // Rows 0 to 4: column A holds k0 to k4, B holds r*2 and C holds r*3. Row 0 lies
            // outside every range used.
            for (int r = 0; r < 5; r++) {
                s.createRow(r).createCell(0).setCellValue("k" + r);
                s.getRow(r).createCell(1).setCellValue(r * 2);
                s.getRow(r).createCell(2).setCellValue(r * 3);
            }
            XSSFDrawing drawing = s.createDrawingPatriarch();
            XDDFDataSource<String> cats = XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("A2:A5"));
            XDDFNumericalDataSource<Double> b = XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B2:B5"));
            XDDFNumericalDataSource<Double> c = XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("C2:C5"));
            // chart() stacks the charts ten rows apart. The bar chart has two series, B and C,
            // over the same categories.
            chart(drawing, 0, ChartTypes.BAR, cats, b, c);
            chart(drawing, 1, ChartTypes.LINE, cats, c);
            chart(drawing, 2, ChartTypes.PIE, cats, b);
            // Scatter takes B as its x values, which is why check later expects B where other
            // charts have categories.
            chart(drawing, 3, ChartTypes.SCATTER, b, c);
            out = exportAgain(wb, "in");
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            List<XSSFChart> charts = wb.getSheet("Sheet two").getDrawingPatriarch().getCharts();
            assertEquals(4, charts.size());
            check(charts.get(0), XDDFBarChartData.class, 2, CATS, B);
            // check only looks at series 0, so the bar chart's second series is checked here.
            assertEquals(C, charts.get(0).getChartSeries().get(0).getSeries(1).getValuesData().getDataRangeReference());
            check(charts.get(1), XDDFLineChartData.class, 1, CATS, C);
            check(charts.get(2), XDDFPieChartData.class, 1, CATS, B);
            check(charts.get(3), XDDFScatterChartData.class, 1, B, C);
        }
    }

    /**
     * Covers a 3D bar chart with cylinder shape, a series name linked to cell B1, categories
     * without a string cache, and a pie series with a literal name. It also counts charts through
     * the import listener.
     */
    @Test
    void barShapeAndSeriesNamesComeBack() throws Exception {
        File in = dir.resolve("names.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            for (int r = 0; r < 3; r++) {
                s.createRow(r).createCell(0).setCellValue("k" + r);
                s.getRow(r).createCell(1).setCellValue(r);
            }
            // Row 0's value 0 in B1 is replaced by text, which then becomes the bar series name
            // through the cell reference.
            s.getRow(0).getCell(1).setCellValue("Umsatz");
            XSSFDrawing drawing = s.createDrawingPatriarch();
            XDDFDataSource<String> cats = XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("A2:A3"));
            XDDFNumericalDataSource<Double> vals = XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B2:B3"));
            XSSFChart bar = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 10, 9));
            XDDFBar3DChartData data = (XDDFBar3DChartData) bar.createData(ChartTypes.BAR3D,
                    bar.createCategoryAxis(AxisPosition.BOTTOM), bar.createValueAxis(AxisPosition.LEFT));
            data.setShape(Shape.CYLINDER);
            // a name linked to B1 and categories with no cached text
            data.addSeries(cats, vals).setTitle(null, new CellReference("Data", 0, 1, true, true));
            bar.plot(data);
            // With the category cache removed, the category text in the output can only come from
            // the cells, which the assertion on "k2" checks.
            bar.getCTChart().getPlotArea().getBar3DChartArray(0).getSerArray(0).getCat().getStrRef().unsetStrCache();
            XSSFChart pie = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 10, 10, 19));
            XDDFChartData pieData = pie.createData(ChartTypes.PIE, null, null);
            // A literal title with no reference, which is expected back as c:tx/c:v instead of a
            // string reference.
            pieData.addSeries(cats, vals).setTitle("Anteil", null);
            pie.plot(pieData);
            try (OutputStream out = new FileOutputStream(in)) {
                wb.write(out);
            }
        }
        AtomicInteger imported = new AtomicInteger();
        // Every chart the import reports increments the counter, so two charts are expected.
        SpreadsheetDocument.addChartImportListener(imported::incrementAndGet);
        // load is called directly instead of exportAgain so the import count can be checked before
        // the export.
        Workbook book = load(in);
        assertEquals(2, imported.get());
        File out = dir.resolve("names-out.xlsx").toFile();
        try (OutputStream os = new FileOutputStream(out)) {
            new WorkbookExporter(book).write(os);
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            List<XSSFChart> charts = wb.getSheet("Data").getDrawingPatriarch().getCharts();
            String barXml = charts.get(0).getCTChart().xmlText();
            assertTrue(barXml.contains("shape val=\"cylinder\""), barXml);
            CTBarSer ser = charts.get(0).getCTChart().getPlotArea().getBar3DChartArray(0).getSerArray(0);
            // Point 0 of the name cache must hold the text of B1.
            assertEquals("Umsatz", ser.getTx().getStrRef().getStrCache().getPtArray(0).getV());
            // Point 1 of the categories A2:A3 is A3, which holds "k2".
            assertEquals("k2", ser.getCat().getStrRef().getStrCache().getPtArray(1).getV());
            assertEquals("Anteil", charts.get(1).getCTChart().getPlotArea().getPieChartArray(0).getSerArray(0)
                    .getTx().getV());
        }
    }

    @Test
    void lineChartWritesHiLowLinesBeforeItsAxisIds() throws Exception {
        File out;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            // Adds an empty hiLowLines element to the input's line chart.
            dataChart(wb, ChartTypes.LINE).getCTChart().getPlotArea().getLineChartArray(0).addNewHiLowLines();
            out = exportAgain(wb, "hilow");
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            // CT_LineChart: ser, dropLines, hiLowLines, upDownBars, then axId
            String xml = wb.getSheet("Data").getDrawingPatriarch().getCharts().get(0).getCTChart().getPlotArea()
                    .getLineChartArray(0).xmlText();
            // The contains check comes first, so an indexOf of -1 for a missing hiLowLines cannot
            // pass the ordering test.
            assertTrue(xml.contains("hiLowLines") && xml.indexOf("hiLowLines") < xml.indexOf("axId"), xml);
        }
    }

    @Test
    void bubbleChartKeepsItsXValuesSizesAndFlagsInSchemaOrder() throws Exception {
        File out;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    (c == 0 ? s.createRow(r) : s.getRow(r)).createCell(c).setCellValue(r + c + 1);
                }
            }
            XSSFChart chart = s.createDrawingPatriarch().createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 12, 15));
            // The bubble data is built directly on a new bubbleChart element, with value axes on
            // both sides.
            XDDFBubbleChartData data = new XDDFBubbleChartData(chart, chart.getCTChart().getPlotArea().addNewBubbleChart(),
                    chart.createValueAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
            ((XDDFBubbleChartData.Series) data.addSeries(
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("A1:A3")),
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B1:B3"))))
                    .setBubbleSizes(XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("C1:C3")));
            chart.plot(data);
            // toChild moves to the first axId, and beginElement inserts showNegBubbles before it
            // and enters it. toNextToken steps past its end, so sizeRepresents follows it, still
            // ahead of the axIds.
            try (XmlCursor cur = chart.getCTChart().getPlotArea().getBubbleChartArray(0).newCursor()) {
                cur.toChild(new QName(CHART_NS, "axId"));
                cur.beginElement(new QName(CHART_NS, "showNegBubbles"));
                cur.insertAttributeWithValue("val", "1");
                cur.toNextToken();
                cur.beginElement(new QName(CHART_NS, "sizeRepresents"));
                cur.insertAttributeWithValue("val", "w");
            }
            out = exportAgain(wb, "bubble");
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            CTChart chart = wb.getSheet("Data").getDrawingPatriarch().getCharts().get(0).getCTChart();
            CTBubbleSer ser = chart.getPlotArea().getBubbleChartArray(0).getSerArray(0);
            // No quotes here, since the sheet name has no space.
            assertEquals("Data!$A$1:$A$3", ser.getXVal().getNumRef().getF());
            assertEquals("Data!$C$1:$C$3", ser.getBubbleSize().getNumRef().getF());
            // CT_BubbleChart: bubbleScale, showNegBubbles, sizeRepresents, then axId
            String names = childNames(chart, ".//c:bubbleChart");
            // endsWith leaves the series and any other leading children unchecked; the two axIds
            // belong to the two value axes.
            assertTrue(names.endsWith("bubbleScale showNegBubbles sizeRepresents axId axId"), names);
        }
    }

    @Test
    void dataTableAndLegendWithoutTextPropertiesComeBack() throws Exception {
        File out;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFChart chart = dataChart(wb, ChartTypes.BAR);
            // toEndToken goes to the end of plotArea, so dTable becomes its last child, holding
            // showOutline.
            try (XmlCursor cur = chart.getCTChart().getPlotArea().newCursor()) {
                cur.toEndToken();
                cur.beginElement(new QName(CHART_NS, "dTable"));
                cur.beginElement(new QName(CHART_NS, "showOutline"));
                cur.insertAttributeWithValue("val", "1");
            }
            // Adds a legend whose text properties are never set.
            chart.getOrAddLegend();
            out = exportAgain(wb, "dtable");
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            XSSFChart chart = wb.getSheet("Data").getDrawingPatriarch().getCharts().get(0);
            String xml = chart.getCTChart().xmlText();
            // Checks only that both elements are present; "dTable>" matches the end of a prefixed
            // tag.
            assertTrue(xml.contains("dTable>") && xml.contains("legend>"), xml);
        }
    }

    @Test
    void trendLineNameAndLabelSeparatorAreEscaped() throws Exception {
        File out;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFChart chart = dataChart(wb, ChartTypes.LINE);
            // Both dLbls and trendline are inserted before the series' c:cat. After labelFlags and
            // the separator, toNextToken leaves dLbls, so trendline follows it as a sibling.
            try (XmlCursor cur = chart.getCTChart().getPlotArea().getLineChartArray(0).getSerArray(0).newCursor()) {
                cur.toChild(new QName(CHART_NS, "cat"));
                cur.beginElement(new QName(CHART_NS, "dLbls"));
                labelFlags(cur, "1");
                cur.insertElementWithText(new QName(CHART_NS, "separator"), " & ");
                cur.toNextToken();
                cur.beginElement(new QName(CHART_NS, "trendline"));
                // The name and separator carry <, & and >, so an unescaped export would not parse
                // at the XSSFWorkbook constructor below, and the text comparison checks the
                // characters survive.
                cur.insertElementWithText(new QName(CHART_NS, "name"), "Trend <A&B>");
                cur.beginElement(new QName(CHART_NS, "trendlineType"));
                cur.insertAttributeWithValue("val", "linear");
            }
            out = exportAgain(wb, "escaped");
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            CTChart chart = wb.getSheet("Data").getDrawingPatriarch().getCharts().get(0).getCTChart();
            assertEquals("Trend <A&B>", text(chart, ".//c:trendline/c:name"));
            assertEquals(" & ", text(chart, ".//c:dLbls/c:separator"));
        }
    }

    @Test
    void pieLabelsWithLeaderLinesKeepTheSchemaOrder() throws Exception {
        File out;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            dataChart(wb, ChartTypes.PIE);
            XSSFSheet s = wb.getSheet("Data");
            XSSFDrawing drawing = s.getDrawingPatriarch();
            // A second pie over the same ranges as dataChart, anchored ten rows lower.
            chart(drawing, 1, ChartTypes.PIE, XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("A1:A3")),
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B1:B3")));
            // series-wide labels on the first pie; on the second one label of point 1 only, with the
            // leader lines set for the chart type
            for (int n = 0; n < 2; n++) {
                XSSFChart chart = drawing.getCharts().get(n);
                try (XmlCursor cur = chart.getCTChart().getPlotArea().getPieChartArray(0).getSerArray(0).newCursor()) {
                    // For the second pie, the cursor leaves the series and adds a dLbls after it
                    // at chart level, with both flags off and leader lines on. It then goes back
                    // into the series.
                    if (n == 1) {
                        cur.toEndToken();
                        cur.toNextToken();
                        cur.beginElement(new QName(CHART_NS, "dLbls"));
                        labelFlags(cur, "0");
                        leaderLines(cur);
                        cur.toParent();
                        cur.toChild(new QName(CHART_NS, "ser"));
                    }
                    // Series-level dLbls is inserted before c:cat in both charts.
                    cur.toChild(new QName(CHART_NS, "cat"));
                    cur.beginElement(new QName(CHART_NS, "dLbls"));
                    if (n == 0) {
                        labelFlags(cur, "1");
                        cur.insertElementWithText(new QName(CHART_NS, "separator"), "; ");
                        leaderLines(cur);
                    } else {
                        // The second series gets one dLbl for point 1 with its six flags. The
                        // toNextToken before delete steps out of dLbl, so delete is a sibling of
                        // dLbl inside dLbls.
                        cur.beginElement(new QName(CHART_NS, "dLbl"));
                        cur.beginElement(new QName(CHART_NS, "idx"));
                        cur.insertAttributeWithValue("val", "1");
                        cur.toNextToken();
                        labelFlags(cur, "1");
                        cur.toNextToken();
                        cur.beginElement(new QName(CHART_NS, "delete"));
                        cur.insertAttributeWithValue("val", "1");
                    }
                }
            }
            out = exportAgain(wb, "leader");
        }

        try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
            List<XSSFChart> charts = wb.getSheet("Data").getDrawingPatriarch().getCharts();
            // CT_DLbls: dLbl*, then delete or the group ending separator?, showLeaderLines?, leaderLines?
            String wide = childNames(charts.get(0).getCTChart(), ".//c:ser/c:dLbls");
            // The regex ignores the leading flags and checks only the tail order.
            assertTrue(wide.matches(".*showBubbleSize separator showLeaderLines leaderLines"), wide);
            // In the input the second series' dLbls held only dLbl and delete. The output is
            // expected to carry the flag group and the leader-line pair in their place.
            assertEquals("dLbl showLegendKey showVal showCatName showSerName showPercent showBubbleSize"
                    + " showLeaderLines leaderLines", childNames(charts.get(1).getCTChart(), ".//c:ser/c:dLbls"));
        }
    }

    /** Inserts the six show flags of a data label at the cursor, showVal and showCatName with VAL. */
    private static void labelFlags(XmlCursor cur, String val) {
        // After each beginElement, toNextToken steps past the new element's end so the next flag
        // becomes its sibling; the cursor ends just after the sixth flag. All flags other than the
        // two are set to "0".
        for (String flag : new String[] {"showLegendKey", "showVal", "showCatName", "showSerName", "showPercent",
                "showBubbleSize"}) {
            cur.beginElement(new QName(CHART_NS, flag));
            cur.insertAttributeWithValue("val", flag.equals("showVal") || flag.equals("showCatName") ? val : "0");
            cur.toNextToken();
        }
    }

    /**
     * insertElement leaves the cursor after the empty leaderLines element, so later inserts follow
     * it.
     */
    private static void leaderLines(XmlCursor cur) {
        cur.beginElement(new QName(CHART_NS, "showLeaderLines"));
        cur.insertAttributeWithValue("val", "1");
        cur.toNextToken();
        cur.insertElement(new QName(CHART_NS, "leaderLines"));
    }

    /** The text of the one element at PATH. */
    private static String text(XmlObject xml, String path) {
        // getTextValue returns the concatenated text inside the selected element.
        try (XmlCursor cur = select(xml, path)) {
            return cur.getTextValue();
        }
    }

    /** The local names of the children of the one element at PATH, separated by spaces. */
    private static String childNames(XmlObject xml, String path) {
        StringBuilder names = new StringBuilder();
        try (XmlCursor cur = select(xml, path)) {
            // toFirstChild and toNextSibling visit only direct element children, never text or
            // deeper elements.
            for (boolean more = cur.toFirstChild(); more; more = cur.toNextSibling()) {
                names.append(names.length() > 0 ? " " : "").append(cur.getName().getLocalPart());
            }
        }
        return names.toString();
    }

    /**
     * The prefix c is declared inside the path itself. Exactly one match is required, so a path
     * such as ".//c:ser/c:dLbls" finds the series-level labels and not a chart-level dLbls under
     * pieChart. Callers close the returned cursor.
     */
    private static XmlCursor select(XmlObject xml, String path) {
        XmlCursor cur = xml.newCursor();
        cur.selectPath("declare namespace c='" + CHART_NS + "' " + path);
        assertEquals(1, cur.getSelectionCount(), path);
        cur.toNextSelection();
        return cur;
    }

    /**
     * Pie charts get no axes, and scatter gets a value axis at the bottom in place of a category
     * axis. Each chart spans columns 4 to 10 and rows n*10 to n*10+9.
     */
    private static void chart(XSSFDrawing drawing, int n, ChartTypes type, XDDFDataSource<?> x,
            XDDFNumericalDataSource<?>... ys) {
        XSSFChart chart = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, n * 10, 10, n * 10 + 9));
        XDDFChartData data = type == ChartTypes.PIE ? chart.createData(type, null, null)
                : chart.createData(type, type == ChartTypes.SCATTER ? chart.createValueAxis(AxisPosition.BOTTOM)
                        : chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
        if (data instanceof XDDFBarChartData) {
            ((XDDFBarChartData) data).setBarDirection(BarDirection.COL);
        }
        // One series per y source, all sharing the same x data.
        for (XDDFNumericalDataSource<?> y : ys) {
            data.addSeries(x, y);
        }
        chart.plot(data);
    }

    /** A sheet "Data" with the keys k0..k2 and the values 0..2 in A1:B3, and one chart of them. */
    private static XSSFChart dataChart(XSSFWorkbook wb, ChartTypes type) {
        XSSFSheet s = wb.createSheet("Data");
        for (int r = 0; r < 3; r++) {
            s.createRow(r).createCell(0).setCellValue("k" + r);
            s.getRow(r).createCell(1).setCellValue(r);
        }
        XSSFDrawing drawing = s.createDrawingPatriarch();
        // The ranges start at row 1 because this sheet has no header row.
        chart(drawing, 0, type, XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("A1:A3")),
                XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B1:B3")));
        return drawing.getCharts().get(0);
    }

    /** Writes the POI book as NAME.xlsx, imports it and exports it again as NAME-out.xlsx. */
    private File exportAgain(XSSFWorkbook wb, String name) throws Exception {
        // The input and output files share the name, so each test's files stay apart inside the
        // temporary directory.
        File in = dir.resolve(name + ".xlsx").toFile();
        try (OutputStream os = new FileOutputStream(in)) {
            wb.write(os);
        }
        File out = dir.resolve(name + "-out.xlsx").toFile();
        try (OutputStream os = new FileOutputStream(out)) {
            new WorkbookExporter(load(in)).write(os);
        }
        return out;
    }

    /**
     * Checks only the first chart-data group and its first series.
     */
    private static void check(XSSFChart chart, Class<?> type, int series, String categories, String values) {
        XDDFChartData data = chart.getChartSeries().get(0);
        assertInstanceOf(type, data);
        assertEquals(series, data.getSeriesCount());
        assertEquals(categories, data.getSeries(0).getCategoryData().getDataRangeReference());
        assertEquals(values, data.getSeries(0).getValuesData().getDataRangeReference());
    }

    private static Workbook load(File file) throws Exception {
        // initialize runs before the import fills the book. The session carries the file's URI and
        // bytes, and the archive is opened over the same bytes.
        Workbook book = new Workbook();
        book.initialize();
        RoBinary bytes = RoBinary.fromFile(file);
        DocumentSession session = new DocumentSession(file.toURI(), bytes);
        new CVXlsxImporter(book, Archive.open(bytes, session), session).doImport();
        return book;
    }
}
