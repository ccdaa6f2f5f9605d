package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.animation.BinaryRecord;
import com.tf.show.filter.binary.animation.BinaryRecordUtilities;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.util.RecordFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * BinaryTagDataBlob (5003): the data of a "___PPT9"/"___PPT10" programmable tag. Its records are
 * the children; the PPT10 animation records, the time node tree (0xF144) and the build list
 * (0x2B02), are read by the animation record reader instead.
 */
public class BinaryTagData extends MContainer {

    private BRTimeNode timeNode;
    /** The build list (BuildListContainer), or null. */
    public BRBuildList buildList;

    public BinaryTagData(MHeader header, byte[] data) {
        super(header);
        // Walks 8-byte record headers; a tail shorter than a header is skipped.
        for (int pos = 0; pos + 8 <= data.length;) {
            MHeader h = MHeader.read(data, pos);
            // Clamps the body to the bytes left, so len is at least 8 and the loop always
            // advances; e.g. length 100 with 40 bytes after the header gives 48.
            int len = 8 + Math.max(0, Math.min(h.getLength(), data.length - pos - 8));
            if (h.getRecordType() == 0xF144 || h.getRecordType() == 0x2B02) {
                BinaryRecord r = readAnimationRecord(data, pos, len);
                // Only the first time node and build list are kept; later ones are read and
                // dropped.
                if (r instanceof BRTimeNode && timeNode == null) {
                    timeNode = (BRTimeNode) r;
                } else if (r instanceof BRBuildList && buildList == null) {
                    buildList = (BRBuildList) r;
                }
            } else {
                addChild(RecordFactory.readRecord(data, pos));
            }
            pos += len;
        }
    }

    private static BinaryRecord readAnimationRecord(byte[] data, int pos, int len) {
        try {
            // The stream covers only this record, so the reader cannot read past len.
            return BinaryRecordUtilities.readRecord(new ByteArrayInputStream(data, pos, len));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The root time node (ExtTimeNodeContainer), or null. */
    public BRTimeNode getTimeNode() {
        return timeNode;
    }

    /** The PPT9 outline text properties (OutlineTextProps9Container, 4014), or null. */
    public MContainer getBulletRoot() {
        return findChild(4014) instanceof MContainer ? (MContainer) findChild(4014) : null;
    }

    /** The picture bullets (BlipCollection9Container, 2040), or null. */
    public MContainer getBulletPictures() {
        return findChild(2040) instanceof MContainer ? (MContainer) findChild(2040) : null;
    }

    /**
     * Whether PPT9 bullet properties follow for text {@code index} (of type {@code textType}) of
     * slide {@code slideId}.
     */
    public boolean hasBullet(int slideId, int index, int textType) {
        MContainer root = getBulletRoot();
        if (root == null) {
            return false;
        }
        MRecord[] records = root.getChildren();
        // Stops one short, since an OEExInfoAtom counts only when an ExBulletInfoAtom directly
        // follows it.
        for (int i = 0; i + 1 < records.length; i++) {
            if (records[i] instanceof OEExInfoAtom && records[i + 1] instanceof ExBulletInfoAtom) {
                OEExInfoAtom a = (OEExInfoAtom) records[i];
                if (a.slideId == slideId && a.textIndex == textType && a.getInstance() == index) {
                    return true;
                }
            }
        }
        return false;
    }
}
