package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of reading a DrawingML part on its own (a theme): the theme and, for the pictures the
 * part brought, the index each got in the receiving document's picture store.
 */
public class ImportedDrawing {

    private final DrawingMLTheme theme;

    /**
     * Only pictures whose index changed need an entry. A missing key means the picture kept its
     * local index.
     */
    private final Map<Integer, Integer> pictureIndices = new HashMap<Integer, Integer>();

    public ImportedDrawing(DrawingMLTheme theme) {
        this.theme = theme;
    }

    public DrawingMLTheme getTheme() {
        return theme;
    }

    /**
     * Records that the part's picture {@code localIndex} is {@code storeIndex} in the receiving store.
     */
    public void setPictureIndex(int localIndex, int storeIndex) {
        // A later call for the same localIndex replaces the earlier store index.
        pictureIndices.put(Integer.valueOf(localIndex), Integer.valueOf(storeIndex));
    }

    /**
     * @return the receiving store's index of the part's picture, or the local index when not moved
     */
    public int getPictureIndex(int localIndex) {
        // For example, after setPictureIndex(2, 7), getPictureIndex(2) gives 7 and
        // getPictureIndex(3) gives 3.
        Integer i = pictureIndices.get(Integer.valueOf(localIndex));
        return i != null ? i.intValue() : localIndex;
    }
}
