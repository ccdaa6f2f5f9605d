package com.tf.show.doc.drawingmodel;

import java.awt.Rectangle;
import java.util.EnumMap;
import java.util.Map;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;

/**
 * A presentation shape: an auto shape with its theme style references (p:style) and the background
 * "shade to title" flag.
 */
public class ShowAutoShape extends AutoShape {

    private final Map<StyleType, StyleRef> styleRefs = new EnumMap<StyleType, StyleRef>(StyleType.class);

    private boolean shadeToTitle;

    public ShowAutoShape(int shapeType) {
        super(shapeType);
    }

    public void addStyleRef(StyleType type, StyleRef ref) {
        styleRefs.put(type, ref);
    }

    /**
     * @return the shape's reference to the theme's style of the kind, or null
     */
    public StyleRef getStyleRef(StyleType type) {
        return styleRefs.get(type);
    }

    public boolean isShadeToTitle() {
        return shadeToTitle;
    }

    public void setShadeToTitle(boolean shadeToTitle) {
        this.shadeToTitle = shadeToTitle;
    }

    /**
     * @return the rectangle the text is laid out in: the shape's bounds less the text insets, or null
     *         when the shape has no rectangular bounds
     */
    public Rectangle getTextboxRect() {
        IBounds b = getBounds();
        if (!(b instanceof RectangularBounds)) {
            return null;
        }
        Rectangle r = ((RectangularBounds) b).toRectangle();
        TextFormat t = getTextFormat();
        r.x += t.getLeftInset();
        r.y += t.getTopInset();
        r.width = Math.max(0, r.width - t.getLeftInset() - t.getRightInset());
        r.height = Math.max(0, r.height - t.getTopInset() - t.getBottomInset());
        return r;
    }
}
