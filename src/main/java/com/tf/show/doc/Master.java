package com.tf.show.doc;

import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.TextStyles;

/**
 * A slide master: a slide with the text styles (title 1, body 2, other 6...) its layouts and slides
 * follow.
 */
public class Master extends Slide implements PresentationDoc {

    /** The master's id in the presentation (p:sldMasterId id), or null. */
    public String masterID;

    /**
     * The master's own styles, kept apart from the document's style 7 and from each layout's
     * styles.
     */
    private final TextStyles styles = new TextStyles();

    private boolean preserve;

    public Master(ShowDoc showDoc) {
        super(showDoc);
    }

    @Override
    public boolean isMaster() {
        return true;
    }

    @Override
    public ParagraphFormat getLevelFormat(int styleId, int level) {
        return styles.getLevelFormat(styleId, level, null);
    }

    @Override
    public ParagraphFormat getLevelFormat(int styleId, int level, ParagraphFormat parent) {
        return styles.getLevelFormat(styleId, level, parent);
    }

    /**
     * @return the format of the level, or null when the master has none
     */
    public ParagraphFormat getParagraphFormat(int styleId, int level) {
        // Unlike getLevelFormat, this never creates a format, so it can test whether the master
        // defines a level.
        return styles.getParagraphFormat(styleId, level);
    }

    public ParagraphFormat createParagraphFormat(int styleId, int level, ParagraphFormat parent) {
        // The new format takes the given parent.
        return styles.createParagraphFormat(styleId, level, parent);
    }

    public boolean isPreserve() {
        return preserve;
    }

    public void setPreserve(boolean preserve) {
        this.preserve = preserve;
    }
}
