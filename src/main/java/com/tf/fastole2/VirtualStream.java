package com.tf.fastole2;

import com.tf.base.TFLog;

import java.io.EOFException;
import java.util.Vector;

/**
 * Reads a stream whose data is spread over a chain of sectors of a compound file.
 * 
 */
public final class VirtualStream {

    // just to keep track of how many reads are done.
    private static int byteReadCount = 0;
    private static int unsignedReadCount = 0;
    private static int bulkReadCount = 0;
    private static int internalReadCount = 0;

    /**
     * The buffer used when a single byte is requested.
     */
    private byte[] buffer;

    /** The sector size in bytes. */
    private final int sectorSize;

    /** The maximum length of a run. We must use this to avoid the excessive allocation. */
    private final int maxRun;

    /** The file handle for this stream. */
    private FileSource file;

    /** The sector offsets that make up this stream. */
    private com.tf.common.collection.IntList chain;

    /** Always 2; the constructor argument is not used. */
    private int shift;

    /** The name of this stream. */
    private String name;

    /** The size of this stream in bytes. */
    private int size;

    private static Vector pool = new Vector();

    /**
     * Initializes a new instance.
     * @param file
     *   The file this stream is to be read from.
     * @param sectorSize
     *   The sector size in bytes.
     * @param chain
     *   The ordered sector offsets that identify this sector-chain.
     * @param shift
     *   Not used.
     * @param name
     *   The name of this stream (just for information).
     * @param size
     *   The size of this stream in bytes.
     */
    VirtualStream(FileSource file, int sectorSize, com.tf.common.collection.IntList chain, int shift, String name, int size) {
        this.sectorSize = sectorSize;
        // Caps a buffered run at 32 KB: with 512-byte sectors maxRun is 63, and findRunEnd allows
        // up to 64 sectors, 64 * 512 = 32768 bytes; with 64-byte mini sectors, 512 sectors.
        this.maxRun = 32768 / sectorSize - 1;

        this.file = file;
        this.chain = chain;
        this.shift = 2;
        this.name = name;
        this.size = size;
        this.buffer = new byte[1];
    }

    private static com.tf.base.measure.TimeMeasure measure = com.tf.base.Debug.isEnabled()
            ? new com.tf.base.measure.TimeMeasure("VirtualStream/internalReadBytes") : null;

    /**
     * Copies up to count bytes from position into destination, loading runs of adjacent sectors
     * into the per-thread buffer. Returns the count copied, -1 when position is at or past the
     * end, or the bytes copied so far if an error occurs.
     */
    private int readInternal(int position, byte[] destination, int index, int count) {
        if (measure != null) {
            measure.start();
        }

        try {
            // position == size passes here but gives max 0 below, which also returns -1.
            if (size < position) {
                String msg = "[VirtualStream.internalReadBytes]Stream name: " + name + ", size: " + size + ", request offset: " + position;
                if (com.tf.base.Debug.isEnabled()) {
                    com.tf.base.Debug.log(msg);
                }
                return -1;
            }

            // Make sure we do not try to load beyond the stream size
            int max = Math.min(size - position, count);
            // Only try to read if there is a work to do
            if (max == 0) {
                return -1;
            }

            PerThreadData data = file.getPerThreadData();

            int from = 0;

            // See how many bytes were left to load
            int left = max;

            // while bytes are left to read
            while (left > 0) {
                // run is the number of bytes copied in one pass: the rest of the cached run or
                // what is left, whichever is smaller.
                int run;

                try {
                    // Get the index
                    int chainIndex = position == 0 ? 0 : position / sectorSize;

                    if (chainIndex < 0 || chainIndex >= chain.size) {
                        throw new EOFException("there is no more data because the end of the sector chain has been reached");
                    }

                    // The per-thread buffer is reloaded only if another stream filled it last or
                    // the sector lies outside the cached run.
                    if ((this != data.owner) || (chainIndex < data.startIndex)
                            || (data.endIndex < chainIndex)) {
                        data.startIndex = chainIndex;

                        data.endIndex = findRunEnd(chainIndex);

                        // Get the length of the run in bytes
                        data.length = sectorSize * (data.endIndex - data.startIndex + 1);

                        // Take over the per-thread buffer and grow it when it is too small
                        PerThreadData owned = file.getPerThreadData();
                        owned.owner = this;
                        byte[] current = owned.buffer;
                        if (current == null || current.length < data.length) {
                            if (com.tf.base.Debug.isEnabled()) {
                                TFLog.log(TFLog.Category.MEMORY, "[PerThreadData] allocating " + data.length + " bytes");
                            }
                            // The buffer only grows, so it keeps the size of the largest run read
                            // on this thread.
                            owned.buffer = new byte[data.length];
                        }

                        // Read the block
                        int sector = chain.values[chainIndex];
                        // The chain holds file offsets, so the value is passed straight as the
                        // read position.
                        if (LittleEndian.readAt(data.file, sector, data.buffer, 0, data.length) == -1) {
                            throw new EOFException("there is no more data because the end of the file has been reached");
                        }

                        internalReadCount++;
                    }

                    // Compute the start index and offset in the sector
                    int offsetInSector = (position == 0) ? 0 : position % sectorSize;

                    // Compute the offset in the buffer
                    int bufferOffset = (chainIndex - data.startIndex) * sectorSize + offsetInSector;

                    // Compute the length that can be read in the current buffer
                    run = ((data.length - bufferOffset) < left) ? (data.length - bufferOffset) : left;

                    // Read from the buffer
                    System.arraycopy(data.buffer, bufferOffset, destination, index + from, run);

                } catch (Throwable e) {
                    e.printStackTrace();
                    // A failure returns the partial count; with nothing copied that is 0, not -1.
                    return from;
                }

                // Update the position info and decrease left by that amount
                from += run;
                position += run;
                left -= run;
            }

            return from;
        } finally {
            if (measure != null) {
                measure.stop();
            }
        }
    }

