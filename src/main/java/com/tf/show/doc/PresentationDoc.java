package com.tf.show.doc;

import com.tf.show.doc.text.ParagraphFormat;

/**
 * A holder of text styles: the paragraph format of each (style, level). Style ids: 1 title, 2 body,
 * 6 other, 7 the document's default text style, 12 a shape's own list style.
 */
public interface PresentationDoc {

    /**
     * @return the format of the level, created (without parent) when missing
     */
    ParagraphFormat getLevelFormat(int styleId, int level);

    /**
     * @return the format of the level, created when missing; a non-null parent becomes the format's parent
     */
    ParagraphFormat getLevelFormat(int styleId, int level, ParagraphFormat parent);
}
