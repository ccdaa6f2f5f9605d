package com.tf.common.filter.crypto;

/**
 * The encryption of the document being read: which kinds of its data are encrypted.
 */
public interface CryptoContext {

    /** True when the data of the given kind is encrypted (2: the records of a picture stream). */
    boolean isEnabled(int mode);
}
