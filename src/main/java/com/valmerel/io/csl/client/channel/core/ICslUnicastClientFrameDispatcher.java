/*
 * Defines the send side of a unicast channel: a plain frame goes in and the enciphered frame that
 * was sent comes back. Not-connected, encoding/enciphering and transport failures are reported as
 * separate exceptions.
 */
package com.valmerel.io.csl.client.channel.core;

import com.valmerel.io.csl.client.exception.CslClientNotConnectedException;
import com.valmerel.io.csl.client.exception.CslClientPipeException;
import com.valmerel.io.csl.client.exception.CslClientRequestFrameCodecException;
import com.valmerel.io.csl.core.frame.CslCipheredFrame;
import com.valmerel.io.csl.core.frame.CslFrame;

/**
 * Enciphers and sends request frames over a unicast connection.
 */
public interface ICslUnicastClientFrameDispatcher {

	CslCipheredFrame send(CslFrame frame) throws IllegalArgumentException, CslClientNotConnectedException,
			CslClientRequestFrameCodecException, CslClientPipeException;
}
