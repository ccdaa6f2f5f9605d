package com.tf.spreadsheet.doc.format;

import org.apache.poi.ss.usermodel.BuiltinFormats;

import java.util.Map;

/**
 * The book's number-format strings by index: the built-in ones (0 to 49, such as 14 for the short
 * date and 49 for text) and those the book adds, from 164 on.
 */
public class FormatStrMgr {

    /** The first index of a format that is not built in. */
    private static final int FIRST_CUSTOM = 164;

    private final Map<Integer, String> formats;

    public FormatStrMgr() {
        this(new FormatStringList());
    }

    /** Manages the given list, which gets the built-in format strings. */
    public FormatStrMgr(FormatStringList formats) {
        this.formats = formats;
        // Built-ins overwrite whatever the given list holds at the same indexes.
        String[] builtin = BuiltinFormats.getAll();
        for (int i = 0; i < builtin.length; i++) {
            formats.put(i, builtin[i]);
        }
    }

    /** The format string at an index, or null for an index the book does not use. */
    public String getFormat(int index) {
        return formats.get(index);
    }

    /** The index of a format string, added to the book's formats when it is not there yet. */
    public short registerFormat(String format) {
        // A new index is never below 164. With only built-ins the first one added is 164; with 164
        // and 170 held, the next is 171.
        int last = FIRST_CUSTOM - 1;
        for (Map.Entry<Integer, String> e : formats.entrySet()) {
            // Built-ins are searched too, so "General" gives 0. With duplicate strings, the first
            // in the map's key order wins.
            if (e.getValue().equals(format)) {
                return e.getKey().shortValue();
            }
            last = Math.max(last, e.getKey());
        }
        formats.put(last + 1, format);
        return (short) (last + 1);
    }

    /** The index of a number format's code, added to the book's formats when it is not there yet. */
    public short registerFormat(NumberFormat format) {
        // A NumberFormat that was never set registers "General", index 0.
        return registerFormat(format.getFormat());
    }

    /** Keeps the format strings below an index: the book's formats end there. */
    public void setCount(int count) {
        // setCount(164) drops every custom format. A count below 50 also drops built-ins.
        formats.keySet().removeIf(index -> index >= count);
    }

    /** Puts a format string at the index a file gives it. */
    public void setFormat(int index, String format) {
        formats.put(index, format);
    }
}
