package com.tf.cvcalc.filter;

/**
 * A task that tells how far it has come, as a value between a minimum and a maximum.
 */
public interface IProgressCheckable {

    int getProgressMax();

    int getProgressMin();

    /**
     * The current point, between getProgressMin() and getProgressMax().
     */
    int getProgressValue();
}
