package com.tf.show.util;

import com.tf.drawing.IClientData;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextTypeMapper;
import com.tf.show.doc.text.TextUtil;

/**
 * Placeholder and text questions about presentation shapes (types: see PlaceholderProperty).
 */
public final class ShowShapeUtil {

    private ShowShapeUtil() {
    }

    /**
     * @return the shape's placeholder, or null
     */
    public static PlaceholderProperty getPlaceholderProperty(IShape shape) {
        // A null shape, or client data of another kind, gives null, so every getter below accepts
        // a null shape.
        IClientData data = shape != null ? shape.getClientData() : null;
        return data instanceof ShowClientData ? ((ShowClientData) data).phProp : null;
    }

    public static boolean isPlaceholder(IShape shape) {
        return getPlaceholderProperty(shape) != null;
    }

    /**
     * @return the placeholder type, 0 when the shape is no placeholder
     */
    public static int getPlaceholderType(IShape shape) {
        PlaceholderProperty p = getPlaceholderProperty(shape);
        // 0 means "not a placeholder", so real types start at 1.
        return p != null ? p.type : 0;
    }

    public static void setPlaceholderType(IShape shape, int type) {
        PlaceholderProperty p = getPlaceholderProperty(shape);
        if (p != null) {
            p.type = type;
        }
    }

    /**
     * @return the placeholder index, -1 when the shape is no placeholder
     */
    public static int getPlaceholderIndex(IShape shape) {
        PlaceholderProperty p = getPlaceholderProperty(shape);
        // This is -1 rather than 0, so a caller can tell "not a placeholder" apart from index 0.
        return p != null ? p.index : -1;
    }

    public static int getPlaceholderSize(IShape shape) {
        PlaceholderProperty p = getPlaceholderProperty(shape);
        // 0 when the shape is not a placeholder. getShapeSubType treats only sizes above 0 as half
        // or quarter.
        return p != null ? p.size : 0;
    }

    /**
     * @return whether the type is one a master holds: title, body, date, slide number, footer, header
     */
    public static boolean isMasterPlaceholder(int type) {
        // Types 1 to 6, both ends included; 0 (not a placeholder) never counts.
        return type >= 1 && type <= 6;
    }

    public static boolean isMasterPlaceholder(IShape shape) {
        return isMasterPlaceholder(getPlaceholderType(shape));
    }

    /**
     * @return whether the shape's text keeps level 0 (title placeholders)
     */
    public static boolean isNoIndentShape(IShape shape) {
        int type = getPlaceholderType(shape);
        return type == 1 || type == 7;
    }

    /**
     * @return the text type of a placeholder's text; a half or quarter body is 5
     */
    public static int getShapeSubType(int type, int size) {
        // Only body (type 2) with a size above 0 becomes 5. Every other type goes through
        // TextTypeMapper whatever its size.
        return type == 2 && size > 0 ? 5 : TextTypeMapper.toTextType(type);
    }

    /**
     * @return the first placeholder of the type on the slide, or null
     */
    public static IShape findPlaceholder(Slide slide, int type) {
        if (slide != null) {
            for (IShape s : slide.getShapeList()) {
                // Shapes that are not placeholders have type 0, so asking for type 0 returns the
                // first shape that is not a placeholder.
                if (getPlaceholderType(s) == type) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * @return the placeholder of the layout (or master) a slide's placeholder follows: the one with the
     *         same index (above 0), else the first of the same type; null when none
     */
    public static IShape findMatchingPlaceholder(Slide parent, IShape shape) {
        PlaceholderProperty p = getPlaceholderProperty(shape);
        if (parent == null || p == null) {
            return null;
        }
        // An index of 0 or less skips the index search and goes straight to the type match.
        if (p.index > 0) {
            for (IShape s : parent.getShapeList()) {
                // Only the index is compared here, not the type, so a shape of another type with
                // the same index is still returned.
                if (getPlaceholderIndex(s) == p.index) {
                    return s;
                }
            }
        }
        return findPlaceholder(parent, p.type);
    }

    public static boolean hasTextbox(IShape shape) {
        // The shape must not be null; a null shape throws NullPointerException.
        return shape.getClientTextbox() != null;
    }

    /**
     * @return whether the shape's text box holds text other than line breaks
     */
    public static boolean hasText(IShape shape) {
        DefaultStyledDocument doc = TextUtil.getDocument(shape);
        // trim also drops spaces and tabs, so text made only of whitespace counts as no text. A
        // shape with no text box gives false.
        return doc != null && doc.getText().trim().length() > 0;
    }
}
