package com.tf.show.doc.text;

import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;

/**
 * Reads and writes the text of presentation shapes.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * @return the shape's styled text, or null when it has no text box
     */
    public static DefaultStyledDocument getDocument(IShape shape) {
        Object box = shape != null ? shape.getClientTextbox() : null;
        return box instanceof ShowClientTextbox ? ((ShowClientTextbox) box).getDocument() : null;
    }

    /**
     * @return the shape's plain text, "" when it has none
     */
    public static String getText(IShape shape) {
        DefaultStyledDocument doc = getDocument(shape);
        return doc != null ? doc.getText() : "";
    }

    /**
     * Replaces the shape's text with plain text (a text box is added when it has none).
     */
    public static void setText(IShape shape, String text) {
        DefaultStyledDocument doc = getDocument(shape);
        if (doc == null) {
            doc = new DefaultStyledDocument();
            doc.setShape(shape);
            shape.setClientTextbox(new ShowClientTextbox(doc));
        }
        doc.setText(text);
    }

    /**
     * Makes the text of the slide's shapes follow the master style their placeholder type names
     * (the .ppt reader, after a slide is filled).
     */
    public static void initText(com.tf.show.doc.Slide slide) {
        com.tf.show.doc.Master master = slide.showDoc.getMaster(slide);
        for (IShape shape : slide.getShapeList()) {
            DefaultStyledDocument doc = getDocument(shape);
            if (doc != null) {
                int type = com.tf.show.util.ShowShapeUtil.getPlaceholderType(shape);
                doc.applyStyles(TextTypeMapper.toTextType(type), master, slide.showDoc, false);
            }
        }
    }
}
