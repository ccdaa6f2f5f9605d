package com.tf.common.util;

/**
 * Which platform the library runs on, for code that loads platform classes by name.
 */
public final class FeatureSupport {

    private FeatureSupport() {
    }

    /** True on the mobile (Android) platform; this library runs on the desktop JDK. */
    public static boolean isAndroid() {
        // This is a constant, so code branching on the Android platform never takes that branch
        // here.
        return false;
    }

    /** True: the chart model is in the build, so charts on slides are read into it. */
    public static boolean isSupported() {
        // These constants decide which branches run; callers check them instead of probing the
        // build.
        return true;
    }

    /** True: PowerPoint 2010 (p14) content in mc:Choice is read. */
    public static boolean isEnabled() {
        return true;
    }
}
