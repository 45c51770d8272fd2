/*
 * Signals that starting a client session failed, and records the handshake step index that was
 * reached. The step is kept in a field and is also appended to the exception message.
 */
package com.valmerel.io.csl.client.session.exception;

public class CslClientSessionInitException extends CslClientSessionException {
    private static final long serialVersionUID = 1L;

    private final int stepIndex;

    public CslClientSessionInitException(String message, Throwable cause, int shsStepIndex) {
        super(createMessage(message, shsStepIndex), cause);
        stepIndex = shsStepIndex;
    } // CslClientSessionInitException()

    public int getStepIndex() {
        return stepIndex;
    } // getStepIndex()

    /**
     * Joins the optional text and the step. For example, message "timeout" and step 3 give
     * "timeout - SHS: 3", while a null message gives just "SHS: 3".
     */
    private static String createMessage(String message, int stepIndex) {
        StringBuilder sb = new StringBuilder();

        if (message != null) {
            sb.append(message).append(" - ");
        } // if

        sb.append("SHS: ").append(stepIndex);

        return sb.toString();
    } // createMessage()

} // CslClientSessionInitException
