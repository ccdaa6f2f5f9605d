package com.tf.common.util;

/**
 * Which platform the library runs on, for code that loads platform classes by name.
 */
public final class FeatureSupport {

    private FeatureSupport() {
    }

    /** True on the mobile (Android) platform; this library runs on the desktop JDK. */
    public static boolean isAndroid() {
        return false;
    }
}
