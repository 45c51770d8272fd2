package com.valmerel.io.csl.client.channel.data;

import com.valmerel.io.csl.client.session.ICslClientSession;

/**
 * Data channel over a client session.
 */
public interface ICslClientDataChannel {

	ICslClientSession getClientSession();
}
