/*
 * Sends the suite's messages to java.util.logging, through one logger per area of the code. A
 * caller picks a Category and a level method, and the message goes to that category's logger at
 * the matching Level. The enum constants are the only shared state, each holding its own logger.
 */
package com.tf.base;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The suite's log: one java.util.logging logger per category.
 */
public final class TFLog {

    /** The area a message comes from; each names its own logger. */
    public enum Category {
        CALC, FILTER, IO, KERNEL, MEMORY, SHOW, SPREADSHEET;

        /**
         * The logger name is the lower-cased constant appended to "com.tf.", so CALC logs to
         * "com.tf.calc"; each constant gets its logger once, when the enum is initialised.
         */
        private final Logger logger = Logger.getLogger("com.tf." + name().toLowerCase());
    }

    private TFLog() {
    }

    /**
     * Same level as info(): both log at INFO.
     */
    public static void log(Category category, String message) {
        category.logger.log(Level.INFO, message);
    }

    /**
     * FINE is below the INFO threshold of the default java.util.logging setup, so these messages
     * show only where a logger and its handler are set to FINE or lower.
     */
    public static void debug(Category category, String message) {
        category.logger.log(Level.FINE, message);
    }

    public static void debug(Category category, String message, Throwable t) {
        category.logger.log(Level.FINE, message, t);
    }

    public static void info(Category category, String message) {
        category.logger.log(Level.INFO, message);
    }

    public static void warn(Category category, String message) {
        category.logger.log(Level.WARNING, message);
    }

    public static void warn(Category category, String message, Throwable t) {
        category.logger.log(Level.WARNING, message, t);
    }

    public static void error(Category category, String message, Throwable t) {
        category.logger.log(Level.SEVERE, message, t);
    }
}
