package com.tf.calc.filter.xlsx.write;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * The drawing part of a sheet ({@code xl/drawings/drawingN.xml}): one two-cell anchored graphic
 * frame per chart, each pointing at its chart part.
 */
public class DrawingExporter extends MemoryPartExporter {

    private static final int EMU_PER_PIXEL = 9525;

    private final SpreadsheetDocument sheet;
    private final List<CVHostControlShape> charts;
    private final WorkbookExporter parent;

    public DrawingExporter(String name, SpreadsheetDocument sheet, List<CVHostControlShape> charts,
            WorkbookExporter parent) {
        super(name);
        this.sheet = sheet;
        this.charts = charts;
        this.parent = parent;
    }

    /** The sheet's shapes that host a chart and sit on a cell anchor. */
    public static List<CVHostControlShape> getCharts(SpreadsheetDocument sheet) {
        List<CVHostControlShape> charts = new ArrayList<>();
        for (IShape shape : sheet.getDrawingContainer()) {
            if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).isChart()
                    && shape.getBounds() instanceof AnchorBounds) {
                charts.add((CVHostControlShape) shape);
            }
        }
        return charts;
    }

    @Override
    public boolean doExport() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        sb.append("<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\""
                + " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">");
        for (int i = 0; i < charts.size(); i++) {
            CVHostControlShape shape = charts.get(i);
            String rid = addChild(new ChartExporter("charts/chart" + parent.nextPartNumber("chart") + ".xml",
                    shape.getChartDoc(), sheet, parent));
            CellAnchor anchor = ((AnchorBounds) shape.getBounds()).getAnchor();
            sb.append("<xdr:twoCellAnchor>");
            writeMarker(sb, "from", anchor.fromCol, anchor.fromColOff, anchor.fromRow, anchor.fromRowOff);
            writeMarker(sb, "to", anchor.toCol, anchor.toColOff, anchor.toRow, anchor.toRowOff);
            sb.append("<xdr:graphicFrame macro=\"\"><xdr:nvGraphicFramePr><xdr:cNvPr id=\"").append(i + 2)
                    .append("\" name=\"Chart ").append(i + 1).append("\"/><xdr:cNvGraphicFramePr/></xdr:nvGraphicFramePr>")
                    .append("<xdr:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/></xdr:xfrm>")
                    .append("<a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\">")
                    .append("<c:chart xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"")
                    .append(" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:id=\"")
                    .append(rid).append("\"/></a:graphicData></a:graphic></xdr:graphicFrame>");
            sb.append("<xdr:clientData/></xdr:twoCellAnchor>");
        }
        sb.append("</xdr:wsDr>");
        contents = sb.toString().getBytes(StandardCharsets.UTF_8);
        return true;
    }

    /** A corner: the cell and the offset into it in EMU (the anchor keeps 1/1024 and 1/256 of the cell). */
    private void writeMarker(StringBuilder sb, String tag, int col, int colOff, int row, int rowOff) {
        long colEmu = (long) sheet.getColumns().getWidth(col, 1.0F) * colOff / 1024 * EMU_PER_PIXEL;
        long rowEmu = (long) sheet.getRowHeight(row, 1.0F) * rowOff / 256 * EMU_PER_PIXEL;
        sb.append("<xdr:").append(tag).append("><xdr:col>").append(col).append("</xdr:col><xdr:colOff>")
                .append(colEmu).append("</xdr:colOff><xdr:row>").append(row).append("</xdr:row><xdr:rowOff>")
                .append(rowEmu).append("</xdr:rowOff></xdr:").append(tag).append(">");
    }

    @Override
    protected String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawing+xml";
    }

    @Override
    public URI getType() {
        return URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
    }
}
