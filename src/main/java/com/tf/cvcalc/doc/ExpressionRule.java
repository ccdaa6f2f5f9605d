package com.tf.cvcalc.doc;

/**
 * A rule that holds when its formula ({@link #getFormula1()}) is true for a cell: a formula
 * rule, or a template rule (top 10, above average, text, dates, blanks, ...) whose formula is
 * built from its {@link #templateParams} when the file gives none.
 */
public class ExpressionRule extends DxfCFRule {

    public ExpressionRule(int regionIndex) {
        super(regionIndex);
    }

    /**
     * Formula rules and template rules both report this type; only their formula or template
     * parameters tell them apart.
     */
    @Override
    public byte getType() {
        return TYPE_EXPRESSION;
    }
}
