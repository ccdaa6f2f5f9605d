/*
 * Tests the .xlsx importer by having Apache POI write workbooks into a JUnit temporary directory
 * and then loading each file into a fresh Workbook model to check what the import produced. Most
 * tests follow one path: POI builds the file, save writes it, and load runs CVXlsxImporter over
 * it. Some tests pass the file through rewrite first, which copies the zip package while dropping
 * one part, editing others as UTF-8 text or adding new parts. This reaches inputs that POI itself
 * would not write. The temporary directory field is the only state the helpers share.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.AutoFilterColumn;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellIsRule;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.drawing.IShape;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.Workbook;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorProperty;
import com.tf.spreadsheet.doc.format.FormatProperty;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.ShapeTypes;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.PresetLineDash;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFPresetLineDash;
import org.apache.poi.xddf.usermodel.XDDFShapeProperties;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBubbleChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSource;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xddf.usermodel.chart.XDDFNumericalDataSource;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTColor;

/** The .xlsx import, on files that POI writes. */
class CVXlsxImporterTest {

    /**
     * JUnit fills this field with a fresh directory before the test runs; save, rewrite and the
     * inline-string test write every file into it.
     */
    @TempDir
    Path dir;

    @Test
    void packageGivesPropertiesSheetsAndNames() throws Exception {
        // The shared fixture holds two sheets, document properties, one workbook-level name and a
        // print area on the first sheet.
        File file = packageFile();
        Workbook book = load(file);

        assertEquals("T & U", book.documentProperty.getTitle());
        assertEquals("Ann Author", book.documentProperty.getCreator());
        assertEquals("Acme", book.documentProperty.getCompany());
        assertEquals(2, book.getSheetCount());
        assertEquals("Data", book.getSheet(0).getName());
        assertEquals(SpreadsheetDocument.STATE_VISIBLE, book.getSheet(0).getSheetState());
        assertEquals("Hidden", book.getSheet(1).getName());
        assertEquals(SpreadsheetDocument.STATE_HIDDEN, book.getSheet(1).getSheetState());
        // Total was created without a sheet, so it is looked up with scope -1; the print area
        // belongs to sheet 0 and is looked up with that index.
        DefinedName total = book.getNameManager().get("Total", -1);
        assertEquals("Data!$A$1", total.getFormulaText());
        assertNotNull(total.getFormula());
        DefinedName printArea = book.getNameManager().get("Print_Area", 0);
        assertTrue(printArea.isBuiltIn());
        // POI stored the print area as $A$1:$C$4 for sheet 0, and the import is expected to
        // qualify it with the sheet name Data.
        assertEquals("Data!$A$1:$C$4", printArea.getFormulaText());

        // Without the root relationships part the workbook part cannot be located from the package
        // root, and the import must fail with PartNotFoundException rather than return an empty
        // book.
        File noRels = rewrite(file, "norels.xlsx", "_rels/.rels", Map.of());
        assertThrows(PartNotFoundException.class, () -> load(noRels));
    }

