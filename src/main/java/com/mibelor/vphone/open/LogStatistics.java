package com.mibelor.vphone.open;

/**
 * A log line reported as a statistic.
 */
public class LogStatistics extends StatEvent {
    public LogStatistics(int primary, String msg) {
        super(primary, msg);
    }
}
