package com.tf.common.imageutil;

import com.thinkfree.io.RoBinary;

import java.util.Arrays;

/**
 * A picture held by a document: its encoded bytes and their format. Two pictures are equal when
 * they have the same format and the same bytes, so a picture store can share repeated images.
 */
public class TFPicture {

    public static final int FORMAT_UNKNOWN = 0;
    public static final int FORMAT_EMF = 1;
    public static final int FORMAT_JPEG = 2;
    public static final int FORMAT_GIF = 3;
    public static final int FORMAT_PNG = 4;
    public static final int FORMAT_WMF = 5;
    public static final int FORMAT_BMP = 6;
    public static final int FORMAT_TIFF = 7;

    /** True for a picture rendered from a chart (not an image of the document itself). */
    public boolean chartImage;

    /**
     * This may be null, since the constructor does not check it. equals and hashCode allow for
     * that.
     */
    private final RoBinary data;
    private final int format;
    /**
     * 0 means not yet computed, so a picture whose hash really is 0 recomputes it on each call.
     * The bytes must not change once it is cached.
     */
    private int hash;

    public TFPicture(RoBinary data, int format) {
        this.data = data;
        this.format = format;
    }

    /** A picture of {@code bytes}, its format found from the bytes. */
    public static TFPicture fromBytes(byte[] bytes) {
        RoBinary data = RoBinary.fromBytes(bytes);
        return new TFPicture(data, detectFormat(bytes));
    }

    public RoBinary getData() {
        return data;
    }

    /** One of the FORMAT_ constants. */
    public int getFormat() {
        return format;
    }

    /** The file extension of the format ("png", "jpeg", ...), or "bin" when unknown. */
    public String getExtension() {
        switch (format) {
            case FORMAT_EMF:
                return "emf";
            case FORMAT_JPEG:
                return "jpeg";
            case FORMAT_GIF:
                return "gif";
            case FORMAT_PNG:
                return "png";
            case FORMAT_WMF:
                return "wmf";
            case FORMAT_BMP:
                return "bmp";
            case FORMAT_TIFF:
                return "tiff";
            default:
                // FORMAT_UNKNOWN, or any other code, gives "bin".
                return "bin";
        }
    }

    /** The format of an encoded image, from its first bytes. */
    public static int detectFormat(RoBinary data) {
        if (data == null) {
            return FORMAT_UNKNOWN;
        }
        // 44 bytes cover the farthest test, the EMF signature at offsets 40..43. Shorter data is
        // read whole.
        int n = Math.min(data.getSize(), 44);
        // Empty data gives FORMAT_UNKNOWN without calling readBytes.
        return detectFormat(n == 0 ? new byte[0] : data.readBytes(0, n));
    }

    /** The format of an encoded image, from its first bytes. */
    public static int detectFormat(byte[] b) {
        if (b == null) {
            return FORMAT_UNKNOWN;
        }
        // Every test is a prefix match, taken in this order. The first one that matches decides
        // the format.
        if (startsWith(b, 0x89, 'P', 'N', 'G')) {
            return FORMAT_PNG;
        }
        if (startsWith(b, 0xFF, 0xD8)) {
            return FORMAT_JPEG;
        }
        if (startsWith(b, 'G', 'I', 'F', '8')) {
            return FORMAT_GIF;
        }
        // Only two bytes are checked, so any data starting with "BM" counts as BMP.
        if (startsWith(b, 'B', 'M')) {
            return FORMAT_BMP;
        }
        if (startsWith(b, 'I', 'I', 42, 0) || startsWith(b, 'M', 'M', 0, 42)) {
            return FORMAT_TIFF;
        }
        // Placeable WMF header, or a plain WMF header (type 1 or 2, header size 9 words).
        if (startsWith(b, 0xD7, 0xCD, 0xC6, 0x9A)
                || ((startsWith(b, 1, 0, 9, 0) || startsWith(b, 2, 0, 9, 0)))) {
            return FORMAT_WMF;
        }
        // EMF: record type 1 (EMR_HEADER) and the " EMF" signature at offset 40.
        if (startsWith(b, 1, 0, 0, 0) && b.length >= 44 && b[40] == ' ' && b[41] == 'E' && b[42] == 'M'
                && b[43] == 'F') {
            return FORMAT_EMF;
        }
        return FORMAT_UNKNOWN;
    }

    private static boolean startsWith(byte[] b, int... prefix) {
        // Input shorter than the prefix fails, so an empty or tiny array cannot index out of
        // bounds.
        if (b.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            // Java bytes are signed, so 0x89 is stored as -119; the mask makes it 137 again before
            // the compare.
            if ((b[i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TFPicture)) {
            return false;
        }
        TFPicture other = (TFPicture) o;
        // A chart picture never equals an image with the same bytes. chartSlideID is not compared.
        if (format != other.format || chartImage != other.chartImage) {
            return false;
        }
        if (data == null || other.data == null) {
            // Two pictures with null data are equal when their format and chart flag match.
            return data == other.data;
        }
        // Sizes are compared first, before the bytes are fetched.
        return data.getSize() == other.data.getSize() && Arrays.equals(data.getBytes(), other.data.getBytes());
    }

    @Override
    public int hashCode() {
        // Null data always hashes to 0.
        if (hash == 0 && data != null) {
            // chartImage is left out, which is allowed because equal pictures share format and
            // bytes.
            hash = 31 * format + Arrays.hashCode(data.getBytes());
        }
        return hash;
    }

    /** The id of the slide a chart picture was made on (partial .pptx reading). */
    public int chartSlideID;
}
