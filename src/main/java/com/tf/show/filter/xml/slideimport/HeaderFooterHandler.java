/*
 * Reads the dt, ftr, hdr and sldNum visibility flags from a master or layout root element and
 * stores them on the current slide as a header-footer record. When the date is visible, it also
 * searches the slide's placeholder of type 3 for a field of type 4087 or 4088. It uses that result
 * to record whether the shown date is the current date or a user-entered one.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.util.ShowShapeUtil;

import org.xml.sax.Attributes;

final class HeaderFooterHandler extends TagHandler {

    HeaderFooterHandler(final PptxShowImporter importer) {
        super(importer, "handoutMaster", "notesMaster", "sldLayout", "sldMaster");
    }

    /**
     * A missing attribute counts as on; "0" or "false" turns a flag off.
     */
    private static boolean isFlagOn(final String value) {
        return AttributeParser.parseBoolean(value, Boolean.TRUE);
    }

    @Override
    public final void startElement(final String qName, final Attributes attrs) {
        // Each flag defaults to visible when its attribute is absent, so an element carrying none
        // of them shows all four.
        final boolean dateVisible = isFlagOn(attrs.getValue("dt"));
        final boolean footerVisible = isFlagOn(attrs.getValue("ftr"));
        final boolean headerVisible = isFlagOn(attrs.getValue("hdr"));
        final boolean slideNumberVisible = isFlagOn(attrs.getValue("sldNum"));
        final ShowHeaderFooter headerFooter = new ShowHeaderFooter();
        headerFooter.dateVisible = dateVisible;
        headerFooter.footerVisible = footerVisible;
        headerFooter.headerVisible = headerVisible;
        headerFooter.slideNumberVisible = slideNumberVisible;
        final Slide slide = importer.currentSlide;
        if (dateVisible) {
            boolean bTodayDate = false;
            // With no placeholder of type 3, both date kinds stay unset even though dateVisible is
            // true.
            final IShape dateShape = ShowShapeUtil.findPlaceholder(slide, 3);
            if (dateShape != null) {
                final DefaultStyledDocument doc = TextUtil.getDocument(dateShape);
                // Scans elements in order and stops at the first matching field; fields of any
                // other type are ignored and the loop moves on.
                for (int i = 0; i < doc.getElementCount(); i++) {
                    final FieldData fldData = TextAttributeUtil.getFieldData(doc.getElement(i).getAttributes());
                    if (fldData != null) {
                        final int fildType = fldData.type;
                        // Date fields that show the current date
                        if (fildType == 4088 || fildType == 4087) {
                            bTodayDate = true;
                            break;
                        }
                    }
                }
                // Once a placeholder exists, exactly one of the two date kinds is set; a document
                // with zero elements counts as a user date.
                if (bTodayDate) {
                    headerFooter.todayDateVisible = true;
                } else {
                    headerFooter.userDateVisible = true;
                }
            }
        }
        // The record is stored even when no date placeholder was found, carrying only the four
        // visibility flags.
        slide.setHeaderFooter(headerFooter);
    }
}
