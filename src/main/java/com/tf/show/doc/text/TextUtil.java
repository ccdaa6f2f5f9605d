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
        // A null shape and a client text box of another kind both give null.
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
     * @return the {@code length} characters of the document's text from {@code offset}
     */
    public static String getText(TextDocument doc, int offset, int length) {
        // offset and length must lie within the text, or substring throws.
        return doc.getText().substring(offset, offset + length);
    }

    /**
     * Replaces the shape's text with plain text (a text box is added when it has none).
     */
    public static void setText(IShape shape, String text) {
        DefaultStyledDocument doc = getDocument(shape);
        // shape must not be null here: the new document is bound to it and becomes its text box.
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
                // Shapes without a text box are skipped.
                doc.applyStyles(TextTypeMapper.toTextType(type), master, slide.showDoc, false);
            }
        }
    }

    /**
     * Gives the date fields (4087, 4088) of the slide's texts the date-time field 4087 in format
     * {@code dateType}.
     *
     * @param shapeIndex the index of the one shape to update, -1 for every shape
     */
    public static void updateDateFields(com.tf.show.doc.Slide slide, int dateType, int shapeIndex) {
        for (int s = 0; s < slide.getShapeList().getShapeCount(); s++) {
            // With shapeIndex below 0 every shape is read; otherwise every other shape gives null
            // and its paragraph loop never runs.
            DefaultStyledDocument text = shapeIndex < 0 || shapeIndex == s ? getDocument(slide.getShapeList().getShape(s))
                    : null;
            for (int p = 0; text != null && p < text.getElementCount(); p++) {
                for (int r = 0; r < text.getElement(p).getElementCount(); r++) {
                    SimpleAttributeSet attrs = text.getElement(p).getElement(r).getAttributes();
                    FieldData field = TextAttributeUtil.getFieldData(attrs);
                    // Both date field types become 4087 in the new format; other fields are left
                    // as they are.
                    if (field != null && (field.type == 4087 || field.type == 4088)) {
                        TextAttributeUtil.setFieldData(attrs, new FieldData(4087, dateType));
                    }
                }
            }
        }
    }

    /**
     * Makes the document's own levels (0 to 8) of the text style of the placeholder type (0: none)
     * inherit the style source's levels of that style, so the shape's list style sits on the
     * master's or the document's.
     */
    public static void initStyles(DefaultStyledDocument doc, com.tf.show.doc.PresentationDoc source,
            com.tf.show.doc.ShowDoc showDoc, int placeholderType) {
        int style = TextTypeMapper.toTextType(placeholderType);
        // Levels 0 to 8; each of the document's levels is fetched or created with the source's
        // matching level as its parent.
        for (int level = 0; level < 9; level++) {
            doc.getLevelFormat(style, level, source.getLevelFormat(style, level));
        }
    }

    /**
     * Rebuilds {@code target} from {@code source} with {@code length} characters at {@code offset}
     * replaced by {@code text} (.ppt header and footer texts): the same document edits it in place,
     * a new one takes a copy. Runs keep copies of their attributes; the new text takes {@code attrs},
     * else those of the run it lands in. Paragraphs left empty are dropped.
     */
    public static void replaceText(DefaultStyledDocument source, DefaultStyledDocument target, int offset,
            int length, String text, SimpleAttributeSet attrs) {
        String old = source.getText();
        // Clips the replaced range at the end of the text; offset itself must lie within the text.
        int end = Math.min(offset + length, old.length());
        // chars is the whole new text. For example, "Hello" with offset 1, length 2 and text "ipp"
        // gives "Hipplo" and a shift of 1.
        char[] chars = (old.substring(0, offset) + text + old.substring(end)).toCharArray();
        int shift = text.length() - (end - offset);
        java.util.List<TextElementSpec> specs = new java.util.ArrayList<TextElementSpec>();
        // This outer start tag wraps all the paragraphs; the end tag after the loop closes it.
        specs.add(TextElementSpecPool.obtain(new SimpleAttributeSet(), TextElementSpec.START_TAG));
        // Empty text counts as already inserted, so no empty run is added for it.
        boolean inserted = text.isEmpty();
        // The loop runs one extra pass, with no source paragraph, when the new text falls after
        // every run, for example in an empty source.
        for (int p = 0; p < source.getElementCount() || !inserted; p++) {
            TextElement para = p < source.getElementCount() ? source.getElement(p) : null;
            // first is the index of this paragraph's start tag, so the tag can be removed again if
            // no content follows it.
            int first = specs.size();
            specs.add(TextElementSpecPool.obtain(para != null ? AttributeSetCache.obtainCopy(para.getAttributes())
                    : new SimpleAttributeSet(), TextElementSpec.START_TAG));
            for (int r = 0; para != null && r < para.getElementCount(); r++) {
                TextElement run = para.getElement(r);
                // Where the run's kept tail starts in the old text: never before the end of the
                // replaced range.
                int from = Math.max(run.getStartOffset(), end);
                // The part of the run before offset; the old and new texts match there, so old
                // offsets index chars.
                addContent(specs, run.getAttributes(), chars, run.getStartOffset(),
                        Math.min(run.getEndOffset(), offset) - run.getStartOffset());
                // The new text goes into the first run that ends after offset.
                if (!inserted && offset < run.getEndOffset()) {
                    addContent(specs, attrs != null ? attrs : run.getAttributes(), chars, offset, text.length());
                    inserted = true;
                }
                // The tail after the replaced range, moved by shift in the new text. A run that
                // lies wholly inside the range gets a length of 0 or less here and adds nothing.
                addContent(specs, run.getAttributes(), chars, from + shift, run.getEndOffset() - from);
            }
            // Text that lands after every run gets a paragraph of its own.
            if (!inserted && para == null) {
                addContent(specs, attrs != null ? attrs : new SimpleAttributeSet(), chars, offset, text.length());
                inserted = true;
            }
            // Only the start tag was added, so the empty paragraph is dropped.
            if (specs.size() == first + 1) {
                specs.remove(first);
            } else {
                specs.add(TextElementSpecPool.obtain(null, TextElementSpec.END_TAG));
            }
        }
        specs.add(TextElementSpecPool.obtain(null, TextElementSpec.END_TAG));
        // target may be source: its text and runs have all been read into chars and specs before
        // create runs.
        target.create(specs.toArray(new TextElementSpec[0]), new String(chars));
    }

    private static void addContent(java.util.List<TextElementSpec> specs, SimpleAttributeSet attrs, char[] chars,
            int offset, int length) {
        // Lengths of 0 or less add nothing; each run gets its own copy of the attributes.
        if (length > 0) {
            specs.add(TextElementSpecPool.obtainContent(AttributeSetCache.obtainCopy(attrs), TextElementSpec.CONTENT,
                    chars, offset, length));
        }
    }
}
