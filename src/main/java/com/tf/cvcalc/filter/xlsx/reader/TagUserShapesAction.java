/*
 * Prepares a child importer for the user-shapes part that a chart refers to by relationship id.
 * Nothing happens unless r:id is present and the chart has a host control shape. The child
 * importer gets the chart document, the host shape, the theme and the chart size, and is added to
 * childImporters rather than run here. The host shape and the chart document end up sharing one
 * chart control shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartControlShape;

import org.xml.sax.Attributes;

class TagUserShapesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagUserShapesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String qName, Attributes atts) {
        try {
            String relId = atts.getValue("r:id");
            if (relId != null && this.drawingMLChartImporter.hostControlShape != null) {
                // A PartNotFoundException raised here skips the rest of the block and is only
                // logged, so no child importer is added.
                DrawingMLChartDrawingImporter chartDrawingImporter = (DrawingMLChartDrawingImporter) this.drawingMLChartImporter.getPartImporter(null, relId, this.drawingMLChartImporter.sheet);
                chartDrawingImporter.setChartDoc(this.drawingMLChartImporter.chartDoc);
                // A chart control shape is created on the sheet's drawing container only when the
                // host lacks one, so repeated elements reuse the first one.
                if (this.drawingMLChartImporter.hostControlShape.getChartControlShape() == null) {
                    ChartControlShape ccs = new ChartControlShape(this.drawingMLChartImporter.sheet.getDrawingContainer(), 1);
                    this.drawingMLChartImporter.hostControlShape.setChartControlShape(ccs);
                }
                // The chart document takes the host's control shape only when it has none yet,
                // which keeps a shape it already holds.
                if (((CVChartDoc) this.drawingMLChartImporter.chartDoc).chartControlShape == null) {
                    ((CVChartDoc) this.drawingMLChartImporter.chartDoc).chartControlShape = this.drawingMLChartImporter.hostControlShape.getChartControlShape();
                }
                chartDrawingImporter.setHostControlShape(this.drawingMLChartImporter.hostControlShape);
                chartDrawingImporter.theme = this.drawingMLChartImporter.theme;
                chartDrawingImporter.setChartHeight(this.drawingMLChartImporter.chartHeight);
                chartDrawingImporter.setChartWidth(this.drawingMLChartImporter.chartWidth);
                // The importer is fully configured before it is added to childImporters.
                this.drawingMLChartImporter.childImporters.add(chartDrawingImporter);
            }
        } catch (PartNotFoundException e) {
            TFLog.error(TFLog.Category.FILTER,
                e.getMessage(), e);
        }
    }
}
