/*
 * Wraps a time-node container and gives typed access to its child records: the shared node data,
 * the sequence attributes, the conditions, the timing modifiers, the property list and the nested
 * time nodes. Each lookup goes through the base container's findChild or findAllChildren with the
 * record class, so nothing is cached here.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

import java.util.List;

/**
 * ExtTimeNodeContainer (0xF144): a time node with its data, conditions, behaviours and child nodes.
 */
public class BRTimeNode extends BinaryContainer {

    public BRTimeNode(BinaryRecordHeader header) {
        super(header);
    }

    public BRCommonTimeNodeData getCommonTimeNodeData() {
        return (BRCommonTimeNodeData) findChild(BRCommonTimeNodeData.class);
    }

    public BRSequenceAttributes getSequenceAttributes() {
        return (BRSequenceAttributes) findChild(BRSequenceAttributes.class);
    }

    @SuppressWarnings("unchecked")
    public List<BRTimeCondition> getTimeConditions() {
        return findAllChildren(BRTimeCondition.class);
    }

    @SuppressWarnings("unchecked")
    public List<BRTimingAttributes> getTimingAttributes() {
        return findAllChildren(BRTimingAttributes.class);
    }

    /** The property list; an empty one when the node has none. */
    public BRAttributeList getTimeNodeAttributeList() {
        BRAttributeList list = (BRAttributeList) findChild(BRAttributeList.class);
        // The fallback is built on each call with a zero-length header of the property-list type
        // and is not added to the node, so anything put into it is not kept.
        return list != null ? list : new BRAttributeList(BinaryRecordHeader.create(0xF13D, 0));
    }

    @SuppressWarnings("unchecked")
    public List<BRTimeNode> getChildTimeNodes() {
        return findAllChildren(BRTimeNode.class);
    }
}
