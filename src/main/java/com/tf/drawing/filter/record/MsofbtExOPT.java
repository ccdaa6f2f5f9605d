package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;

/**
 * The secondary (0xF121) or tertiary (0xF122) property table; same layout as {@link MsofbtOPT}.
 */
public class MsofbtExOPT extends MsofbtOPT {

    /**
     * Parsing is done by MsofbtOPT; the instance is the property count here too.
     */
    public MsofbtExOPT(MHeader header, byte[] data) {
        super(header, data);
    }
}
