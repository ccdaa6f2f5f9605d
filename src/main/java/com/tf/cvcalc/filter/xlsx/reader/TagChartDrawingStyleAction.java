package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.spreadsheet.doc.format.FontFormat;

import java.awt.Color;

/**
 * cdr:sp / cdr:cxnSp / cdr:pic &gt; <b>cdr:style</b>: forwards the style references (lnRef,
 * fillRef, effectRef, fontRef) to the DrawingML handler, which fills the importer's style map. When
 * the element ends, a font reference gives the default font of the shape's text its colour: the
 * default font is copied with the palette index nearest to that colour.
 */
class TagChartDrawingStyleAction extends DrawingMLForwardAction {

    private final DrawingMLChartDrawingImporter importer;

    TagChartDrawingStyleAction(DrawingMLChartDrawingImporter importer) {
        super(importer);
        this.importer = importer;
    }

    @Override
    public void end(String localName) {
        // The forwarded end must run first, because it completes the style map that the font
        // reference is read from below.
        super.end(localName);

        if (importer.styleMap != null && importer.styleMap.containsKey(StyleType.FONT_REF)
                && importer.defaultFont != null) {
            StyleRef ref = (StyleRef) importer.styleMap.get(StyleType.FONT_REF);
            if (ref.color != null) {
                Color fontColor = XlsxReadUtil.getMSORGBColor(ref.color, importer.sheet)
                        .resolveColor(importer.sheet, 255);
                // Cloned rather than changed in place, so whoever still holds the previous default
                // font keeps its colour.
                FontFormat font = importer.defaultFont.clone();
                // The font keeps a palette index rather than a colour, so the resolved colour is
                // mapped to the nearest palette entry.
                font.color = importer.sheet.getBook().getPalette().getColorIndex(fontColor);
                importer.defaultFont = font;
            }
        }
    }
}
