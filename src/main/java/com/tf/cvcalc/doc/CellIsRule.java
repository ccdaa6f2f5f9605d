package com.tf.cvcalc.doc;

/**
 * A rule comparing a cell's value with one or two formulas: the operator (0 between, 1 not
 * between, 2 equal, 3 not equal, 4 greater than, 5 less than, 6 greater or equal, 7 less or
 * equal) and the formulas {@link #getFormula1()} and {@link #getFormula2()}.
 */
public class CellIsRule extends DxfCFRule {

    /**
     * Codes differ from AutoFilterColumn's: here 3 is not equal and 5 less than. The default 0 is
     * "between".
     */
    private byte operator;

    public CellIsRule(int regionIndex) {
        super(regionIndex);
    }

    @Override
    public byte getType() {
        return TYPE_CELL_IS;
    }

    @Override
    public byte getOperator() {
        return operator;
    }

    public void setOperator(byte operator) {
        this.operator = operator;
    }
}
