package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * A container read through the persist directory (slide, notes, main master): it keeps the id it
 * was read under.
 */
public class PContainer extends MContainer {

    /** The slide (or notes, master) id the container was read for. */
    public int _nId;

    /**
     * _nId is not set here and stays 0 until it is assigned after construction.
     */
    public PContainer(MHeader header) {
        super(header);
    }
}
