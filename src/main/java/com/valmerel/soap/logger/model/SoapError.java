/*
 * Records one SOAP error with the class and method it came from, its message and stack trace,
 * stamps its creation time, and renders it as a text block that SoapLogger can collect through the
 * ISoapLog accessors.
 */
package com.valmerel.soap.logger.model;

import java.util.Date;

public class SoapError implements ISoapLog {
    private String className;
    private String methodName;

    private String errorMessage;
    private StackTraceElement[] stackTraceArr;
    private Date dateTime;

    public SoapError(String className, String methodName, String errorMessage, StackTraceElement[] stackTraceArr) {
        this.className = className;
        this.methodName = methodName;
        this.errorMessage = errorMessage;
        this.stackTraceArr = stackTraceArr;
        // The stamp is taken when this entry is built, so it marks when the error was logged.
        this.dateTime = new Date();
    }

    @Override
    public String toString() {
        // getTime() prints the stamp as milliseconds since the epoch, not as a formatted date.
        String log = dateTime.getTime() + " - SoapError - Class name: " + className + " - Method name: " + methodName +
                " - Error message: " + errorMessage + " - StackTrace: \n";

        // Each frame goes on its own line; an empty array leaves only the header line.
        for (StackTraceElement element : stackTraceArr) {
            log += element.toString() + "\n";
        }

        return log;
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
