package com.valmerel.io.csl.client.channel.data;

import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.client.exception.CslClientIoException;
import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.core.frame.CslTaNumber;

/**
 * Unicast data channel whose send and receive can also be called apart.
 */
public interface ICslUnicastClientDataChannelExt extends ICslUnicastClientDataChannel {

	/**
	 * @return TA number of the sent request, to pass to {@link #receive(int, CslTaNumber)}
	 */
	CslTaNumber send(UBytes payload) throws IllegalArgumentException, InterruptedException,
			CslClientNotConnectedException, CslClientIoException;

	UBytes receive(int responseTimeout, CslTaNumber expTaNumber) throws IllegalArgumentException,
			InterruptedException, CslClientNotConnectedException, CslClientIoException;
}
