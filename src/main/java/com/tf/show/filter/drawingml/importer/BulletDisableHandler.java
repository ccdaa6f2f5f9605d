/*
 * On its start tag, turns off only the has-bullet-color flag of the current text attributes; the
 * bullet itself and any stored bullet color are left as they are.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

final class BulletDisableHandler extends ElementHandler {
    public BulletDisableHandler(ParseContext context) {
        super(context, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes atts) {
        TextAttributeUtil.setHasBulletColor(shapeContext().textAttributes, false);
    }
}
