package com.valmerel.io.csl.client.connector.btle.impl;

import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.connector.btle.conn.impl.DefaultBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.connector.btle.conn.impl.DefaultBtleSlipCslDataTransferHandlerAdapterProvider;

/**
 * Connects the CSL client to BTLE: frames travel over the adapter's BTLE-SLIP connections.
 */
public class DefaultBtleCslClientConnector {

	/**
	 * @param btleAdapter | NotNull adapter whose SLIP client connections carry the frames
	 * @return a connection factory for unicast CSL client connections
	 * @throws IllegalArgumentException if the adapter is null
	 */
	public IBtleCslClientConnectionFactory createClientConnectionFactory(final IBtleAdapter btleAdapter)
			throws IllegalArgumentException {
		return new DefaultBtleCslClientConnectionFactory(btleAdapter,
				new DefaultBtleSlipCslDataTransferHandlerAdapterProvider());
	}

}
