/*
 * Turns a log entry into a statistic: reportControllerRelatedStats calls writeLog with an empty
 * message, and writeLog wraps the code and message in a LogStatistics and sends it through the
 * default ControllerService.
 */
package com.ralmemex.xmaster;

import com.mibelor.vphone.Logger;
import com.mibelor.vphone.open.LogStatistics;
import com.mibelor.vphone.socket.ControllerService;

/**
 * 把日志作为统计上报的 Logger
 */
public class ControllerStatsReporter extends Logger {

    public static void reportControllerRelatedStats(int primary) {
        new ControllerStatsReporter().writeLog(primary, "");
    }

    @Override
    protected void writeLog(int primary, String msg) {
        LogStatistics statistics = new LogStatistics(primary, msg);
        ControllerService controllerService = ControllerService.getDefault();
        controllerService.sendSimpleStatistics(1, statistics.code, statistics.toString());
    }
}
