package com.tf.show.filter.binary.animation;

import java.io.Serializable;

/**
 * A typed field of a PPT10 animation atom; FieldFactory decodes the twelve kinds.
 */
public abstract class BinaryField<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable; getFieldValue hands out this same reference, so the array kinds are
     * shared with callers.
     */
    public T value;

    protected BinaryField(T value) {
        this.value = value;
    }

    public T getFieldValue() {
        return value;
    }

    /** A 4-byte boolean (non-zero is true). */
    public static class Bool extends BinaryField<Boolean> {
        public Bool(Boolean value) {
            super(value);
        }
    }

    /** One byte. */
    public static class Byte extends BinaryField<java.lang.Byte> {
        public Byte(java.lang.Byte value) {
            super(value);
        }
    }

    /** A 4-byte signed integer. */
    public static class SInt extends BinaryField<Integer> {
        public SInt(Integer value) {
            super(value);
        }

        public static SInt of(int value) {
            return new SInt(Integer.valueOf(value));
        }
    }

    /** A 4-byte unsigned integer. */
    public static class UInt extends BinaryField<java.lang.Long> {
        /**
         * A Long holds the full unsigned range 0..4294967295.
         */
        public UInt(java.lang.Long value) {
            super(value);
        }
    }

    /** An 8-byte signed integer. */
    public static class Long extends BinaryField<java.lang.Long> {
        public Long(java.lang.Long value) {
            super(value);
        }
    }

    /** A 4-byte IEEE float. */
    public static class Float extends BinaryField<java.lang.Float> {
        public Float(java.lang.Float value) {
            super(value);
        }
    }

    /** A UTF-16LE string filling the rest of the body (without the terminating zero). */
    public static class String extends BinaryField<java.lang.String> {
        public String(java.lang.String value) {
            super(value);
        }
    }

    /** A 4-byte signed time in milliseconds (negative: indefinite). */
    public static class Time extends BinaryField<java.lang.Long> {
        public Time(java.lang.Long value) {
            super(value);
        }
    }

    /** Two 4-byte floats, x and y. */
    public static class Point extends BinaryField<java.lang.Float[]> {
        /**
         * Index 0 is x, 1 is y.
         */
        public Point(java.lang.Float[] value) {
            super(value);
        }
    }

    /** A 16-byte colour: model and three components, each a 4-byte integer. */
    public static class Color extends BinaryField<Integer[]> {
        public Color(Integer[] value) {
            super(value);
        }
    }

    /** 4 bytes of flags. */
    public static class FlagSet extends BinaryField<Integer> {
        public FlagSet(Integer value) {
            super(value);
        }

        /** Whether bit {@code bit} (0 = lowest) is set. */
        public boolean isSet(int bit) {
            // value must not be null; Java masks the shift to 5 bits, so bit 32 tests bit 0 again.
            return (value.intValue() & (1 << bit)) != 0;
        }
    }

    /** The rest of the body as bytes. */
    public static class ByteArray extends BinaryField<byte[]> {
        public ByteArray(byte[] value) {
            super(value);
        }
    }
}
