package com.tf.show.filter;

import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.util.ShowPlaceholderUtil;

/**
 * What a presentation holds when its file does not say: the default master's text styles and the
 * layouts a reader makes for a master.
 */
public final class ShowDefaults {

    /** The placeholders (title, body, date, slide number, footer) a layout of a type takes from its master. */
    private static final int[] BLANK = {3, 4, 5};

    private static final int[] TITLE_ONLY = {1, 3, 4, 5};

    private static final int[] TITLE_AND_BODY = {1, 2, 3, 4, 5};

    private ShowDefaults() {
    }

    /**
     * @return a master of {@code doc} (null for none) holding the default "other" text style (style
     *         6): 18 pt, each of the nine levels 720 master units further in than the one above
     */
    public static Master getDefaultMaster(ShowDoc doc) {
        Master master = new Master(doc);
        ParagraphFormat last = null;
        for (int level = 0; level < 9; level++) {
            // Each level's format has the level above as its parent; level 0 has none.
            last = master.createParagraphFormat(6, level, last);
            TextAttributeUtil.setFontSize(last, 18f);
            // Level n is 720 * n master units in: level 3 gives 2160.
            TextAttributeUtil.setMarginLeft(last, 720 * level);
        }
        return master;
    }

    /**
     * @return a new layout of the type on the master (not yet in the document), with copies of the
     *         master's placeholders the type shows and the master's header and footer; its slide id
     *         is below 0, no file's
     */
    public static Layout createLayout(SlideLayoutType type, Master master) {
        ShowDoc doc = master.showDoc;
        Layout layout = new Layout(doc);
        layout.layoutType = type;
        // The id comes from the current layout count: with 2 layouts it is -3. Two calls before
        // either layout is added give the same id.
        layout.slideId = -(doc.getLayouts().size() + 1);
        layout.setMasterId(master.slideId);
        layout.setHeaderFooter(master.getHeaderFooter());
        // Every type other than blank and title-only also takes the title and body placeholders.
        int[] placeholders = type == SlideLayoutType.BLANK ? BLANK
                : type == SlideLayoutType.TITLE_ONLY ? TITLE_ONLY : TITLE_AND_BODY;
        for (int placeholder : placeholders) {
            ShowPlaceholderUtil.copyPlaceholder(layout, placeholder);
        }
        return layout;
    }
}
