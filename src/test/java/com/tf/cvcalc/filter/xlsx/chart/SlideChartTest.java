/*
 * Builds presentation packages in memory with Apache POI, each with one slide holding one chart,
 * and checks how that chart is read and drawn. chartPptx writes the package bytes. importChart
 * reads them through PptxReader into a ShowDoc and takes the chart document from the host shape
 * that replaced the chart frame. archive opens the same bytes so SwingChartImageMaker can render a
 * chart part by its path. withoutEmbedding strips the embedded workbooks, so the same chart is
 * read from its chart part alone.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.view.filter.xls.SwingChartImageHelper;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.im.chart.ChartSize;
import com.tf.io.Archive;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.xml.PptxReader;
import com.tf.spreadsheet.doc.Workbook;
import com.thinkfree.io.DocumentSession;
import com.thinkfree.io.RoBinary;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xddf.usermodel.chart.AxisPosition;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFChart;
import org.junit.jupiter.api.Test;

/** Charts on slides: the chart part read onto a host shape and drawn to a picture. */
class SlideChartTest {

    @Test
    void chartOnSlideGetsSeriesAndEmbeddedValues() throws Exception {
        byte[] pptx = barChartPptx();
        CVChartDoc doc = importChart(pptx);
        assertEquals(1, doc.getSeriesCount());
        // The three values are the ones barChartPptx passes for its single series, in category
        // order.
        assertArrayEquals(new Double[] {4.0, 5.0, 6.0}, doc.getValues(0));
        Workbook book = (Workbook) doc.getSheet().getBook();
        assertTrue(book.hasEmbeddedWorkbook);
        // The values were written to rows 1 to 3 of column 1, so the cell at (2, 1) holds the
        // middle value, 5.0.
        assertEquals(5.0, (Double) doc.getSheet().getCell(2, 1).getValue(book));

        // Same package with every ppt/embeddings/ entry dropped: the series is still found, but
        // there is no workbook behind it, so the cell that held 5.0 is empty.
        CVChartDoc bare = importChart(withoutEmbedding(pptx));
        assertEquals(1, bare.getSeriesCount());
        assertFalse(((Workbook) bare.getSheet().getBook()).hasEmbeddedWorkbook);
        assertTrue(bare.getSheet().getCell(2, 1).isEmpty());
    }

    @Test
    void chartPartIsDrawnToAPicture() throws Exception {
        Archive archive = archive(barChartPptx());
        SwingChartImageMaker maker = new SwingChartImageMaker(archive.getSession());
        maker.setChartImageHelper(new SwingChartImageHelper());
        ChartSize size = new ChartSize(4000, 3000);
        // The chart part written for the package's only chart, drawn at a 4000 by 3000 size; the
        // result is stored on the ChartSize rather than returned.
        maker.makeChartImage(archive, "/ppt/charts/chart1.xml", null, size);
        assertEquals(4, size.getPicture().getFormat());
        assertTrue(size.getPicture().chartImage);

        ChartSize missing = new ChartSize(4000, 3000);
        // No such part exists in the package, so no picture is set on this ChartSize.
        maker.makeChartImage(archive, "/ppt/charts/chart9.xml", null, missing);
        assertNull(missing.getPicture());
    }

    /** A blank value among a surface chart's values, and a layout height without val, end no chart part. */
    @Test
    void chartPartIsReadPastBlankSurfaceValuesAndValuelessHeight() throws Exception {
        // The null middle value leaves a blank point in the surface series; reading must still
        // produce a chart with its axis group.
        CVChartDoc surface = importChart(chartPptx(ChartTypes.SURFACE, new Double[] {4.0, null, 6.0}, chart -> { }));
        assertEquals(10, surface.getFirstChartFormat().chartType);
        assertNotNull(surface.getChartGroup(0).getAxisGroup((byte) 1));

        // addNewH adds an empty h element to the plot area's manual layout, a height with no val
        // attribute, which the reader must skip without losing the series.
        CVChartDoc bar = importChart(chartPptx(ChartTypes.BAR, new Double[] {4.0, 5.0, 6.0},
                chart -> chart.getCTChart().getPlotArea().addNewLayout().addNewManualLayout().addNewH()));
        assertEquals(1, bar.getSeriesCount());
        assertArrayEquals(new Double[] {4.0, 5.0, 6.0}, bar.getValues(0));
    }

