/*
 * Holds the class name, method name and response text of a logged call, stamped at creation, and
 * renders them in the same layout as SoapRequestLog but labelled SoapResponseLog.
 */
package com.valmerel.soap.logger.model;

import java.util.Date;

public class SoapResponseLog implements ISoapLog {
    private String className;
    private String methodName;

    private String response;
    private Date dateTime;

    public SoapResponseLog(String className, String methodName, String response) {
        this.className = className;
        this.methodName = methodName;
        this.response = response;
        this.dateTime = new Date();
    }


    @Override
    public String toString() {
        // The response follows the header on its own line, as given; e.g. a stamp of 1000 ms gives
        // a header starting "1000 - SoapResponseLog".
        return dateTime.getTime() + " - SoapResponseLog - class name: " + className + " - Method name: " + methodName + " - Response: \n" + response;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getMethodName() {
        return methodName;
    }

    @Override
    public Date geDateTime() {
        return dateTime;
    }
}
