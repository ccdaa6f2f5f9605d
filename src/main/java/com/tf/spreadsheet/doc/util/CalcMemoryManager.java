package com.tf.spreadsheet.doc.util;

/**
 * Watches the memory while a file loads, so a loader can stop before the heap runs out.
 */
public final class CalcMemoryManager {

    /** The rows a loader reads before it starts checking the memory. */
    public static final int START_ROW = 10000;

    /** The free memory, in bytes, below which parsing should stop. */
    private static final long MIN_FREE = 16L * 1024 * 1024;

    /**
     * One shared instance for all loads.
     */
    private static final CalcMemoryManager INSTANCE = new CalcMemoryManager();

    private CalcMemoryManager() {
    }

    public static CalcMemoryManager getInstance() {
        return INSTANCE;
    }

    /** Starts watching a load; {@code collect} first frees the garbage so the readings start clean. */
    public void init(boolean collect) {
        if (collect) {
            // System.gc is only a request, so the readings after it are not sure to be clean.
            System.gc();
        }
    }

    /** Whether enough memory is left to go on parsing (the heap can still grow past the minimum). */
    public boolean isEnoughParsingMemory() {
        Runtime rt = Runtime.getRuntime();
        // used = total - free, and the heap can still grow up to maxMemory. So this is the room
        // left in the whole heap, not just in the part already taken.
        long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        // MIN_FREE is 16 MiB, which is 16777216 bytes.
        return free >= MIN_FREE;
    }
}
