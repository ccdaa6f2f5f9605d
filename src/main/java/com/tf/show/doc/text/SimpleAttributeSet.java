package com.tf.show.doc.text;

import java.util.Map;
import java.util.TreeMap;

/**
 * Text attributes by integer key (TextAttributeUtil names the keys), with the outline level of a
 * paragraph.
 */
public class SimpleAttributeSet implements AttributeKey {

    /**
     * Sorted by key, so toString lists attributes in key order. A null value is stored, and
     * containsKey reports it.
     */
    private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

    private int level;

    public void put(int key, Object value) {
        values.put(Integer.valueOf(key), value);
    }

    @Override
    public Object getValue(int key) {
        // An absent key and a key set to null both read as null.
        return values.get(Integer.valueOf(key));
    }

    public boolean containsKey(int key) {
        return values.containsKey(Integer.valueOf(key));
    }

    public void remove(int key) {
        values.remove(Integer.valueOf(key));
    }

    /**
     * Copies every attribute (and the level) of the other set over this one's.
     */
    public void putAll(SimpleAttributeSet other) {
        if (other != null) {
            values.putAll(other.values);
            // This replaces this set's level too. A null set changes nothing.
            level = other.level;
        }
    }

    /**
     * Stores a list style (the paragraph format of a level) under {@link TextAttributeUtil#LIST_STYLE}.
     */
    public void putKey(AttributeKey key) {
        put(TextAttributeUtil.LIST_STYLE, key);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        return "level " + level + " " + values;
    }
}
