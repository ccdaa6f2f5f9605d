package com.tf.common.openxml;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The package readers kept open for parts read later (the slide-view readers); a reader stays here
 * while it is in use.
 */
public final class OpcReaderRegistry {

    /**
     * Weak keys: registering keeps no reader alive, and a reader drops out once nothing else
     * refers to it. The set is synchronized so several threads can register.
     */
    private static final Set<OpcPackageReader> READERS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<OpcPackageReader, Boolean>()));

    private OpcReaderRegistry() {
    }

    public static void register(OpcPackageReader reader) {
        READERS.add(reader);
    }
}
