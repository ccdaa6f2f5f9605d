package com.tf.cvcalc.filter;

import com.tf.base.TFLog;

import java.io.UnsupportedEncodingException;

/**
 * Keeps the text with one encoded byte array per UTF-16 char, so char positions and byte positions
 * can be mapped back and forth.
 */
public class CVEncodedString {
    private String text;
    private byte[][] nativeBytes;
    
    /**
     * Constructor
     * 
     * The natvie encoding defaults to the platform default. Also note that
     * setEncoding can be used to choose a non-default encoding.
     * 
     * @param text
     *            the Unicode text this CVEncodedString models.
     * 
     * @see #setEncoding
     */
    public CVEncodedString(String text) {
        this.text = text;
        setEncoding(null); // initialize nativeBytes
    }
    
    /**
     * Constructor for a specific native encoding
     * 
     * @param text
     *            the Unicode text this CVEncodedString models.
     * @param encoding
     *            the native encoding to use.
     * 
     * @see #setEncoding
     */
    public CVEncodedString(String text, String encoding) {
        this.text = text;
        setEncoding(encoding); // initialize nativeBytes
    }
    
    public final String getText() {
        return text;
    }
    
    /**
     * Whether or not this string contains natvie multibyte characters. Ascii
     * strings in many popular encoding schemes do not contain multibyte
     * characters. Strings that contain other non-ascii characters will (usually)
     * have multibyte char's.
     */
    public final boolean hasMultibyte() {
        boolean found = false;
        // Stops at the first char whose encoding takes more than one byte.
        for (int i = 0; (i < nativeBytes.length) && (!found); i++) {
            if (nativeBytes[i].length > 1) {
                found = true;
            }
        }
        return found;
    }
    
    /**
     * Sets the native encoding scheme to use. A null encoding means the
     * platform default. This method guarantees that the nativeBytes array
     * contains one native element for each character of the wrapped Unicode
     * string. To do this it encodes each character one at a time, so encodings
     * that would express several characters with one native glyph (such as
     * ligatures) are not modeled exactly.
     * 
     * @param encoding
     *            the new encoding scheme to use
     */
    public void setEncoding(String encoding) {
        // With null text nativeBytes is never assigned, so hasMultibyte and the position methods
        // cannot be used.
        if (text != null) {
            nativeBytes = new byte[text.length()][];
            for (int i = 0; i < text.length(); i++) {
                // Encoding one char at a time keeps the arrays aligned with charAt, but a
                // surrogate pair is encoded as two lone halves.
                String character = "" + text.charAt(i);
                try {
                    nativeBytes[i] = (encoding == null) ? character.getBytes()
                            : character.getBytes(encoding);
                } catch (UnsupportedEncodingException e) {
                    TFLog.error(TFLog.Category.FILTER, e.getMessage(), e);
                }
            }
        }
    }
    
    /**
     * Converts a position as referred to the Unicode text string to a position
     * as referring to the native byte stream from the currently active encoding
     * scheme. This is done simply by walking down the nativeBytes array until
     * the character index and accumulate the total offset.
     */
    public int toNativePosition(int charPos) {
        if (charPos < 0) throw new IllegalArgumentException("negative character position");
        int bytePos = 0;
        // charPos greater than the text length runs past the array; charPos equal to it gives the
        // total byte length. Example: "aé" in UTF-8 gives sizes 1 and 2, so position 2 maps to
        // byte 3.
        for (int i = 0; i < charPos; i++) {
            bytePos += nativeBytes[i].length;
        }
        return bytePos;
    }
    
    /**
     * This is sort of the reverse of toNativePosition.
     */
    public int toUnicodePosition(int bytePos) {
        if (bytePos < 0) throw new IllegalArgumentException("negative character position");
        int sum = 0;
        int i;
        //
        // seek until the accumulated sum of bytes seen is greater than the target,
        // at which point we return that array index as the unicode index.
        //
        for (i = 0; i < text.length(); i++) {
            sum += nativeBytes[i].length;
            if (sum > bytePos) {
                return i;
            }
        }
        // A bytePos at or past the end gives the last index, and gives -1 for empty text.
        return i - 1; // return last char if we don't find it.
    }
}
