/*
 * Maps each animation record type id to the class that models it, and builds record instances by
 * type. fromId turns a numeric id into a constant through a static table filled from values().
 * createRecord turns a constant and a header into a new record. getRecordClass supplies the class
 * that BinaryContainer.findChildByType matches exactly. For each constant, the class given to the
 * constructor and the class built by the switch in createRecord must be the same, or a lookup by
 * type will not find records built by type.
 */
package com.tf.show.filter.binary.animation;

import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.HashMap;
import java.util.Map;

public enum BinaryRecordType {

    /**
     * Each constant pairs a numeric id with its record class, and all ids are distinct, so every
     * constant can be reached through fromId. This first group uses ids from 11003 to 11017 with
     * gaps, so an id such as 11012 gives null from fromId.
     */
    SHAPE_TARGET(11003, BRShapeTarget.class),
    HASH_CODE(11008, BRHashCodeAtom.class),
    SLIDE_TARGET(11009, BRSlideTarget.class),
    BUILD_LIST(11010, BRBuildList.class),
    BUILD_ATTRIBUTES(11011, BRBuildAttributes.class),
    BUILD_PARAGRAPH(11016, BRBuildParagraph.class),
    BUILD_PARAGRAPH_ATTRIBUTES(11017, BRBuildParagraphAttributes.class),

    /**
     * The second group runs from 61733 to 61765. No constant has 61734, so fromId(61734) returns
     * null.
     */
    TIME_CONDITION(61733, BRTimeCondition.class),
    COMMON_TIME_NODE_DATA(61735, BRCommonTimeNodeData.class),
    TIME_CONDITION_ATTRIBUTES(61736, BRTimeConditionAttributes.class),
    TIMING_ATTRIBUTES(61737, BRTimingAttributes.class),
    COMMON_BEHAVIOR_DATA(61738, BRCommonBehaviorData.class),

    ANIMATE_BEHAVIOR(61739, BRAnimateBehavior.class),
    ANIMATE_COLOR_BEHAVIOR(61740, BRAnimateColorBehavior.class),
    ANIMATE_EFFECT_BEHAVIOR(61741, BRAnimateEffectBehavior.class),
    ANIMATE_MOTION_BEHAVIOR(61742, BRAnimateMotionBehavior.class),
    ANIMATE_ROTATION_BEHAVIOR(61743, BRAnimateRotationBehavior.class),
    ANIMATE_SCALE_BEHAVIOR(61744, BRAnimateScaleBehavior.class),
    SET_BEHAVIOR(61745, BRSetBehavior.class),
    COMMAND_BEHAVIOR(61746, BRCommandBehavior.class),
    COMMON_BEHAVIOR_DATA_ATTRIBUTES(61747, BRCommonBehaviorDataAttributes.class),
    ANIMATE_BEHAVIOR_ATTRIBUTES(61748, BRAnimateBehaviorAttributes.class),
    ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES(61749, BRAnimateColorBehaviorAttributes.class),
    ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES(61750, BRAnimateEffectBehaviorAttributes.class),
    ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES(61751, BRAnimateMotionBehaviorAttributes.class),
    /**
     * This constant is declared before the rotation attributes although its id is one higher.
     * Declaration order only affects values() and ordinal(). fromId looks up by id, so the order
     * here changes no lookup.
     */
    ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES(61753, BRAnimateScaleBehaviorAttributes.class),
    ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES(61752, BRAnimateRotationBehaviorAttributes.class),
    SET_BEHAVIOR_ATTRIBUTES(61754, BRSetBehaviorAttributes.class),
    COMMAND_BEHAVIOR_ATTRIBUTES(61755, BRCommandBehaviorAttributes.class),
    TIME_TARGET_ELEMENT(61756, BRTimeTargetElement.class),
    ATTRIBUTE_LIST(61757, BRAttributeList.class),
    BEHAVIOR_ATTRIBUTE_NAME_LIST(61758, BRBehaviorAttributeNameList.class),
    TIME_ANIMATE_VALUE_LIST(61759, BRTimeAnimateValueList.class),
    ITERATE_DATA(61760, BRIterateData.class),
    SEQUENCE_ATTRIBUTES(61761, BRSequenceAttributes.class),
    ANIM_VARIANT(61762, BRAnimVariant.class),
    TIME_ANIMATE_VALUE(61763, BRTimeAnimateValue.class),
    TIME_NODE(61764, BRTimeNode.class),
    SUB_TIME_NODE(61765, BRSubTimeNode.class);

    /**
     * Keyed by boxed Integer id. It is filled once in the static block and afterwards only read,
     * through fromId.
     */
    private static final Map TYPES_BY_ID;

    static {
        BinaryRecordType[] types = BinaryRecordType.values();
        // The map is sized to the number of constants. put replaces the value on a repeated key,
        // so if two constants ever shared an id, fromId would return the one declared later in
        // values().
        TYPES_BY_ID = new HashMap(types.length);

        for (int i = 0; i < types.length; i++) {
            TYPES_BY_ID.put(new Integer(types[i].id), types[i]);
        }
    }