    @Test
    void worksheetGivesCellsStylesAndSheetSettings() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            Row r0 = s.createRow(0);
            r0.createCell(0).setCellValue(42.5);
            r0.createCell(1).setCellValue("A & B");
            r0.createCell(2).setCellValue(true);
            CellStyle date = wb.createCellStyle();
            date.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd"));
            // Date(0) is the Java epoch, so POI writes it as a date serial; 25569 is the day count
            // of 1 January 1970 in the 1900 date system.
            r0.createCell(3).setCellValue(new Date(0));
            r0.getCell(3).setCellStyle(date);
            r0.createCell(4).setCellFormula("A1*2");
            // Evaluating caches the formula results in the file, so E1 carries 42.5 * 2 = 85 for
            // the import to read back.
            wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
            CellStyle bold = wb.createCellStyle();
            Font font = wb.createFont();
            font.setBold(true);
            bold.setFont(font);
            bold.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            bold.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            s.createRow(2).createCell(0).setCellValue("bold");
            s.getRow(2).getCell(0).setCellStyle(bold);
            // A8:B9 spans zero-based rows 7 to 8 and columns 0 to 1.
            s.addMergedRegion(CellRangeAddress.valueOf("A8:B9"));
            // One frozen column and one frozen row, read back as split column 1 and split row 1.
            s.createFreezePane(1, 1);
            // Zoom is written as a percentage, and the model holds it as a factor: 150 becomes
            // 1.5.
            s.setZoom(150);
            // The zero-height fifth row (index 4) is expected to come back as a hidden row.
            s.createRow(4).setZeroHeight(true);
            XSSFHyperlink link = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress("http://example.com/");
            s.createRow(5).createCell(0).setHyperlink(link);
            // A1:C4 covers columns A to C, so the model's filter reports three columns.
            s.setAutoFilter(CellRangeAddress.valueOf("A1:C4"));
            SheetConditionalFormatting scf = s.getSheetConditionalFormatting();
            ConditionalFormattingRule rule = scf.createConditionalFormattingRule(ComparisonOperator.GT, "3");
            rule.createPatternFormatting().setFillBackgroundColor(IndexedColors.RED.getIndex());
            scf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("A1:A5")}, rule);
            s.getPrintSetup().setLandscape(true);
            s.setFitToPage(true);
            file = save(wb, "sheet.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);

        // Cells are addressed as (row, column) from zero, so (0, 3) is D1.
        assertEquals(42.5, sheet.getCell(0, 0).getValue(book));
        assertEquals("A & B", sheet.getCell(0, 1).getValue(book));
        assertEquals(Boolean.TRUE, sheet.getCell(0, 2).getValue(book));
        assertEquals(25569.0, sheet.getCell(0, 3).getValue(book));
        // The number format id on the cell is resolved through the book's format string manager to
        // recover the format text.
        assertEquals("yyyy-mm-dd", book.formatStrMgr.getFormat(sheet.getCellFormat(0, 3).numberFormatId));
        assertEquals(85.0, sheet.getCell(0, 4).getValue(book));
        CellFormat boldFormat = sheet.getCellFormat(2, 0);
        assertTrue(book.fontTable.get(boldFormat.fontIndex).isBold());
        // The SOLID_FOREGROUND fill set above is expected as pattern 1.
        assertEquals(1, boldFormat.pattern);
        // Masking with 0xFFFFFF drops the alpha byte of java.awt.Color, leaving the 24-bit RGB
        // value that the palette returns.
        assertEquals(Color.YELLOW.getRGB() & 0xFFFFFF, book.getPalette().getRGB(boldFormat.foregroundColor));
        // Any cell inside the merge finds it; (8, 1) is B9, the bottom-right corner of A8:B9.
        CellRange merge = sheet.getMergeManager().getRange(8, 1);
        assertEquals(7, merge.getFirstRow());
        assertEquals(0, merge.getFirstCol());
        assertEquals(8, merge.getLastRow());
        assertEquals(1, merge.getLastCol());
        assertTrue(sheet.isFrozen());
        assertEquals(1, sheet.getSplitCol());
        assertEquals(1, sheet.getSplitRow());
        assertEquals(1.5f, sheet.getZoom());
        assertTrue(sheet.getRow(4).isHidden());
        CVHyperlink url = sheet.hyperlinks.get(0);
        assertTrue(url.isWebLink);
        assertEquals("http://example.com/", url.getAddress());
        assertEquals(3, sheet.getAutoFilter().getColumnCount());
        CellIsRule cellIs = (CellIsRule) sheet.getConditionalFormats().rules.get(0);
        // The model counts operators from 0 (between): greaterThan is 4.
        assertEquals(4, cellIs.getOperator());
        // Stays -1 if the rule's differential format has no background colour; if there are
        // several, the last one found wins.
        int fill = -1;
        // The rule carries only the id of its differential format; the list of format properties
        // is fetched from the book's manager.
        for (FormatProperty p : book.differentialFormatManager.get(((DxfCFRule) cellIs).dxfId)) {
            if (p.getType() == FormatProperty.BACKGROUND_COLOR) {
                fill = ((ColorProperty) p).color.value;
            }
        }
        assertEquals(Color.RED.getRGB() & 0xFFFFFF, book.getPalette().getRGB(fill));
        assertTrue(sheet.getPrintInfo().isLandscape());
        assertTrue(sheet.getPrintInfo().isFitToPage());
    }

    @Test
    void sharedRichStringTakesEachCellsFontWithoutChangingTheOthers() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Rich");
            // Characters 0 to 5 are "plain " and 6 to 10 are "bold", so applyFont(6, 10) bolds the
            // second word and leaves the first run without a font of its own.
            XSSFRichTextString text = new XSSFRichTextString("plain bold");
            Font bold = wb.createFont();
            bold.setBold(true);
            text.applyFont(6, 10, bold);
            Font italic = wb.createFont();
            italic.setItalic(true);
            CellStyle italicStyle = wb.createCellStyle();
            italicStyle.setFont(italic);
            // The same rich text goes into two cells, and only the second one gets an italic cell
            // style.
            s.createRow(0).createCell(0).setCellValue(text);
            s.createRow(1).createCell(0).setCellValue(text);
            s.getRow(1).getCell(0).setCellStyle(italicStyle);
            file = save(wb, "rich.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);

        // The unformatted first run takes the font of the cell that shows it.
        assertFalse(firstRunFont(book, sheet, 0).isItalic());
        // Both assertions can hold only if each cell's first run ends up with that cell's font,
        // not one font shared by both cells.
        assertTrue(firstRunFont(book, sheet, 1).isItalic());
    }

    /**
     * Reads the shared string of column A in the given row, casts it to RichText and returns the
     * font of its first run; a cell holding a plain string would make the cast throw.
     */
    private static com.tf.spreadsheet.doc.format.FontFormat firstRunFont(Workbook book, SpreadsheetDocument sheet,
            int row) {
        RichText text = (RichText) book.sharedStrings.get(sheet.getCell(row, 0).getSharedStringIndex());
        return book.fontTable.get(text.runs[0].fontIndex);
    }

    @Test
    void drawingGivesPicturesAndShapesWithText() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Pic");
            XSSFDrawing drawing = s.createDrawingPatriarch();
            // A 4 by 4 PNG from png() is added once, so the picture store should hold exactly one
            // image.
            int picture = wb.addPicture(png(), XSSFWorkbook.PICTURE_TYPE_PNG);
            // The anchor arguments are dx1, dy1, dx2, dy2 and then column1, row1, column2, row2:
            // columns 6 to 9, rows 0 to 4.
            drawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, 6, 0, 9, 4), picture);
            // The rectangle spans columns 1 to 4 and rows 6 to 9, below the picture; it is created
            // second, so it should be the second shape.
            XSSFSimpleShape box = drawing.createSimpleShape(new XSSFClientAnchor(0, 0, 0, 0, 1, 6, 4, 9));
            box.setShapeType(ShapeTypes.RECT);
            box.setText("Hello box");
            file = save(wb, "drawing.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);

        assertEquals(1, book.pictureStore.getPictureCount());
        assertEquals(2, sheet.getDrawingContainer().getShapeCount());
        IShape pic = sheet.getDrawingContainer().getShape(0);
        assertEquals(75, pic.getShapeType());
        // The picture shape refers to its image by an index into the book's picture store.
        assertNotNull(book.pictureStore.getPicture(pic.getBlipFormat().getImageIndex()));
        CellAnchor anchor = ((AnchorBounds) pic.getBounds()).getAnchor();
        // The expected order is fromRow, fromCol, toRow, toCol, so the anchor above reads as {0,
        // 6, 4, 9}.
        assertArrayEquals(new int[] {0, 6, 4, 9}, new int[] {anchor.fromRow, anchor.fromCol, anchor.toRow, anchor.toCol});
        IShape rect = sheet.getDrawingContainer().getShape(1);
        assertEquals(1, rect.getShapeType());
        assertEquals("Hello box", ((ClientTextbox) rect.getClientTextbox()).text);
    }

    @Test
    void legacyDrawingGivesCellComments() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Notes");
            XSSFDrawing drawing = s.createDrawingPatriarch();
            org.apache.poi.ss.usermodel.Comment comment =
                    drawing.createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 2, 1, 5, 4));
            comment.setString(new XSSFRichTextString("note"));
            // The comment is attached to B2, which is (1, 1) from zero, where the comment manager
            // is asked for it.
            s.createRow(1).createCell(1).setCellComment(comment);
            file = save(wb, "comment.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);

        CellComment note = sheet.getCommentManager().getComment(1, 1);
        assertEquals("note", ((ClientTextbox) note.shape.getClientTextbox()).text);
        CellAnchor box = ((AnchorBounds) note.shape.getBounds()).getAnchor();
        assertArrayEquals(new int[] {1, 2, 4, 5}, new int[] {box.fromRow, box.fromCol, box.toRow, box.toCol});
    }

    @Test
    void absoluteWorkbookTargetsGiveTheSameSheets() throws Exception {
        File file = packageFile();
        // Turns the relative worksheet and styles targets in the workbook relationships into
        // absolute paths from the package root.
        UnaryOperator<String> absolute = xml -> xml.replace("Target=\"worksheets/", "Target=\"/xl/worksheets/")
                .replace("Target=\"styles.xml", "Target=\"/xl/styles.xml");
        // A null drop name matches no entry, so every part is copied and only the relationships
        // part is edited.
        File abs = rewrite(file, "absolute.xlsx", null, Map.of("xl/_rels/workbook.xml.rels", absolute));
        Workbook book = load(abs);

        assertEquals(2, book.getSheetCount());
        assertEquals("Hidden", book.getSheet(1).getName());
        // A1 of the Data sheet holds the 1 that the shared fixture writes.
        assertEquals(1.0, book.getSheet(0).getCell(0, 0).getValue(book));
    }

    @Test
    void themeColoursFollowTheThemePartOrTheDefault() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Tab");
            // Theme colour index 4 is accent1 in the theme colour order (dk1, lt1, dk2, lt2,
            // accent1, and so on).
            CTColor accent1 = CTColor.Factory.newInstance();
            accent1.setTheme(4);
            s.setTabColor(XSSFColor.from(accent1, null));
            file = save(wb, "tab.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);
        // Without a theme part accent1 is the default 4F81BD, as the nearest palette colour.
        assertEquals(book.getPalette().getColorIndex(new Color(0x4F81BD)), sheet.tabColorIndex);

        // A minimal theme in which only accent1 differs from the usual scheme: it is pure red, so
        // the tab colour has to follow it.
        String theme = "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"T\">"
                + "<a:themeElements><a:clrScheme name=\"C\">"
                + "<a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
                + "<a:lt1><a:sysClr val=\"window\" lastClr=\"FFFFFF\"/></a:lt1>"
                + "<a:dk2><a:srgbClr val=\"1F497D\"/></a:dk2><a:lt2><a:srgbClr val=\"EEECE1\"/></a:lt2>"
                + "<a:accent1><a:srgbClr val=\"FF0000\"/></a:accent1><a:accent2><a:srgbClr val=\"C0504D\"/></a:accent2>"
                + "<a:accent3><a:srgbClr val=\"9BBB59\"/></a:accent3><a:accent4><a:srgbClr val=\"8064A2\"/></a:accent4>"
                + "<a:accent5><a:srgbClr val=\"4BACC6\"/></a:accent5><a:accent6><a:srgbClr val=\"F79646\"/></a:accent6>"
                + "<a:hlink><a:srgbClr val=\"0000FF\"/></a:hlink><a:folHlink><a:srgbClr val=\"800080\"/></a:folHlink>"
                + "</a:clrScheme><a:fontScheme name=\"F\"><a:majorFont><a:latin typeface=\"Cambria\"/></a:majorFont>"
                + "<a:minorFont><a:latin typeface=\"Calibri\"/></a:minorFont></a:fontScheme>"
                + "<a:fmtScheme name=\"S\"><a:fillStyleLst/><a:lnStyleLst/><a:effectStyleLst/><a:bgFillStyleLst/>"
                + "</a:fmtScheme></a:themeElements></a:theme>";
        // Three edits: a theme relationship, a content type override and the theme part itself;
        // the part does not exist in the input, so rewrite adds it by applying its function to an
        // empty string.
        File themed = rewrite(file, "themed.xlsx", null, Map.of(
                "xl/_rels/workbook.xml.rels", xml -> xml.replace("</Relationships>",
                        "<Relationship Id=\"rIdTheme\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/"
                        + "relationships/theme\" Target=\"theme/theme1.xml\"/></Relationships>"),
                "[Content_Types].xml", xml -> xml.replace("</Types>", "<Override PartName=\"/xl/theme/theme1.xml\" "
                        + "ContentType=\"application/vnd.openxmlformats-officedocument.theme+xml\"/></Types>"),
                "xl/theme/theme1.xml", xml -> theme));
        Workbook themedBook = load(themed);
        // With the theme present, accent1 resolves to FF0000 instead of the default.
        assertEquals(0xFF0000, themedBook.getPalette().getRGB(themedBook.getSheet(0).tabColorIndex));
    }

    @Test
    void chartFramesBecomeHostShapesWithChartDocuments() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            // Row 0 holds headers, and rows 1 to 5 hold categories c1 to c5, r * 2 in column B and
            // r * 3 in column C.
            for (int r = 0; r < 6; r++) {
                Row row = s.createRow(r);
                row.createCell(0).setCellValue(r == 0 ? "k" : "c" + r);
                row.createCell(1).setCellValue(r * 2);
                row.createCell(2).setCellValue(r * 3);
            }
            XSSFDrawing drawing = s.createDrawingPatriarch();
            XDDFDataSource<String> categories =
                    XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("A2:A6"));
            // The bar chart covers columns 4 to 12 and rows 0 to 15; the line chart below starts
            // at row 16, so the two frames do not overlap.
            XSSFChart bars = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 12, 15));
            bars.setTitleText("Bars");
            XDDFBarChartData barData = (XDDFBarChartData) bars.createData(ChartTypes.BAR,
                    bars.createCategoryAxis(AxisPosition.BOTTOM), bars.createValueAxis(AxisPosition.LEFT));
            barData.setBarDirection(BarDirection.COL);
            barData.addSeries(categories,
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B2:B6")));
            bars.plot(barData);
            XSSFChart lines = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 16, 12, 30));
            XDDFChartData lineData = lines.createData(ChartTypes.LINE,
                    lines.createCategoryAxis(AxisPosition.BOTTOM), lines.createValueAxis(AxisPosition.LEFT));
            XDDFNumericalDataSource<Double> values =
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("C2:C6"));
            // Only the line series gets a dashed preset line, so the two series can be told apart
            // by their line pattern.
            XDDFLineProperties dashed = new XDDFLineProperties();
            dashed.setPresetDash(new XDDFPresetLineDash(PresetLineDash.DASH));
            XDDFShapeProperties shape = new XDDFShapeProperties();
            shape.setLineProperties(dashed);
            lineData.addSeries(categories, values).setShapeProperties(shape);
            lines.plot(lineData);
            file = save(wb, "chart.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);

        // Each chart frame becomes one host shape in the drawing, in the order the charts were
        // created.
        assertEquals(2, sheet.getDrawingContainer().getShapeCount());
        CVChartDoc bar = ((CVHostControlShape) sheet.getDrawingContainer().getShape(0)).getChartDoc();
        assertEquals(201, sheet.getDrawingContainer().getShape(0).getShapeType());
        assertEquals(0, bar.getFirstChartFormat().chartType);
        assertEquals("Bars", bar.title.getText());
        assertEquals(1, bar.getSeriesCount());
        ChartSeries series = bar.getSeries(0);
        // Non-empty formula tokens show that the series still refer to their cell ranges and do
        // not only hold cached numbers.
        assertTrue(series.valueBlock.formulaTokens.length > 0);
        assertTrue(series.categoryBlock.formulaTokens.length > 0);
        // B2:B6 holds r * 2 for r = 1 to 5, giving 2, 4, 6, 8 and 10.
        assertArrayEquals(new Double[] {2.0, 4.0, 6.0, 8.0, 10.0}, bar.getValues(0));

        CVChartDoc line = ((CVHostControlShape) sheet.getDrawingContainer().getShape(1)).getChartDoc();
        assertEquals(2, line.getFirstChartFormat().chartType);
        // The line chart was given no title text, so it is expected to have no title object at
        // all.
        assertNull(line.title);
        // C2:C6 holds r * 3 for r = 1 to 5, giving 3 to 15.
        assertArrayEquals(new Double[] {3.0, 6.0, 9.0, 12.0, 15.0}, line.getValues(0));
        assertEquals(1, line.getSeries(0).seriesFormat.line.pattern);
        // The bar series has no dash set, so its line pattern must differ from the dashed code 1
        // of the line series.
        assertFalse(series.seriesFormat.line.pattern == 1);
    }

    @Test
    void bubbleSizesKeepTheirCachedValues() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            // Each cell holds r + c + 1: row 0 is 1, 2, 3; row 1 is 2, 3, 4; row 2 is 3, 4, 5.
            for (int r = 0; r < 3; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < 3; c++) {
                    row.createCell(c).setCellValue(r + c + 1);
                }
            }
            XSSFDrawing drawing = s.createDrawingPatriarch();
            XSSFChart chart = drawing.createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 12, 15));
            // The bubble chart element is added to the plot area directly, with a value axis on
            // both sides.
            XDDFBubbleChartData data = new XDDFBubbleChartData(chart, chart.getCTChart().getPlotArea().addNewBubbleChart(),
                    chart.createValueAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
            XDDFBubbleChartData.Series series = (XDDFBubbleChartData.Series) data.addSeries(
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("A1:A3")),
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B1:B3")));
            // Column C of rows 1 to 3 gives the bubble sizes 3, 4 and 5.
            series.setBubbleSizes(XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("C1:C3")));
            chart.plot(data);
            file = save(wb, "bubble.xlsx");
        }
        CVChartDoc bubble = ((CVHostControlShape) load(file).getSheet(0).getDrawingContainer().getShape(0)).getChartDoc();

        assertEquals(11, bubble.getFirstChartFormat().chartType);
        assertArrayEquals(new Double[] {3.0, 4.0, 5.0}, bubble.getBubbleSizes(0));
    }

    @Test
    void pieSliceExplosionGoesToItsOwnPoint() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            for (int r = 0; r < 3; r++) {
                Row row = s.createRow(r);
                row.createCell(0).setCellValue("P" + r);
                row.createCell(1).setCellValue(r + 1);
            }
            XSSFChart chart = s.createDrawingPatriarch().createChart(new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 12, 15));
            XDDFChartData data = chart.createData(ChartTypes.PIE, null, null);
            data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(s, CellRangeAddress.valueOf("A1:A3")),
                    XDDFDataSourcesFactory.fromNumericCellRange(s, CellRangeAddress.valueOf("B1:B3")));
            chart.plot(data);
            // The explosion is set in the underlying chart XML, reached through the first series
            // of the first pie chart in the plot area.
            CTPieSer ser = chart.getCTChart().getPlotArea().getPieChartArray(0).getSerArray(0);
            // Each pair is a point index and its explosion: point 0 gets 10 and point 2 gets 25,
            // while point 1 has none.
            for (long[] point : new long[][] {{0, 10}, {2, 25}}) {
                CTDPt dPt = ser.addNewDPt();
                dPt.addNewIdx().setVal(point[0]);
                dPt.addNewExplosion().setVal(point[1]);
            }
            file = save(wb, "pie.xlsx");
        }
        ChartSeries series = ((CVHostControlShape) load(file).getSheet(0).getDrawingContainer().getShape(0))
                .getChartDoc().getSeries(0);

        // The amounts must land on the points with those indexes, not on the whole series or on
        // the next point in order.
        assertEquals(10, series.getPointFormat(0).explosion.amount);
        assertEquals(25, series.getPointFormat(2).explosion.amount);
    }

    @Test
    void underscoreXIsDecodedOnlyBeforeFourHexDigitsAndAnUnderscore() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            Row row = wb.createSheet("Text").createRow(0);
            // Only _x0041_ is a complete escape (four hex digits between _x and _), so it becomes
            // A; _xylo does not match the pattern and stays as written.
            row.createCell(0).setCellValue("my_xylophone_x0041_");
            // The letters in _xyzw_ are not hex digits, so the text must come back unchanged.
            row.createCell(1).setCellValue("tax_xyzw_rate");
            // The four hex digits have no closing underscore, so this is not an escape either.
            row.createCell(2).setCellValue("_x0041B");
            file = save(wb, "underscore.xlsx");
        }
        Workbook book = load(file);
        SpreadsheetDocument sheet = book.getSheet(0);

        assertEquals("my_xylophoneA", sheet.getCell(0, 0).getValue(book));
        assertEquals("tax_xyzw_rate", sheet.getCell(0, 1).getValue(book));
        assertEquals("_x0041B", sheet.getCell(0, 2).getValue(book));
    }

    @Test
    void autoFilterEqualOperatorIsReadLikeAMissingOne() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("F");
            // Column A gets the values 3, 4, 5 and 6 under the filter.
            for (int r = 0; r < 4; r++) {
                s.createRow(r).createCell(0).setCellValue(r + 3);
            }
            s.setAutoFilter(CellRangeAddress.valueOf("A1:A4"));
            file = save(wb, "equal.xlsx");
        }
        // The replace expects POI to write the filter as a self-closed autoFilter element; it puts
        // a custom filter with operator equal and value 5 on the first column.
        File equal = rewrite(file, "equalop.xlsx", null, Map.of("xl/worksheets/sheet1.xml",
                xml -> xml.replace("<autoFilter ref=\"A1:A4\"/>", "<autoFilter ref=\"A1:A4\"><filterColumn colId=\"0\">"
                        + "<customFilters><customFilter operator=\"equal\" val=\"5\"/></customFilters>"
                        + "</filterColumn></autoFilter>")));
        AutoFilterColumn column = load(equal).getSheet(0).getAutoFilter().getColumn(0);

        // Exactly one filter is expected, with its value kept as the text 5 and its operator read
        // as code 2.
        assertEquals(1, column.getFilters().size());
        assertEquals("5", column.getFilters().get(0).value);
        assertEquals(2, column.getOperator(0));
    }

    // --- POI-written inputs -------------------------------------------------------------

    /** A file with properties, a visible and a hidden sheet, a name and a print area. */
    private File packageFile() throws Exception {
        // The title contains an ampersand, so it only comes back intact if the XML escaping is
        // undone on import.
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            wb.getProperties().getCoreProperties().setTitle("T & U");
            wb.getProperties().getCoreProperties().setCreator("Ann Author");
            wb.getProperties().getExtendedProperties().getUnderlyingProperties().setCompany("Acme");
            wb.createSheet("Data").createRow(0).createCell(0).setCellValue(1);
            wb.createSheet("Hidden");
            // Sheet index 1 is marked hidden, which the first test expects as STATE_HIDDEN.
            wb.setSheetHidden(1, true);
            Name name = wb.createName();
            name.setNameName("Total");
            name.setRefersToFormula("Data!$A$1");
            // POI records the print area as the built-in Print_Area name scoped to sheet 0.
            wb.setPrintArea(0, "$A$1:$C$4");
            return save(wb, "package.xlsx");
        }
    }

    /**
     * Encodes a blank 4 by 4 RGB image as PNG bytes, enough for a picture part.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Writes the workbook under the given name in the temporary directory and returns the file;
     * the workbook stays open and is closed by the caller.
     */
    private File save(XSSFWorkbook wb, String name) throws Exception {
        File file = dir.resolve(name).toFile();
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return file;
    }

    /** Copies a package, leaving out one part and rewriting or adding others. */
    private File rewrite(File in, String name, String drop, Map<String, UnaryOperator<String>> edits)
            throws Exception {
        File out = dir.resolve(name).toFile();
        try (ZipFile zip = new ZipFile(in); ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (!entry.getName().equals(drop)) {
                    byte[] bytes = zip.getInputStream(entry).readAllBytes();
                    UnaryOperator<String> edit = edits.get(entry.getName());
                    // Parts without an edit, such as images, are copied as raw bytes, so binary
                    // content is never run through a string conversion.
                    put(zos, entry.getName(), edit == null ? bytes : edit.apply(new String(bytes, StandardCharsets.UTF_8))
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
            // An edit for a name the input does not contain adds a new part whose content is the
            // edit applied to the empty string.
            for (Map.Entry<String, UnaryOperator<String>> added : edits.entrySet()) {
                if (zip.getEntry(added.getKey()) == null) {
                    put(zos, added.getKey(), added.getValue().apply("").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /**
     * Writes one complete zip entry; each entry must be closed before the next one is opened.
     */
    private static void put(ZipOutputStream zos, String name, byte[] bytes) throws Exception {
        zos.putNextEntry(new ZipEntry(name));
        zos.write(bytes);
        zos.closeEntry();
    }

    /**
     * Builds the model the way the application would: an initialized empty Workbook, the file's
     * bytes, a session for the file's URI, and an archive opened over those bytes.
     */
    private static Workbook load(File file) throws Exception {
        Workbook book = new Workbook();
        // The workbook is initialized before the import fills it.
        book.initialize();
        RoBinary bytes = RoBinary.fromFile(file);
        DocumentSession session = new DocumentSession(file.toURI(), bytes);
        Archive arc = Archive.open(bytes, session);
        // The import writes straight into book, which is then returned for the assertions.
        new CVXlsxImporter(book, arc, session).doImport();
        return book;
    }

    @Test
    void attributeEscapesAndCommentAuthorsAreRead() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Links");
            wb.createSheet("R&D");
            XSSFHyperlink link = wb.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
            // A document hyperlink pointing at a sheet whose name contains an ampersand, quoted as
            // in a formula reference.
            link.setAddress("'R&D'!A1");
            link.setLabel("Zum \"Geheim\" & mehr");
            // The tooltip mixes a non-ASCII letter, an ampersand and angle brackets, all of which
            // need escaping in the attribute.
            link.setTooltip("\u00d6ffnen & <lesen>");
            s.createRow(0).createCell(0).setHyperlink(link);
            org.apache.poi.ss.usermodel.Comment comment = s.createDrawingPatriarch()
                    .createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 2, 1, 5, 4));
            comment.setString(new XSSFRichTextString("note"));
            comment.setAuthor("Ann & Bo");
            s.getRow(0).createCell(1).setCellComment(comment);
            file = save(wb, "escapes.xlsx");
        }
        // The tooltip is rewritten in single quotes, which XML allows as well.
        File quoted = rewrite(file, "quoted.xlsx", null, Map.of("xl/worksheets/sheet1.xml",
                xml -> xml.replaceAll("tooltip=\"([^\"]*)\"", "tooltip='$1'")));
        SpreadsheetDocument sheet = load(quoted).getSheet(0);

        CVHyperlink link = sheet.hyperlinks.get(0);
        // For a document link the target is read as its location, with the ampersand unescaped.
        assertEquals("'R&D'!A1", link.getLocation());
        assertEquals("Zum \"Geheim\" & mehr", link.getLabel());
        assertEquals("\u00d6ffnen & <lesen>", link.tooltip);
        // The comment author is stored escaped in the comments part and must come back as Ann &
        // Bo.
        assertEquals("Ann & Bo", sheet.getCommentManager().getComment(0, 1).author);
    }

    @Test
    void inlineStringsPastTheShortRangeKeepTheirText() throws Exception {
        File file = dir.resolve("inline.xlsx").toFile();
        // SXSSF writes every string inline; the import adds each to the shared strings.
        try (SXSSFWorkbook wb = new SXSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
            Sheet s = wb.createSheet("Inline");
            // Rows 0 to 32768 make 32769 strings, so the last row index is one past
            // Short.MAX_VALUE (32767).
            for (int r = 0; r <= 32768; r++) {
                s.createRow(r).createCell(0).setCellValue("s" + r);
            }
            wb.write(out);
        }
        Workbook book = load(file);

        // The last string must still be found at its own row after the index has passed the short
        // range.
        assertEquals("s32768", book.getSheet(0).getCell(32768, 0).getValue(book));
    }

    @Test
    void mergesWithoutCountAndExtensionRulesWithUnknownIdsAreRead() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Data");
            s.createRow(0).createCell(0).setCellValue(1);
            // A3:B4 is zero-based rows 2 to 3 and columns 0 to 1.
            s.addMergedRegion(CellRangeAddress.valueOf("A3:B4"));
            file = save(wb, "merge.xlsx");
        }
        // As Excel writes rules that refer to another sheet: only in the x14 extension, with new ids.
        String ext = "<extLst><ext uri=\"{78C0D931-6437-407d-A8EE-F0AAD7539E65}\" xmlns:x14=\"http://schemas."
                + "microsoft.com/office/spreadsheetml/2009/9/main\"><x14:conditionalFormattings>"
                + "<x14:conditionalFormatting xmlns:xm=\"http://schemas.microsoft.com/office/excel/2006/main\">"
                + "<x14:cfRule type=\"expression\" priority=\"1\" id=\"{11111111-2222-3333-4444-555555555555}\">"
                + "<xm:f>Other!$A$1&gt;0</xm:f></x14:cfRule><xm:sqref>A1</xm:sqref></x14:conditionalFormatting>"
                + "<x14:conditionalFormatting xmlns:xm=\"http://schemas.microsoft.com/office/excel/2006/main\">"
                + "<x14:cfRule type=\"dataBar\" id=\"{21111111-2222-3333-4444-555555555555}\"><x14:dataBar>"
                + "<x14:cfvo type=\"formula\"><xm:f>Other!$A$1</xm:f></x14:cfvo><x14:cfvo type=\"autoMax\"/>"
                + "<x14:fillColor rgb=\"FF638EC6\"/></x14:dataBar></x14:cfRule><xm:sqref>A1:A5</xm:sqref>"
                + "</x14:conditionalFormatting></x14:conditionalFormattings></ext></extLst></worksheet>";
        // Removes the count attribute from mergeCells and appends the extension list in place of
        // the closing worksheet tag.
        File edited = rewrite(file, "nocount.xlsx", null, Map.of("xl/worksheets/sheet1.xml",
                xml -> xml.replace("<mergeCells count=\"1\">", "<mergeCells>").replace("</worksheet>", ext)));
        SpreadsheetDocument sheet = load(edited).getSheet(0);

        // (3, 1) is B4, a cell inside the merge, so the lookup returns the whole A3:B4 range.
        CellRange merge = sheet.getMergeManager().getRange(3, 1);
        assertArrayEquals(new int[] {2, 0, 3, 1},
                new int[] {merge.getFirstRow(), merge.getFirstCol(), merge.getLastRow(), merge.getLastCol()});
    }

    @Test
    void externalBookNamesLoseTheirPercentEscapes() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook(); XSSFWorkbook other = new XSSFWorkbook()) {
            wb.createSheet("Data");
            // The relationship target is a URI, so the file name is written escaped, as Excel does.
            wb.linkExternalWorkbook("My%20B%C3%B6ok.xlsx", other);
            file = save(wb, "external.xlsx");
        }
        Workbook book = load(file);

        assertEquals("My B\u00f6ok.xlsx", book.externalBooks.get(0).getName());
    }

    @Test
    void wordArtWithoutLanguageOrGradientRotationIsRead() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            // A rectangle holding text, whose first run is then edited in its XML.
            XSSFSimpleShape box = wb.createSheet("Art").createDrawingPatriarch()
                    .createSimpleShape(new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 4, 4));
            box.setShapeType(ShapeTypes.RECT);
            box.setText("Art");
            // The run properties of the first run in the first paragraph carry the WordArt
            // attributes edited below.
            CTTextCharacterProperties rPr =
                    box.getTextParagraphs().get(0).getTextRuns().get(0).getXmlObject().getRPr();
            // With the language removed, an empty gradient stop list and no gradient angle, the
            // import has to cope with the missing values.
            rPr.unsetLang();
            rPr.addNewGradFill().addNewGsLst();
            // A black outer shadow on the text.
            rPr.addNewEffectLst().addNewOuterShdw().addNewSrgbClr().setVal(new byte[] {0, 0, 0});
            file = save(wb, "wordart.xlsx");
        }
        IShape art = load(file).getSheet(0).getDrawingContainer().getShape(0);

        assertEquals("Art", art.getGeoTextFormat().getText());
        // The test expects fill type 10 from the gradient-filled text.
        assertEquals(10, art.getFillFormat().getFillType());
    }

    @Test
    void legacyShapeRotationInFixedPointDegrees() throws Exception {
        File file;
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            XSSFSheet s = wb.createSheet("Notes");
            // The comment box spans columns 2 to 5 and rows 1 to 4 and belongs to B2.
            org.apache.poi.ss.usermodel.Comment comment = s.createDrawingPatriarch()
                    .createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 2, 1, 5, 4));
            comment.setString(new XSSFRichTextString("note"));
            s.createRow(1).createCell(1).setCellComment(comment);
            file = save(wb, "rotated.xlsx");
        }
        // Without its comments part the VML shape is a plain shape of the sheet, like a form control's.
        // 5898240fd is 90 degrees in 1/65536 of a degree.
        File rotated = rewrite(file, "rotatedfd.xlsx", null, Map.of(
                "xl/worksheets/_rels/sheet1.xml.rels", xml -> xml.replaceAll("<Relationship[^>]*/comments\"/>", ""),
                "xl/drawings/vmlDrawing0.vml",
                xml -> xml.replace("position:absolute", "position:absolute;rotation:5898240fd")));
        IShape shape = load(rotated).getSheet(0).getDrawingContainer().getShape(0);

        // The fixed-point value divided by 65536 gives exactly 90.0 degrees.
        assertEquals(90.0, shape.getRotation());
    }
}
