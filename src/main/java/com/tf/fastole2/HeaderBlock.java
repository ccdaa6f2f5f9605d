/*
 * Writes the compound-file header as the first block of the output. The fields of an OleHeader are
 * stored little-endian at their fixed offsets in a 512-byte buffer, and the block's zero padding
 * then fills the rest of the sector. dump prints the chain starts and counts for debugging.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The header sector: the 512-byte header, padded to the sector size.
 */
final class HeaderBlock extends PaddedBlock {

    private final OleHeader header;

    HeaderBlock(OleHeader header, int padding) {
        super(padding);
        this.header = header;
    }

    @Override
    public void dump() {
        System.out.println("[HeaderBlock] FAT sectors: " + header.fatCount + ", directory start: " + header.firstDirectorySector
                + ", mini-FAT start: " + header.firstMiniFatSector + " (" + header.miniFatCount + "), DIFAT start: "
                + header.firstDifatSector + " (" + header.difatCount + ")");
    }

    @Override
    public void writeEntries(OutputStream out) throws IOException {
        byte[] buffer = new byte[512];
        LittleEndian.writeLong(buffer, 0, -2226271756974174256L /* signature D0CF11E0A1B11AE1 */);
        header.classId.write(buffer, 8);
        // The int fields are narrowed to shorts: byteOrder 0xFFFE becomes the short -2, whose two
        // little-endian bytes match those of the unsigned value.
        LittleEndian.writeShort(buffer, 24, (short) header.minorVersion);
        LittleEndian.writeShort(buffer, 26, (short) header.majorVersion);
        LittleEndian.writeShort(buffer, 28, (short) header.byteOrder);
        LittleEndian.writeShort(buffer, 30, (short) header.sectorShift);
        LittleEndian.writeShort(buffer, 32, (short) header.miniSectorShift);
        // 34: six reserved bytes
        LittleEndian.writeInt(buffer, 40, header.directoryCount);
        LittleEndian.writeInt(buffer, 44, header.fatCount);
        LittleEndian.writeInt(buffer, 48, header.firstDirectorySector);
        // 52: transaction signature
        LittleEndian.writeInt(buffer, 56, header.miniStreamCutoff);
        LittleEndian.writeInt(buffer, 60, header.firstMiniFatSector);
        LittleEndian.writeInt(buffer, 64, header.miniFatCount);
        LittleEndian.writeInt(buffer, 68, header.firstDifatSector);
        LittleEndian.writeInt(buffer, 72, header.difatCount);
        // The header's DIFAT slots start at offset 76, and 76 + 109 * 4 = 512, so an array of 109
        // entries fills the buffer exactly.
        for (int i = 0; i < header.difat.length; i++) {
            LittleEndian.writeInt(buffer, 76 + i * 4, header.difat[i]);
        }
        out.write(buffer);
        // LayoutBuilder passes sectorSize - 512 as the padding, which is 0 for the 512-byte
        // sectors that OleHeader.create sets.
        writePadding(out, (byte) 0);
    }
}
