package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;

/**
 * A comment (note) of a cell: the cell, the shape that shows it (its text box holds the text),
 * and whether it is always shown.
 */
public class CellComment {

    /**
     * Not part of the comment's key: CommentManager keys comments by row and column only.
     */
    public final long shapeId;

    public final int row;

    public final int col;

    /** The id of the drawing session the shape belongs to. */
    public final long sdi;

    /** The comment's box; its client text box holds the text. */
    public IShape shape;

    /** Whether the comment is always shown rather than on pointing at the cell. */
    public boolean visible;

    public CellComment(long shapeId, int row, int col, long sdi, IShape shape) {
        this.shapeId = shapeId;
        this.row = row;
        this.col = col;
        this.sdi = sdi;
        this.shape = shape;
    }

    /** A comment of a cell by its author, whose box is not yet known. */
    public CellComment(long shapeId, int row, int col, String author) {
        // sdi is 0 and shape null until the box is known.
        this(shapeId, row, col, 0, null);
        // Set after delegating, because the this(...) call must come first.
        this.author = author;
    }

    /** The comment's author, or null. */
    public String author;
}
