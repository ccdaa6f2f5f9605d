/*
 * Keeps the sound bytes of a record: the constructor hands the whole record body to
 * RoBinary.fromBytes once.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.thinkfree.io.RoBinary;

/**
 * SoundDataBlob (2023): the bytes of a sound.
 */
public class SoundData extends MAtom {

    public final RoBinary soundBinary;

    public SoundData(MHeader header, byte[] data) {
        super(header, data);
        soundBinary = RoBinary.fromBytes(data);
    }
}
