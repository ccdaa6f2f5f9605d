/*
 * Calculation modes of an animate behaviour; toString yields the schema text, so LINEAR prints lin
 * rather than its constant name.
 */
package com.tf.show.doc.anim;

/**
 * ST_TLAnimateBehaviorCalcMode: p:anim calcmode.
 */
public enum STTLAnimateBehaviorCalcMode {
    DISCRETE("discrete"),
    LINEAR("lin"),
    FORMULA("fmla");

    private final String value;

    STTLAnimateBehaviorCalcMode(String value) {
        this.value = value;
    }

    /** The attribute text. */
    @Override
    public String toString() {
        return value;
    }
}
