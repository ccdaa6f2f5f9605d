/*
 * Applies a CFEX record to a rule already loaded: the icf-th rule with the record's CONDFMT id
 * takes the stored priority, enabled bit and stop-if-true bit. A record flagged as CF12 is read
 * only up to its id and left unapplied.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CFRule;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.spreadsheet.filter.biff.BiffReader;

/**
 * A CFEX record: the priority and "stop if true" of a CF rule of the CONDFMT with the same id.
 */
public class CFExRecord {

    private final BiffReader reader;
    private final ConditionalFormats formats;

    public CFExRecord(BiffReader reader, ConditionalFormats formats) {
        this.reader = reader;
        this.formats = formats;
    }

    public void parse() {
        reader.skip(12);
        boolean isCF12 = reader.readInt() != 0;
        int id = reader.readShort();
        if (isCF12) {
            return;
        }
        int icf = reader.readShort();
        reader.readByte();
        reader.readByte();
        int priority = reader.readShort();
        int flags = reader.readShort();
        int n = 0;
        for (CFRule rule : formats.rules) {
            // && skips n++ for rules of other ids, so n counts only this id's rules; icf 1 hits
            // the second of them in formats.rules order.
            if (rule.condFmtId == id && n++ == icf) {
                rule.priority = priority;
                rule.isActive = (flags & 0x01) != 0;
                rule.setStopIfTrue((flags & 0x02) != 0);
            }
        }
    }
}
