/*
 * Holds the class name, method name and parameter text of a logged call, stamps its creation time,
 * and renders them as one entry that SoapLogger can collect through ISoapLog.
 */
package com.valmerel.soap.logger.model;

import java.util.Date;

/**
 *
 * Modello per il controllo dei messaggi in arrivo e uscita sotto forma di oggetto Java
 *
 */
public class SoapRequestLog implements ISoapLog {
    private String className;
    private String methodName;
    private String params;
    private Date dateTime;

    public SoapRequestLog(String className, String methodName, String params) {
        this.className = className;
        this.methodName = methodName;
        this.params = params;
        // The stamp is taken when the entry is built, so it marks when the call was logged.
        this.dateTime = new Date();
    }


    @Override
    public String toString() {
        // params is appended unchanged after a line break; a null value prints as the text null.
        return dateTime.getTime() + " - SoapRequestLog - class name: " + className + " - Method name: " + methodName + " - Params: \n" + params;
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
