/*
 * Keeps a container record's child records in the order they were added, and finds them by exact
 * runtime class. The class can be given directly or taken from a BinaryRecordType.
 */
package com.tf.show.filter.binary.animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BinaryContainer extends BinaryRecord {

    /**
     * This is the live backing list: getChildren hands it out as is, and addChild only ever
     * appends to it.
     */
    private final List children = new ArrayList();

    public BinaryContainer(BinaryRecordHeader header) {
        super(header);
    }

    /**
     * find a child record by type.
     * 
     * @param type
     *        the type of child that will be returned.
     * @return the first matching child, or null if none found.
     * @see BinaryContainer#findChild(Class)
     */
    public final BinaryRecord findChildByType(BinaryRecordType type) {
        Class clazz = type.getRecordClass();

        return findChild(clazz);
    }

    /**
     * The match is on exact class equality, so a child whose class is a subclass of clazz is
     * skipped. Children are checked in the order they were added, and the first match is returned.
     * An empty container or no match gives null.
     */
    public final BinaryRecord findChild(Class clazz) {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            BinaryRecord child = (BinaryRecord) iterator.next();

            if (child.getClass().equals(clazz)) {
                // The cast cannot fail, because the child's class was just found equal to clazz.
                return (BinaryRecord) clazz.cast(child);
            }
        }

        return null;
    }

    /**
     * Callers get the internal list itself, not a copy, so anything they add or remove changes
     * this container.
     */
    public final List getChildren() {
        return children;
    }

    public final void addChild(BinaryRecord record) {
        int index = children.size();
        // Rejecting null here keeps the find methods from hitting a NullPointerException when they
        // call child.getClass().
        if (record == null) {
            throw new IllegalArgumentException("new child is null");
        }

        // The index equals the current size, so the record is always appended at the end.
        children.add(index, record);
    }

    public final List findAllChildren(Class clazz) {
        // Never returns null: when nothing matches, the result is an empty list.
        List results = new ArrayList(1);
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            BinaryRecord child = (BinaryRecord) iterator.next();

            if (child.getClass().equals(clazz)) {
                results.add(clazz.cast(child));
            }
        }
        return results;
    }
}
