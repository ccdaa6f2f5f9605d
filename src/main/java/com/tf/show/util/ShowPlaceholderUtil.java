package com.tf.show.util;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextUtil;

/**
 * Placeholders a slide takes from the slide it follows (a slide its layout, a layout its master).
 */
public final class ShowPlaceholderUtil {

    private ShowPlaceholderUtil() {
    }

    /**
     * Copies the placeholder of {@code type} of the slide's layout (of a layout's master) onto the
     * slide, with a copy of its text, and returns the copy; null when there is none.
     */
    public static IShape copyPlaceholder(Slide slide, int type) {
        // A layout follows its master, and any other slide follows its layout.
        Slide parent = slide instanceof Layout ? slide.showDoc.getMaster(slide) : slide.showDoc.getLayout(slide);
        IShape base = ShowShapeUtil.findPlaceholder(parent, type);
        // This also gives null when the parent has no such placeholder, because null is not a
        // DefaultShape.
        if (!(base instanceof DefaultShape)) {
            return null;
        }
        DefaultShape copy = (DefaultShape) ((DefaultShape) base).copyFormat();
        DefaultStyledDocument text = TextUtil.getDocument(base);
        if (text != null) {
            // The copy gets a document of its own, so edits to the slide's text leave the parent's
            // text as it is.
            DefaultStyledDocument own = new DefaultStyledDocument();
            TextUtil.replaceText(text, own, 0, 0, "", null);
            own.setShape(copy);
            copy.setClientTextbox(new ShowClientTextbox(own));
        }
        // A fresh id from the slide keeps the copy distinct from the slide's other shapes.
        copy.setShapeID(slide.newShapeId());
        copy.setResolveParent(base);
        copy.setContainer(slide);
        slide.addShape(copy);
        return copy;
    }

    /**
     * @return the placeholder of the slide (a master) with the placeholder index and size, or null
     */
    public static ShowAutoShape getPlaceholder(Slide slide, int index, int size) {
        if (slide != null) {
            for (IShape s : slide.getShapeList()) {
                // Both index and size must match. Shapes that are not placeholders report -1 and
                // 0, but the isPlaceholder test skips them first.
                if (s instanceof ShowAutoShape && ShowShapeUtil.isPlaceholder(s)
                        && ShowShapeUtil.getPlaceholderIndex(s) == index && ShowShapeUtil.getPlaceholderSize(s) == size) {
                    return (ShowAutoShape) s;
                }
            }
        }
        return null;
    }
}
