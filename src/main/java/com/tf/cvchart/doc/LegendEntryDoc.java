package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendEntryRec;

/**
 * One legend entry with its own formatting or deletion.
 */
public class LegendEntryDoc {

    /** Never null after construction. */
    public LegendEntryRec entryRec;
    /**
     * Not set by the constructor.
     */
    public ChartTextDoc textDoc;

    public LegendEntryDoc(int index) {
        entryRec = new LegendEntryRec(index);
    }

    public boolean isDeleted() {
        // The entry counts as deleted when any bit of FLAG_DELETED is set.
        return (entryRec.flags & LegendEntryRec.FLAG_DELETED) != 0;
    }
}
