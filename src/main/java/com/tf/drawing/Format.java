package com.tf.drawing;

import java.util.LinkedHashMap;
import java.util.Map;

import com.tf.drawing.gradientmodel.GradientProperty;

/**
 * Keyed property holder shared by the shape formats and the shapes themselves. A property that was
 * never put is "undefined" and its getter gives the format's default. A constant format (made with
 * {@code constant == true}) refuses every change.
 */
public abstract class Format implements Cloneable {

    private boolean constant;

    /**
     * LinkedHashMap keeps first-put order for getProperties and toString; putting an existing key
     * again keeps its place.
     */
    private Map<String, Object> properties = new LinkedHashMap<String, Object>();

    /**
     * @param constant true for a shared, read-only format
     */
    protected Format(boolean constant) {
        this.constant = constant;
    }

    /**
     * @return true if this format is read-only
     */
    public boolean isConstant() {
        return constant;
    }

    /**
     * Sets a property; a null value removes it.
     */
    public void put(String key, Object value) {
        checkWritable();
        // A stored null never exists, so put(key, null) is the same as remove(key) and isDefined
        // then gives false.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /**
     * @return the properties themselves (not a copy)
     */
    public Map<String, Object> getProperties() {
        // Changes made through the returned map skip checkWritable, even on a constant format.
        return properties;
    }

    /**
     * @return the value put under the key, or null if the property is undefined
     */
    public Object getObjectProperty(String key) {
        return properties.get(key);
    }

    /**
     * @return true if a value was put under the key
     */
    public boolean isDefined(String key) {
        return properties.containsKey(key);
    }

    /**
     * Makes the property undefined again.
     */
    public void remove(String key) {
        checkWritable();
        properties.remove(key);
    }

    public void setBooleanProperty(String key, boolean value) {
        put(key, Boolean.valueOf(value));
    }

    /**
     * @return the boolean put under the key; false when undefined
     */
    public boolean getBooleanProperty(String key) {
        return getBoolean(key, false);
    }

    /**
     * Copies this format with its properties. Colours, colour arrays and gradients are copied too, so
     * the copy can be changed without touching this format. The copy is never constant.
     */
    public Format copyFormat() {
        Format copy;
        try {
            // clone copies every field shallowly, subclass fields included, so the properties map
            // is replaced next; otherwise the copy would share it.
            copy = (Format) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.properties = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : properties.entrySet()) {
            copy.properties.put(e.getKey(), copyValue(e.getValue()));
        }
        // The copy is always writable, even when copied from a constant format.
        copy.constant = false;
        return copy;
    }

    /**
     * Copies every property of the given format into this one, replacing equal keys.
     */
    public void putAllFrom(Format other) {
        checkWritable();
        // Keys that other lacks keep their values here. Copied values leave the two formats
        // independent; other's constant flag does not matter.
        for (Map.Entry<String, Object> e : other.properties.entrySet()) {
            properties.put(e.getKey(), copyValue(e.getValue()));
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + properties;
    }

    /** Throws IllegalStateException if this format is constant. */
    protected final void checkWritable() {
        if (constant) {
            throw new IllegalStateException("constant " + getClass().getSimpleName() + " cannot be changed");
        }
    }

    protected final boolean getBoolean(String key, boolean def) {
        Object v = properties.get(key);
        // A value of the wrong type gives the default instead of throwing; for example, the String
        // "true" gives def.
        return (v instanceof Boolean) ? ((Boolean) v).booleanValue() : def;
    }

    protected final int getInt(String key, int def) {
        Object v = properties.get(key);
        // A Number is truncated: a Double 2.7 gives 2.
        return (v instanceof Number) ? ((Number) v).intValue() : def;
    }

    protected final long getLong(String key, long def) {
        Object v = properties.get(key);
        return (v instanceof Number) ? ((Number) v).longValue() : def;
    }

    protected final double getDouble(String key, double def) {
        Object v = properties.get(key);
        return (v instanceof Number) ? ((Number) v).doubleValue() : def;
    }

    protected final String getString(String key) {
        Object v = properties.get(key);
        return (v instanceof String) ? (String) v : null;
    }

    /**
     * Gives the colour put under the key. When undefined, the default is returned; a writable
     * format also keeps it, so that changing the returned colour in place changes the format.
     */
    protected final MSOColor getColor(String key, MSOColor def) {
        Object v = properties.get(key);
        if (v instanceof MSOColor) {
            return (MSOColor) v;
        }
        // A constant format returns the default without keeping it, so in-place changes to it are
        // lost.
        if (!constant) {
            properties.put(key, def);
        }
        return def;
    }

    private static Object copyValue(Object v) {
        if (v instanceof MSOColor) {
            return ((MSOColor) v).copy();
        } else if (v instanceof MSOColor[]) {
            MSOColor[] src = (MSOColor[]) v;
            MSOColor[] dst = new MSOColor[src.length];
            for (int i = 0; i < src.length; i++) {
                // Null entries stay null in the copied array.
                dst[i] = (src[i] == null) ? null : src[i].copy();
            }
            return dst;
        } else if (v instanceof GradientProperty) {
            return ((GradientProperty) v).copy();
        } else if (v instanceof RatioBounds) {
            return ((RatioBounds) v).copy();
        } else if (v instanceof java.awt.Rectangle) {
            return new java.awt.Rectangle((java.awt.Rectangle) v);
        }
        // Any other value is returned as the same instance, so the copy shares it.
        return v;
    }

    /** True when no property is set. */
    public boolean isEmpty() {
        return properties.isEmpty();
    }
}
