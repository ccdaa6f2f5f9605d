package com.tf.cvcalc.filter.util;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.spreadsheet.doc.Book;
import com.thinkfree.io.RoBinary;

/**
 * Helpers of the .xls loader: the BLIP store into the picture store, notes to their boxes, and
 * the test for the old (BIFF2-4) file formats.
 */
public final class CVFilterUtility {

    private CVFilterUtility() {
    }

    /** Puts the pictures of the drawing group's BLIP store into the book's picture store, in order. */
    public static void initBlips(MContainer dggContainer, Book book) {
        // Child 0xF001 of the drawing group is its BLIP store. With no group or no store, nothing
        // is added.
        MContainer store = dggContainer == null ? null : (MContainer) dggContainer.findChild(0xF001);
        if (store == null) {
            return;
        }
        for (MRecord r : store.getChildren()) {
            // An entry that is not a BSE holding a BLIP adds no picture and takes no place in the
            // store.
            MsofbtBlip blip = r instanceof MsofbtBSE ? ((MsofbtBSE) r).getBlip() : null;
            if (blip != null) {
                book.pictureStore.addPicture(new TFPicture(RoBinary.fromBytes(blip.getImageData()), blip.getFormat()));
            }
        }
    }

    /** Gives each comment of the sheet its note box: the shape of the OBJ whose id the NOTE names. */
    public static void linkCommentWithShape(CVSheet sheet) {
        // Each comment takes the first shape with a matching id. A comment with no match keeps the
        // shape it already had.
        for (CellComment c : sheet.getCommentManager().getComments()) {
            for (IShape shape : sheet.getDrawingContainer()) {
                Object id = shape.getObjectProperty(CVRecordConverter.OBJ_ID);
                // The id property is taken as an Integer and compared as a long with shapeId.
                if (id != null && ((Integer) id).longValue() == c.shapeId) {
                    c.shape = shape;
                    break;
                }
            }
        }
    }

    /** True when the bytes start with a BIFF2, BIFF3 or BIFF4 BOF record (not an OLE2 file). */
    public static boolean isLowerXls(RoBinary binary) {
        // Null, or fewer than 2 bytes, counts as not an old file.
        if (binary == null || binary.getSize() < 2) {
            return false;
        }
        // The first two bytes, read little-endian, are the BOF record type: 0x0009 for BIFF2,
        // 0x0209 for BIFF3, 0x0409 for BIFF4.
        int type = (binary.readByte(0) & 0xFF) | (binary.readByte(1) & 0xFF) << 8;
        return type == 0x0009 || type == 0x0209 || type == 0x0409;
    }
}
