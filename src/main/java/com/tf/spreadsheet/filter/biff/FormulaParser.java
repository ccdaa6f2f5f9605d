package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.apache.poi.util.LittleEndian;

/**
 * Takes the formula tokens of a BIFF file to the book's tokens (BIFF8): BIFF8 tokens are kept, BIFF5/7
 * references, names and strings are rewritten in their BIFF8 layout.
 */
public class FormulaParser {

    /** BIFF5/7: the book's extern sheet index of each EXTERNSHEET record, or null. */
    public List externSheetIndexes;

    protected final Book book;
    private final boolean biff7;

    public FormulaParser(Book book, boolean biff7) {
        this.book = book;
        this.biff7 = biff7;
    }

    public FormulaParser(SpreadsheetDocument sheet, boolean biff7) {
        this(sheet.getBook(), biff7);
    }

    /** The tokens of a NAME record, with the extra data (array constants) after them. */
    public byte[] parseNameFormula(byte[] rgce, int offset, int length, byte[] extra, int extraLength) {
        // A null from parse (an unknown token) is passed through. Extra data is appended only to
        // tokens that were read.
        byte[] tokens = parse(rgce, offset, length);
        if (tokens == null || extra == null || extraLength <= 0) {
            return tokens;
        }
        // Example: 5 token bytes and 3 extra bytes give 8 bytes, with the extra bytes from index
        // 5.
        byte[] all = Arrays.copyOf(tokens, tokens.length + extraLength);
        System.arraycopy(extra, 0, all, tokens.length, extraLength);
        return all;
    }

