package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVChartDoc;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.Archive;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.thinkfree.io.DocumentSession;

import org.xml.sax.Attributes;

/**
 * Importer of a chart sheet part ({@code xl/chartsheets/sheetN.xml}): the sheet becomes a chart
 * sheet (type 2) whose chart document is the one chart of the drawing the part refers to.
 */
public class CVChartSheetImporter extends CVSheetImporter {
    public CVChartSheetImporter(XMLPartImporter parent, Archive archive, String name, DocumentSession session) {
        super(parent, archive, name, session);
    }

    @Override
    protected CVChartDoc createChartDoc(SpreadsheetDocument sheet) {
        return new CVChartDoc(sheet);
    }

    @Override
    public boolean doImport() {
        // The sheet type is set before the part is read, so code that runs during the import sees
        // a chart sheet.
        sheet.setSheetType(SpreadsheetDocument.SHEET_TYPE_CHART);
        return super.doImport();
    }

    @Override
    protected void initTagActions() {
        // Only the drawing element has an action. createTagAction gives no action to any other
        // element of the part.
        actions.put("drawing", new TagAction() {
            @Override
            public void start(String localName, Attributes attrs) {
                importDrawing(DrawingMLChartElementImporter.relationshipId(attrs, "id"));
            }
        });
    }

    @Override
    protected TagAction createTagAction(String localName) {
        return null;
    }

    /** Reads the drawing part and keeps its chart as the sheet's chart. */
    private void importDrawing(String rId) {
        // Without a relationship id the sheet gets no chart.
        if (rId == null) {
            return;
        }
        try {
            // The relationship id must lead to a spreadsheet drawing part, because the importer
            // found for it is cast to DrawingMLSpreadsheetImporter.
            DrawingMLSpreadsheetImporter drawing = (DrawingMLSpreadsheetImporter) getPartImporter(sheet.getBook(), rId, sheet);
            if (drawing != null) {
                // The theme must be set before doImport. It may be null when the package has none.
                drawing.theme = theme;
                drawing.doImport();
                sheet.setChartDoc(drawing.getChartDoc());
                // The chart is the sheet's own; its frame shape is not kept as a drawing object.
                while (sheet.getDrawingContainer().getShapeCount() > 0) {
                    sheet.getDrawingContainer().removeShape(0);
                }
            }
        } catch (PartNotFoundException e) {
            // A missing drawing part is only logged, and the chart sheet then has no chart.
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        }
    }
}
