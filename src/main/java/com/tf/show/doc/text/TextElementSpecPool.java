package com.tf.show.doc.text;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reuses TextElementSpecs: obtain takes one from the pool (or makes one), recycle gives it back.
 */
public final class TextElementSpecPool {

    private static final Deque<TextElementSpec> POOL = new ArrayDeque<TextElementSpec>();

    private TextElementSpecPool() {
    }

    public static TextElementSpec obtain(SimpleAttributeSet attributes, short type) {
        TextElementSpec spec;
        // The pool is shared by every caller, so each poll and push locks it; the spec's own
        // fields are set outside the lock.
        synchronized (POOL) {
            spec = POOL.poll();
        }
        if (spec == null) {
            spec = new TextElementSpec();
        }
        spec.attributes = attributes;
        spec.type = type;
        // A recycled spec may still carry old values, so every obtained spec starts with offset
        // and length 0.
        spec.offset = 0;
        spec.length = 0;
        return spec;
    }

    /**
     * A content spec for text[offset, offset + length) of the document text.
     */
    public static TextElementSpec obtainContent(SimpleAttributeSet attributes, short type, char[] text,
            int offset, int length) {
        TextElementSpec spec = obtain(attributes, type);
        spec.offset = offset;
        // Clips the length at the end of the text: offset 8 and length 5 in 10 characters gives 2.
        spec.length = Math.min(length, text.length - offset);
        return spec;
    }

    public static void recycle(TextElementSpec spec) {
        // A pooled spec holds no attribute set.
        spec.attributes = null;
        synchronized (POOL) {
            POOL.push(spec);
        }
    }
}
