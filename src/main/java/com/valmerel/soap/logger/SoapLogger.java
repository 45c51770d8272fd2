/*
 * Gathers ISoapLog entries in memory only while enabled and joins them into one text block;
 * entries added while disabled are dropped, not buffered, so setEnable(true) must be called first.
 */
package com.valmerel.soap.logger;

import com.valmerel.soap.logger.model.ISoapLog;

import java.util.ArrayList;

public class SoapLogger {
    private ArrayList<ISoapLog> soapLogCollector = new ArrayList<>();

    private boolean isEnable = false;

    public void addLog(ISoapLog log) {
        if (isEnable)
            soapLogCollector.add(log);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public String toString() {
        String logs = "";

        // Each entry's text is followed by a blank line; with no entries the result is the empty
        // string.
        for (ISoapLog log : soapLogCollector) {
            logs += log.toString() + "\n\n";
        }

        return logs;
    }
}
