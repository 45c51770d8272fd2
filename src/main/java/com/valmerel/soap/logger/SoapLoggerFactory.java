package com.valmerel.soap.logger;

/**
 * Holds the one SoapLogger shared by all SOAP calls.
 */
public class SoapLoggerFactory {
    private static final SoapLogger soapLogger = new SoapLogger();

    public static SoapLogger getSoapLogger() {
        return soapLogger;
    }
}
