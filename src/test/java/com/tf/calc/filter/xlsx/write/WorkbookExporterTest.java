package com.tf.calc.filter.xlsx.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingThreshold.RangeType;
import org.apache.poi.ss.usermodel.IconMultiStateFormatting.IconSet;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingThreshold;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTBorderPr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCfRule;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDxf;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFont;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STBorderStyle;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTIndexedColors;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STCfType;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STConditionalFormattingOperator;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The .xlsx export of a book, its sheets, cells, styles and merges, read back by POI. */
class WorkbookExporterTest {

    private static final String SPREADSHEETML = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    @TempDir
    Path dir;

    @Test
    void bookMadeInCodeReadsBackInPoi() throws Exception {
        Workbook book = new Workbook();
        book.initialize();
        book.fontTable.add(font(false));
        book.addSheets(2);
        book.getSheet(0).setName("Data");
        book.getSheet(1).setName("Sheet two");
        SpreadsheetDocument data = book.getSheet(0);
        CellFormat format = new CellFormat();
        format.fontIndex = (short) book.fontTable.add(font(true));
        format.numberFormatId = book.formatStrMgr.registerFormat("0.00");
        format.pattern = 1;
        format.foregroundColor = 10;
        format.bottomBorderStyle = 1;
        format.bottomBorderColor = 8;
        short xf = (short) book.cellFormatTable.add(format);
        data.setNumberValue(0, 0, 2.5, xf);
        data.setStringIndex(1, 0, book.addSharedString("x < y & z"), (short) 0);
        data.setStringIndex(5, 0, book.addSharedString("a\u0001b_x0041_"), (short) 0);
        data.setBooleanValue(2, 0, true, (short) 0);
        data.setErrorValue(3, 0, (byte) 1, (short) 0);
        book.getSheet(1).setStringIndex(0, 0, book.addSharedString("C"), (short) 0);
        byte[] tokens = book.getFormulaContext().getParser().parse("=\"A&B<\"&'Sheet two'!A1", 0, true);
        data.setFormula(4, 0, tokens, "A&B<C", (byte) 2, (short) 0);
        data.getMergeManager().initialize(1);
        data.getMergeManager().setRange(0, new CellRange(0, 0, 0, 1));

        File file = dir.resolve("out.xlsx").toFile();
        try (OutputStream out = new FileOutputStream(file)) {
            new WorkbookExporter(book).write(out);
        }
        try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
            assertEquals("Data", wb.getSheetName(0));
            assertEquals("Sheet two", wb.getSheetName(1));
            XSSFSheet s = wb.getSheetAt(0);
            assertEquals(2.5, s.getRow(0).getCell(0).getNumericCellValue());
            assertEquals("x < y & z", s.getRow(1).getCell(0).getStringCellValue());
            // A row without a height of its own (-1) takes the sheet's default height.
            assertEquals(s.getDefaultRowHeightInPoints(), s.getRow(1).getHeightInPoints());
            // A control character and a literal "_x0041_" come through the _xHHHH_ escapes.
            assertEquals("a\u0001b_x0041_", s.getRow(5).getCell(0).getStringCellValue());
            assertTrue(s.getRow(2).getCell(0).getBooleanCellValue());
            assertEquals(FormulaError.DIV0.getCode(), s.getRow(3).getCell(0).getErrorCellValue());
            assertEquals("\"A&B<\"&'Sheet two'!A1", s.getRow(4).getCell(0).getCellFormula());
            assertEquals("A&B<C", s.getRow(4).getCell(0).getStringCellValue());
            XSSFCellStyle style = s.getRow(0).getCell(0).getCellStyle();
            assertTrue(wb.getFontAt(style.getFontIndex()).getBold());
            assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPattern());
            assertEquals("FF0000", hex(style.getFillForegroundColorColor().getRGB()));
            assertEquals(BorderStyle.THIN, style.getBorderBottom());
            assertEquals("0.00", style.getDataFormatString());
            assertEquals("A1:B1", s.getMergedRegion(0).formatAsString());
        }
    }

    @Test
    void importedWorkbookRoundTripsEqual() throws Exception {
        File in = dir.resolve("in.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            CTIndexedColors palette = wb.getStylesSource().getCTStylesheet().addNewColors().addNewIndexedColors();
            for (int i = 0; i < 64; i++) {
                palette.addNewRgbColor().setRgb(new byte[] {(byte) 0xFF, (byte) (i * 4), 0x11, (byte) (255 - i)});
            }
            XSSFSheet s = wb.createSheet("Data");
            XSSFCellStyle style = wb.createCellStyle();
            XSSFFont bold = wb.createFont();
            bold.setBold(true);
            style.setFont(bold);
            style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style.setBorderLeft(BorderStyle.DASHED);
            style.setDataFormat(wb.createDataFormat().getFormat("#,##0.000"));
            for (int r = 0; r < 4; r++) {
                s.createRow(r);
                for (int c = 0; c < 3; c++) {
                    s.getRow(r).createCell(c).setCellValue(r * 3 + c);
                }
                s.getRow(r).createCell(3).setCellValue("a" + r);
                s.getRow(r).getCell(0).setCellStyle(style);
            }
            s.addMergedRegion(CellRangeAddress.valueOf("E1:F2"));
            s.setColumnWidth(1, 20 * 256);
            s.getRow(2).setHeightInPoints(30);
            XSSFSheetConditionalFormatting cf = s.getSheetConditionalFormatting();
            XSSFConditionalFormattingRule between = cf.createConditionalFormattingRule(ComparisonOperator.BETWEEN, "1", "5");
            between.createFontFormatting().setFontStyle(false, true);
            XSSFConditionalFormattingRule text = cf.createConditionalFormattingRule("$D1&\"x\"=\"a1x\"");
            text.createPatternFormatting().setFillBackgroundColor(IndexedColors.RED.getIndex());
            XSSFConditionalFormattingRule contains = cf.createConditionalFormattingRule("NOT(ISERROR(SEARCH(\"a&1\",D1)))");
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("A1:A4")}, between, text);
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("D1:D4")}, contains);
            CTCfRule ct = s.getCTWorksheet().getConditionalFormattingArray(1).getCfRuleArray(0);
            ct.setType(STCfType.CONTAINS_TEXT);
            ct.setOperator(STConditionalFormattingOperator.CONTAINS_TEXT);
            ct.setText("a&1");
            XSSFConditionalFormattingRule scale = cf.createConditionalFormattingColorScaleRule();
            XSSFConditionalFormattingThreshold[] t = scale.getColorScaleFormatting().getThresholds();
            t[0].setRangeType(RangeType.MIN);
            t[1].setRangeType(RangeType.PERCENTILE);
            t[1].setValue(50d);
            t[2].setRangeType(RangeType.MAX);
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("B1:B4")}, scale);
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("C1:C4")},
                    cf.createConditionalFormattingRule(new XSSFColor(new byte[] {0x63, (byte) 0x8E, (byte) 0xC6}, null)));
            XSSFConditionalFormattingRule icons = cf.createConditionalFormattingRule(IconSet.GYR_3_ARROW);
            icons.getMultiStateFormatting().getThresholds()[1].setRangeType(RangeType.PERCENT);
            icons.getMultiStateFormatting().getThresholds()[1].setValue(33d);
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("A1:C4")}, icons);
            XSSFChart chart = s.createDrawingPatriarch().createChart(new XSSFClientAnchor(0, 0, 0, 0, 5, 5, 10, 15));
            XDDFChartData bar = chart.createData(ChartTypes.BAR, chart.createCategoryAxis(AxisPosition.BOTTOM),
                    chart.createValueAxis(AxisPosition.LEFT));
            bar.addSeries(XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("D1:D4")),
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B1:B4")));
            chart.plot(bar);
            try (OutputStream out = new FileOutputStream(in)) {
                wb.write(out);
            }
        }
        File out = exportAgain(in, "out.xlsx");
        assertEquals(describe(in), describe(out));
    }

    @Test
    void conditionalFormatDxfRoundTrips() throws Exception {
        File in = dir.resolve("dxf.xlsx").toFile();
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            s.createRow(0).createCell(0).setCellValue(2);
            XSSFSheetConditionalFormatting cf = s.getSheetConditionalFormatting();
            XSSFConditionalFormattingRule rule = cf.createConditionalFormattingRule(ComparisonOperator.GT, "1");
            rule.createFontFormatting();
            cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("A1:A4")}, rule);
            CTDxf dxf = wb.getStylesSource().getDxfAt(0);
            CTFont font = dxf.getFont();
            font.addNewName().setVal("Arial");
            font.addNewSz().setVal(14);
            font.addNewB().setVal(false);
            CTBorderPr left = dxf.addNewBorder().addNewLeft();
            left.setStyle(STBorderStyle.THIN);
            left.addNewColor().setRgb(new byte[] {(byte) 0xFF, (byte) 0xFF, 0, 0});
            dxf.addNewProtection().setLocked(false);
            // POI's schema jar has no gradient types: the fill goes in through the DOM.
            Element gradient = element(dxf, "gradientFill", "degree", "90");
            for (String[] stop : new String[][] {{"0", "FFFF0000"}, {"1", "FF0000FF"}}) {
                Element e = element(dxf, "stop", "position", stop[0]);
                e.appendChild(element(dxf, "color", "rgb", stop[1]));
                gradient.appendChild(e);
            }
            Element fill = element(dxf, "fill", null, null);
            fill.appendChild(gradient);
            dxf.getDomNode().insertBefore(fill, dxf.getBorder().getDomNode());
            try (OutputStream out = new FileOutputStream(in)) {
                wb.write(out);
            }
        }
        File out = exportAgain(in, "dxf-out.xlsx");
        assertEquals("Arial 14.0 false 90.0 0.0 FFFF0000 1.0 FF0000FF thin FF0000 false", describeDxf(in));
        assertEquals(describeDxf(in), describeDxf(out));
    }

    /** Imports the .xlsx file and exports the book again under the name. */
    private File exportAgain(File in, String name) throws Exception {
        Workbook book = new Workbook();
        book.initialize();
        RoBinary bytes = RoBinary.fromFile(in);
        DocumentSession session = new DocumentSession(in.toURI(), bytes);
        new CVXlsxImporter(book, Archive.open(bytes, session), session).doImport();
        File out = dir.resolve(name).toFile();
        try (OutputStream os = new FileOutputStream(out)) {
            new WorkbookExporter(book).write(os);
        }
        return out;
    }

    private static Element element(XmlObject owner, String name, String attribute, String value) {
        Element e = owner.getDomNode().getOwnerDocument().createElementNS(SPREADSHEETML, name);
        if (attribute != null) {
            e.setAttribute(attribute, value);
        }
        return e;
    }

    /** The font name, size and bold, gradient, left border and locked flag of the first rule's dxf. */
    private static String describeDxf(File file) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
            long id = wb.getSheetAt(0).getCTWorksheet().getConditionalFormattingArray(0).getCfRuleArray(0).getDxfId();
            CTDxf dxf = wb.getStylesSource().getDxfAt((int) id);
            CTFont font = dxf.getFont();
            Element gradient = (Element) ((Element) dxf.getDomNode()).getElementsByTagNameNS(SPREADSHEETML, "gradientFill").item(0);
            StringBuilder b = new StringBuilder(font.getNameArray(0).getVal() + " " + font.getSzArray(0).getVal() + " "
                    + font.getBArray(0).getVal() + " " + Double.parseDouble(gradient.getAttribute("degree")));
            NodeList stops = gradient.getElementsByTagNameNS(SPREADSHEETML, "stop");
            for (int i = 0; i < stops.getLength(); i++) {
                Element stop = (Element) stops.item(i);
                b.append(" ").append(Double.parseDouble(stop.getAttribute("position"))).append(" ")
                        .append(((Element) stop.getFirstChild()).getAttribute("rgb"));
            }
            CTBorderPr left = dxf.getBorder().getLeft();
            byte[] rgb = left.getColor().getRgb();
            return b + " " + left.getStyle() + " " + hex(Arrays.copyOfRange(rgb, 1, 4)) + " " + dxf.getProtection().getLocked();
        }
    }

    /** What POI reads of the workbook: cells, the first cell's style, palette, merges, CF rules, charts. */
    private static List<String> describe(File file) throws Exception {
        List<String> d = new ArrayList<>();
        try (XSSFWorkbook wb = new XSSFWorkbook(file)) {
            XSSFSheet s = wb.getSheetAt(0);
            d.add(wb.getSheetName(0));
            s.forEach(row -> row.forEach(cell -> d.add(cell.getAddress() + "=" + cell)));
            XSSFCellStyle style = s.getRow(0).getCell(0).getCellStyle();
            d.add(style.getFont().getBold() + " " + style.getFillPattern() + " " + style.getBorderLeft() + " "
                    + style.getDataFormatString() + " " + hex(style.getFillForegroundColorColor().getRGB()));
            // Excel's own indexedColors carry alpha 00, as the writer's do: the colour is the last three bytes.
            d.add(hex(Arrays.copyOfRange(
                    wb.getStylesSource().getCTStylesheet().getColors().getIndexedColors().getRgbColorArray(10).getRgb(), 1, 4)));
            d.add(s.getMergedRegions().toString() + " " + s.getColumnWidth(1) + " " + s.getRow(2).getHeightInPoints());
            XSSFSheetConditionalFormatting cf = s.getSheetConditionalFormatting();
            for (int i = 0; i < cf.getNumConditionalFormattings(); i++) {
                XSSFConditionalFormatting f = cf.getConditionalFormattingAt(i);
                List<XSSFConditionalFormattingRule> rules = new ArrayList<>();
                for (int j = 0; j < f.getNumberOfRules(); j++) {
                    rules.add(f.getRule(j));
                }
                // Priorities, not the order in the file, decide which rule comes first.
                rules.sort((x, y) -> Integer.compare(x.getPriority(), y.getPriority()));
                for (XSSFConditionalFormattingRule r : rules) {
                    StringBuilder b = new StringBuilder(f.getFormattingRanges()[0].formatAsString() + " "
                            + r.getConditionType() + " " + r.getPriority() + " " + r.getComparisonOperation() + " "
                            + r.getFormula1() + " " + r.getFormula2() + " " + r.getText());
                    if (r.getFontFormatting() != null) {
                        b.append(" bold=").append(r.getFontFormatting().isBold())
                                .append(" color=").append(r.getFontFormatting().getFontColor() != null);
                    }
                    if (r.getPatternFormatting() != null) {
                        b.append(" fill=").append(hex(((XSSFColor) r.getPatternFormatting().getFillBackgroundColorColor()).getRGB()));
                    }
                    if (r.getColorScaleFormatting() != null) {
                        for (XSSFConditionalFormattingThreshold t : r.getColorScaleFormatting().getThresholds()) {
                            b.append(" ").append(t.getRangeType()).append(t.getValue());
                        }
                    }
                    if (r.getDataBarFormatting() != null) {
                        b.append(" bar=").append(hex(r.getDataBarFormatting().getColor().getRGB()));
                    }
                    if (r.getMultiStateFormatting() != null) {
                        b.append(" ").append(r.getMultiStateFormatting().getIconSet());
                        for (XSSFConditionalFormattingThreshold t : r.getMultiStateFormatting().getThresholds()) {
                            b.append(" ").append(t.getRangeType()).append(t.getValue());
                        }
                    }
                    d.add(b.toString());
                }
            }
            for (XSSFChart chart : s.getDrawingPatriarch().getCharts()) {
                XDDFChartData data = chart.getChartSeries().get(0);
                d.add(data.getClass().getSimpleName() + " " + data.getSeriesCount() + " "
                        + data.getSeries(0).getValuesData().getDataRangeReference());
            }
        }
        return d;
    }

    static FontFormat font(boolean bold) {
        return new FontFormat("Calibri", 11, bold, false, (byte) 0, false, (byte) 0, (byte) 64, (byte) 0);
    }

    static String hex(byte[] rgb) {
        return String.format("%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }
}
