package com.tf.drawing.filter.record;

import com.tf.drawing.filter.DrawingFilterUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.thinkfree.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import org.apache.poi.util.LittleEndian;

/**
 * An OfficeArt BLIP record (0xF018..0xF117): the bytes of one picture.
 */
public class MsofbtBlip extends MAtom {

    public MsofbtBlip(MHeader header, byte[] data) {
        super(header, data);
    }

    /** The picture format, a TFPicture FORMAT_* constant (the record type is 0xF018 + the blip type). */
    public int getFormat() {
        // 0xF01D - 0xF018 = 5 gives FORMAT_JPEG.
        return DrawingFilterUtil.convertWinType(getRecordType() - 0xF018);
    }

    private boolean isMetafile() {
        int t = getRecordType();
        // Blip types 2, 3 and 4 (EMF, WMF, PICT), whose records carry a metafile header.
        return t == 0xF01A || t == 0xF01B || t == 0xF01C;
    }

    /**
     * The picture's file bytes: the UIDs and the bitmap tag or metafile header skipped, a
     * compressed metafile inflated. A DIB gets its BITMAPFILEHEADER back.
     */
    public byte[] getImageData() {
        // instances with an odd low bit carry a second UID
        int pos = 16 + ((getInstance() & 1) != 0 ? 16 : 0);
        // A metafile header is 34 bytes; its byte 32 is the compression, 0 meaning deflate.
        if (isMetafile()) {
            boolean compressed = data[pos + 32] == 0;
            pos += 34;
            byte[] body = slice(pos, data.length - pos);
            return compressed ? inflate(body) : body;
        }
        // A bitmap has one tag byte before its data.
        pos += 1;
        byte[] body = slice(pos, data.length - pos);
        // 0xF01F is 0xF018 + 7, a DIB, which has no file header of its own.
        if (getRecordType() == 0xF01F) {
            return withFileHeader(body);
        }
        return body;
    }

    private byte[] slice(int pos, int len) {
        // A negative length gives an empty array.
        byte[] b = new byte[Math.max(0, len)];
        System.arraycopy(data, pos, b, 0, b.length);
        return b;
    }

    private static byte[] inflate(byte[] body) {
        Inflater inf = new Inflater();
        inf.setInput(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                // Stops when the inflater needs input or a dictionary and gives nothing, so
                // truncated data cannot loop forever.
                if (n == 0 && (inf.needsInput() || inf.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            // Data that fails to inflate is returned as it is stored.
            return body;
        } finally {
            // Frees the inflater's native memory on every path.
            inf.end();
        }
        return out.toByteArray();
    }

    private static byte[] withFileHeader(byte[] dib) {
        // The data offset skips file header, info header and palette: a 40-byte header at 8 bits
        // with no colour count gives 14 + 40 + 256 * 4 = 1078.
        int headerSize = LittleEndian.getInt(dib, 0);
        int bitCount = LittleEndian.getUShort(dib, 14);
        // biClrUsed, at offset 32 of the info header when it is there.
        int colors = dib.length >= 36 ? LittleEndian.getInt(dib, 32) : 0;
        // A count of 0 at 8 bits or fewer means a full palette of 2^bits entries; above 8 bits
        // there is none.
        if (colors == 0 && bitCount <= 8) {
            colors = 1 << bitCount;
        }
        int offBits = 14 + headerSize + colors * 4;
        // The file is the DIB plus the 14-byte file header, whose reserved bytes 6..9 stay 0.
        byte[] b = new byte[dib.length + 14];
        b[0] = 'B';
        b[1] = 'M';
        putLe(b, 2, b.length);
        putLe(b, 10, offBits);
        System.arraycopy(dib, 0, b, 14, dib.length);
        return b;
    }

    private static void putLe(byte[] b, int p, int v) {
        for (int i = 0; i < 4; i++) {
            b[p + i] = (byte) (v >>> (8 * i));
        }
    }

    /** The picture's file bytes ({@link #getImageData()}) as a binary. */
    public RoBinary getBinary() {
        return RoBinary.fromBytes(getImageData());
    }
}
