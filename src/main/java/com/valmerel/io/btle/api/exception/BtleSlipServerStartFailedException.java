package com.valmerel.io.btle.api.exception;

/**
 * Thrown if starting a BTLE SLIP server initiated by a certain BTLE SLIP client device cannot be
 * established for any reason.
 */
public class BtleSlipServerStartFailedException extends BtleSlipServerException
{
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
     * Server cannot be initialized automatically for some reason
     */
    public static final int EC_SERVER_INIT_FAILURE = 0x05;


    /**
     * BTLE advertisement data exceeds maximum size allowed by BTLE advertisement specification
     */
    public static final int EC_ADV_DATA_TOO_LARGE = 0x0A;

    /**
     * Certain low-level advertisement features are not supported by underlying hardware or adapter
     */
    public static final int EC_ADV_FEATURE_UNSUPPORTED = 0x0B;



    /**
     * Returned unchanged by getErrorCode(); no range check against the EC_* constants is made.
     */
    private final int errorCode;

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param details error details
     */
    public BtleSlipServerStartFailedException(int errCode, String details)
    {
        this(errCode, details, null);
    }

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param cause   underlying low level exception
     */
    public BtleSlipServerStartFailedException(int errCode, Throwable cause)
    {
        // A non-null cause supplies its toString() as details. With a null cause the message
        // carries only the code.
        this(errCode, (cause != null) ? cause.toString() : null, cause);
    }

    /**
     * Create new instance with given properties
     *
     * @param errCode error code (one of EC_* constants)
     * @param details error details
     * @param cause   underlying low level exception
     */
    public BtleSlipServerStartFailedException(int errCode, String details, Throwable cause)
    {
        // This class extends BtleSlipServerException, not ConnectFailedException, so catch blocks
        // for connect failures do not see it.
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
     * The code is printed in decimal, so hex constants look different in logs. Example:
     * EC_ADV_DATA_TOO_LARGE (0x0A) with details "31 bytes" gives "EC:  10 - 31 bytes".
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
            // The fallback message is the details alone and may be null.
            return details;
        }
    }
}
