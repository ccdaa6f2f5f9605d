package com.tf.cvcalc.doc;

/**
 * A rule that formats the cells it matches with a differential format of the book's styles.
 */
public abstract class DxfCFRule extends CFRule {

    /** The index of the differential format (dxf), or -1 for none. */
    public int dxfId = -1;

    protected DxfCFRule(int regionIndex) {
        super(regionIndex);
    }

    @Override
    public boolean hasDxf() {
        // True even when dxfId is -1, so check dxfId before looking the format up.
        return true;
    }
}
