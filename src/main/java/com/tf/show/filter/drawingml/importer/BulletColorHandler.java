/*
 * When the element ends, stores the color held in the shape context as the bullet color and flags
 * it as set. It then clears that shared color for later elements.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

final class BulletColorHandler extends ElementHandler {
    public BulletColorHandler(ParseContext context) {
        super(context, new String[0]);
    }
    
    @Override
    public final void endElement(final String uri) {
        SimpleAttributeSet bulletAttr = shapeContext().textAttributes;
        TextAttributeUtil.setHasBulletColor(bulletAttr, true);
        TextAttributeUtil.setBulletColor(bulletAttr, shapeContext().color);
        shapeContext().color = null;
    }
}
