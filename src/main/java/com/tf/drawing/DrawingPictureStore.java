package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.tf.common.imageutil.TFPicture;

/**
 * The pictures of a document by index (1, 2, 3...; 0 means "no picture" in the formats). A picture
 * equal to one already stored gets the stored picture's index. Removing a picture keeps the
 * indices of the others.
 */
public class DrawingPictureStore {

    private final Map<Integer, TFPicture> pictures = new TreeMap<Integer, TFPicture>();

    private final Map<TFPicture, Integer> indices = new HashMap<TFPicture, Integer>();

    private int lastIndex;

    /**
     * @return the index of the picture in this store
     */
    public int addPicture(TFPicture picture) {
        if (picture == null) {
            throw new IllegalArgumentException("picture is null");
        }
        Integer old = indices.get(picture);
        if (old != null) {
            return old.intValue();
        }
        int index = ++lastIndex;
        pictures.put(Integer.valueOf(index), picture);
        indices.put(picture, Integer.valueOf(index));
        return index;
    }

    /**
     * @return the picture, or null if the index holds none
     */
    public TFPicture getPicture(int index) {
        return pictures.get(Integer.valueOf(index));
    }

    /**
     * @return the removed picture, or null
     */
    public TFPicture removePicture(int index) {
        TFPicture p = pictures.remove(Integer.valueOf(index));
        if (p != null) {
            indices.remove(p);
        }
        return p;
    }

    public int getPictureCount() {
        return pictures.size();
    }

    /**
     * Stores the picture at the given index (replacing what was there); later additions go past it.
     */
    public void putPicture(int index, TFPicture picture) {
        TFPicture old = pictures.put(Integer.valueOf(index), picture);
        if (old != null) {
            indices.remove(old);
        }
        indices.put(picture, Integer.valueOf(index));
        lastIndex = Math.max(lastIndex, index);
    }

    /**
     * @return the used indices, ascending
     */
    public java.util.Iterator<Integer> indexIterator() {
        return pictures.keySet().iterator();
    }
}