    /** The slide read by PptxReader, its chart frame replaced by a host shape. */
    private static CVChartDoc importChart(byte[] pptx) {
        RoBinary data = RoBinary.fromBytes(pptx);
        ShowDoc doc = new ShowDoc();
        new PptxReader(new DocumentSession(URI.create("file:///chart.pptx"), data)).load(data, doc);
        IShape frame = doc.getSlide(0).getShapeList().getShape(0);
        // The frame at index 0 is taken as the chart only because the slide holds exactly one
        // shape.
        assertEquals(1, doc.getSlide(0).getShapeList().getShapeCount());
        // Throws ClassCastException if the reader left the chart frame as some other shape type.
        return ((CVHostControlShape) frame).getChartDoc();
    }

    private static Archive archive(byte[] bytes) throws Exception {
        RoBinary data = RoBinary.fromBytes(bytes);
        return Archive.open(data, new DocumentSession(URI.create("file:///chart.pptx"), data));
    }

    /** A slide with a bar chart: 3 categories, 1 series, its data in the embedded workbook. */
    private static byte[] barChartPptx() throws Exception {
        return chartPptx(ChartTypes.BAR, new Double[] {4.0, 5.0, 6.0}, chart -> { });
    }

    /** A slide with a chart of the type: 3 categories, 1 series of the values; edit changes the chart part. */
    private static byte[] chartPptx(ChartTypes type, Double[] values, Consumer<XSLFChart> edit) throws Exception {
        try (XMLSlideShow ppt = new XMLSlideShow()) {
            XSLFChart chart = ppt.createChart();
            // A 400 by 300 anchor at the slide's top left corner; its size has no effect on what
            // these tests check.
            ppt.createSlide().addChart(chart, new Rectangle2D.Double(0, 0, 400, 300));
            XDDFChartData data = chart.createData(type,
                    chart.createCategoryAxis(AxisPosition.BOTTOM), chart.createValueAxis(AxisPosition.LEFT));
            // Categories a, b, c go to zero-based rows 1 to 3 of column 0 and the values to the
            // same rows of column 1; the last argument of fromArray is that column.
            data.addSeries(
                    XDDFDataSourcesFactory.fromArray(new String[] {"a", "b", "c"},
                            chart.formatRange(new CellRangeAddress(1, 3, 0, 0)), 0),
                    XDDFDataSourcesFactory.fromArray(values,
                            chart.formatRange(new CellRangeAddress(1, 3, 1, 1)), 1));
            // plot writes the series into the chart part and fills the embedded workbook with the
            // same data.
            chart.plot(data);
            // The edit runs after plot, so it changes the finished chart part.
            edit.accept(chart);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ppt.write(out);
            return out.toByteArray();
        }
    }

    /** The package less its embedded workbooks. */
    private static byte[] withoutEmbedding(byte[] pptx) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pptx));
                ZipOutputStream zos = new ZipOutputStream(out)) {
            // Each entry is read in turn until getNextEntry returns null.
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                if (!e.getName().startsWith("ppt/embeddings/")) {
                    // A new entry carrying only the name, so no sizes from the source entry are
                    // copied to the rewritten one.
                    zos.putNextEntry(new ZipEntry(e.getName()));
                    // Copies the current entry's bytes up to its end.
                    in.transferTo(zos);
                }
            }
        }
        // Taken after the try block, because closing the ZipOutputStream is what writes the
        // archive's central directory.
        return out.toByteArray();
    }
}
