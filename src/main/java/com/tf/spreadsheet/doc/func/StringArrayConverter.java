package com.tf.spreadsheet.doc.func;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns all the arguments of a function that takes any number of them into one array of text,
 * with the values of array arguments in order. Each value becomes text as
 * {@link StringConverter} makes it.
 */
public class StringArrayConverter {

    private Object[] args;

    /**
     * Takes the arguments to convert.
     */
    public void configure(int sheetIndex, Object[] args, int options, int reserved) {
        this.args = args;
    }

    public String[] getStrings() {
        List<String> strings = new ArrayList<>();
        addStrings(args, strings);
        return strings.toArray(new String[0]);
    }

    /**
     * Booleans come out as "TRUE" or "FALSE" because strict mode is off here. The first error
     * value stops the whole conversion.
     */
    private static void addStrings(Object[] values, List<String> strings) {
        for (Object value : values) {
            if (value instanceof Object[]) {
                addStrings((Object[]) value, strings);
            } else {
                strings.add(StringConverter.toText(value, false));
            }
        }
    }
}
