package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * cdr:sp / cdr:cxnSp / cdr:pic &gt; <b>cdr:style</b>: forwards the style references (lnRef,
 * fillRef,
 * effectRef, fontRef) to the DrawingML handler, which fills the importer's style map. When the
 * element
 * ends, a font reference gives the default font of the shape's text its colour: the default font is
 * copied with the palette index nearest to that colour.
 */
class TagChartDrawingStyleAction extends TagAction {

    private final DrawingMLChartDrawingImporter importer;

    private static final String NS_DRAWINGML = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private final DrawingMLImportHandler drawingImportHandler;

    TagChartDrawingStyleAction(DrawingMLChartDrawingImporter importer) {
        this.importer = importer;
        this.drawingImportHandler = (DrawingMLImportHandler) importer.customHandlers.get(NS_DRAWINGML);
    }

    @Override
    public void start(String localName, Attributes attrs) {
        drawingImportHandler.start(NS_DRAWINGML, localName, attrs);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        drawingImportHandler.charactersForNsHandler(ch, start, length);
    }

    @Override
    public void end(String localName) {
        drawingImportHandler.end(NS_DRAWINGML, localName);

        if (importer.styleMap != null && importer.styleMap.containsKey(StyleType.FONT_REF)
                && importer.defaultFont != null) {
            StyleRef ref = (StyleRef) importer.styleMap.get(StyleType.FONT_REF);
            if (ref.color != null) {
                Color fontColor = XlsxReadUtil.getMSORGBColor(ref.color, importer.sheet)
                        .resolveColor(importer.sheet, 255);
                FontFormat font = importer.defaultFont.clone();
                font.color = importer.sheet.getBook().getPalette().getColorIndex(fontColor);
                importer.defaultFont = font;
            }
        }
    }
}
