package com.valmerel.io.btle.api.exception;

/**
 * Thrown if a scan start is refused because the application started too many scans within the
 * platform's period.
 */
public class BtleAdapterExcessiveScanningException extends BtleAdapterException
{
    private static final long serialVersionUID = 1L;

    /**
     * Unix timestamp (ms) from which a new scan start is accepted again
     */
    private final long nextPossibleScanTs;

    public BtleAdapterExcessiveScanningException(long nextPossibleScanTs, String message)
    {
        super(message);

        this.nextPossibleScanTs = nextPossibleScanTs;
    }

    public long getNextPossibleScanTs()
    {
        return this.nextPossibleScanTs;
    }
}
