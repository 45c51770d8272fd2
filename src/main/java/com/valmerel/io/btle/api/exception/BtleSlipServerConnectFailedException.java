package com.valmerel.io.btle.api.exception;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;

/**
 * Thrown if creating/establishing a new connection to a certain BTLE SLIP server cannot be
 * performed for any reason
 */
public class BtleSlipServerConnectFailedException extends ConnectFailedException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unspecified error (probably internal error or some unreported platform-specific error)
     */
    public static final int EC_INTERNAL_ERROR = 0x01;

    /**
     * An unexpected error in a low-level i/o operation
     */
    public static final int EC_ADAPTER_FAILURE = 0x02;

    /**
     * Client application interrupted the execution or termination of a BTLE driver operation
     * voluntarily
     */
    public static final int EC_INTERRUPTED = 0x03;

    /**
     * The process was aborted automatically because a new request was submitted while current
     * operation was in progress
     */
    public static final int EC_ABORTED = 0x04;

    /**
     * The target BTLE SLIP server does not meet the specification of BTLE SLIP protocol or does
     * not correspond with locally running Bluetooth client API
     */
    public static final int EC_UNSUPPORTED = 0x05;


    /**
     * Kept as given; it is not validated against the EC_* constants of this class.
     */
    private final int errorCode;

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param details error details
     */
    public BtleSlipServerConnectFailedException(int errCode, String details)
    {
        this(errCode, details, null);
    }

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param cause   underlying low level exception
     */
    public BtleSlipServerConnectFailedException(int errCode, Throwable cause)
    {
        // The cause's toString() is used as the details. A null cause gives null details and a
        // message holding only the code.
        this(errCode, (cause != null) ? cause.toString() : null, cause);
    }

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param details error details
     * @param cause   underlying low level exception
     */
    public BtleSlipServerConnectFailedException(int errCode, String details, Throwable cause)
    {
        // The message is built statically before super(...), since nothing can run ahead of the
        // superclass constructor.
        super(createDetailedMessage(errCode, details), cause);

        this.errorCode = errCode;
    }

    /**
     * Get error code
     *
     * @return error code
     */
    public int getErrorCode()
    {
        return this.errorCode;
    }


    /**
     * Same format as the client exception. Example: EC_UNSUPPORTED (0x05) with details "bad
     * version" gives "EC:  5 - bad version".
     */
    protected static String createDetailedMessage(int errCode, String details)
    {
        try {
            final StringBuilder sb = new StringBuilder();

            sb.append("EC: ");
            sb.append(" ").append(errCode);

            if (null != details) {
                sb.append(" - ").append(details);
            }

            return sb.toString();
        }
        catch (RuntimeException ex) {
            // If building fails at runtime, the raw details (possibly null) become the message.
            return details;
        }
    }
}
