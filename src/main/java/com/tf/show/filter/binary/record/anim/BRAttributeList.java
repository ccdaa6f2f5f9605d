/*
 * Lists the property variants of a time property list. getVariants returns every BRAnimVariant
 * child found by findAllChildren, and each variant's instance tells which property it holds.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

import java.util.List;

/**
 * TimePropertyList (0xF13D): time variants, each instance a property.
 */
public class BRAttributeList extends BinaryContainer {

    public BRAttributeList(BinaryRecordHeader header) {
        super(header);
    }

    @SuppressWarnings("unchecked")
    public List<BRAnimVariant> getVariants() {
        return findAllChildren(BRAnimVariant.class);
    }
}
