/*
 * Holds the per-client state a CSL client works with: the IO config, the IO settings, the core IO
 * context, the packet factory and an optional lower-layer context. The constructor requires all of
 * these except the lower-layer context to be non-null. Every field is final, and each getter
 * returns the stored reference unchanged. Changes made through a returned settings object are
 * therefore seen by everyone holding this context.
 */
package com.valmerel.io.csl.client.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.client.context.CslClientIoConfig;
import com.valmerel.io.csl.client.context.CslClientIoSettings;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.core.context.ICslCoreIoContext;
import com.valmerel.io.csl.core.frame.ICslPacketFactory;

public class DefaultCslClientContext implements ICslClientContext {
   /** basic IO configs **/
   protected final CslClientIoConfig clientIoConfig;
   /** basic IO settings **/
   protected final CslClientIoSettings clientIoSettings;
   /** core IO context **/
   protected final ICslCoreIoContext coreIoContext;
   /** client packet factory **/
   protected final ICslPacketFactory cslPacketFactory;
   /** lower layer I/O (protocol stack) client context **/
   protected final Object lowerLayerClientContext;

   ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // instance construction

   public DefaultCslClientContext(
         final ICslCoreIoContext coreIoContext,
         final CslClientIoConfig clientIoConfig, final CslClientIoSettings clientIoSettings,
         final ICslPacketFactory cslPacketFactory, final Object lowerLayerClientContext) throws IllegalArgumentException {
      super();
      ArgUtils.assertNotNull(coreIoContext);
      ArgUtils.assertNotNull(clientIoConfig);
      ArgUtils.assertNotNull(clientIoSettings);
      ArgUtils.assertNotNull(cslPacketFactory);
      // lower layer client context may be null

      this.clientIoConfig = clientIoConfig;
      this.clientIoSettings = clientIoSettings;
      this.coreIoContext = coreIoContext;
      this.cslPacketFactory = cslPacketFactory;
      // This may be null, for example when DefaultCslClientBasicFactory.createClientContext() is
      // called without an argument, so callers of getLowerLayerClientContext must handle null.
      this.lowerLayerClientContext = lowerLayerClientContext;
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // context

   @Override
   public Object getLowerLayerClientContext() { return this.lowerLayerClientContext; }

   @Override
   public CslClientIoConfig getClientIoConfig() { return this.clientIoConfig; }

   /**
    * This returns the stored settings object itself, not a copy; DefaultCslClientBasicFactory
    * passes in a fresh clone per context, so edits here stay within this context.
    */
   @Override
   public CslClientIoSettings getClientIoSettings() { return this.clientIoSettings; }

   @Override
   public ICslCoreIoContext getCoreIoContext() { return this.coreIoContext; }

   @Override
   public ICslPacketFactory getCslPacketFactory() { return this.cslPacketFactory; }
}
