package com.mibelor.vphone;

/**
 * Statistics by event code. {@link #log(int)} writes through the default logger that the
 * Application installs; without one the code is dropped.
 */
public abstract class Logger {
    private static volatile Logger defaultLogger;

    public static void setDefault(Logger logger) {
        defaultLogger = logger;
    }

    public static void log(int code) {
        Logger logger = defaultLogger;
        if (logger != null) {
            logger.writeLog(code, "");
        }
    }

    protected abstract void writeLog(int primary, String msg);
}
