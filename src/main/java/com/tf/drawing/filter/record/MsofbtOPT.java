package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MsoIntegerArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property table (0xF00B; its secondary and tertiary forms are {@link MsofbtExOPT}): the
 * record instance is the property count; each property has a 14-bit id, a blip-id flag, a
 * complex flag and a 32-bit value; complex values follow the table in property order.
 */
public class MsofbtOPT extends MAtom {

    /**
     * Kept in file order; a repeated id replaces its earlier value.
     */
    private final Map<Integer, Integer> values = new LinkedHashMap<>();
    private final Map<Integer, byte[]> complex = new LinkedHashMap<>();

    public MsofbtOPT(MHeader header, byte[] data) {
        super(header, data);
        // Read once here; a later setInstance does not parse again.
        int n = getInstance();
        // Complex data starts after the 6-byte entries: 3 properties put it at offset 18.
        int extra = n * 6;
        // Stops at the property count or when the table runs out of bytes.
        for (int i = 0; i < n && i * 6 + 6 <= data.length; i++) {
            int id = getShort(i * 6);
            int value = getInt(i * 6 + 2);
            // The low 14 bits are the id; bit 0x4000 (blip id) is not read here, bit 0x8000 marks
            // a complex property.
            int pid = id & 0x3FFF;
            values.put(pid, value);
            // A complex value is the byte count of its data; when it is 0, negative or too long,
            // getComplex gives null while get still returns the count.
            if ((id & 0x8000) != 0 && value > 0 && extra + value <= data.length) {
                byte[] b = new byte[value];
                System.arraycopy(data, extra, b, 0, value);
                complex.put(pid, b);
                extra += value;
            }
        }
    }

    public boolean has(int pid) {
        return values.containsKey(pid);
    }

    /** The 32-bit value of a property, or {@code dflt} when it is absent. */
    public int get(int pid, int dflt) {
        Integer v = values.get(pid);
        return v == null ? dflt : v;
    }

    /** The complex data of a property (e.g. a name in UTF-16LE), or null. */
    public byte[] getComplex(int pid) {
        return complex.get(pid);
    }

    /**
     * The value of a property: the elements of an array property (tableRowProperties, 0x3A0) as an
     * {@link MsoIntegerArray}, the data of another complex property as a byte array, else the 32-bit
     * value as an Integer; null when the property is absent.
     */
    public Object getPropertyValue(int pid) {
        byte[] data = complex.get(pid);
        if (data != null) {
            return pid == 0x3A0 ? new MsoIntegerArray(data) : data;
        }
        return values.get(pid);
    }

    /** A boolean of a boolean-property group: bit {@code bit} of {@code pid}, if its use bit (bit+16) is set. */
    public Boolean getFlag(int pid, int bit) {
        Integer v = values.get(pid);
        // For bit 4 the use bit is 20 (0x00100000) and the value bit is 0x10.
        if (v == null || (v & (1 << (bit + 16))) == 0) {
            return null;
        }
        return (v & (1 << bit)) != 0;
    }
}
