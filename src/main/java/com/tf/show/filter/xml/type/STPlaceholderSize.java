/*
 * Each constant keeps its XML attribute string, returned by value(); the three strings are
 * lower-case forms of the constant names.
 */
package com.tf.show.filter.xml.type;

/**
 * The placeholder sizes of PresentationML (p:ph/@sz).
 */
public enum STPlaceholderSize {
    FULL("full"), HALF("half"), QUARTER("quarter");

    private final String value;

    STPlaceholderSize(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
