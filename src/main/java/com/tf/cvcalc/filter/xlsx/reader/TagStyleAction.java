/*
 * Forwards style element events to the shared DrawingML import handler. When the element ends, it
 * turns a font style reference into a new default font for the spreadsheet importer. The handler
 * processes the end tag first, then styleMap is checked for a FONT_REF entry. That entry's colour
 * is resolved against the sheet and mapped to an index in the book palette.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Color;

import org.xml.sax.Attributes;

class TagStyleAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    private DrawingMLImportHandler drawingImportHandler = null;

    public TagStyleAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
        // The handler comes from customHandlers at construction, so it must be registered before
        // this action is created.
        this.drawingImportHandler = (DrawingMLImportHandler) this.drawingMLSpreadsheetImporter.customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        this.drawingImportHandler.charactersForNsHandler(ch, start, length);
    }

    @Override
    public void end(String qName) {
        this.drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", qName);

        // the font style reference supplies the default font colour
        if ((this.drawingMLSpreadsheetImporter.styleMap != null) && this.drawingMLSpreadsheetImporter.styleMap.containsKey(StyleType.FONT_REF)) {
            StyleRef sr = (StyleRef) this.drawingMLSpreadsheetImporter.styleMap.get(StyleType.FONT_REF);

            // The style reference colour is converted to an RGB colour and resolved in the context
            // of the sheet before the palette lookup.
            Color fontColor = XlsxReadUtil.getMSORGBColor(sr.color, this.drawingMLSpreadsheetImporter.sheet).resolveColor(this.drawingMLSpreadsheetImporter.sheet, 255);

            // FontFormat is rebuilt, keeping every attribute of the old default font and replacing
            // only the colour index taken from the book colour table.
            this.drawingMLSpreadsheetImporter.defaultFont = new FontFormat(this.drawingMLSpreadsheetImporter.defaultFont.getName(), this.drawingMLSpreadsheetImporter.defaultFont.getSize(),
                this.drawingMLSpreadsheetImporter.sheet.getBook().getPalette().getColorIndex(fontColor), this.drawingMLSpreadsheetImporter.defaultFont.getStyle(),
                this.drawingMLSpreadsheetImporter.defaultFont.getUnderline(), this.drawingMLSpreadsheetImporter.defaultFont.getScript(), this.drawingMLSpreadsheetImporter.defaultFont.getFamily(),
                this.drawingMLSpreadsheetImporter.defaultFont.charset);
        }
    }

    @Override
    public void start(String qName, Attributes atts) {
        this.drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", qName, atts);
    }
}
