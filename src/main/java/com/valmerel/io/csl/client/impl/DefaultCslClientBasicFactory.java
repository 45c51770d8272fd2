/*
 * Creates the parts a CSL client needs from a core factory: per-client contexts, a session handler
 * and data channel factories. The constructor gets one frame codec factory and builds both the
 * crypto and the IO context factories from it, so they share it. Each createClientContext call
 * builds a fresh crypto context, an IO context around it and a packet factory, then bundles them
 * with the current config and a clone of the settings. A replaced config affects only contexts
 * created afterwards.
 */
package com.valmerel.io.csl.client.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.client.ICslClientBasicFactory;
import com.valmerel.io.csl.client.channel.core.impl.DefaultCslClientChannelSupportFactory;
import com.valmerel.io.csl.client.channel.data.ICslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.data.impl.DefaultCslClientDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.ICslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.channel.session.impl.DefaultCslClientSessionDataChannelFactory;
import com.valmerel.io.csl.client.context.CslClientIoConfig;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.context.impl.DefaultCslClientContext;
import com.valmerel.io.csl.client.session.ICslClientSessionHandler;
import com.valmerel.io.csl.client.session.impl.DefaultCslClientSessionHandler;
import com.valmerel.io.csl.core.ICslCoreFactory;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.context.ICslCoreIoContextFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;
import com.valmerel.io.csl.core.frame.impl.DefaultCslPacketFactory;

public class DefaultCslClientBasicFactory implements ICslClientBasicFactory {
   /** Core-factory independent client I/O configuration
    * <p>The configuration is set by the {@link ICslClientBasicFactory basic factory}
    * and is not changeable for the created {@link ICslClientContext client contexts} afterwards. **/
   private CslClientIoConfig clientIoConfig;
   /** Core-factory independent client I/O settings
    * <p>Each created client context gets its own copy of these settings. **/
   private final CslClientIoSettings clientIoSettings;

   /** (internal) core I/O context factory **/
   protected final ICslCoreIoContextFactory coreIoContextFactory;
   /** (internal) core crypto context factory **/
   protected final ICslCoreCryptoContextFactory coreCryptoContextFactory;

   public DefaultCslClientBasicFactory(final ICslCoreFactory cslFactory) throws IllegalArgumentException, CslCryptoException {
      super();
      ArgUtils.assertNotNull(cslFactory);

      // The config starts with the default frame buffer size of 131070 until setClientIoConfig
      // replaces it.
      this.clientIoConfig = new CslClientIoConfig.Builder().build();
      // The settings start with base and session timeouts of 1, a broadcast period of 1 and a
      // retry count of 3.
      this.clientIoSettings = new CslClientIoSettings();

      // This single codec factory is handed to both context factories below, so crypto and IO
      // contexts work with the same codec factory.
      ICslFrameCodecFactory cslFrameCodecFactory = cslFactory.createFrameCodecFactory();
      this.coreCryptoContextFactory = cslFactory.createCoreCryptoContextFactory(cslFrameCodecFactory);
      this.coreIoContextFactory = cslFactory.createCoreIoContextFactory(cslFrameCodecFactory);
   }

   @Override
   public CslClientIoConfig getClientIoConfig() { return this.clientIoConfig; }

   @Override
   public void setClientIoConfig(final CslClientIoConfig clientIoConfig) throws IllegalArgumentException { ArgUtils.assertNotNull(clientIoConfig); this.clientIoConfig = clientIoConfig; }

   /**
    * A clone is returned, so edits to the result do not reach the factory; changes take effect
    * only through setClientIoSettings.
    */
   @Override
   public CslClientIoSettings getClientIoSettings() { return this.clientIoSettings.clone(); }

   /**
    * The values are copied into the factory's own instance via apply, not stored by reference, so
    * later edits to the caller's object do not leak into the factory.
    */
   @Override
   public void setClientIoSettings(final CslClientIoSettings clientIoSettings) throws IllegalArgumentException { this.clientIoSettings.apply(clientIoSettings); }

   //////////////////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public ICslClientContext createClientContext() throws CslCryptoInitException { return this.createClientContext(null); }

   @Override
   public ICslClientContext createClientContext(final Object lowerLayerClientContext) throws CslCryptoInitException {
      // The order is required: the IO context wraps the crypto context, and the packet factory
      // uses the IO context's timestamp provider. A crypto failure raises CslCryptoInitException
      // before any context object is built.
      ICslCoreCryptoContext coreCryptoContext = this.coreCryptoContextFactory.createCoreCryptoContext();
      ICslCoreIoContext coreIoContext = this.coreIoContextFactory.createCoreIoContext(coreCryptoContext);
      ICslPacketFactory cslPacketFactory = this.createPacketFactory(coreIoContext.getTimestampProvider());

      // The config is shared by reference across contexts, but the settings are cloned per
      // context, so each client can be reconfigured on its own.
      return new DefaultCslClientContext(coreIoContext, this.clientIoConfig, this.clientIoSettings.clone(), cslPacketFactory, lowerLayerClientContext);
   }

   @Override
   public ICslClientSessionHandler createSessionHandler() {
      // Each handler gets its own newly built session data channel factory.
      return new DefaultCslClientSessionHandler(this.createSessionDataChannelFactory());
   }

   @Override
   public ICslClientDataChannelFactory createDataChannelFactory() {
      // Each call builds a new channel support factory, so no support instance is shared between
      // returned factories.
      return new DefaultCslClientDataChannelFactory(new DefaultCslClientChannelSupportFactory());
   }

   //////////////////////////////////////////////////////////////////////////////////////////////////////////////

   protected ICslClientSessionDataChannelFactory createSessionDataChannelFactory() {
      return new DefaultCslClientSessionDataChannelFactory(new DefaultCslClientChannelSupportFactory());
   }

   /**
    * This is a protected hook that subclasses can override to supply a different packet factory
    * for every created context.
    */
   protected ICslPacketFactory createPacketFactory(final ITimestampProvider timestampProvider) throws IllegalArgumentException {
      return new DefaultCslPacketFactory(timestampProvider);
   }
}
