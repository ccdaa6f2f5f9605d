package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.NoteKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments of a sheet's cells, one per cell.
 */
public class CommentManager {

    /** The OfficeArt shape type of a comment box (a text box). */
    public static final int COMMENT_SHAPE_TYPE = 202;

    /** The comments by cell, in the order they were added. */
    public final Map<NoteKey, CellComment> notes = new LinkedHashMap<>();

    /** The key of a comment in {@link #notes}: its cell. */
    public static NoteKey createKey(CellComment comment) {
        // Only row and column form the key, so two comments on one cell collide whatever their
        // shape ids.
        return new NoteKey(comment.row, comment.col);
    }

    /** A new comment box for a sheet, with a shape id of the sheet; not yet added to anything. */
    public IShape createCommentShape(SpreadsheetDocument sheet) {
        IShape shape = sheet.createShape(COMMENT_SHAPE_TYPE, false, false);
        // The id comes from the sheet, so it follows the sheet's other shape ids.
        shape.setShapeID(sheet.nextShapeId());
        // The container is the sheet, though nothing here adds the shape to any list.
        shape.setContainer(sheet);
        return shape;
    }

    /** Adds a comment; a comment already on the same cell is replaced. */
    public void addComment(CellComment comment) {
        // Replacing a comment keeps the old entry's place in the order, as LinkedHashMap does on
        // put to an existing key.
        notes.put(createKey(comment), comment);
    }

    /**
     * Adds a comment as {@link #addComment(CellComment)}; {@code fireEvent} tells whether listeners
     * are told of it, and the manager has none.
     */
    public void addComment(CellComment comment, boolean fireEvent) {
        // fireEvent is ignored.
        addComment(comment);
    }

    /** The comment of a cell, or null. */
    public CellComment getComment(int row, int col) {
        return notes.get(new NoteKey(row, col));
    }

    public List<CellComment> getComments() {
        // A copy: comments added later do not appear in it.
        return Collections.unmodifiableList(new ArrayList<>(notes.values()));
    }
}
