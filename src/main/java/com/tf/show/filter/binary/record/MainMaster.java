package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;

/**
 * MainMasterContainer (1016): a master slide with its text master styles.
 */
public class MainMaster extends PContainer {

    public MainMaster(MHeader header) {
        super(header);
    }

    /**
     * The PPT9 text master style (TextMasterStyle9Atom, 4013) of a text type, from the master's
     * "___PPT9" programmable tag; null when there is none.
     */
    public MAtom getStyleAtom(int textType) {
        // 5000 is the programmable tags container; if it is absent or not a container there are no
        // PPT9 styles.
        MRecord tags = findChild(5000);
        if (!(tags instanceof MContainer)) {
            return null;
        }
        for (MRecord tag : ((MContainer) tags).getChildren()) {
            // Only 5002 tag containers are looked at; any other child is skipped.
            if (tag.getRecordType() != 5002 || !(tag instanceof MContainer)) {
                continue;
            }
            MRecord name = ((MContainer) tag).findChild(4026);
            MRecord blob = ((MContainer) tag).findChild(5003);
            // A tag counts only if its name is exactly "___PPT9" and it carries a binary blob.
            if (name instanceof CString && "___PPT9".equals(((CString) name).text) && blob instanceof BinaryTagData) {
                for (MRecord r : ((BinaryTagData) blob).getChildren()) {
                    // The record instance selects the text type; the first match wins.
                    if (r.getRecordType() == 4013 && r.getInstance() == textType && r instanceof MAtom) {
                        return (MAtom) r;
                    }
                }
            }
        }
        return null;
    }
}
