/*
 * Collects the references of a shape style element into styleMap, keyed by StyleType.
 * createHandler gives a FontRefTagHandler for fontRef and a StyleRefTagHandler for lnRef, fillRef
 * and effectRef. notifyElementEnd files each finished child's StyleRef under the type that matches
 * its element name. A repeated element replaces the earlier entry for its type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.HashMap;

/**
 * Reads a shape style (style): its lnRef, fillRef, effectRef and fontRef go into
 * {@link #styleMap} under StyleType LINE, FILL, EFFECT and FONT_REF.
 */
public class StyleTagHandler extends DrawingMLTagHandler {

    /** The references read, by kind. */
    public HashMap<StyleType, StyleRef> styleMap = new HashMap<StyleType, StyleRef>();

    public StyleTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("fontRef".equals(localName)) {
            return new FontRefTagHandler(context);
        } else if ("lnRef".equals(localName) || "fillRef".equals(localName)
                || "effectRef".equals(localName)) {
            return new StyleRefTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // A fontRef reaches the FONT_REF branch only if FontRefTagHandler is a StyleRefTagHandler;
        // any child of another class is ignored here.
        if (!(child instanceof StyleRefTagHandler)) {
            return;
        }
        StyleRef ref = (StyleRef) child.getObject();
        if ("lnRef".equals(localName)) {
            styleMap.put(StyleType.LINE, ref);
        } else if ("fillRef".equals(localName)) {
            styleMap.put(StyleType.FILL, ref);
        } else if ("effectRef".equals(localName)) {
            styleMap.put(StyleType.EFFECT, ref);
        } else if ("fontRef".equals(localName)) {
            styleMap.put(StyleType.FONT_REF, ref);
        }
    }

    /**
     * Returns the style map.
     */
    @Override
    public Object getObject() {
        return styleMap;
    }
}
