package com.tf.cvcalc.filter;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import org.apache.poi.util.LittleEndian;

/**
 * RC4 encryption of a BIFF8 workbook stream (FILEPASS, RC4 binary, MS-OFFCRYPTO 2.3.6): checks a password
 * against the record's header and decrypts the stream with it (record headers and a few records stay plain).
 */
public class EncryptedFileMgr {

    /**
     * The RC4 key is derived anew for every 1024 bytes of the stream, from the block number.
     */
    private static final int BLOCK = 1024;

    /**
     * The 5-byte key base of the last successful check. It stays null until a check succeeds.
     */
    private byte[] keyBase;

    /**
     * Checks a password against the 52-byte RC4 header of FILEPASS (version, salt, encrypted verifier
     * and its hash); on success the key is kept for {@link #decodeStream(byte[])}.
     */
    public boolean passwordCheck(String password, byte[] header) {
        try {
            // Header layout: bytes 4 to 19 hold the salt, 20 to 35 the encrypted verifier, and 36
            // to 51 its encrypted MD5.
            byte[] salt = Arrays.copyOfRange(header, 4, 20);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] h0 = md5.digest(password.getBytes(StandardCharsets.UTF_16LE));
            // Sixteen rounds of the first 5 bytes of the password hash, each followed by the salt,
            // make one digest. Its first 5 bytes become the key base.
            for (int i = 0; i < 16; i++) {
                md5.update(h0, 0, 5);
                md5.update(salt);
            }
            byte[] base = Arrays.copyOf(md5.digest(), 5);
            Cipher rc4 = cipher(base, 0);
            // Verifier and hash share one block-0 RC4 stream, so the hash is decrypted with the
            // key stream after the verifier's 16 bytes. This order must stay.
            byte[] verifier = rc4.update(header, 20, 16);
            byte[] hash = rc4.update(header, 36, 16);
            if (!MessageDigest.isEqual(md5.digest(verifier), hash)) {
                return false;
            }
            // A failed check returns before this line, so any earlier key stays in place.
            keyBase = base;
            return true;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a whole workbook stream with the key of the last successful password check. */
    public byte[] decodeStream(byte[] stream) {
        try {
            byte[] out = stream.clone();
            byte[] keyStream = new byte[stream.length];
            // The key stream is laid out by absolute stream offset, so a byte's key depends on its
            // position, not on its record.
            for (int b = 0; b * BLOCK < stream.length; b++) {
                int n = Math.min(BLOCK, stream.length - b * BLOCK);
                // Each block gets a fresh cipher, so the key stream restarts at every 1024-byte
                // boundary.
                byte[] ks = cipher(keyBase, b).update(new byte[n]);
                System.arraycopy(ks, 0, keyStream, b * BLOCK, n);
            }
            int pos = 0;
            // A trailing fragment shorter than a record header is left as it is.
            while (pos + 4 <= stream.length) {
                int type = LittleEndian.getUShort(stream, pos);
                int size = LittleEndian.getUShort(stream, pos + 2);
                pos += 4;
                // A record size that runs past the end is cut to the stream's length.
                int end = Math.min(pos + size, stream.length);
                // Record type 0x85 keeps its first 4 data bytes plain; the rest of it is
                // decrypted.
                int from = type == 0x85 ? pos + 4 : pos;
                if (!isPlain(type)) {
                    for (int i = from; i < end; i++) {
                        out[i] ^= keyStream[i];
                    }
                }
                pos = end;
            }
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** BOF, FILEPASS, INTERFACEHDR, USREXCL, FILELOCK, RRDINFO and RRDHEAD are never encrypted. */
    private static boolean isPlain(int type) {
        return type == 0x809 || type == 0x2f || type == 0xe1 || type == 0x194 || type == 0x195 || type == 0x196
                || type == 0x138;
    }

    private static Cipher cipher(byte[] base, int block) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(base);
        // The block number as 4 little-endian bytes, e.g. block 1 gives 01 00 00 00.
        md5.update(new byte[] {(byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24)});
        Cipher rc4 = Cipher.getInstance("RC4");
        // The whole 16-byte MD5 of key base and block number is the RC4 key.
        rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5.digest(), "RC4"));
        return rc4;
    }
}
