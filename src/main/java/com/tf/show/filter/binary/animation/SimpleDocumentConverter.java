/*
 * For each slide in order, gathers the text of all its shapes into one buffer and copies that
 * buffer into a new SimpleSlide. It also records a transition when there is one and then adds the
 * slide to the result. appendShapes walks the shape list recursively, and appendLine puts a line
 * break only before a non-empty line that follows earlier text. As a result, a slide's text never
 * starts with a break, and empty shapes add no blank lines.
 */
package com.tf.show.filter.binary.animation;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.text.TextUtil;
import com.tf.show.extra.simple.SimpleDocument;
import com.tf.show.extra.simple.SimpleSlide;
import com.tf.show.extra.simple.SimpleTransition;

/**
 * Copies each slide's id, text (shape by shape, table cells row by row, one line per paragraph)
 * and transition effect name into a SimpleDocument.
 */
public final class SimpleDocumentConverter {

    private SimpleDocumentConverter() {
    }

    public static void convert(ShowDoc showDoc, SimpleDocument result) {
        for (int i = 0; i < showDoc.getSlideCount(); i++) {
            Slide slide = showDoc.getSlide(i);
            SimpleSlide simple = new SimpleSlide(slide.slideId);
            StringBuilder text = new StringBuilder();
            appendShapes(slide.getShapeList(), text);
            // The collected text goes into the SimpleSlide one character at a time, in order.
            for (int c = 0; c < text.length(); c++) {
                simple.append(text.charAt(c));
            }
            // the effect's name, as the .pptx slide list gives it (the effect comes first)
            if (slide.getTransition() != null && slide.getTransition().element != null
                    && !slide.getTransition().element.getChildNodes().isEmpty()) {
                simple.transition = new SimpleTransition();
                // The type is the name of the transition element's first child node, so only the
                // first effect is kept.
                simple.transition.type = slide.getTransition().element.getChildNodes().get(0).getName();
            }
            result.getSlides().addSlide(simple);
        }
    }

    private static void appendShapes(ShapeList shapes, StringBuilder text) {
        for (IShape shape : shapes) {
            if (shape instanceof GroupShape) {
                // Groups recurse in place, so nested shapes contribute their text depth-first, in
                // list order.
                appendShapes(((GroupShape) shape).getShapeList(), text);
            } else if (shape instanceof ShowTableShape) {
                ShowTableShape table = (ShowTableShape) shape;
                // Cells are read row by row. A cell that is null, or lacks a text body or
                // document, is skipped, and every other cell contributes at most one line.
                for (int r = 0; r < table.getRowCount(); r++) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        TableCell cell = table.getCell(r, c);
                        if (cell != null && cell.getTextBody() != null && cell.getTextBody().doc != null) {
                            appendLine(cell.getTextBody().doc.getText(), text);
                        }
                    }
                }
            } else {
                appendLine(TextUtil.getText(shape), text);
            }
        }
    }

    private static void appendLine(String s, StringBuilder text) {
        // Only one trailing newline is removed: "a\n" becomes "a", but "a\n\n" becomes "a\n".
        String line = s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
        if (!line.isEmpty()) {
            // A separator is added only once the buffer already holds text, so lines "x" and "y"
            // give "x\ny".
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
    }
}
