package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * StyleTextPropAtom (4001): the paragraph runs, then the character runs, of the text before it.
 * Each run covers some characters; the runs of each kind cover the text and its closing
 * paragraph mark (length + 1). A run holds the properties its mask announces.
 */
public class StyleTextPropAtom extends MAtom {

    /** Paragraph fields in record order: mask bits announcing the field, byte size (0: tab stops). */
    private static final int[][] PARAGRAPH_FIELDS = {
        {0x000F, 2}, {0x0080, 2}, {0x0010, 2}, {0x0040, 2}, {0x0020, 4}, {0x0800, 2}, {0x1000, 2},
        {0x2000, 2}, {0x4000, 2}, {0x0100, 2}, {0x0400, 2}, {0x8000, 2}, {0x100000, 0}, {0x10000, 2},
        {0xE0000, 2}, {0x200000, 2}
    };

    /** Character fields in record order. */
    private static final int[][] CHARACTER_FIELDS = {
        {0xFFFF, 2}, {0x10000, 2}, {0x200000, 2}, {0x400000, 2}, {0x800000, 2}, {0x20000, 2},
        {0x40000, 4}, {0x80000, 2}, {0x100000, 4}, {0x1000000, 2}, {0x2000000, 2}, {0x4000000, 4}
    };

    /** A run of paragraph or character properties. */
    public static final class TextRun {

        /** The number of characters the run covers. */
        public final int length;
        /** The paragraph level (paragraph runs only). */
        public final int indentLevel;
        /** The mask of the properties present. */
        public final int mask;
        /** Tab stops as position, type pairs, or null. */
        public int[] tabStops;
        /**
         * Keyed by the lowest bit of the field's mask, e.g. the 0xE0000 wrap flags are stored
         * under 0x20000.
         */
        private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

        TextRun(int length, int indentLevel, int mask) {
            this.length = length;
            this.indentLevel = indentLevel;
            this.mask = mask;
        }

        /**
         * The value of the field mask bit {@code maskBit} announces, or null; a field several bits
         * announce (bullet flags 0x0F, wrap flags 0xE0000, font style 0xFFFF) is kept under its
         * lowest bit. Two-byte values are signed; colours are the raw 4 bytes (red lowest).
         */
        public Integer get(int maskBit) {
            return values.get(maskBit);
        }
    }

    private final List<TextRun> paragraphRuns = new ArrayList<TextRun>();
    private final List<TextRun> characterRuns = new ArrayList<TextRun>();

    /**
     * The run lists stay empty until parse is called with the text length.
     */
    public StyleTextPropAtom(MHeader header, byte[] data) {
        super(header, data);
    }

    /** Reads the runs for a text of {@code textLength} characters (without the closing mark). */
    public void parse(int textLength) {
        // Clearing first keeps a repeated parse from appending to the runs of an earlier call.
        paragraphRuns.clear();
        characterRuns.clear();
        // Character runs start right where paragraph runs end; both must cover length + 1, e.g. 10
        // characters need runs summing to 11.
        int pos = readRuns(0, textLength + 1, true);
        readRuns(pos, textLength + 1, false);
    }

    private int readRuns(int pos, int total, boolean paragraphs) {
        // A paragraph run head is a 4-byte count, a 2-byte level and a 4-byte mask (10 bytes); a
        // character run head has no level (8), and the mask always sits at head - 4.
        int head = paragraphs ? 10 : 8;
        // Each pass advances pos by at least the head, so the loop ends even for zero or negative
        // counts; a last run may overshoot total.
        for (int covered = 0; covered < total && pos + head <= data.length;) {
            int count = getInt(pos);
            TextRun run = new TextRun(count, paragraphs ? getShort(pos + 4) : 0, getInt(pos + head - 4));
            pos += head;
            for (int[] f : paragraphs ? PARAGRAPH_FIELDS : CHARACTER_FIELDS) {
                // A field that would run past the data is skipped; tab stops have size 0 but still
                // need their 2-byte count, hence the max.
                if ((run.mask & f[0]) == 0 || pos + Math.max(f[1], 2) > data.length) {
                    continue;
                }
                if (f[1] == 0) {
                    int n = getShort(pos);
                    pos += 2;
                    // Each stop is a position and a type of 2 bytes each; if the data ends early
                    // the remaining entries stay 0.
                    run.tabStops = new int[2 * n];
                    for (int i = 0; i < 2 * n && pos + 2 <= data.length; i++, pos += 2) {
                        run.tabStops[i] = getShort(pos);
                    }
                    continue;
                }
                // Two-byte values are sign-extended by the short cast, e.g. 0xFFFF reads as -1;
                // four-byte values are kept as read.
                int v = f[1] == 4 ? getInt(pos) : (short) getShort(pos);
                run.values.put(Integer.lowestOneBit(f[0]), v);
                pos += f[1];
            }
            (paragraphs ? paragraphRuns : characterRuns).add(run);
            // Coverage advances by the declared character count, not by the bytes consumed.
            covered += count;
        }
        // The returned offset is where the next kind of run starts.
        return pos;
    }

    /** The paragraph runs read by {@link #parse(int)}. */
    public List<TextRun> getParagraphRuns() {
        // The same list each parse clears and refills.
        return paragraphRuns;
    }

    /** The character runs read by {@link #parse(int)}. */
    public List<TextRun> getCharacterRuns() {
        return characterRuns;
    }

    @Override
    public Object clone() {
        // Only the bytes are copied; the clone has no runs until parse is called on it.
        return new StyleTextPropAtom(getHeader(), data.clone());
    }
}
