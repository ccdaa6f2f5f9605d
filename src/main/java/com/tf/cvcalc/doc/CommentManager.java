package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The comments of a sheet's cells, one per cell.
 */
public class CommentManager {

    /** The OfficeArt shape type of a comment box (a text box). */
    public static final int COMMENT_SHAPE_TYPE = 202;

    private final List<CellComment> comments = new ArrayList<>();

    /** A new comment box for a sheet, with a shape id of the sheet; not yet added to anything. */
    public IShape createCommentShape(SpreadsheetDocument sheet) {
        IShape shape = sheet.createShape(COMMENT_SHAPE_TYPE, false, false);
        shape.setShapeID(sheet.nextShapeId());
        shape.setContainer(sheet);
        return shape;
    }

    /** Adds a comment; a comment already on the same cell is replaced. */
    public void addComment(CellComment comment) {
        for (int i = 0; i < comments.size(); i++) {
            CellComment c = comments.get(i);
            if (c.row == comment.row && c.col == comment.col) {
                comments.set(i, comment);
                return;
            }
        }
        comments.add(comment);
    }

    /** The comment of a cell, or null. */
    public CellComment getComment(int row, int col) {
        for (CellComment c : comments) {
            if (c.row == row && c.col == col) {
                return c;
            }
        }
        return null;
    }

    public List<CellComment> getComments() {
        return Collections.unmodifiableList(comments);
    }
}
