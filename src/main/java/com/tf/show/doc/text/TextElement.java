package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of a text document, or a run of a paragraph: its attributes and its range
 * [start, end) in the document text.
 */
public class TextElement {

    private final DefaultStyledDocument document;

    private final SimpleAttributeSet attributes;

    private final List<TextElement> children = new ArrayList<TextElement>();

    /**
     * Offsets into the document text; end is exclusive, so end - start is the length.
     */
    int start;

    int end;

    TextElement(DefaultStyledDocument document, SimpleAttributeSet attributes, int start, int end) {
        this.document = document;
        // A null attribute set becomes an empty one, so getAttributes never returns null.
        this.attributes = attributes != null ? attributes : new SimpleAttributeSet();
        this.start = start;
        this.end = end;
    }

    public SimpleAttributeSet getAttributes() {
        return attributes;
    }

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return end;
    }

    /**
     * @return the number of runs (0 for a run)
     */
    public int getElementCount() {
        return children.size();
    }

    public TextElement getElement(int index) {
        return children.get(index);
    }

    void add(TextElement child) {
        children.add(child);
    }

    /**
     * @return the element's text, with the paragraph's closing line break
     */
    public String getText() {
        // The document's current text is read on every call; a range that no longer fits it
        // throws.
        return document.getText().substring(start, end);
    }

    @Override
    public String toString() {
        return "[" + start + "," + end + ") " + attributes;
    }
}
