package com.valmerel.io.btle.api.exception;

import com.valmerel.iclc.io.conn.exception.ConnectFailedException;

/**
 * Thrown if a connection process initiated by a certain BTLE SLIP client device cannot be
 * established for any reason.
 */
public class BtleSlipClientConnectFailedException extends ConnectFailedException
{
    /**
     * Error codes are per class: the same value, such as 0x02, can mean something different in the
     * server exceptions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unspecified error (probably internal error or some unreported hardware error)
     */
    public static final int EC_INTERNAL_ERROR = 0x01;

    /**
     * An unexpected error in a low-level BTLE adapter subsystem component
     */
    public static final int EC_ADAPTER_FAILURE = 0x02;

    /**
     * Client application interrupted the execution of current operation voluntarily
     */
    public static final int EC_INTERRUPTED = 0x03;

    /**
     * The process was aborted automatically because a new request was submitted while current
     * operation was in progress
     */
    public static final int EC_ABORTED = 0x04;

    /**
     * The target device was not found in its known state by the locally running BTLE SLIP client
     * server
     */
    public static final int EC_DEVICE_NOT_FOUND = 0x0A;

    /**
     * The BTLE SLIP client found in target device in its known state, but the corresponding
     * low-level GATT I/O wasn't initiated because of some error while attempting to establish
     * initial I/O communication
     */
    public static final int EC_DEVICE_IO_ERROR = 0x0B;

    /**
     * Thrown if attempting to connect to a client device that is already connected to the GATT
     * server
     */
    public static final int EC_DEVICE_IN_USE = 0x0C;

    /**
     * Unable to negotiate BTLE SLIP protocol version with the device
     */
    public static final int EC_DEVICE_INCOMPATIBLE = 0x0D;


    /**
     * Stored exactly as passed in and never checked against the EC_* constants, so getErrorCode()
     * can return any int.
     */
    private final int errorCode;

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param details error details
     */
    public BtleSlipClientConnectFailedException(int errCode, String details)
    {
        this(errCode, details, null);
    }

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param cause   underlying low level exception
     */
    public BtleSlipClientConnectFailedException(int errCode, Throwable cause)
    {
        // With only a cause, its toString() becomes the details text. A null cause leaves details
        // null, so the message shows only the code.
        this(errCode, (cause != null) ? cause.toString() : null, cause);
    }

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param details error details
     * @param cause   underlying low level exception
     */
    public BtleSlipClientConnectFailedException(int errCode, String details, Throwable cause)
    {
        // The message is built by a static helper because super(...) must be the first statement
        // and no instance state exists yet.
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
     * Writes "EC: ", a space, the code in decimal, then " - details" when details is non-null.
     * Example: code 0x0B with details "timeout" gives "EC:  11 - timeout".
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
            // Falls back to the bare details text, which may be null.
            return details;
        }
    }
}
