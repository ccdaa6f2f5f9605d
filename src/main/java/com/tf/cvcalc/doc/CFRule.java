package com.tf.cvcalc.doc;

/**
 * A conditional-formatting rule of a sheet. Rules apply to a region of the sheet's
 * {@link ConditionalFormats} ({@link #regionIndex}); those with a higher {@link #priority} come
 * first once the reader has inverted the file's priorities. Subclasses give the kind
 * ({@link #getType()}).
 */
public abstract class CFRule implements Comparable<CFRule> {

    /** {@link #getType()} values. */
    public static final byte TYPE_CELL_IS = 0;
    /**
     * No type has the value 4.
     */
    public static final byte TYPE_EXPRESSION = 1;
    public static final byte TYPE_COLOR_SCALE = 2;
    public static final byte TYPE_DATA_BAR = 3;
    public static final byte TYPE_ICON_SET = 5;

    /**
     * compareTo and CFRulePriorityComparator order by this, lowest first;
     * ConditionalFormats.priorityBase is one above the highest.
     */
    public int priority;

    public boolean isActive;

    /** The template the rule was made from (0 cell value, 1 expression, 5 top 10, 8 text, ...). */
    public int templateType;

    /** The template's settings. */
    public CondFmtTemplate templateParams;

    /** The number of the conditionalFormatting element the rule came from. */
    public int condFmtId;

    /** The index of the rule's region in the sheet's {@link ConditionalFormats}. */
    public int regionIndex;

    /** Whether the rule was read from a file. */
    public boolean isLoaded;

    /** Whether the rule must be evaluated again on every recalculation. */
    public boolean toughRecalc;

    private boolean stopIfTrue;
    /**
     * Formula tokens, null until set.
     */
    private byte[] formula1;
    private byte[] formula2;
    private byte[] formula3;

    protected CFRule(int regionIndex) {
        this.regionIndex = regionIndex;
    }

    /** 0 cell value, 1 expression or template, 2 colour scale, 3 data bar, 5 icon set. */
    public abstract byte getType();

    public int getTemplateType() {
        return templateType;
    }

    /** Whether the rule formats cells with a differential format ({@link DxfCFRule#dxfId}). */
    public boolean hasDxf() {
        // Only DxfCFRule and its subclasses answer true.
        return false;
    }

    /** The comparison operator of a cell-value rule ({@link CellIsRule}); other rules have none (0). */
    public byte getOperator() {
        // 0 is also CellIsRule's "between", so check getType() before reading the operator.
        return 0;
    }

    public boolean isStopIfTrue() {
        return stopIfTrue;
    }

    public void setStopIfTrue(boolean stopIfTrue) {
        this.stopIfTrue = stopIfTrue;
    }

    public byte[] getFormula1() {
        return formula1;
    }

    public void setFormula1(byte[] formula1) {
        this.formula1 = formula1;
    }

    public byte[] getFormula2() {
        return formula2;
    }

    public void setFormula2(byte[] formula2) {
        this.formula2 = formula2;
    }

    public byte[] getFormula3() {
        return formula3;
    }

    public void setFormula3(byte[] formula3) {
        this.formula3 = formula3;
    }

    /** Orders by priority, lowest first. */
    @Override
    public int compareTo(CFRule other) {
        // Integer.compare cannot overflow as a subtraction could; equal priorities compare 0, so a
        // stable sort keeps their order.
        return Integer.compare(priority, other.priority);
    }
}
