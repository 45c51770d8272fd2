/*
 * Builds the body of a LogAppendMobileAccess call as a pLogList with one item per record, each
 * serialized by the record's own toXml.
 */
package com.valmerel.soap.command;

import com.valmerel.soap.model.LogRecord;

public class LogAppendMobileAccess extends OFLACSRequest {

    private LogRecord[] logs;

    public LogAppendMobileAccess(LogRecord[] logRecords) {
        super("LogAppendMobileAccess");
        logs = logRecords;

        data = generateXML();
    }

    /**
     * Numbers the records from 1 in array order through setId before serializing each, which
     * changes the caller's objects. An empty array gives only the opening and closing pLogList
     * tags; a null array throws NullPointerException.
     */
    private String generateXML() {

        String dataXML = "<urn:pLogList>";

        int index = 1;
        for (LogRecord log : logs) {
            log.setId(index);
            dataXML += "<urn:item>";
            dataXML += log.toXml();
            dataXML += "</urn:item>";
            index++;
        }

        dataXML += "</urn:pLogList>";

        return dataXML;
    }

}
