/*
 * Builds a paragraph model from an a:p element. The pPr child gives a properties object stored as
 * the paragraph's pPr, and each a:r, a:fld or a:br child gets a RunHandler whose result is
 * appended as that child ends, so runs keep document order. A run's text comes from one or more
 * a:t children, each read by a TextHandler that gathers character data. The nested handlers are
 * static and pass results up only through getObject.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Reads a:p: paragraph properties (alignment, level, default run properties) and its runs
 * (a:r, a:fld, a:br, with their properties and text) into a DrawingMLCTTextParagraph.
 */
public class ParagraphTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTTextParagraph paragraph = new DrawingMLCTTextParagraph();

    public ParagraphTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("pPr".equals(localName)) {
            return new ParagraphPropertiesHandler(context);
        } else if ("r".equals(localName) || "fld".equals(localName) || "br".equals(localName)) {
            return new RunHandler(context);
        } else if ("endParaRPr".equals(localName)) {
            // the properties of the paragraph mark are read and not kept
            return new CharacterPropertiesTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // Children are told apart by handler class, so a second pPr replaces the first rather than
        // merging with it.
        if (child instanceof ParagraphPropertiesHandler) {
            paragraph.pPr = (DrawingMLCTTextParagraphProperties) child.getObject();
        } else if (child instanceof RunHandler) {
            paragraph.addRun(child.getObject());
        }
    }

    /**
     * Returns the DrawingMLCTTextParagraph read.
     */
    @Override
    public Object getObject() {
        return paragraph;
    }

    /** a:pPr: alignment, level and the default run properties. */
    private static final class ParagraphPropertiesHandler extends DrawingMLTagHandler {

        private final DrawingMLCTTextParagraphProperties pPr = new DrawingMLCTTextParagraphProperties();

        ParagraphPropertiesHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            // algn is kept as the raw string and is not checked against known alignments.
            pPr.algn = attributes.getValue("algn");
            pPr.lvl = TagHandlerUtil.toInteger(attributes.getValue("lvl"));
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            return "defRPr".equals(localName) ? new CharacterPropertiesTagHandler(context) : null;
        }

        @Override
        public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
            // Only defRPr creates a child handler, so this name check keeps any other ending child
            // from being cast to character properties.
            if ("defRPr".equals(localName)) {
                pPr.defRPr = (DrawingMLCTTextCharacterProperties) child.getObject();
            }
        }

        @Override
        public Object getObject() {
            return pPr;
        }
    }

    /** a:r, a:fld and a:br: one run with its properties and text. */
    private static final class RunHandler extends DrawingMLTagHandler {

        /**
         * The element name given at start (r, fld or br), which picks the model built by
         * getObject.
         */
        private String kind;

        /**
         * id and type are read for every kind but only used when the run is a field.
         */
        private String id;

        private String type;

        private DrawingMLCTTextCharacterProperties rPr;

        /**
         * Stays null until the first a:t ends, so a run with no text element ends up with "".
         */
        private StringBuilder text;

        RunHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            kind = localName;
            id = attributes.getValue("id");
            type = attributes.getValue("type");
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            if ("rPr".equals(localName)) {
                return new CharacterPropertiesTagHandler(context);
            } else if ("t".equals(localName)) {
                return new TextHandler(context);
            }
            return null;
        }

        @Override
        public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
            if ("rPr".equals(localName)) {
                rPr = (DrawingMLCTTextCharacterProperties) child.getObject();
            } else if ("t".equals(localName)) {
                // Several a:t children are concatenated in the order they end.
                if (text == null) {
                    text = new StringBuilder();
                }
                text.append((String) child.getObject());
            }
        }

        @Override
        public Object getObject() {
            String t = (text != null) ? text.toString() : "";
            // A break keeps only its run properties; any text read for it is dropped.
            if ("br".equals(kind)) {
                DrawingMLCTTextLineBreak br = new DrawingMLCTTextLineBreak();
                br.rPr = rPr;
                return br;
            } else if ("fld".equals(kind)) {
                DrawingMLCTTextField fld = new DrawingMLCTTextField();
                fld.id = id;
                fld.type = type;
                fld.rPr = rPr;
                fld.t = t;
                return fld;
            }
            // a:r, and any kind not matched above, becomes a regular run.
            DrawingMLCTRegularTextRun run = new DrawingMLCTRegularTextRun();
            run.rPr = rPr;
            run.t = t;
            return run;
        }
    }

    /** a:t: the text of a run. */
    private static final class TextHandler extends DrawingMLTagHandler {

        private final StringBuilder text = new StringBuilder();

        TextHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // A SAX parser may deliver one text node in several chunks, so each call appends
            // rather than replaces.
            text.append(ch, start, length);
        }

        @Override
        public Object getObject() {
            return text.toString();
        }
    }
}
