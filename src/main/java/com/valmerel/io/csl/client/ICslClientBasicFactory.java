package com.valmerel.io.csl.client;

import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.context.CslClientIoConfig;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;

/**
 * Creates the client-side CSL objects: contexts, session handlers and data channel factories.
 */
public interface ICslClientBasicFactory {

	CslClientIoConfig getClientIoConfig();

	void setClientIoConfig(CslClientIoConfig clientIoConfig) throws IllegalArgumentException;

	/**
	 * @return a copy of the settings template given to new contexts
	 */
	CslClientIoSettings getClientIoSettings();

	void setClientIoSettings(CslClientIoSettings clientIoSettings) throws IllegalArgumentException;

	ICslClientContext createClientContext() throws CslCryptoInitException;

	ICslClientContext createClientContext(Object lowerLayerClientContext) throws CslCryptoInitException;

	ICslClientSessionHandler createSessionHandler();

	ICslClientDataChannelFactory createDataChannelFactory();
}
