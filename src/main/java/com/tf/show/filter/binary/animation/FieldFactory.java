/*
 * Decodes one field of a requested BinaryField class at a byte offset and pairs it with the number
 * of bytes it used, testing the class against each field type in turn. Fixed-size types are read
 * through float32 and int32, and both rest on u8. String and ByteArray instead take everything
 * from the offset to the end of the buffer. Any other class raises IllegalArgumentException.
 */
package com.tf.show.filter.binary.animation;

import java.nio.charset.StandardCharsets;

/**
 * Decodes one BinaryField from an atom body (little-endian): 4 bytes for Bool, SInt, UInt, Float,
 * Time and FlagSet, 1 for Byte, 8 for Long and Point, 16 for Color, the rest for String and
 * ByteArray. Bytes past the end of the body read as zero.
 */
final class FieldFactory {

    private FieldFactory() {
    }

    static FieldEntry create(Class<? extends BinaryField<?>> type, byte[] buf, int offset) {
        if (type == BinaryField.Bool.class) {
            return new FieldEntry(new BinaryField.Bool(Boolean.valueOf(int32(buf, offset) != 0)), 4);
        } else if (type == BinaryField.Byte.class) {
            return new FieldEntry(new BinaryField.Byte(Byte.valueOf((byte) u8(buf, offset))), 1);
        } else if (type == BinaryField.SInt.class) {
            return new FieldEntry(BinaryField.SInt.of(int32(buf, offset)), 4);
        } else if (type == BinaryField.UInt.class) {
            // The mask keeps the value unsigned, so bytes FF FF FF FF give 4294967295 rather than
            // -1.
            return new FieldEntry(new BinaryField.UInt(Long.valueOf(int32(buf, offset) & 0xFFFFFFFFL)), 4);
        } else if (type == BinaryField.Long.class) {
            // The low word is masked so its sign bit does not spill into the high half: a low word
            // of 0x80000000 and a high word of 1 give 0x180000000.
            long v = (int32(buf, offset) & 0xFFFFFFFFL) | (long) int32(buf, offset + 4) << 32;
            return new FieldEntry(new BinaryField.Long(Long.valueOf(v)), 8);
        } else if (type == BinaryField.Float.class) {
            return new FieldEntry(new BinaryField.Float(Float.valueOf(float32(buf, offset))), 4);
        } else if (type == BinaryField.Time.class) {
            // Unlike UInt, Time keeps the sign, so bytes FF FF FF FF give -1.
            return new FieldEntry(new BinaryField.Time(Long.valueOf(int32(buf, offset))), 4);
        } else if (type == BinaryField.Point.class) {
            Float[] p = { float32(buf, offset), float32(buf, offset + 4) };
            return new FieldEntry(new BinaryField.Point(p), 8);
        } else if (type == BinaryField.Color.class) {
            Integer[] c = new Integer[4];
            for (int i = 0; i < 4; i++) {
                c[i] = Integer.valueOf(int32(buf, offset + 4 * i));
            }
            return new FieldEntry(new BinaryField.Color(c), 16);
        } else if (type == BinaryField.FlagSet.class) {
            return new FieldEntry(new BinaryField.FlagSet(Integer.valueOf(int32(buf, offset))), 4);
        }
        // rest is zero when the offset is at or past the end of the buffer, and String and
        // ByteArray both report rest as their size.
        int rest = Math.max(0, buf.length - offset);
        if (type == BinaryField.String.class) {
            // UTF-16LE units are two bytes each, so an odd tail byte is dropped before trailing 00
            // 00 pairs are trimmed. For example, with rest 7 and bytes 41 00 42 00 00 00 xx, n
            // becomes 6 and then 4, giving "AB" with a size of 7.
            int n = rest & ~1;
            while (n >= 2 && buf[offset + n - 2] == 0 && buf[offset + n - 1] == 0) {
                n -= 2;
            }
            return new FieldEntry(new BinaryField.String(new String(buf, offset, n, StandardCharsets.UTF_16LE)), rest);
        } else if (type == BinaryField.ByteArray.class) {
            byte[] b = new byte[rest];
            // Copying from min(offset, length) means an offset beyond the end still copies zero
            // bytes.
            System.arraycopy(buf, Math.min(offset, buf.length), b, 0, rest);
            return new FieldEntry(new BinaryField.ByteArray(b), rest);
        }
        throw new IllegalArgumentException("not a field type: " + type);
    }

    private static int u8(byte[] buf, int pos) {
        return pos < buf.length ? buf[pos] & 0xFF : 0;
    }

    private static int int32(byte[] buf, int pos) {
        // Little-endian assembly: bytes 01 02 03 04 give 0x04030201.
        return u8(buf, pos) | u8(buf, pos + 1) << 8 | u8(buf, pos + 2) << 16 | u8(buf, pos + 3) << 24;
    }

    private static float float32(byte[] buf, int pos) {
        return Float.intBitsToFloat(int32(buf, pos));
    }
}
