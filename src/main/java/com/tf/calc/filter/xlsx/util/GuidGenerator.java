package com.tf.calc.filter.xlsx.util;

import java.util.UUID;

/**
 * Makes the GUIDs that pair a conditional-format rule with its x14 twin.
 */
public class GuidGenerator {

    /** A new random GUID in braces, upper case, e.g. "{0F1E...}". */
    public String generate() {
        // UUID.toString gives lower-case hex; it is upper-cased here to give the braced upper-case
        // form.
        return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
    }
}
