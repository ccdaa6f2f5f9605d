/*
 * Turns SAX events of the comment parts into slide comments. Authors are kept by id in a map that
 * lives as long as this instance, so the authors part must go through it before the comment parts
 * for names to resolve. Each cm clears the shared text buffer, text elements fill it, and the end
 * of cm hands author and text to the slide being read.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideComment;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of commentAuthors.xml and of the slides' comment parts: authors are kept by id, and
 * each p:cm becomes a comment (author name, text) of the slide being read.
 */
final class CommentHandler extends DefaultHandler {

    private final PptxShowImporter importer;
    private final Map<String, String> authors = new HashMap<>();
    private final StringBuilder text = new StringBuilder();
    private String author;
    private boolean inText;

    CommentHandler(PptxShowImporter importer) {
        this.importer = importer;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        switch (localName) {
        case "cmAuthor":
            // A repeated id replaces the earlier name.
            authors.put(attrs.getValue("id"), attrs.getValue("name"));
            break;
        case "cm":
            // An id not seen yet gives a null author.
            author = authors.get(attrs.getValue("authorId"));
            text.setLength(0);
            break;
        case "text":
            inText = true;
            break;
        default:
            break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (inText) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("text".equals(localName)) {
            inText = false;
        } else if ("cm".equals(localName) && importer.currentSlide != null) {
            // Reached only with a current slide; otherwise the comment is dropped.
            importer.currentSlide.addComment(new SlideComment(author, text.toString()));
        }
    }
}
