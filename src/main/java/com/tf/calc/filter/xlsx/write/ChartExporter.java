package com.tf.calc.filter.xlsx.write;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * A chart part ({@code xl/charts/chartN.xml}): c:chartSpace/c:chart with the title, the 3-D view,
 * the plot area, the legend and the display options. The pictures of its fills become media parts
 * related to it.
 */
public class ChartExporter extends MemoryPartExporter implements IChartImageExporter {

    private static final String[] BLANKS = {"gap", "zero", "span"};

    private final ChartDocument chartDoc;
    private final SpreadsheetDocument sheet;
    private final WorkbookExporter parent;
    private int lastRId;

    public ChartExporter(String name, ChartDocument chartDoc, SpreadsheetDocument sheet, WorkbookExporter parent) {
        super(name);
        this.chartDoc = chartDoc;
        this.sheet = sheet;
        this.parent = parent;
    }

    @Override
    public boolean doExport() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        pw.print("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        pw.print("<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\""
                + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
                + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
        pw.print("<c:date1904 val=\"" + (chartDoc.date1904 ? 1 : 0) + "\"/>");
        pw.print("<c:roundedCorners val=\"" + (chartDoc.roundedCorners ? 1 : 0) + "\"/>");
        pw.print("<c:chart>");
        ChartGroup group0 = chartDoc.getChartGroup(0);
        if (chartDoc.title != null && chartDoc.title.getText() != null) {
            pw.print("<c:title><c:tx>");
            new CalcDrawingChartTextPropertiesExporter("rich", chartDoc.title.textContent,
                    chartDoc.title.textProperties, sheet, chartDoc, group0, pw).writeElement();
            pw.print("</c:tx><c:overlay val=\"0\"/></c:title>");
        }
        pw.print("<c:autoTitleDeleted val=\"" + (chartDoc.autoTitleDeleted ? 1 : 0) + "\"/>");
        writeView3D(pw);
        new CalcDrawingChartPlotAreaExporter(parent, this, chartDoc, group0, sheet, pw).writeElement();
        if (chartDoc.getLegendDoc() != null) {
            new CalcDrawingChartLegendExporter(this, chartDoc, sheet, group0, pw).writeElement();
        }
        pw.print("<c:plotVisOnly val=\"" + (chartDoc.plotVisibleOnly ? 1 : 0) + "\"/>");
        pw.print("<c:dispBlanksAs val=\"" + BLANKS[Math.min(2, Math.max(0, chartDoc.displayBlanksAs))] + "\"/>");
        pw.print("</c:chart></c:chartSpace>");
        pw.flush();
        contents = out.toByteArray();
        return true;
    }

    private void writeView3D(PrintWriter pw) {
        View3DFormat view = chartDoc.view3D;
        if (view == null) {
            return;
        }
        pw.print("<c:view3D><c:rotX val=\"" + Math.max(-90, Math.min(90, (int) view.rotationX)) + "\"/>");
        if (!view.isAutoHeight()) {
            pw.print("<c:hPercent val=\"" + view.heightPercent + "\"/>");
        }
        pw.print("<c:rotY val=\"" + ((view.rotationY % 360 + 360) % 360) + "\"/>");
        pw.print("<c:depthPercent val=\"" + view.depthPercent + "\"/>");
        pw.print("<c:rAngAx val=\"" + (view.isPerspective() ? 0 : 1) + "\"/>");
        if (view.isPerspective()) {
            pw.print("<c:perspective val=\"" + view.perspective + "\"/>");
        }
        pw.print("</c:view3D>");
    }

    @Override
    public void writeImageElement(TFPicture picture, IShape shape) {
        String rid = addChild(new MediaPart("media/image" + parent.nextPartNumber("image") + "." + picture.getExtension(),
                picture));
        lastRId = Integer.parseInt(rid.substring(3));
    }

    @Override
    public int getRID() {
        return lastRId;
    }

    @Override
    protected String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";
    }

    @Override
    public URI getType() {
        return URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");
    }

    /** A picture of a chart fill, stored as it is. */
    private static class MediaPart extends PartExporter {

        private final TFPicture picture;

        MediaPart(String name, TFPicture picture) {
            super(name);
            this.picture = picture;
        }

        @Override
        public boolean doExport() {
            return true;
        }

        @Override
        public InputStream getContents() {
            return picture.getData().getInputStream();
        }

        @Override
        public void clearContents() {
        }

        @Override
        protected String getContentType() {
            return "image/" + picture.getExtension();
        }

        @Override
        public URI getType() {
            return URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
        }

        @Override
        public boolean isExportContent() {
            return true;
        }
    }
}
