package com.tf.cvcalc.filter.xls;

import com.tf.common.api.ApiContext;
import com.tf.common.framework.context.UnsupportedFeature;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.cvcalc.doc.HeaderFooterInfo;
import com.tf.cvcalc.doc.filter.HeaderFooter;
import com.tf.cvcalc.filter.CompressFileOpenException;
import com.tf.cvcalc.filter.TemplateFileOpenException;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.format.BorderProperty;
import com.tf.spreadsheet.doc.format.ByteProperty;
import com.tf.spreadsheet.doc.format.ColorProperty;
import com.tf.spreadsheet.doc.format.FormatProperty;
import com.tf.spreadsheet.doc.format.IntProperty;
import com.tf.spreadsheet.doc.format.ShortProperty;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.thinkfree.io.DocumentSession;
import com.tf.thinkdroid.common.dex.ole2.OleFactory;
import com.thinkfree.io.RoBinary;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.WritableOleFileSystem;
import com.thinkfree.ole.WritableStorageEntry;
import com.tf.cvcalc.doc.exception.CVPasswordCheckException;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import org.apache.poi.hssf.record.FilePassRecord;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFBorderFormatting;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFFontFormatting;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPatternFormatting;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Loads .xls files written with POI HSSF through {@link CVXlsLoader}.
 */
class CVXlsLoaderTest {

    static byte[] bytes(Workbook wb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        wb.close();
        return out.toByteArray();
    }

    static CVXlsLoader loader(CVBook book, FileFilterContext ctx, byte[] data) {
        RoBinary bin = data == null ? null : RoBinary.fromBytes(data);
        CVXlsLoader loader = new CVXlsLoader(book, new DocumentSession(URI.create("file:///t.xls"), bin));
        ctx.bytes = ctx.bytes == null ? bin : ctx.bytes;
        loader.setFileFilterContext(ctx);
        loader.doFilter();
        return loader;
    }

    static CVBook load(byte[] data, String password) {
        CVBook book = new CVBook();
        FileFilterContext ctx = new FileFilterContext();
        ctx.password = password;
        loader(book, ctx, data);
        return book;
    }

