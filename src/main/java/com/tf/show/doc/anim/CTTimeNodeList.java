/*
 * Container of time nodes and behaviours. Each annotated constant maps a child element name to the
 * class it is read into. Together they cover the par, seq and excl containers, the animate,
 * colour, effect, motion, rotation, scale, command and set behaviours, and the audio and video
 * media nodes. add appends in call order, so children keep document order and repeated names are
 * allowed.
 */
package com.tf.show.doc.anim;

/**
 * A list of time nodes (p:tnLst, p:childTnLst, p:subTnLst).
 */
public class CTTimeNodeList extends DocElement {

    @Information("com.tf.show.doc.anim.CTTLTimeNodeParallel")
    public static final String PAR = "par";

    @Information("com.tf.show.doc.anim.CTTLTimeNodeSequence")
    public static final String SEQ = "seq";

    @Information("com.tf.show.doc.anim.CTTLTimeNodeExclusive")
    public static final String EXCL = "excl";

    @Information("com.tf.show.doc.anim.CTTLAnimateBehavior")
    public static final String ANIM = "anim";

    @Information("com.tf.show.doc.anim.CTTLAnimateColorBehavior")
    public static final String ANIM_CLR = "animClr";

    @Information("com.tf.show.doc.anim.CTTLAnimateEffectBehavior")
    public static final String ANIM_EFFECT = "animEffect";

    @Information("com.tf.show.doc.anim.CTTLAnimateMotionBehavior")
    public static final String ANIM_MOTION = "animMotion";

    @Information("com.tf.show.doc.anim.CTTLAnimateRotationBehavior")
    public static final String ANIM_ROT = "animRot";

    @Information("com.tf.show.doc.anim.CTTLAnimateScaleBehavior")
    public static final String ANIM_SCALE = "animScale";

    @Information("com.tf.show.doc.anim.CTTLCommandBehavior")
    public static final String CMD = "cmd";

    @Information("com.tf.show.doc.anim.CTTLSetBehavior")
    public static final String SET = "set";

    @Information("com.tf.show.doc.anim.CTTLMediaNodeAudio")
    public static final String AUDIO = "audio";

    @Information("com.tf.show.doc.anim.CTTLMediaNodeVideo")
    public static final String VIDEO = "video";

    public CTTimeNodeList(String name) {
        super(name);
    }

    // typed setters of the .ppt import

    public void add(DocElement child) {
        // The child's name is not checked against the constants, so any DocElement is accepted; a
        // null child is skipped, and an appended child's parent becomes this list.
        appendChildNode(child);
    }
}
