/*
 * Marks the current text attributes as an auto-numbered bullet. The type attribute is mapped to a
 * scheme code, startAt gives the first number, and the picture-bullet flag is switched off.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

final class BulletAutoNumHandler extends ElementHandler {
    public BulletAutoNumHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        SimpleAttributeSet bulletAttr = shapeContext().textAttributes;
        // The bullet is enabled even when the element carries no attributes at all.
        TextAttributeUtil.setHasBullet(bulletAttr, true);
        int attr = 0;
        int startAt = 1;
        String type = atts.getValue("type");
        // A missing type, or any name not listed below, leaves the scheme at 0. For example,
        // alphaLcParenR gives 589825, while an unlisted type such as arabicPlain gives 0.
        if (type != null) {
            if (type == null) {
                attr = 0;
            } else if (type.equals("arabicPeriod")) {
                attr = 196609;
            } else if (type.equals("circleNumDbPlain")) {
                attr = 1179649;
            } else if (type.equals("romanUcPeriod")) {
                attr = 458753;
            } else if (type.equals("alphaUcPeriod")) {
                attr = 65537;
            } else if (type.equals("arabicParenR")) {
                attr = 131073;
            } else if (type.equals("alphaLcPeriod")) {
                attr = 1;
            } else if (type.equals("ea1JpnKorPeriod")) {
                attr = 1769473;
            } else if (type.equals("romanLcPeriod")) {
                attr = 393217;
            } else if (type.equals("alphaLcParenR")) {
                attr = 589825;
            }
        }
        String startAtStr = atts.getValue("startAt");
        // Without startAt, numbering begins at 1.
        if (startAtStr != null) {
            startAt = DrawingMLSTTextBulletStartAtNum.parse(startAtStr).value;
        }
        // All four settings are written on every call, so a later autonumber element replaces an
        // earlier scheme and start value.
        TextAttributeUtil.setAutoNumberScheme(bulletAttr, attr);
        TextAttributeUtil.setAutoNumberStartAt(bulletAttr, startAt);
        TextAttributeUtil.setAutoNumberBullet(bulletAttr, true);
        TextAttributeUtil.setPictureBullet(bulletAttr, false);
    }
}
