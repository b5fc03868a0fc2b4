package com.mibelor.vphone;

/**
 * Statistics by log line: {@link #log(int)} hands a code to the installed logger's
 * {@link #writeLog}; with none installed nothing is sent.
 */
public abstract class Logger {
    private static volatile Logger installed;

    public static void install(Logger logger) {
        installed = logger;
    }

    public static void log(int primary) {
        log(primary, "");
    }

    public static void log(int primary, String msg) {
        Logger logger = installed;
        if (logger != null) {
            logger.writeLog(primary, msg);
        }
    }

    protected abstract void writeLog(int primary, String msg);
}
