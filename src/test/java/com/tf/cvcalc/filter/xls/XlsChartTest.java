/*
 * Builds .xls files with POI and loads them through CVXlsLoader, then checks the charts and
 * drawing shapes the loader produced. Where POI cannot write what a test needs, the test walks the
 * Workbook stream record by record and rewrites it in the same POIFS file. Each record is a 2-byte
 * type, a 2-byte length, then its data. chartWorkbook and the cached-values test both start from
 * barChartFile. Every file is written under the shared temporary directory and read back by load.
 */
package com.tf.cvcalc.filter.xls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.filter.xls.chart.ChartImageUtil;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.filter.FileFilterContext;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Charts of a .xls (an embedded bar chart, a chart sheet, the chart's picture) and the OfficeArt shapes. */
class XlsChartTest {

    /**
     * JUnit supplies a fresh directory for each test, and every written file goes there.
     */
    @TempDir
    Path dir;

    /**
     * A workbook with a bar chart on "Data" and a chart sheet "Chart1", made with POI's
     * HSSFChart.createBarChart; POI writes the charts' BOF with type 0x14 (set to 0x20 here) and
     * cannot write a chart sheet: the second sheet's stream is replaced by its chart sub-stream.
     */
    private File chartWorkbook() throws Exception {
        POIFSFileSystem fs = barChartFile(true);
        byte[] w;
        try (InputStream in = fs.createDocumentInputStream("Workbook")) {
            w = in.readAllBytes();
        }
        ByteBuffer b = ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN);
        List<Integer> bofs = new ArrayList<>();
        int lastBoundSheet = 0;
        int chartEnd = 0;
        // Each step skips the 4-byte header plus the record's length. The length is masked with
        // 0xFFFF so that lengths above 32767 stay positive.
        for (int p = 0; p < w.length; p += 4 + (b.getShort(p + 2) & 0xFFFF)) {
            int type = b.getShort(p);
            if (type == 0x809) {
                bofs.add(p);
                // Offset p+6 is the BOF's type field, after the header and the 2-byte version.
                // Changing it in b writes into w.
                if (b.getShort(p + 6) == 0x14) {
                    b.putShort(p + 6, (short) 0x20);
                }
            } else if (type == 0x85) {
                // The last BOUNDSHEET is the one for "Chart1".
                lastBoundSheet = p;
            } else if (type == 0x0A && bofs.size() == 5 && chartEnd == 0) {
                chartEnd = p + 4;
            }
        }
        // The 4-byte header and the 4-byte stream position come first, then the hidden state, so
        // data byte 5 is the sheet type.
        w[lastBoundSheet + 4 + 5] = 2; // BOUNDSHEET dt: chart sheet
        // globals, sheet "Data", then the chart sub-stream of the second sheet as the chart sheet
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // These are the bytes before Chart1's own BOF: the globals and all of Data, including its
        // embedded chart. Chart1's chart sub-stream now begins at the offset where Chart1 began.
        // Its BOUNDSHEET position therefore still points at a BOF without being rewritten.
        stream.write(w, 0, bofs.get(3));
        stream.write(w, bofs.get(4), chartEnd - bofs.get(4));
        // Only the Workbook stream is replaced; the file's other streams stay as POI wrote them.
        fs.createOrUpdateDocument(new ByteArrayInputStream(stream.toByteArray()), "Workbook");
        File file = dir.resolve("chart.xls").toFile();
        try (OutputStream os = new FileOutputStream(file)) {
            fs.writeFilesystem(os);
        }
        return file;
    }

    /** POI's file of a workbook with a bar chart on "Data" and, if asked, on a sheet "Chart1". */
    private static POIFSFileSystem barChartFile(boolean chartSheet) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // The (HSSFSheet, ChartRecord) constructor is opened with setAccessible so the test can
        // create charts directly.
        Constructor<HSSFChart> ctor = HSSFChart.class.getDeclaredConstructor(HSSFSheet.class, ChartRecord.class);
        ctor.setAccessible(true);
        HSSFSheet data = wb.createSheet("Data");
        for (int r = 0; r < 3; r++) {
            // Column B of rows 1 to 3 holds 1, 2 and 3. These are the cells the chart's categories
            // are read from later in the cached-values test.
            data.createRow(r).createCell(1).setCellValue(r + 1);
        }
        ctor.newInstance(data, null).createBarChart(wb, data);
        if (chartSheet) {
            HSSFSheet chart = wb.createSheet("Chart1");
            ctor.newInstance(chart, null).createBarChart(wb, chart);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // The written bytes are read back as a POIFS file so that callers can edit the Workbook
        // stream.
        return new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray()));
    }

    private static CVBook load(File file) {
        CVBook book = new CVBook();
        FileFilterContext ctx = new FileFilterContext();
        // The context and the session each get their own RoBinary of the same file.
        ctx.bytes = RoBinary.fromFile(file);
        CVXlsLoader loader = new CVXlsLoader(book, new DocumentSession(file.toURI(), RoBinary.fromFile(file)));
        loader.setFileFilterContext(ctx);
        loader.doFilter();
        return book;
    }

    @Test
    void chartsAndChartPicture() throws Exception {
        CVBook book = load(chartWorkbook());

        // The first drawing shape of Data is the embedded chart's host, so the cast below must
        // hold.
        IShape shape = book.getSheet(0).getDrawingContainer().getShape(0);
        assertEquals(201, shape.getShapeType());
        CVHostControlShape host = (CVHostControlShape) shape;
        assertTrue(host.getBounds() instanceof AnchorBounds);
        CVChartDoc embedded = host.getChartDoc();
        assertEquals(1, embedded.getSeriesCount());
        assertNotNull(embedded.getSeries(0).valueBlock.formulaTokens);
        assertEquals(0, embedded.getFirstChartFormat().chartType);

        CVChartDoc sheetChart = book.getSheet(1).getChartDoc();
        assertEquals(1, sheetChart.getSeriesCount());
        assertNotNull(sheetChart.getLegendDoc());
        // the chart sheet's host shape is no drawing object of the sheet
        assertEquals(0, book.getSheet(1).getDrawingContainer().getShapeCount());

        // Rendering the embedded chart's host gives a PNG picture marked as a chart image.
        TFPicture picture = ChartImageUtil.makeChartImage(host);
        assertTrue(picture.chartImage);
        assertEquals(TFPicture.FORMAT_PNG, picture.getFormat());
    }

    /**
     * A bar chart whose file caches one value (a NUMBER record after the values' SIINDEX) and no
     * category: the categories are the texts of the cells they refer to.
     */
    @Test
    void uncachedCategoriesComeFromTheirCells() throws Exception {
        POIFSFileSystem fs = barChartFile(false);
        byte[] w;
        try (InputStream in = fs.createDocumentInputStream("Workbook")) {
            w = in.readAllBytes();
        }
        ByteBuffer b = ByteBuffer.wrap(w).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int p = 0;
        for (int next; p < w.length; p = next) {
            // next is taken from the original record before anything is inserted. Records inserted
            // into the output stream therefore never shift the walk through w.
            next = p + 4 + (b.getShort(p + 2) & 0xFFFF);
            // The BOF is patched in w before it is copied, so the output gets the new type.
            if (b.getShort(p) == 0x809 && b.getShort(p + 6) == 0x14) {
                b.putShort(p + 6, (short) 0x20);
            }
            stream.write(w, p, next - p);
            // Offset p+4 is the first data field of SIINDEX, and 1 there marks the values.
            if (b.getShort(p) == 0x1065 && b.getShort(p + 4) == 1) { // SIINDEX of the values
                // The record is 18 bytes: a header (type 0x203, length 14), then row, column and
                // XF all 0, then the double 1.0. Only the values get a cached NUMBER, so
                // categories must fall back to their cells.
                stream.write(ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x203)
                        .putShort((short) 14).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                        .putDouble(1).array());
            }
        }
        fs.createOrUpdateDocument(new ByteArrayInputStream(stream.toByteArray()), "Workbook");
        File file = dir.resolve("cached.xls").toFile();
        try (OutputStream os = new FileOutputStream(file)) {
            fs.writeFilesystem(os);
        }
        CVBook book = load(file);
        CVChartDoc chart = ((CVHostControlShape) book.getSheet(0).getDrawingContainer().getShape(0)).getChartDoc();
        assertArrayEquals(new Double[] {1.0}, chart.getValues(0));
        // Only the first three entries are compared with the cell texts "1", "2" and "3".
        assertArrayEquals(new String[] {"1", "2", "3"}, Arrays.copyOf(chart.getStringValues(0, false, book), 3));
    }

    /** A group's OBJ takes its own object id: the shapes after it keep their TXO texts. */
    @Test
    void groupTakesItsObjectId() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFPatriarch p = wb.createSheet("S").createDrawingPatriarch();
        // The group covers cells A1 to E5. Its child textbox spans 0 to 512 of the group's
        // coordinates, which POI sets to 0 to 1023 wide by default.
        HSSFShapeGroup group = p.createGroup(new HSSFClientAnchor(0, 0, 0, 0, (short) 0, 0, (short) 4, 4));
        group.createTextbox(new HSSFChildAnchor(0, 0, 512, 255)).setString(new HSSFRichTextString("in group"));
        p.createTextbox(new HSSFClientAnchor(0, 0, 0, 0, (short) 5, 5, (short) 7, 7))
                .setString(new HSSFRichTextString("after"));
        File file = dir.resolve("group.xls").toFile();
        try (OutputStream os = new FileOutputStream(file)) {
            // The file is written as POI makes it, with no record edits.
            wb.write(os);
        }
        DrawingContainer shapes = load(file).getSheet(0).getDrawingContainer();
        IShape child = ((GroupShape) shapes.getShape(0)).getChild(0);
        assertEquals("in group", ((ClientTextbox) child.getClientTextbox()).text);
        // 512 / 1023 is about 0.5005, so the child's right edge is half the group's width, within
        // 0.01.
        assertEquals(0.5, ((ChildBounds) child.getBounds()).ratioBounds.right, 0.01);
        // The second top-level shape still reads "after". Its TXO text stayed matched to it even
        // though the group's OBJ came first.
        assertEquals("after", ((ClientTextbox) shapes.getShape(1).getClientTextbox()).text);
    }
}
