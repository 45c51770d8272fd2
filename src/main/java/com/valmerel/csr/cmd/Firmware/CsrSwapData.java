/*
 * Holds the swap-area flag and the application segment size that CsrFuSetSwapData writes into its
 * request.
 */
package com.valmerel.csr.cmd.Firmware;

public class CsrSwapData {
    boolean useSwapArea;
    /**
     * Kept as a long, but the request encodes it in 4 bytes.
     */
    long appSegmentSize;


    public CsrSwapData(boolean useSwapArea, long appSegmentSize) {
        this.useSwapArea = useSwapArea;
        this.appSegmentSize = appSegmentSize;
    }

    public boolean isUseSwapArea() {
        return useSwapArea;
    }

    public long getAppSegmentSize() {
        return appSegmentSize;
    }
}
