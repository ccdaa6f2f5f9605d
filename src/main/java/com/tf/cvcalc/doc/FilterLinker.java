package com.tf.cvcalc.doc;

/**
 * A link between filter columns: a filtered column points at the unfiltered column before it,
 * so the columns without conditions between filtered ones can be walked.
 */
public class FilterLinker {

    /**
     * Null until link is called, and link(null) clears it again.
     */
    private FilterLinker linked;

    /** Links this column to another. */
    public void link(FilterLinker other) {
        linked = other;
    }

    /** The column this one is linked to, or null. */
    public FilterLinker getLinked() {
        return linked;
    }
}
