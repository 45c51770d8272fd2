/*
 * Holds one log event as numeric ids and codes plus an event time, and writes it out as
 * urn-prefixed XML elements for a SOAP message body.
 */
package com.valmerel.soap.model;

import com.valmerel.soap.Utility;

import java.util.Date;

public class LogRecord {
    private int id;
    private Date eventTime;
    private int gateId;
    private int credentialId;
    private int copy;
    private int operation;
    private int opResCode;

    /**
     * The constructor sets every field, and each field also has its own setter, so a record can be
     * patched one field at a time after creation.
     */
    public LogRecord(int id, Date eventTime, int gateId, int credentialId, int copy, int operation, int opResCode) {
        this.id = id;
        this.eventTime = eventTime;
        this.gateId = gateId;
        this.credentialId = credentialId;
        this.copy = copy;
        this.operation = operation;
        this.opResCode = opResCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGateId() {
        return gateId;
    }

    public void setGateId(int gateId) {
        this.gateId = gateId;
    }

    public int getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(int credentialId) {
        this.credentialId = credentialId;
    }

    public int getCopy() {
        return copy;
    }

    public void setCopy(int copy) {
        this.copy = copy;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getOpResCode() {
        return opResCode;
    }

    public void setOpResCode(int opResCode) {
        this.opResCode = opResCode;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * Emits only sibling elements, with no wrapper element and no xmlns declaration for urn, so
     * the caller must place them inside an element where that prefix is declared.
     */
    public String toXml() {
        // Ints are written in decimal, e.g. gateId 12 becomes <urn:GateId>12</urn:GateId>; the
        // time is inserted as Utility.DateToString returns it, with no escaping, and the element
        // order is fixed.
        return "<urn:Id>" + id + "</urn:Id>" +
                "<urn:EventTime>" + Utility.DateToString(eventTime) + "</urn:EventTime>" +
                "<urn:GateId>" + gateId + "</urn:GateId>" +
                "<urn:CredentialId>" + credentialId + "</urn:CredentialId>" +
                "<urn:Copy>" + copy + "</urn:Copy>" +
                "<urn:Operation>" + operation + "</urn:Operation>" +
                "<urn:OpResCode>" + opResCode + "</urn:OpResCode>";
    }
}
