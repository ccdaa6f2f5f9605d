/*
 * Builds the notes page from SAX events of a notes slide. The text of every shape is gathered per
 * shape, but only shapes marked as the body placeholder add theirs to the notes. The page is set
 * on the current slide when the document ends.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.Notes;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of a notes slide: the text of its body placeholder (paragraphs joined by new lines)
 * becomes the notes page of the slide being read.
 */
final class NotesSlideHandler extends DefaultHandler {

    private final PptxShowImporter importer;
    private final StringBuilder notes = new StringBuilder();
    private boolean inShape;
    private boolean isBody;
    private boolean inText;
    private final StringBuilder shapeText = new StringBuilder();

    NotesSlideHandler(PptxShowImporter importer) {
        this.importer = importer;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        switch (localName) {
        case "sp":
            inShape = true;
            // Each shape starts as non-body until its ph says otherwise.
            isBody = false;
            shapeText.setLength(0);
            break;
        case "ph":
            isBody = inShape && "body".equals(attrs.getValue("type"));
            break;
        case "p":
            // A break goes only between paragraphs that follow some text: paragraphs "A", "" and
            // "B" give "A\n\nB", while a leading empty paragraph adds nothing.
            if (inShape && shapeText.length() > 0) {
                shapeText.append('\n');
            }
            break;
        case "t":
            inText = inShape;
            break;
        default:
            break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (inText) {
            shapeText.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("t".equals(localName)) {
            inText = false;
        } else if ("sp".equals(localName)) {
            if (isBody) {
                // Several body shapes are joined with no separator.
                notes.append(shapeText);
            }
            inShape = false;
        }
    }

    @Override
    public void endDocument() {
        Notes page = new Notes(importer.getShowDoc());
        // With no body placeholder the text is empty, yet the page is still set.
        page.setText(notes.toString());
        importer.currentSlide.setNotes(page);
    }
}
