package com.tf.show.doc.text;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.IShape;
import com.tf.show.doc.PresentationDoc;
import com.tf.show.doc.ShowDoc;

/**
 * The styled text of a shape: its text, paragraphs of runs with attributes, the shape's own list
 * style (style 12) and the style holder its levels follow.
 */
public class DefaultStyledDocument implements PresentationDoc, TextDocument {

    private final List<TextElement> paragraphs = new ArrayList<TextElement>();

    private final TextStyles styles = new TextStyles();

    private String text = "";

    private IShape shape;

    private int documentType;

    private int shapeSubType;

    private int styleId;

    private PresentationDoc styleSource;

    /**
     * Builds the document from paragraph start/end and content specs over the given text; replaces any
     * earlier content.
     */
    public void create(TextElementSpec[] specs, String content) {
        // The old paragraphs are dropped first, and null text becomes empty.
        paragraphs.clear();
        text = content != null ? content : "";
        TextElement paragraph = null;
        int depth = 0;
        for (TextElementSpec spec : specs) {
            switch (spec.type) {
            case TextElementSpec.START_TAG:
                depth++;
                // Depth 1 is the enclosing element, and only start tags nested inside it open a
                // paragraph. The new paragraph starts empty at the previous one's end until a run
                // sets its span.
                if (depth >= 2) {
                    int at = paragraphs.isEmpty() ? 0 : paragraphs.get(paragraphs.size() - 1).end;
                    paragraph = new TextElement(this, spec.attributes, at, at);
                    paragraphs.add(paragraph);
                }
                break;
            case TextElementSpec.END_TAG:
                // Content that comes after an end tag and before the next start tag goes into a
                // new paragraph without attributes.
                paragraph = null;
                depth--;
                break;
            default:
                if (paragraph == null) {
                    int at = paragraphs.isEmpty() ? 0 : paragraphs.get(paragraphs.size() - 1).end;
                    paragraph = new TextElement(this, null, at, at);
                    paragraphs.add(paragraph);
                }
                TextElement run = new TextElement(this, spec.attributes, spec.offset, spec.offset + spec.length);
                if (paragraph.getElementCount() == 0) {
                    // The first run sets the paragraph's start, and later runs only widen its end.
                    // Runs 0..5 and 5..12 make a paragraph 0..12.
                    paragraph.start = run.start;
                }
                paragraph.end = Math.max(paragraph.end, run.end);
                paragraph.add(run);
            }
        }
    }

    /**
     * Replaces the content with plain text, one paragraph per line.
     */
    public void setText(String content) {
        paragraphs.clear();
        text = content != null ? content : "";
        int start = 0;
        while (start < text.length()) {
            int nl = text.indexOf('\n', start);
            // Each paragraph keeps its trailing newline. "ab\ncd" gives 0..3 and 3..5, "ab\n"
            // gives a single paragraph 0..3, and empty text gives none.
            int end = nl < 0 ? text.length() : nl + 1;
            TextElement paragraph = new TextElement(this, null, start, end);
            paragraph.add(new TextElement(this, null, start, end));
            paragraphs.add(paragraph);
            start = end;
        }
    }

    public String getText() {
        return text;
    }

    /**
     * @return a new document with this one's text, paragraphs and runs (each with its own attribute
     *         set), level formats, style holder and types, belonging to no shape
     */
    public DefaultStyledDocument copy() {
        DefaultStyledDocument copy = new DefaultStyledDocument();
        copy.text = text;
        for (TextElement p : paragraphs) {
            TextElement paragraph = new TextElement(copy, copyOf(p.getAttributes()), p.start, p.end);
            for (int i = 0; i < p.getElementCount(); i++) {
                TextElement run = p.getElement(i);
                // Runs get their own attribute maps, but the values in them, such as fills and
                // colours, are shared with the original.
                paragraph.add(new TextElement(copy, copyOf(run.getAttributes()), run.start, run.end));
            }
            copy.paragraphs.add(paragraph);
        }
        styles.copyTo(copy.styles);
        copy.documentType = documentType;
        copy.shapeSubType = shapeSubType;
        copy.styleId = styleId;
        copy.styleSource = styleSource;
        return copy;
    }

    private static SimpleAttributeSet copyOf(SimpleAttributeSet attributes) {
        SimpleAttributeSet copy = new SimpleAttributeSet();
        copy.putAll(attributes);
        return copy;
    }

    /**
     * Drops the content (text, paragraphs, level formats) of a document no longer used.
     */
    public void dispose() {
        paragraphs.clear();
        text = "";
        styles.clear();
        styleSource = null;
    }

    public int getLength() {
        return text.length();
    }

    public int getElementCount() {
        return paragraphs.size();
    }

    /**
     * @return the paragraph at the index
     */
    public TextElement getElement(int index) {
        return paragraphs.get(index);
    }

    /**
     * @return an element whose children are the paragraphs, spanning the whole text
     */
    public TextElement getParagraphs() {
        // Builds a new root on each call; it holds the live paragraphs, not copies.
        TextElement root = new TextElement(this, null, 0, text.length());
        for (TextElement p : paragraphs) {
            root.add(p);
        }
        return root;
    }

    /**
     * @return the paragraph holding the offset (the last one past the end), or null when empty
     */
    public TextElement getParagraphElement(int offset) {
        for (TextElement p : paragraphs) {
            // Paragraph ends are exclusive. In "ab\ncd", offset 2 (the newline) falls in the first
            // paragraph and offset 3 in the second. A negative offset gives the first paragraph.
            if (offset < p.end) {
                return p;
            }
        }
        return paragraphs.isEmpty() ? null : paragraphs.get(paragraphs.size() - 1);
    }

    /**
     * @return the run holding the offset (the last one past the end; a paragraph without runs
     *         itself), or null when empty
     */
    public TextElement getCharacterElement(int offset) {
        TextElement para = getParagraphElement(offset);
        TextElement run = para;
        // When no run holds the offset, the loop ends on the last run.
        for (int i = 0; para != null && i < para.getElementCount(); i++) {
            run = para.getElement(i);
            if (offset < run.end) {
                break;
            }
        }
        return run;
    }

    public void dump(PrintStream out) {
        for (TextElement p : paragraphs) {
            out.println("paragraph " + p);
            for (int i = 0; i < p.getElementCount(); i++) {
                TextElement run = p.getElement(i);
                // Newlines are escaped so that each run prints on one line.
                out.println("  run " + run + " \"" + run.getText().replace("\n", "\\n") + "\"");
            }
        }
    }

    /**
     * Makes the paragraphs follow the levels of the style in the given holder.
     */
    public void applyStyles(int styleId, PresentationDoc source, ShowDoc doc, boolean keepOwnStyles) {
        this.styleId = styleId;
        this.styleSource = source;
    }

    @Override
    public ParagraphFormat getLevelFormat(int style, int level) {
        // Same as the three-argument form with a null parent.
        return styles.getLevelFormat(style, level, null);
    }

    @Override
    public ParagraphFormat getLevelFormat(int style, int level, ParagraphFormat parent) {
        return styles.getLevelFormat(style, level, parent);
    }

    public IShape getShape() {
        return shape;
    }

    public void setShape(IShape shape) {
        this.shape = shape;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setShapeSubType(int shapeSubType) {
        this.shapeSubType = shapeSubType;
    }
}
