package com.tf.fastole2;

import com.thinkfree.io.RoBinary;
import com.thinkfree.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Stream data: each stream padded to a whole number of units (sectors, or mini sectors in the mini stream).
 */
final class StreamBlock extends PaddedBlock {

    /** The streams' bytes, as {@link RoBinary}s. */
    private final List streams;

    /** The size in bytes each stream is padded to a multiple of. */
    private final int unit;

    /**
     * unit must be positive, since writeEntries divides by it to round each stream up to whole
     * units.
     */
    StreamBlock(List streams, int unit, int padding) {
        super(padding);
        this.streams = streams;
        this.unit = unit;
    }

    @Override
    public void dump() {
        System.out.println("[StreamBlock] streams: " + streams.size() + ", unit: " + unit + " (padding bytes: " + padding + ")");
    }

    @Override
    public void writeEntries(OutputStream out) throws IOException {
        for (int i = 0; i < streams.size(); i++) {
            RoBinary binary = (RoBinary) streams.get(i);
            int size = binary.getSize();
            InputStream in = binary.getInputStream();
            int written;
            try {
                // written may be less than size if the stream ends early. With size 100 and unit
                // 64 the stream fills 128 bytes, so 28 zeros follow a full copy.
                written = StreamUtils.copy(in, out, size);
            } finally {
                // The input is closed even when the copy throws.
                StreamUtils.closeQuietly(in);
            }
            // zeros for what the stream lacks and up to the end of its last unit
            out.write(new byte[(size + unit - 1) / unit * unit - written]);
        }
        // The block's own padding, as zeros, comes once after all streams.
        writePadding(out, (byte) 0);
    }
}
