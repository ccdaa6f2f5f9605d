package com.tf.show.doc;

import java.awt.Point;
import java.util.Date;

/**
 * A comment on a slide: its author and text; from a .ppt also the author's id, the comment's
 * index, date and position (master units).
 */
public class SlideComment {

    private final String author;

    private String text;

    /** The id of the author in the document's comment authors, -1 unknown. */
    private int authorId = -1;

    private int index;

    private Date date;

    /**
     * Null unless set; only .ppt comments carry a position.
     */
    public Point position;

    /**
     * The author id stays -1 and the index 0.
     */
    public SlideComment(String author, String text) {
        this.author = author;
        this.text = text;
    }

    /** A comment of the author {@code authorId} of the slide's document. */
    public SlideComment(Slide slide, int authorId, int index) {
        // With no document or an unknown author, the author is null, but the id is still kept.
        CDuplicate duplicate = slide.showDoc != null ? slide.showDoc.getCommentAuthor(authorId) : null;
        this.author = duplicate != null ? duplicate.name : null;
        this.authorId = authorId;
        this.index = index;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getIndex() {
        return index;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
