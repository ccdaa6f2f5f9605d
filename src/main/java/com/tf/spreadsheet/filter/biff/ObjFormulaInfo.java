package com.tf.spreadsheet.filter.biff;

import java.util.Arrays;
import org.apache.poi.util.LittleEndian;

/**
 * The formulas of an OBJ record after its common part: the embedded object's storage number
 * (ftPictFmla: "MBD" + {@link #oleName}) and a macro (ftMacro).
 */
public class ObjFormulaInfo {

    /** 8 hex digits naming the object's storage, or null. */
    public String oleName;

    public boolean hasMacro;

    /** The macro's tokens. */
    public byte[] macroFormula;

    public ObjFormulaInfo(byte[] data, FormulaParser parser) {
        int p = 0;
        // Each subrecord is a 2-byte type, a 2-byte size and its data. Type 0, type 0x13 or a size
        // past the end stops the walk.
        while (p + 4 <= data.length) {
            int ft = LittleEndian.getUShort(data, p);
            int cb = LittleEndian.getUShort(data, p + 2);
            int start = p + 4;
            if (ft == 0x0000 || ft == 0x0013 || start + cb > data.length) {
                break;
            }
            if (ft == 0x0009 && cb >= 2) {
                int cbFmla = LittleEndian.getUShort(data, start);
                // The number follows the formula: 2 size bytes, cbFmla bytes, then 4 bytes. It is
                // kept only if it lies inside the subrecord.
                int id = start + 2 + cbFmla;
                if (id + 4 <= start + cb) {
                    oleName = String.format("%08X", u32(data, id));
                }
            } else if (ft == 0x0004 && cb >= 8) {
                int cce = LittleEndian.getUShort(data, start + 2);
                // The tokens start 8 bytes in. cce is cut to the subrecord's size.
                byte[] rgce = Arrays.copyOfRange(data, start + 8, Math.min(start + 8 + cce, start + cb));
                macroFormula = parser == null ? rgce : parser.parse(rgce, 0, rgce.length);
                // A token the parser does not know leaves no macro.
                hasMacro = macroFormula != null;
            }
            p = start + cb;
        }
    }

    private static int u32(byte[] b, int p) {
        // Little-endian: the bytes 78 56 34 12 give 0x12345678.
        return LittleEndian.getUShort(b, p) | LittleEndian.getUShort(b, p + 2) << 16;
    }
}
