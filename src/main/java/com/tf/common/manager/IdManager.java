package com.tf.common.manager;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out process-wide ids, one increasing sequence. {@link #getCurrentId()} is the last id
 * handed out (0 before the first).
 */
public final class IdManager {

    private static final IdManager INSTANCE = new IdManager();

    private final AtomicLong current = new AtomicLong();

    private IdManager() {
    }

    public static IdManager getInstance() {
        return INSTANCE;
    }

    /** A new id, one more than the last. */
    public long nextId() {
        // Atomic, so concurrent callers never get the same id; the first id is 1.
        return current.incrementAndGet();
    }

    /** The last id handed out. */
    public long getCurrentId() {
        // With several threads at work, this can already be behind when it returns.
        return current.get();
    }
}
