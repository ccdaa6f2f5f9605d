/*
 * Collects the data that the animate, colour, effect, rotation, scale, command and set containers
 * in this document all reach through getCommonBehaviorData. Its four getters each find one child
 * by class through findChild: the attributes atom, the target element, the attribute name list and
 * the property list.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.animation.BinaryContainer;
import com.tf.show.filter.binary.animation.BinaryRecordHeader;

/**
 * TimeBehaviorContainer (0xF12A): the data every behaviour shares.
 */
public class BRCommonBehaviorData extends BinaryContainer {

    public BRCommonBehaviorData(BinaryRecordHeader header) {
        super(header);
    }

    public BRCommonBehaviorDataAttributes getAttributes() {
        return (BRCommonBehaviorDataAttributes) findChild(BRCommonBehaviorDataAttributes.class);
    }

    public BRTimeTargetElement getTargetElement() {
        return (BRTimeTargetElement) findChild(BRTimeTargetElement.class);
    }

    public BRBehaviorAttributeNameList getAttributeNameList() {
        return (BRBehaviorAttributeNameList) findChild(BRBehaviorAttributeNameList.class);
    }

    public BRAttributeList getAttributeList() {
        return (BRAttributeList) findChild(BRAttributeList.class);
    }
}
