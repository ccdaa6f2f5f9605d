package com.tf.show.doc;

import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.TextStyles;

/**
 * A slide layout: a slide that belongs to a master (getMasterId is the master's slideId) and whose
 * placeholders the slides using it follow; it keeps the list styles of its placeholders.
 */
public class Layout extends Slide implements PresentationDoc {

    /**
     * Each layout has its own styles. Formats created for missing levels land here, never in the
     * master's or the document's styles.
     */
    private final TextStyles styles = new TextStyles();

    public Layout(ShowDoc showDoc) {
        super(showDoc);
    }

    @Override
    public boolean isLayout() {
        return true;
    }

    @Override
    public ParagraphFormat getLevelFormat(int styleId, int level) {
        // The format has no parent until one is passed through the other overload.
        return styles.getLevelFormat(styleId, level, null);
    }

    @Override
    public ParagraphFormat getLevelFormat(int styleId, int level, ParagraphFormat parent) {
        return styles.getLevelFormat(styleId, level, parent);
    }

    /** The id of the layout a .ppt layout stands for (kept when a lazy reader replaces it). */
    private int rootLayoutId;

    /**
     * 0 until setRootLayoutId is called.
     */
    public int getRootLayoutId() {
        return rootLayoutId;
    }

    public void setRootLayoutId(int rootLayoutId) {
        this.rootLayoutId = rootLayoutId;
    }
}
