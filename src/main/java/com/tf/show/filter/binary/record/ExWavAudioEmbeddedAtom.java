package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * ExWAVAudioEmbeddedAtom (4115): the sound id and length of an embedded WAV.
 */
public class ExWavAudioEmbeddedAtom extends MAtom {

    public final int soundID;
    public final int soundLength;

    public ExWavAudioEmbeddedAtom(MHeader header, byte[] data) {
        super(header, data);
        // The body is two 4-byte ints: the sound id at offset 0 and the length at offset 4.
        soundID = getInt(0);
        soundLength = getInt(4);
    }
}
