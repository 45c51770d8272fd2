/*
 * Creates CSL client connections that run over the BTLE-SLIP connections of a single adapter. Each
 * call is configured by a client context and SLIP settings. Unicast creation can fail with
 * CslClientCreationException. Broadcast creation may be unsupported, and
 * canCreateBroadcastClientConnection lets a caller test for that first.
 */
package com.valmerel.io.csl.client.connector.btle.conn;

import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientCreationException;

/**
 * Creates CSL client connections over BTLE-SLIP connections of one adapter.
 */
public interface IBtleCslClientConnectionFactory {

	IBtleAdapter getBtleAdapter();

	ICslUnicastClientConnection createUnicastClientConnection(ICslClientContext context,
			BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, CslClientCreationException;

	ICslBroadcastClientConnection createBroadcastClientConnection(ICslClientContext context,
			BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, UnsupportedOperationException;

	boolean canCreateBroadcastClientConnection();
}
