package com.valmerel.io.csl.client.context;

import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;

/**
 * Everything a CSL client connection needs: configuration, settings, core I/O context and
 * packet factory.
 */
public interface ICslClientContext {

	/**
	 * @return context of the lower protocol layer, may be null
	 */
	Object getLowerLayerClientContext();

	CslClientIoConfig getClientIoConfig();

	CslClientIoSettings getClientIoSettings();

	ICslCoreIoContext getCoreIoContext();

	ICslPacketFactory getCslPacketFactory();
}
