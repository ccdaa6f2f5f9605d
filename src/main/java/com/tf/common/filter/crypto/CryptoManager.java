package com.tf.common.filter.crypto;

/**
 * Holds the encryption context of the document the current thread reads. No reader in this
 * library decrypts a presentation, so none is set and the readers take the plain path.
 */
public final class CryptoManager {

    /**
     * One context per thread, so concurrent reads cannot see each other's. Nothing in this class
     * sets it, so get returns null.
     */
    private static final ThreadLocal<CryptoContext> CONTEXT = new ThreadLocal<CryptoContext>();

    private CryptoManager() {
    }

    /** The context of the current thread, or null when the document is not encrypted. */
    public static CryptoContext getCryptoContext() {
        return CONTEXT.get();
    }
}
