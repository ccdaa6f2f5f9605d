package com.tf.drawing.filter;

import java.util.Arrays;

/**
 * An OfficeArt container record and its child records.
 */
public class MContainer extends MRecord {

    /** The child records, in order (subclasses read them by index). */
    protected MRecord[] children = new MRecord[0];

    public MContainer(MHeader header) {
        super(header);
    }

    public void addChild(MRecord record) {
        // Grows by one slot per child; arrays handed out by getChildren earlier are not changed.
        children = Arrays.copyOf(children, children.length + 1);
        children[children.length - 1] = record;
    }

    public MRecord[] getChildren() {
        // A copy: changing it does not change the container.
        return children.clone();
    }

    public int getChildCount() {
        return children.length;
    }

    /** The first child of the given record type, or null. */
    public MRecord findChild(int recordType) {
        // Searches in file order; later children of the same type are not returned.
        for (MRecord r : children) {
            if (r.getRecordType() == recordType) {
                return r;
            }
        }
        return null;
    }

    /** Called by the reader once all children are added; record classes override it to index them. */
    public void processChildren() {
    }
}
