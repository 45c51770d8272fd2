package com.valmerel.soap.logger.model;

import java.util.Date;

/**
 * One entry of the SOAP log; toString gives the text the logger prints.
 */
public interface ISoapLog {
    String getClassName();

    String getMethodName();

    Date geDateTime();
}
