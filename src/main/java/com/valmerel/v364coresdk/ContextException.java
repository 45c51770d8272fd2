package com.valmerel.v364coresdk;

/**
 * This is the base class for all exceptions regarding the context of
 * a particular object
 */
abstract public class ContextException extends Exception {

    /**
     * Only the message is kept. No cause is chained, so the stack trace of whatever failed
     * underneath is lost.
     */
    public ContextException(String msg) {
        super(msg);
    }
}