    private final int id;
    private final Class clazz;

    private BinaryRecordType(int id, Class clazz) {
        this.id = id;
        this.clazz = clazz;
    }

    /**
     * Builds a new record of the class that matches type and passes the header to its constructor.
     * The switch has a case for every constant, so a non-null type never reaches the default
     * branch. A constant added without a case here would make this method return null for it.
     */
    public static BinaryRecord createRecord(BinaryRecordType type, BinaryRecordHeader header) {
        // A null type throws NullPointerException here, because the switch reads the enum's
        // ordinal.
        switch (type) {
            case SHAPE_TARGET:
                return new BRShapeTarget(header);
            case HASH_CODE:
                return new BRHashCodeAtom(header);
            case SLIDE_TARGET:
                return new BRSlideTarget(header);
            case BUILD_LIST:
                return new BRBuildList(header);
            case BUILD_ATTRIBUTES:
                return new BRBuildAttributes(header);
            case BUILD_PARAGRAPH:
                return new BRBuildParagraph(header);
            case BUILD_PARAGRAPH_ATTRIBUTES:
                return new BRBuildParagraphAttributes(header);
            case TIME_CONDITION:
                return new BRTimeCondition(header);
            case COMMON_TIME_NODE_DATA:
                return new BRCommonTimeNodeData(header);
            case TIME_CONDITION_ATTRIBUTES:
                return new BRTimeConditionAttributes(header);
            case TIMING_ATTRIBUTES:
                return new BRTimingAttributes(header);
            case COMMON_BEHAVIOR_DATA:
                return new BRCommonBehaviorData(header);
            case ANIMATE_BEHAVIOR:
                return new BRAnimateBehavior(header);
            case ANIMATE_COLOR_BEHAVIOR:
                return new BRAnimateColorBehavior(header);
            case ANIMATE_EFFECT_BEHAVIOR:
                return new BRAnimateEffectBehavior(header);
            case ANIMATE_MOTION_BEHAVIOR:
                return new BRAnimateMotionBehavior(header);
            case ANIMATE_ROTATION_BEHAVIOR:
                return new BRAnimateRotationBehavior(header);
            case ANIMATE_SCALE_BEHAVIOR:
                return new BRAnimateScaleBehavior(header);
            case SET_BEHAVIOR:
                return new BRSetBehavior(header);
            case COMMAND_BEHAVIOR:
                return new BRCommandBehavior(header);
            case COMMON_BEHAVIOR_DATA_ATTRIBUTES:
                return new BRCommonBehaviorDataAttributes(header);
            case ANIMATE_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateBehaviorAttributes(header);
            case ANIMATE_COLOR_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateColorBehaviorAttributes(header);
            case ANIMATE_EFFECT_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateEffectBehaviorAttributes(header);
            case ANIMATE_MOTION_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateMotionBehaviorAttributes(header);
            case ANIMATE_SCALE_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateScaleBehaviorAttributes(header);
            case ANIMATE_ROTATION_BEHAVIOR_ATTRIBUTES:
                return new BRAnimateRotationBehaviorAttributes(header);
            case SET_BEHAVIOR_ATTRIBUTES:
                return new BRSetBehaviorAttributes(header);
            case COMMAND_BEHAVIOR_ATTRIBUTES:
                return new BRCommandBehaviorAttributes(header);
            case TIME_TARGET_ELEMENT:
                return new BRTimeTargetElement(header);
            case ATTRIBUTE_LIST:
                return new BRAttributeList(header);
            case BEHAVIOR_ATTRIBUTE_NAME_LIST:
                return new BRBehaviorAttributeNameList(header);
            case TIME_ANIMATE_VALUE_LIST:
                return new BRTimeAnimateValueList(header);
            case ITERATE_DATA:
                return new BRIterateData(header);
            case SEQUENCE_ATTRIBUTES:
                return new BRSequenceAttributes(header);
            case ANIM_VARIANT:
                return new BRAnimVariant(header);
            case TIME_ANIMATE_VALUE:
                return new BRTimeAnimateValue(header);
            case TIME_NODE:
                return new BRTimeNode(header);
            case SUB_TIME_NODE:
                return new BRSubTimeNode(header);
            default:
                return null;
        }
    }

    static BinaryRecordType fromId(int typeId) {
        // Returns the constant whose id equals typeId, or null when no constant has that id.
        // Integer keys compare by value through equals, so a freshly boxed id still finds its
        // entry.
        return (BinaryRecordType) TYPES_BY_ID.get(new Integer(typeId));
    }

    final int getId() {
        return id;
    }

    public final BinaryRecord newRecord(int instance) {
        // The header is built from this constant's own id, and createRecord picks the class from
        // this constant. The new record therefore has the same class that getRecordClass reports.
        BinaryRecordHeader header = BinaryRecordHeader.create(id, 4);
        return createRecord(this, header);
    }

    final Class getRecordClass() {
        // Used by findChildByType. Children match on exact class equality, so a record whose class
        // is a subclass of this class is not found by type.
        return clazz;
    }
}
