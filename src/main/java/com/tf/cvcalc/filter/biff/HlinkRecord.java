/*
 * Builds a hyperlink from an HLINK record and appends it to the current sheet of the reader. The
 * record gives the cell range, then a flags word that says which parts follow: label, target
 * frame, a web or file moniker, and a location in the book. The parts are read in a fixed order
 * because each read moves the reader. The kind of link is chosen from what was found: a file
 * first, then a web address, else a location.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.nio.charset.StandardCharsets;

/**
 * An HLINK record: a link to a web or mail address, a file or a place in the book, added to the sheet.
 */
public class HlinkRecord {

    /**
     * Compared with the first 4 bytes of the moniker's class id; the other 12 bytes are skipped.
     */
    private static final int URL_MONIKER = 0x79eac9e0;
    private static final int FILE_MONIKER = 0x00000303;

    private final BiffReader reader;
    private CVHyperlink link;

    public HlinkRecord(BiffReader reader) {
        this.reader = reader;
    }

    public CVHyperlink getHyperlink() {
        return link;
    }

    public void parse() {
        BiffReader r = reader;
        int rw1 = r.readShort();
        int rw2 = r.readShort();
        int col1 = r.readShort();
        int col2 = r.readShort();
        // Skips the 16-byte class id and the 4-byte stream version.
        r.skip(16 + 4);
        int flags = r.readInt();
        String label = (flags & 0x10) != 0 ? hyperlinkString() : null;
        // A target frame is read only to pass over it.
        if ((flags & 0x80) != 0) {
            hyperlinkString();
        }
        String address = null;
        String file = null;
        if ((flags & 0x01) != 0) {
            if ((flags & 0x100) != 0) {
                address = hyperlinkString();
            } else {
                int clsid = r.readInt();
                r.skip(12);
                if (clsid == URL_MONIKER) {
                    int length = r.readInt();
                    int end = r.m_nOffset + length;
                    // The URL's length is in bytes, so halved into characters; the offset is then
                    // set to end, past any bytes after the terminating 0.
                    address = utf16(Math.max(0, length / 2));
                    r.m_nOffset = end;
                } else if (clsid == FILE_MONIKER) {
                    // Each level up adds "..\": up 2 and "a.xls" give "..\..\a.xls".
                    int up = r.readShort();
                    int ansiLength = r.readInt();
                    StringBuilder path = new StringBuilder();
                    for (int i = 0; i < up; i++) {
                        path.append("..\\");
                    }
                    // The ANSI length counts its terminating 0, which the 1 in the following skip
                    // passes over. When a Unicode path follows, it replaces the ANSI one.
                    String ansi = r.readString(Math.max(0, ansiLength - 1));
                    r.skip(1 + 2 + 2 + 20);
                    int unicodeSize = r.readInt();
                    if (unicodeSize > 0) {
                        int bytes = r.readInt();
                        r.skip(2);
                        ansi = utf16(bytes / 2);
                    }
                    file = path + ansi;
                }
            }
        }
        String location = (flags & 0x08) != 0 ? hyperlinkString() : null;
        // A file path wins over an address; with neither, the link points to a location.
        int mode = file != null ? CVHyperlink.FILE_MODE : address != null ? CVHyperlink.WEB_MODE : CVHyperlink.LOCATION_MODE;
        link = new CVHyperlink(new CellRange(rw1, col1, rw2, col2), mode);
        link.isWebLink = address != null;
        link.setAddress(address);
        link.setLocation(location);
        link.setLabel(label);
        if (file != null) {
            link.setPathAt(0, file);
            link.setFileName(file);
        }
        ((ICalcBiffRecordReader) reader).getSheet().hyperlinks.add(link);
    }

    /** A length (4 bytes, characters with the terminating 0) and UTF-16 characters. */
    private String hyperlinkString() {
        return utf16(reader.readInt());
    }

    private String utf16(int chars) {
        String s = new String(reader.m_bBuf, reader.m_nOffset, chars * 2, StandardCharsets.UTF_16LE);
        reader.skip(chars * 2);
        // Truncating at the first 0 drops the terminator that the length includes.
        int nul = s.indexOf(0);
        return nul >= 0 ? s.substring(0, nul) : s;
    }
}
