package com.tf.cvcalc.filter.xlsx;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.drawing.DrawingPictureStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.BlipManager;
import com.tf.spreadsheet.doc.Book;

/**
 * Puts the pictures that the blips of a part refer to into the book's picture store. Pictures are
 * read through the relationships of the importer's part.
 */
public class CVDrawingMLBlipStore implements BlipManager {

    private final XMLPartImporter importer;

    private final DrawingPictureStore store;

    /**
     * @param importer the importer of the part whose relationships the blips use
     * @param book the book whose picture store receives the pictures
     */
    public CVDrawingMLBlipStore(XMLPartImporter importer, Book book) {
        // A null book gives a null store, so every addBlip then returns -1.
        this(importer, book == null ? null : book.pictureStore);
    }

    /**
     * @param importer the importer of the part whose relationships the blips use
     * @param store the picture store that receives the pictures
     */
    public CVDrawingMLBlipStore(XMLPartImporter importer, DrawingPictureStore store) {
        this.importer = importer;
        this.store = store;
    }

    @Override
    public int addBlip(String relationshipId) {
        // -1 means nothing was added: no id, no importer or store, or no picture under that
        // relationship.
        if (relationshipId == null || importer == null || store == null) {
            return -1;
        }
        TFPicture picture = importer.getPictureBoard(relationshipId);
        if (picture == null) {
            return -1;
        }
        // Returns the index the store gives the picture.
        return store.addPicture(picture);
    }
}
