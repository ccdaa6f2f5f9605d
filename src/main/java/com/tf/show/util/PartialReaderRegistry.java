package com.tf.show.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The lazy readers whose documents still have slides to fill; a reader stays here while it is in
 * use and goes with its document.
 */
public final class PartialReaderRegistry {

    /**
     * The weak keys let a reader be collected once nothing else holds it. The synchronized wrapper
     * serialises adds made from several threads.
     */
    private static final Set<FilterCallback> READERS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<FilterCallback, Boolean>()));

    private PartialReaderRegistry() {
    }

    public static void register(FilterCallback reader) {
        READERS.add(reader);
    }
}
