package com.tf.drawing;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.tf.common.imageutil.TFPicture;
import com.thinkfree.io.RoBinary;

/**
 * The pictures of a document by index (1, 2, 3...; 0 means "no picture" in the formats). A picture
 * equal to one already stored gets the stored picture's index. Removing a picture keeps the
 * indices of the others.
 */
public class DrawingPictureStore {

    /** The pictures by index. */
    public final Map<Integer, TFPicture> pictureMap = new TreeMap<Integer, TFPicture>();

    /** The index of each stored picture; an entry whose index no longer holds it is not used. */
    public final Map<TFPicture, Integer> pictureIdMap = new HashMap<TFPicture, Integer>();

    private final Map<Integer, String> fileNames = new HashMap<Integer, String>();

    private final Map<Integer, Integer> refCounts = new HashMap<Integer, Integer>();

    private int lastIndex;

    /**
     * @return the index of the picture in this store
     */
    public int addPicture(TFPicture picture) {
        if (picture == null) {
            throw new IllegalArgumentException("picture is null");
        }
        Integer old = pictureIdMap.get(picture);
        // The reverse entry is checked against pictureMap, since it may point at an index that was
        // since removed or replaced. Only a live, equal picture is shared.
        if (old != null && picture.equals(pictureMap.get(old))) {
            return old.intValue();
        }
        // New indices start at 1, go past any index putPicture used, and never reuse a removed
        // index.
        int index = ++lastIndex;
        pictureMap.put(Integer.valueOf(index), picture);
        pictureIdMap.put(picture, Integer.valueOf(index));
        return index;
    }

    /**
     * @return the picture, or null if the index holds none
     */
    public TFPicture getPicture(int index) {
        return pictureMap.get(Integer.valueOf(index));
    }

    /**
     * @return the removed picture, or null
     */
    public TFPicture removePicture(int index) {
        TFPicture p = pictureMap.remove(Integer.valueOf(index));
        if (p != null) {
            // Removal is by equality, so an equal picture stored under another index also loses
            // its reverse entry. A later addPicture of it then gets a new index.
            pictureIdMap.remove(p);
        }
        return p;
    }

    public int getPictureCount() {
        return pictureMap.size();
    }

    /**
     * Stores a picture of the given format (a TFPicture FORMAT_ constant) at {@code index}, used by
     * {@code refCount} shapes.
     */
    public void addPicture(int index, int format, RoBinary binary, int refCount) {
        // The binary and format arguments are passed in swapped order to putPicture.
        putPicture(index, binary, format, refCount);
    }

    /**
     * Stores the picture at the given index (replacing what was there); later additions go past it.
     */
    public void putPicture(int index, TFPicture picture) {
        TFPicture old = pictureMap.put(Integer.valueOf(index), picture);
        if (old != null) {
            pictureIdMap.remove(old);
        }
        pictureIdMap.put(picture, Integer.valueOf(index));
        // lastIndex only grows, so putting at a low index leaves later additions above the highest
        // index seen.
        lastIndex = Math.max(lastIndex, index);
    }

    /**
     * Stores a picture of these bytes and format at the given index, as used by this many shapes.
     */
    public void putPicture(int index, com.thinkfree.io.RoBinary data, int format, int refCount) {
        putPicture(index, new TFPicture(data, format));
        refCounts.put(Integer.valueOf(index), Integer.valueOf(refCount));
    }

    /**
     * Registers the picture at {@code index} as the file lists it: its format (a TFPicture FORMAT_
     * constant, or -1 for a picture whose data can't be read), file name (or null) and the number
     * of shapes that use it. An index that holds no picture yet gets a placeholder picture of that
     * format, without data.
     */
    public void registerPicture(int index, int format, String fileName, int refCount) {
        // An existing picture is kept; only its file name and count are recorded.
        if (getPicture(index) == null) {
            putPicture(index, new TFPicture(null, format));
        }
        fileNames.put(Integer.valueOf(index), fileName);
        refCounts.put(Integer.valueOf(index), Integer.valueOf(refCount));
    }

    /**
     * @return the file name registered for the picture, or null
     */
    public String getFileName(int index) {
        return fileNames.get(Integer.valueOf(index));
    }

    /**
     * @return the number of shapes registered as using the picture; 0 when none was registered
     */
    public int getRefCount(int index) {
        Integer count = refCounts.get(Integer.valueOf(index));
        // An unregistered index reads as 0 users.
        return count != null ? count.intValue() : 0;
    }

    /**
     * @return the used indices, ascending
     */
    public java.util.Iterator<Integer> indexIterator() {
        return pictureMap.keySet().iterator();
    }
}
