package com.tf.drawing;

/**
 * An adjust value of a preset text warp: its guide name and value.
 */
public class TextGeometryValue {

    /**
     * The name of the adjust guide this value sets.
     */
    public String name;
    /**
     * The guide's integer value, kept as given.
     */
    public int value;
}
