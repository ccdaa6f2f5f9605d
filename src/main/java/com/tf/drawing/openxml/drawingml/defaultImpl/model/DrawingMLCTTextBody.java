/*
 * Holds a text body: body properties and list style as public fields, and paragraphs kept in the
 * order addParagraph is called.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CT_TextBody (txBody, rich): body properties, list style and paragraphs in order.
 */
public class DrawingMLCTTextBody {

    public DrawingMLCTTextBodyProperties bodyPr;
    public DrawingMLCTTextListStyle lstStyle;
    /**
     * Paragraphs enter through addParagraph; iterateParagraphs and getParagraphCount read this
     * same list, and capacity 2 is just the starting size.
     */
    private final List<DrawingMLCTTextParagraph> paragraphs = new ArrayList<DrawingMLCTTextParagraph>(2);

    public void addParagraph(DrawingMLCTTextParagraph paragraph) {
        paragraphs.add(paragraph);
    }

    public Iterator<DrawingMLCTTextParagraph> iterateParagraphs() {
        return paragraphs.iterator();
    }

    public int getParagraphCount() {
        return paragraphs.size();
    }
}
