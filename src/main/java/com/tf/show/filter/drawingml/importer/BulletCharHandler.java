/*
 * Sets a character bullet on the current text attributes from the char attribute, turning off
 * auto-number and picture bullets.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

final class BulletCharHandler extends ElementHandler {
    public BulletCharHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        String value = atts.getValue("char");
        if (value != null) {
            SimpleAttributeSet bulletAttr = shapeContext().textAttributes;
            // Only the first character is kept, so a value such as "ab" yields 'a'. Without a char
            // attribute nothing is changed.
            TextAttributeUtil.setBulletChar(bulletAttr, value.charAt(0));
            TextAttributeUtil.setHasBullet(bulletAttr, true);
            TextAttributeUtil.setAutoNumberBullet(bulletAttr, false);
            TextAttributeUtil.setPictureBullet(bulletAttr, false);
        }
    }
}
