package com.tf.base.measure;

import com.tf.base.TFLog;

/**
 * A named stopwatch for debug timings. Each <code>start()</code>/<code>stop()</code> pair adds to a running total,
 * which is logged on each stop.
 */
public class TimeMeasure {

    private final String name;

    private long startTime;

    private long total;

    private int count;

    public TimeMeasure(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        long elapsed = System.nanoTime() - startTime;
        total += elapsed;
        count++;
        // Times are truncated to microseconds, so 1999999 ns shows as 1999 us. Logged at FINE
        // under KERNEL, so it is visible only when that logger allows FINE.
        TFLog.debug(TFLog.Category.KERNEL, "[" + name + "] " + elapsed / 1000 + " us (total " + total / 1000 + " us in "
                + count + " runs)");
    }
}
