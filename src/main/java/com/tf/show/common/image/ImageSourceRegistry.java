package com.tf.show.common.image;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers where each picture of the picture store came from (the part or external file it was read
 * from, and whether it is linked rather than embedded).
 */
public final class ImageSourceRegistry {

    /**
     * Static and keyed by picture index alone, so entries are shared across documents. Registering
     * an index again replaces the earlier entry.
     */
    private static final Map<Integer, URI> SOURCES = new HashMap<Integer, URI>();

    private static final Map<Integer, Boolean> LINKED = new HashMap<Integer, Boolean>();

    private ImageSourceRegistry() {
    }

    /**
     * Both maps are written under one lock, so an index's source and linked flag always come from
     * the same call.
     */
    public static synchronized void register(int pictureIndex, URI source, boolean linked) {
        SOURCES.put(Integer.valueOf(pictureIndex), source);
        LINKED.put(Integer.valueOf(pictureIndex), Boolean.valueOf(linked));
    }

    /**
     * @return the source of the picture, or null
     */
    public static synchronized URI getSource(int pictureIndex) {
        return SOURCES.get(Integer.valueOf(pictureIndex));
    }

    public static synchronized boolean isLinked(int pictureIndex) {
        Boolean b = LINKED.get(Integer.valueOf(pictureIndex));
        // An index never registered reads as embedded.
        return b != null && b.booleanValue();
    }
}
