package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * SlideAtom (1007): layout geometry, placeholder types, master and notes ids, follow-master flags.
 */
public class SlideAtom extends MAtom {

    /** The layout geometry (SlideLayoutType of the format). */
    public final int Geom;
    /** The eight placeholder types of the layout. */
    public final short[] PlaceHolderId = new short[8];
    public final int masterId;
    public final int notesId;
    private final int flags;

    public SlideAtom(MHeader header, byte[] data) {
        super(header, data);
        Geom = getInt(0);
        for (int i = 0; i < 8; i++) {
            // Each placeholder type is one unsigned byte, bytes 4 to 11, widened to 0..255.
            PlaceHolderId[i] = (short) (data[4 + i] & 0xFF);
        }
        masterId = getInt(12);
        notesId = getInt(16);
        // Only the low three bits of this short are tested: 1 objects, 2 scheme, 4 background.
        flags = getShort(20);
    }

    public boolean isFollowMasterObjects() {
        return (flags & 1) != 0;
    }

    public boolean isFollowMasterScheme() {
        return (flags & 2) != 0;
    }

    public boolean isFollowMasterBackground() {
        return (flags & 4) != 0;
    }
}
