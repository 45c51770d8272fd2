/*
 * Holds one lock log entry as a mutable bean: the owning plant address, the event time in two
 * forms, and integer codes for gate, operation, result, credential and copy number. It is
 * abstract, so concrete entries come from subclasses, and lists of it are what IKeyChain returns
 * and what IPlarformApi.logAppendMobileAccess accepts.
 */
package com.valmerel.v364coresdk.core.keychain;

import java.util.Date;

public abstract class LogLock  {

    private String plantAddress;

    /**
     * eventDate and eventDateSeconds are stored separately; no code here keeps them consistent, so
     * setting one leaves the other unchanged.
     */
    private Date eventDate;

    private int eventDateSeconds;

    private int gateId;

    private int operation;

    private int result;

    private int credentialId;

    private int copyNumber;

    /**
     * Leaves plantAddress and eventDate null and every int at zero, so fields must be filled
     * through the setters.
     */
    public LogLock() {
    }

    /**
     * Stores each argument as given with no checks; null plantAddress or eventDate is accepted.
     */
    public LogLock(String plantAddress, Date eventDate, int eventDateSeconds, int gateId, int operation, int result, int credentialId, int copyNumber) {
        this.plantAddress = plantAddress;
        this.eventDate = eventDate;
        this.eventDateSeconds = eventDateSeconds;
        this.gateId = gateId;
        this.operation = operation;
        this.result = result;
        this.credentialId = credentialId;
        this.copyNumber = copyNumber;
    }

    public String getPlantAddress() {
        return plantAddress;
    }

    public void setPlantAddress(String plantAddress) {
        this.plantAddress = plantAddress;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public int getEventDateSeconds() {
        return eventDateSeconds;
    }

    public void setEventDateSeconds(int eventDateSeconds) {
        this.eventDateSeconds = eventDateSeconds;
    }

    public int getGateId() {
        return gateId;
    }

    public void setGateId(int gateId) {
        this.gateId = gateId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(int credentialId) {
        this.credentialId = credentialId;
    }

    public int getCopyNumber() {
        return copyNumber;
    }

    public void setCopyNumber(int copyNumber) {
        this.copyNumber = copyNumber;
    }
}
