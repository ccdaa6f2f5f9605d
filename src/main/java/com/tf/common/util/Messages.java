package com.tf.common.util;

import java.text.MessageFormat;
import java.util.Map;

/**
 * The user messages of the filters, by key.
 */
public final class Messages {

    private static final Messages INSTANCE = new Messages();

    /**
     * Map.of is immutable and rejects duplicate keys when the class loads.
     */
    private static final Map<String, String> TEXTS = Map.of(
            "IDS_ENCRYPTED_CONTENTS_READ_ERROR", "This encryption is not supported.",
            "OPEN_ERROR_FAILED", "Could not open {0}.");

    public static Messages getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // An unknown key returns the key itself, never null.
        return TEXTS.getOrDefault(key, key);
    }

    /** The message of the key with the arguments put in ({0}, {1}...). */
    public static String getMessage(String key, Object... args) {
        // Texts go through MessageFormat, so an apostrophe in a text must be written as ''.
        return MessageFormat.format(INSTANCE.getString(key), args);
    }
}
