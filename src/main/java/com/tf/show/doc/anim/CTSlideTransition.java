/*
 * Declares the child keys a slide transition may hold: one for the sound action and one for each
 * transition kind, each annotated with the element type that kind uses. The class adds no
 * accessors, so callers reach these children through the base element's generic child methods with
 * these constants. Several kinds share a type: CTEmpty serves the kinds with no settings,
 * CTOrientationTransition those with a horizontal or vertical direction, and
 * CTSideDirectionTransition or CTEightDirectionTransition those that come from a side.
 */
package com.tf.show.doc.anim;

/**
 * p:transition, the transition into a slide (CT_SlideTransition).
 */
public class CTSlideTransition extends DocElement {

    @Information("com.tf.show.doc.anim.CTTransitionSoundAction")
    public static final String SND_AC = "sndAc";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    public static final String BLINDS = "blinds";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    public static final String CHECKER = "checker";

    /**
     * circle, dissolve, diamond, newsflash, plus, random and wedge all use CTEmpty, so only the
     * key tells these kinds apart.
     */
    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String CIRCLE = "circle";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String DISSOLVE = "dissolve";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    public static final String COMB = "comb";

    @Information("com.tf.show.doc.anim.CTEightDirectionTransition")
    public static final String COVER = "cover";

    /**
     * cut and fade share the optional-black type, so each carries just the thruBlk flag.
     */
    @Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
    public static final String CUT = "cut";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String DIAMOND = "diamond";

    @Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
    public static final String FADE = "fade";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String NEWSFLASH = "newsflash";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String PLUS = "plus";

    @Information("com.tf.show.doc.anim.CTEightDirectionTransition")
    public static final String PULL = "pull";

    @Information("com.tf.show.doc.anim.CTSideDirectionTransition")
    public static final String PUSH = "push";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String RANDOM = "random";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    public static final String RANDOM_BAR = "randomBar";

    @Information("com.tf.show.doc.anim.CTSplitTransition")
    public static final String SPLIT = "split";

    @Information("com.tf.show.doc.anim.CTCornerDirectionTransition")
    public static final String STRIPS = "strips";

    @Information("com.tf.show.doc.anim.CTEmpty")
    public static final String WEDGE = "wedge";

    @Information("com.tf.show.doc.anim.CTWheelTransition")
    public static final String WHEEL = "wheel";

    @Information("com.tf.show.doc.anim.CTSideDirectionTransition")
    public static final String WIPE = "wipe";

    /**
     * zoom uses the in/out type, the same direction type that split uses for its dir attribute.
     */
    @Information("com.tf.show.doc.anim.CTInOutTransition")
    public static final String ZOOM = "zoom";

    public CTSlideTransition(String name) {
        super(name);
    }
}