    /** The book's tokens of rgce[offset, offset + length), or null for a token it does not know. */
    public byte[] parse(byte[] rgce, int offset, int length) {
        // BIFF8 tokens are already in the book's layout and are copied as they are.
        if (!biff7) {
            return Arrays.copyOfRange(rgce, offset, offset + length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 8);
        int p = offset;
        int end = offset + length;
        while (p < end) {
            int ptg = rgce[p++] & 0xff;
            // The class bits are folded to the reference class: 0x44 and 0x64 both become 0x24, so
            // one case covers all three classes of a token. Tokens below 0x20 are kept as they
            // are.
            int base = ptg >= 0x20 ? (ptg & 0x1f) | 0x20 : ptg;
            // The token byte itself is written unchanged, class included.
            out.write(ptg);
            switch (base) {
            case 0x17: { // string: 8-bit characters, a flags byte added
                int cch = rgce[p] & 0xff;
                out.write(cch);
                // This flags byte of 0 marks the characters as 8-bit.
                out.write(0);
                out.write(rgce, p + 1, cch);
                p += 1 + cch;
                break;
            }
            case 0x19: { // attribute; a choose has a jump table
                int grbit = rgce[p] & 0xff;
                // Three bytes (grbit and a 16-bit word), plus, for a choose (0x04), count + 1
                // two-byte offsets. Example: count 2 gives 3 + 6 = 9.
                int n = 3 + ((grbit & 0x04) != 0 ? (LittleEndian.getUShort(rgce, p + 1) + 1) * 2 : 0);
                out.write(rgce, p, n);
                p += n;
                break;
            }
            case 0x23: // name: index, then 12 reserved bytes (2 in BIFF8)
                out.write(rgce, p, 2);
                // BIFF8's two reserved bytes are written as zero: 14 bytes are read and 4 written.
                out.write(0);
                out.write(0);
                p += 14;
                break;
            case 0x24:
            case 0x2a:
            case 0x2c: // reference: row with the relative flags, 8-bit column
                // 3 bytes are read and 4 written.
                writeRef(out, rgce, p);
                p += 3;
                break;
            case 0x25:
            case 0x2b:
            case 0x2d: // area
                // 6 bytes are read and 8 written.
                writeArea(out, rgce, p);
                p += 6;
                break;
            case 0x39: // external name
                // 24 bytes are read. The ixti, the two bytes at offset 10 and two zero bytes are
                // written.
                writeIxti(out, rgce, p);
                out.write(rgce, p + 10, 2);
                out.write(0);
                out.write(0);
                p += 24;
                break;
            case 0x3a:
            case 0x3c: // 3-D reference
                // 14 bytes of sheets, then a 3-byte reference: 17 bytes are read and 6 written.
                writeIxti(out, rgce, p);
                writeRef(out, rgce, p + 14);
                p += 17;
                break;
            case 0x3b:
            case 0x3d: // 3-D area
                // 14 bytes of sheets, then a 6-byte area: 20 bytes are read and 10 written.
                writeIxti(out, rgce, p);
                writeArea(out, rgce, p + 14);
                p += 20;
                break;
            default:
                int n = fixedSize(base);
                if (n < 0) {
                    // The size of an unknown token is not known, so nothing after it can be placed
                    // and the whole parse fails.
                    return null;
                }
                out.write(rgce, p, n);
                p += n;
            }
        }
        return out.toByteArray();
    }

    /** The data size of a token whose layout is the same in BIFF5 and BIFF8, or -1. */
    private static int fixedSize(int ptg) {
        // Tokens 0x03 to 0x16 carry no data after the token byte. The argument is the class-folded
        // token.
        if (ptg >= 0x03 && ptg <= 0x16) {
            return 0;
        }
        switch (ptg) {
        case 0x01:
        case 0x02:
            return 4;
        case 0x1c:
        case 0x1d:
            return 1;
        case 0x1e:
        case 0x21:
        case 0x29:
            return 2;
        case 0x22:
            return 3;
        case 0x1f:
            return 8;
        case 0x20:
            return 7;
        case 0x26:
        case 0x27:
        case 0x28:
            return 6;
        default:
            return -1;
        }
    }

    private static void write16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    /** BIFF5 rw (flags in bits 14-15) + col byte to BIFF8 rw + col (flags in bits 14-15). */
    private static void writeRef(ByteArrayOutputStream out, byte[] b, int p) {
        // Example: rw 0xC005 and column 3 give row 0x0005 and column word 0xC003.
        int rw = LittleEndian.getUShort(b, p);
        write16(out, rw & 0x3fff);
        write16(out, (b[p + 2] & 0xff) | (rw & 0xc000));
    }

    /**
     * Each end keeps its own flags: those of rw1 go with the first column and those of rw2 with
     * the last.
     */
    private static void writeArea(ByteArrayOutputStream out, byte[] b, int p) {
        int rw1 = LittleEndian.getUShort(b, p);
        int rw2 = LittleEndian.getUShort(b, p + 2);
        write16(out, rw1 & 0x3fff);
        write16(out, rw2 & 0x3fff);
        write16(out, (b[p + 4] & 0xff) | (rw1 & 0xc000));
        write16(out, (b[p + 5] & 0xff) | (rw2 & 0xc000));
    }

    /** A BIFF5 3-D reference's sheets (ixals, 8 bytes, itabFirst, itabLast) as a BIFF8 extern sheet index. */
    private void writeIxti(ByteArrayOutputStream out, byte[] b, int p) {
        // Read signed, because a negative ixals is resolved through the book from the first and
        // last sheet at offsets 10 and 12.
        int ixals = (short) LittleEndian.getUShort(b, p);
        int ixti;
        if (ixals < 0) {
            ixti = book.getExternSheetIndex(LittleEndian.getUShort(b, p + 10), LittleEndian.getUShort(b, p + 12));
        } else if (externSheetIndexes != null && ixals - 1 < externSheetIndexes.size()) {
            ixti = ((Number) externSheetIndexes.get(ixals - 1)).intValue();
        } else {
            // With no mapping, or past its end, ixals - 1 is used as it stands.
            ixti = ixals - 1;
        }
        write16(out, ixti);
    }
}
