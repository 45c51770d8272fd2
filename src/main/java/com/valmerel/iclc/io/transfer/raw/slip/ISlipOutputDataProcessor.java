package com.valmerel.iclc.io.transfer.raw.slip;

import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;

/**
 * Encodes data into SLIP frames.
 */
public interface ISlipOutputDataProcessor {

	/**
	 * @return <code>true</code> if frames also start with END
	 */
	boolean isSafeMode();

	void setSafeMode(boolean safeMode);

	/**
	 * @return the SLIP frame of data: its bytes escaped and END appended
	 */
	byte[] processPacket(UBytes data) throws IOException;

}
