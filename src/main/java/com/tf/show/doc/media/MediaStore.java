package com.tf.show.doc.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The media of a presentation by id (1, 2, 3...).
 */
public class MediaStore {

    private final List<MediaData> media = new ArrayList<MediaData>();

    /**
     * @return the new id, or null for no media
     */
    public Integer register(MediaData data) {
        if (data == null) {
            return null;
        }
        media.add(data);
        // Ids start at 1: the third media registered gets 3; registering the same data twice gives
        // two ids.
        return Integer.valueOf(media.size());
    }
}
