/*
 * Lists the attribute names of a behaviour as BRAnimVariant children found by findAllChildren.
 * Each name is a variant value, so callers read its type and value fields to get the text.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

import java.util.List;

/**
 * TimeStringListContainer (0xF13E): the names of the animated attributes.
 */
public class BRBehaviorAttributeNameList extends BinaryContainer {

    public BRBehaviorAttributeNameList(BinaryRecordHeader header) {
        super(header);
    }

    @SuppressWarnings("unchecked")
    public List<BRAnimVariant> getAttributeNames() {
        return findAllChildren(BRAnimVariant.class);
    }
}
