package com.tf.show.doc;

/**
 * A comment author of a presentation (.ppt CommentIndex10 container): name, colour index, the index
 * the author's next comment gets, and initials (taken from the author's first comment that has them).
 */
public class CDuplicate {

    public final String name;

    public final int colorIndex;

    public final int commentIndexSeed;

    /**
     * Not final: it stays null until the author's first comment that has initials sets it.
     */
    public String initials;

    public CDuplicate(String name, int colorIndex, int commentIndexSeed) {
        this.name = name;
        this.colorIndex = colorIndex;
        this.commentIndexSeed = commentIndexSeed;
    }
}