    static void flush() {
    }

    /**
     * Finds the end of a consecutive run of sectors.
     * @param from
     *   The index where this operation will start from.
     * @return
     *   The inclusive index of the last sector in the run.
     */
    private int findRunEnd(int from) {
        // Sectors count as adjacent when their file offsets differ by exactly sectorSize.
        int result = from;
        int n = chain.size;
        int current = chain.values[from];
        for (int i = from + 1; i < n; ++i) {
            int neighbor = chain.values[i];

            // stop if the sector is not adjacent or the run has reached its maximum length
            if (current + sectorSize != neighbor || maxRun <= result - from) {
                break;
            }

            current = neighbor;
            result = i;
        }

        return result;
    }

    /**
     * Reads a byte of data from the stream.
     * @return
     *   The byte at the given offset, or -1 if the end of the stream is reached.
     */
    final byte readByte(int offset) {
        ++byteReadCount;

        // Cleared so that a failed read, which reports 0 bytes rather than -1, yields a 0 byte.
        this.buffer[0] = 0;
        int read = readInternal(offset, this.buffer, 0 /* offset */, 1 /* count */);
        if (read == -1/* end of the stream */) {
            // A byte of 0xFF also comes back as -1; readUnsignedByte keeps the two apart.
            return -1;
        }
        return this.buffer[0];
    }

    /**
     * Gets the size of this stream in bytes.
     */
    final int getSize() {
        return (size);
    }

    /**
     * Reads a sequence of bytes from the given offset of the stream.
     * @param offset
     *   The offset in the stream to read from.
     * @param buffer
     *   An array of bytes. When this method returns, the buffer contains the specified byte array with the values between
     *   <code>index</code> and (<code>index + count -1</code>) replaced by the bytes read from the current source.
     * @param index
     *   The index in <code>buffer</code> at which to begin storing the data read from the current stream.
     * @param count
     *   The maximum number of bytes to read. Fewer bytes are read if <code>count</code> is greater than the number of bytes
     *   available.
     * @return
     *   The number bytes read, or -1 if nothing could be read.
     */
    final int read(int offset, byte buffer[], int index, int count) {
        ++bulkReadCount;

        return readInternal(offset, buffer, index, count);
    }

    /**
     * Reads a byte of data from the stream. This is the same as the readByte() method, except their return types
     * are different(int and byte).
     * @return
     *   The byte at the given position, or -1 if the end of the stream is reached.
     */
    final int readUnsignedByte(int position) {
        ++unsignedReadCount;

        this.buffer[0] = 0;
        int read = readInternal(position, this.buffer, 0 /* offset */, 1 /* count */);
        if (read == -1/* end of the stream */) {
            return -1;
        }
        // Masking gives 0 to 255, so -1 only ever means end of stream.
        return this.buffer[0] & 0xff;
    }

}
