package com.valmerel.io.csl.client.channel.data;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;

/**
 * Request/response data exchange over a unicast connection.
 */
public interface ICslUnicastClientDataChannel extends ICslClientDataChannel {

	/**
	 * @param payload raw request data
	 * @param responseTimeout time added to the base I/O timeout
	 * @return raw response data
	 */
	UBytes sendReceive(UBytes payload, int responseTimeout) throws IllegalArgumentException,
			InterruptedException, CslClientNotConnectedException, CslClientIoException;
}