    @Test
    void loadsCellsFormatsAndSheetParts() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("Data");
        wb.createSheet("Hidden");
        wb.setSheetHidden(1, true);
        Row r = s.createRow(0);
        r.createCell(0).setCellValue(1.5);
        r.createCell(1).setCellValue("hello");
        HSSFRichTextString rich = new HSSFRichTextString("bold plain");
        HSSFFont bold = wb.createFont();
        bold.setBold(true);
        rich.applyFont(0, 4, bold);
        r.createCell(2).setCellValue(rich);
        r.createCell(3).setCellValue(true);
        r.createCell(4).setCellErrorValue(FormulaError.DIV0.getCode());
        r.createCell(5).setCellFormula("A1*2");
        r.createCell(6).setCellValue("\u00e9".repeat(9000)); // an SST string across CONTINUE records
        CellStyle pct = wb.createCellStyle();
        pct.setDataFormat(wb.createDataFormat().getFormat("0.000%"));
        Row r2 = s.createRow(1);
        r2.createCell(0).setCellValue(0.25);
        r2.getCell(0).setCellStyle(pct);
        s.addMergedRegion(new CellRangeAddress(2, 2, 0, 1));
        s.addMergedRegion(new CellRangeAddress(0, 65535, 8, 8)); // column I: blank merged cells in the used rows
        Name name = wb.createName();
        name.setNameName("MyName");
        name.setRefersToFormula("Data!$A$1");
        HSSFPatriarch p = s.createDrawingPatriarch();
        HSSFComment c = p.createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 2, 2, (short) 4, 5));
        c.setString(new HSSFRichTextString("note text"));
        c.setAuthor("me");
        s.getRow(0).getCell(0).setCellComment(c);
        int pic = wb.addPicture(png(), Workbook.PICTURE_TYPE_PNG);
        p.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) 5, 5, (short) 7, 8), pic);
        s.createFreezePane(1, 1);
        s.getPrintSetup().setLandscape(true);
        s.setMargin(org.apache.poi.ss.usermodel.Sheet.LeftMargin, 1.0);
        s.getHeader().setCenter("Head");
        wb.getCreationHelper().createFormulaEvaluator().evaluateAll();

        CVBook book = load(bytes(wb), null);
        SpreadsheetDocument d = book.getSheet(0);
        assertEquals("Data", d.getName());
        assertEquals(SpreadsheetDocument.STATE_HIDDEN, book.getSheet(1).getSheetState());
        assertEquals(1.5, d.getCell(0, 0).getValue(book));
        assertEquals("hello", d.getCell(0, 1).getValue(book));
        RichText rt = (RichText) book.sharedStrings.get(d.getCell(0, 2).getSharedStringIndex());
        assertEquals("bold plain", rt.text);
        assertTrue(book.fontTable.get(rt.runs[0].fontIndex).bold);
        assertEquals("TRUE", d.getCell(0, 3).getText(book));
        assertEquals("#DIV/0!", d.getCell(0, 4).getText(book));
        assertEquals(3.0, d.getCell(0, 5).getValue(book));
        assertEquals("\u00e9".repeat(9000), d.getCell(0, 6).getValue(book));
        int xf = d.getCell(1, 0).getStyleIndex();
        assertEquals("0.000%", book.formatStrMgr.getFormat(book.cellFormatTable.get(xf).numberFormatId));
        assertNotNull(d.getMergeManager().getRange(2, 1));
        assertTrue(book.cellFormatTable.get(d.getCell(1, 8).getStyleIndex()).isMerged());
        assertNotNull(book.getNameManager().get("MyName", -1).getFormula());
        CellComment note = d.getCommentManager().getComment(0, 0);
        assertEquals("me", note.author);
        assertNotNull(note.shape);
        assertEquals(1, book.pictureStore.getPictureCount());
        assertTrue(d.isFrozen());
        assertEquals(1, d.getSplitRow());
        assertEquals(1, d.getSplitCol());
        assertTrue(d.getPrintInfo().isLandscape());
        assertEquals(71.1, d.getPrintInfo().getLeftMargin(), 1e-9);
        HeaderFooterInfo head = d.getHeaderFooter((byte) 0, true).getSection(HeaderFooter.CENTER).get(0);
        assertEquals("Head", head.value);
    }

    @Test
    void conditionalFormatKeepsItsDxf() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("CF");
        s.createRow(0).createCell(0).setCellValue(5);
        HSSFSheetConditionalFormatting cf = s.getSheetConditionalFormatting();
        HSSFConditionalFormattingRule rule = cf.createConditionalFormattingRule(ComparisonOperator.GT, "3");
        HSSFFontFormatting font = rule.createFontFormatting();
        font.setFontStyle(true, false);
        font.setFontColorIndex(IndexedColors.RED.getIndex());
        HSSFBorderFormatting border = rule.createBorderFormatting();
        border.setBorderLeft(BorderStyle.THIN);
        border.setLeftBorderColor(IndexedColors.BLUE.getIndex());
        HSSFPatternFormatting fill = rule.createPatternFormatting();
        fill.setFillPattern(PatternFormatting.SOLID_FOREGROUND);
        fill.setFillBackgroundColor(IndexedColors.YELLOW.getIndex());
        cf.addConditionalFormatting(new CellRangeAddress[] {CellRangeAddress.valueOf("A1:A3")}, rule);

        CVBook book = load(bytes(wb), null);
        DxfCFRule read = (DxfCFRule) book.getSheet(0).getConditionalFormats().rules.get(0);
        StringBuilder b = new StringBuilder();
        for (FormatProperty p : book.differentialFormatManager.get(read.dxfId)) {
            Object value = p instanceof ByteProperty ? ((ByteProperty) p).getValue()
                    : p instanceof ShortProperty ? ((ShortProperty) p).getValue()
                    : p instanceof IntProperty ? ((IntProperty) p).getValue()
                    : p instanceof ColorProperty ? ((ColorProperty) p).color.value
                    : ((BorderProperty) p).style + "/" + ((BorderProperty) p).color.value;
            b.append(p.getType()).append('=').append(value).append(' ');
        }
        // italic on, weight 400 (bold off), red font (palette 10), thin blue left border, solid yellow fill
        assertEquals("28=1 25=400 5=10 8=1/12 0=1 2=13 ", b.toString());
    }

    /** A one-cell book encrypted under a password (binary RC4, else POI's default CryptoAPI). */
    static byte[] encrypted(String password, boolean rc4) throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("S").createRow(0).createCell(0).setCellValue(42);
        if (rc4) {
            wb.getInternalWorkbook().getWorkbookRecordList().add(1, new FilePassRecord(EncryptionMode.binaryRC4));
        }
        Biff8EncryptionKey.setCurrentUserPassword(password);
        try {
            return bytes(wb);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
    }

    @Test
    void opensRc4EncryptedBooks() throws IOException {
        byte[] data = encrypted("secret", true);
        assertThrows(CVPasswordCheckException.class, () -> load(data, null));
        assertThrows(IllegalPasswordException.class, () -> load(data, "wrong"));
        assertEquals(42.0, load(data, "secret").getSheet(0).getCell(0, 0).getValue(null));
        assertEquals(42.0, load(encrypted("VelvetSweatshop", true), null).getSheet(0).getCell(0, 0).getValue(null));
        assertThrows(ConversionException.class, () -> load(encrypted("secret", false), "secret"));
    }

    /** Appends a BIFF record: type, length, data. */
    static void rec(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(type);
        out.write(type >> 8);
        out.write(data.length);
        out.write(data.length >> 8);
        out.write(data, 0, data.length);
    }

    static byte[] le(int... shorts) {
        byte[] b = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            b[2 * i] = (byte) shorts[i];
            b[2 * i + 1] = (byte) (shorts[i] >> 8);
        }
        return b;
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    void loadsBiff5BookInItsCodePage() throws IOException {
        byte[] latin = {'c', 'a', 'f', (byte) 0xe9};
        ByteArrayOutputStream sheet = new ByteArrayOutputStream();
        rec(sheet, 0x809, le(0x500, 0x10, 0, 0));
        rec(sheet, 0x204, cat(le(0, 0, 0, 4), latin));
        rec(sheet, 0x203, cat(le(1, 0, 0), java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putDouble(2.5).array()));
        rec(sheet, 0x0a, new byte[0]);
        byte[] font = cat(le(200, 0, 0x7fff, 400, 0), new byte[] {0, 0, 0, 0, 5}, "Arial".getBytes("US-ASCII"));
        byte[] name = cat(new byte[] {5}, "Feuil".getBytes("US-ASCII"));
        int globals = 3 * 4 + 8 + 2 + font.length + 16 + 4 + 6 + name.length;
        ByteArrayOutputStream book = new ByteArrayOutputStream();
        rec(book, 0x809, le(0x500, 0x5, 0, 0));
        rec(book, 0x42, le(1252));
        rec(book, 0x31, font);
        rec(book, 0xe0, new byte[16]);
        rec(book, 0x85, cat(le(globals + 4, globals >> 16, 0), name));
        rec(book, 0x0a, new byte[0]);
        book.write(sheet.toByteArray());
        org.apache.poi.poifs.filesystem.POIFSFileSystem fs = new org.apache.poi.poifs.filesystem.POIFSFileSystem();
        fs.createDocument(new java.io.ByteArrayInputStream(book.toByteArray()), "Book");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        fs.writeFilesystem(file);

        CVBook b = new CVBook();
        CVXlsLoader loader = loader(b, new FileFilterContext(), file.toByteArray());
        assertEquals("Feuil", b.getSheet(0).getName());
        assertEquals("caf\u00e9", b.getSheet(0).getCell(0, 0).getValue(b));
        assertEquals(2.5, b.getSheet(0).getCell(1, 0).getValue(b));
        assertTrue(loader.getUnSupportedList().contains(UnsupportedFeature.BIFF7_FORMAT));
        assertEquals(251, loader.getPreferredExportFilterID());
    }

    @Test
    void biff5ExternalNameKeepsItsExternSheet() {
        com.tf.spreadsheet.filter.biff.FormulaParser parser = new com.tf.spreadsheet.filter.biff.FormulaParser(new CVBook(), true);
        parser.externSheetIndexes = java.util.List.of(4, 7);
        // tNameX: the second EXTERNSHEET, 8 reserved bytes, its third EXTERNNAME, 12 reserved bytes
        byte[] rgce = cat(new byte[] {0x39}, le(2), new byte[8], le(3), new byte[12]);
        assertArrayEquals(cat(new byte[] {0x39}, le(7, 3, 0)), parser.parse(rgce, 0, rgce.length));
    }

    @Test
    void loadsTemplateFromZip() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("T").createRow(0).createCell(0).setCellValue("tpl");
        byte[] xlt = bytes(wb);
        java.io.File zip = java.io.File.createTempFile("tpl", ".zip");
        zip.deleteOnExit();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            z.putNextEntry(new java.util.zip.ZipEntry("X.xlt"));
            z.write(xlt);
        }
        DocumentSession session = new DocumentSession(zip.toURI(), null);
        FileFilterContext ctx = new FileFilterContext();
        ctx.filePath = zip.getPath();
        ctx.templateName = "X";
        ctx.setAttribute("book", (ApiContext) () -> session);
        CVBook book = new CVBook();
        loader(book, ctx, null);
        assertEquals("tpl", book.getSheet(0).getCell(0, 0).getValue(book));
        ctx.templateName = "Y";
        assertThrows(TemplateFileOpenException.class, () -> loader(new CVBook(), ctx, null));
        ctx.templateName = null;
        assertThrows(CompressFileOpenException.class, () -> loader(new CVBook(), ctx, null));
    }

    @Test
    void keepsEmbeddedObjectStorages() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("O");
        int storage = wb.addOlePackage(new byte[] {1, 2, 3}, "label", "f.bin", "f.bin");
        int icon = wb.addPicture(png(), Workbook.PICTURE_TYPE_PNG);
        s.createDrawingPatriarch().createObjectData(new HSSFClientAnchor(0, 0, 0, 0, (short) 1, 1, (short) 3, 4), storage, icon);
        CVBook book = load(bytes(wb), null);

        String name = String.format("MBD%08X", storage);
        StorageEntry kept = (StorageEntry) ((StorageEntry) book.oleStorage).getEntry(name);
        assertNotNull(kept);
        WritableOleFileSystem out = OleFactory.newFileSystem();
        ((WritableStorageEntry) out.getRoot()).copyStorageFrom(kept);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        out.writeTo(file);
        org.apache.poi.poifs.filesystem.DirectoryEntry dir = (org.apache.poi.poifs.filesystem.DirectoryEntry)
                new org.apache.poi.poifs.filesystem.POIFSFileSystem(new java.io.ByteArrayInputStream(file.toByteArray()))
                        .getRoot().getEntry(name);
        assertTrue(dir.hasEntry("\u0001Ole10Native"));
    }

    @Test
    void readsColumnFlagsAndWriteReservation() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("C");
        s.setColumnWidth(0, 3000);
        s.groupColumn(1, 2);
        s.setColumnGroupCollapsed(1, true);
        wb.writeProtectWorkbook("pw", "alice");
        CVBook book = load(bytes(wb), null);
        SpreadsheetDocument d = book.getSheet(0);
        assertFalse(d.getColumns().getColumnInfo(0).isCollapsed());
        assertTrue(d.getColumns().getColumnInfo(3).isCollapsed());
        assertEquals("alice", book.getCalcSettings().userName);
    }

    @Test
    void takesOnlyKnownPaperSizes() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("A4").getPrintSetup().setPaperSize((short) 9);
        // 48 is no paper code: the sheet keeps the default, Letter
        wb.createSheet("Unknown").getPrintSetup().setPaperSize((short) 48);
        CVBook book = load(bytes(wb), null);
        assertEquals(9, book.getSheet(0).getPrintInfo().getPaperSize());
        assertEquals(1, book.getSheet(1).getPrintInfo().getPaperSize());
    }

    @Test
    void readsDocumentProperties() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        wb.createSheet("P");
        wb.createInformationProperties();
        wb.getSummaryInformation().setTitle("The title");
        wb.getSummaryInformation().setAuthor("Ann");
        wb.getDocumentSummaryInformation().setCompany("Acme");
        CVBook book = load(bytes(wb), null);
        assertEquals("The title", book.documentProperty.getTitle());
        assertEquals("Ann", book.documentProperty.getCreator());
        assertEquals("Acme", book.documentProperty.getCompany());
    }

    @Test
    void readsSheetViewOutlineAndAppliesAutoFilter() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet plain = wb.createSheet("Plain");
        plain.setDisplayGridlines(false);
        plain.createFreezePane(0, 1);
        HSSFSheet s = wb.createSheet("Data");
        s.getSheet().getWindowTwo().setDefaultHeader(false);
        s.getSheet().getWindowTwo().setHeaderColor(10);
        s.setZoom(75);
        double[] values = {3, 7, 1, 9};
        s.createRow(0).createCell(0).setCellValue("n");
        for (int i = 0; i < values.length; i++) {
            s.createRow(i + 1).createCell(0).setCellValue(values[i]);
        }
        s.groupRow(1, 2);
        s.setAutoFilter(new CellRangeAddress(0, 4, 0, 0));
        // column 0 "greater than 5" (AUTOFILTER: column, flags, a number operand, an empty one)
        java.nio.ByteBuffer af = java.nio.ByteBuffer.allocate(24).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        af.putShort((short) 0).putShort((short) 0).put((byte) 4).put((byte) 4).putDouble(5);
        autoFilter(s, af.array());
        wb.setActiveSheet(1);

        CVBook book = load(bytes(wb), null);
        SpreadsheetDocument p = book.getSheet(0);
        assertFalse(p.isShowGridLines());
        assertTrue(p.isFrozenNoSplit());
        SpreadsheetDocument d = book.getSheet(1);
        assertTrue(d.isShowGridLines());
        assertFalse(d.isDefaultGridColor());
        assertEquals(10, d.getGridColorIndex());
        assertEquals(0.75f, d.getZoom());
        assertEquals(41, d.getOutlineLevels().rowGutter);
        assertEquals(2, d.getOutlineLevels().rowLevel);
        assertEquals(1, book.getActiveSheetIndex());
        assertTrue(d.getAutoFilter().getColumn(0).isFiltered());
        assertFalse(d.getRow(0).isHidden());
        assertTrue(d.getRow(1).isHidden());
        assertFalse(d.getRow(2).isHidden());
        assertTrue(d.getRow(3).isHidden());
        assertFalse(d.getRow(4).isHidden());
    }

    /** Adds an AUTOFILTER record (a column's criteria) after the sheet's AUTOFILTERINFO. */
    static void autoFilter(HSSFSheet s, byte[] data) {
        java.util.List<org.apache.poi.hssf.record.RecordBase> recs = s.getSheet().getRecords();
        for (int i = 0; i < recs.size(); i++) {
            if (recs.get(i) instanceof org.apache.poi.hssf.record.AutoFilterInfoRecord) {
                recs.add(i + 1, new org.apache.poi.hssf.record.UnknownRecord(0x9e, data));
                return;
            }
        }
    }

    @Test
    void autoFilterHidesRowsFailingTopTenAndTextCriteria() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("F");
        double[] numbers = {10, 30, 20, 5};
        String[] names = {"apple", "zz", "banana", "avocado"};
        s.createRow(0).createCell(0).setCellValue("n");
        for (int r = 1; r <= 4; r++) {
            s.createRow(r).createCell(0).setCellValue(numbers[r - 1]);
            s.getRow(r).createCell(1).setCellValue(names[r - 1]);
        }
        s.setAutoFilter(new CellRangeAddress(0, 4, 0, 1));
        // column 0: the top 3 values; column 1: "a*" OR "zz" (two text operands, then their strings)
        autoFilter(s, cat(le(0, 0x10 | 0x20 | 3 << 7), new byte[20]));
        byte[] text = {6, 2, 0, 0, 0, 0, 2, 0, 0, 0};
        autoFilter(s, cat(le(1, 1), text, text, new byte[] {0, 'a', '*', 0, 'z', 'z'}));

        SpreadsheetDocument d = load(bytes(wb), null).getSheet(0);
        assertFalse(d.getRow(1).isHidden());
        assertFalse(d.getRow(2).isHidden());
        assertTrue(d.getRow(3).isHidden());
        assertTrue(d.getRow(4).isHidden());
    }

    @Test
    void autoFilterReadsTheConditionAfterABooleanOne() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("F");
        double[] values = {3, 7, 1, 9};
        s.createRow(0).createCell(0).setCellValue("n");
        for (int i = 0; i < values.length; i++) {
            s.createRow(i + 1).createCell(0).setCellValue(values[i]);
        }
        s.setAutoFilter(new CellRangeAddress(0, 4, 0, 0));
        // column 0 "not equal to TRUE" AND "greater than 5": a boolean operand, then a number one
        java.nio.ByteBuffer af = java.nio.ByteBuffer.allocate(24).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        af.putShort((short) 0).putShort((short) 0).put((byte) 8).put((byte) 5).put((byte) 1).put((byte) 1)
                .putInt(0).putShort((short) 0).put((byte) 4).put((byte) 4).putDouble(5);
        autoFilter(s, af.array());

        SpreadsheetDocument d = load(bytes(wb), null).getSheet(0);
        assertTrue(d.getRow(1).isHidden());
        assertFalse(d.getRow(2).isHidden());
        assertTrue(d.getRow(3).isHidden());
        assertFalse(d.getRow(4).isHidden());
    }

    @Test
    void readsTheRecordAfterABackgroundImage() throws IOException {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("B");
        s.protectSheet("pw");
        java.util.List<org.apache.poi.hssf.record.RecordBase> recs = s.getSheet().getRecords();
        for (int i = 0; i < recs.size(); i++) {
            if (recs.get(i) instanceof org.apache.poi.hssf.record.aggregates.PageSettingsBlock) {
                // BKHIM (a bitmap of no pixels) where Excel writes it, before the protection
                recs.add(i + 1, new org.apache.poi.hssf.record.UnknownRecord(0xe9, cat(le(9, 1), new byte[4])));
                break;
            }
        }
        CVBook book = new CVBook();
        CVXlsLoader loader = loader(book, new FileFilterContext(), bytes(wb));
        assertTrue(loader.getUnSupportedList().contains(UnsupportedFeature.BACKGROUND_IMAGE));
        assertTrue(book.getSheet(0).getProtection().isProtected());
    }

    /** A 1x1 PNG. */
    static byte[] png() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
