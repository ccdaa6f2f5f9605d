/*
 * Writes one index table (FAT, mini FAT or DIFAT) as little-endian ints, then fills the rest with
 * 0xFF bytes so unused slots read as -1.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sectors of sector indices: the FAT, the mini FAT or the DIFAT. The padding reads as free sectors (-1).
 */
final class IndexBlock extends PaddedBlock {

    private final String name;

    private final com.tf.common.collection.IntList values;

    IndexBlock(String name, com.tf.common.collection.IntList values, int padding) {
        super(padding);
        this.name = name;
        this.values = values;
    }

    @Override
    public void dump() {
        System.out.println("[IndexBlock] " + name + " entries: " + values.size + " (padding bytes: " + padding + ")");
    }

    @Override
    public void writeEntries(OutputStream out) throws IOException {
        // Four bytes per entry: 130 FAT entries give 520 bytes, and a padding of 2 * 512 - 520 =
        // 504 completes two sectors.
        byte[] buffer = new byte[values.size * 4];
        for (int i = 0; i < values.size; i++) {
            LittleEndian.writeInt(buffer, i * 4, values.values[i]);
        }
        out.write(buffer);
        writePadding(out, (byte) -1);
    }
}
