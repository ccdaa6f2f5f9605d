/*
 * Maps a Windows code page number to a Java charset name: a few pages have fixed names, 1250 to
 * 1258 become "windows-" plus the number, and any other becomes "Cp" plus it; a name this JVM does
 * not support falls back to the default 8-bit encoding, windows-1252.
 */
package com.tf.common.i18n;

import java.nio.charset.Charset;

/**
 * Java charset names of Windows code pages (the CODEPAGE record of a workbook).
 */
public final class CharsetMapper {

    private CharsetMapper() {
    }

    public static String getEncoding(int codepage) {
        String name;
        switch (codepage) {
        case 367:
            name = "US-ASCII";
            break;
        case 1200:
            name = "UTF-16LE";
            break;
        case 10000:
        case 32768:
            name = "x-MacRoman";
            break;
        case 32769:
            name = "windows-1252";
            break;
        case 932:
            name = "MS932";
            break;
        case 936:
            name = "GBK";
            break;
        case 949:
            name = "x-windows-949";
            break;
        case 950:
            name = "x-windows-950";
            break;
        default:
            // For example, 1251 gives "windows-1251" and 437 gives "Cp437".
            name = (codepage >= 1250 && codepage <= 1258) ? "windows-" + codepage : "Cp" + codepage;
        }
        return Charset.isSupported(name) ? name : EncodingUtil.getDefaultEncoding();
    }
}
