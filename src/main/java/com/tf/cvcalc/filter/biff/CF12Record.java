package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.DxfCFRule;
import com.tf.spreadsheet.filter.biff.BiffReader;

/**
 * A CF12 record (the 2007 form of CF): its "cell value is" and formula rules are read; a CF12 with a
 * differential format of its own keeps the rule without the format.
 */
public class CF12Record extends CFRecord {

    public CF12Record(BiffReader reader, CVSheet sheet, int condFmtId, int regionIndex) {
        super(reader, sheet, condFmtId, regionIndex);
    }

    @Override
    public void parse() {
        // Skips the 12-byte header that comes before the rule type.
        reader.skip(12);
        int ct = reader.readByte();
        int cp = reader.readByte();
        int cce1 = reader.readShort();
        int cce2 = reader.readShort();
        DxfCFRule rule = newRule(ct, cp);
        // The record's own format is read past and not kept, so the rule gets no dxfId.
        int cbdxf = reader.readInt();
        reader.skip(cbdxf);
        // Other rule types are dropped here, and their formulas are left unread.
        if (rule == null) {
            return;
        }
        rule.setFormula1(readFormula(cce1));
        rule.setFormula2(readFormula(cce2));
        addRule(rule);
    }
}
