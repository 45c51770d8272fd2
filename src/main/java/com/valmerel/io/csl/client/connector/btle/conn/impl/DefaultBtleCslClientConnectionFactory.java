/*
 * Builds CSL unicast client connections over a BTLE adapter. Each call asks the adapter for a SLIP
 * client connection from the given settings. It then stacks a CSL connection on it, using the
 * data-transfer handler adapter provider fixed at construction. The constructor rejects a provider
 * that does not report support for IBtleSlipClientConnection, so every stacked connection gets a
 * provider that accepts the SLIP connection type. Broadcast connections are not offered:
 * canCreateBroadcastClientConnection reports false and the broadcast create call throws.
 */
package com.valmerel.io.csl.client.connector.btle.conn.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapter;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.btle.api.core.BtleSlipClientConnectionSettings;
import com.valmerel.io.btle.api.exception.BtleAdapterException;
import com.valmerel.io.csl.client.conn.ICslBroadcastClientConnection;
import com.valmerel.io.csl.client.conn.ICslUnicastClientConnection;
import com.valmerel.io.csl.client.conn.impl.SimpleStackedCslUnicastClientConnection;
import com.valmerel.io.csl.client.conn.transfer.ICslClientDataTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.connector.btle.conn.IBtleCslClientConnectionFactory;
import com.valmerel.io.csl.client.context.ICslClientContext;
import com.valmerel.io.csl.client.exception.CslClientCreationException;

public class DefaultBtleCslClientConnectionFactory implements IBtleCslClientConnectionFactory {
   private final IBtleAdapter btleAdapter;
   private final ICslClientDataTransferHandlerAdapterProvider cslDataTransferHandlerAdapterFactory;

   public DefaultBtleCslClientConnectionFactory(final IBtleAdapter btleAdapter,
         final ICslClientDataTransferHandlerAdapterProvider cslDataTransferHandlerAdapterFactory) throws IllegalArgumentException {
      ArgUtils.assertNotNull(btleAdapter);
      ArgUtils.assertNotNull(cslDataTransferHandlerAdapterFactory);
      // The check runs up front, so a mismatched provider fails here with IllegalArgumentException
      // and not later, when a connection is stacked on it.
      if (!cslDataTransferHandlerAdapterFactory.isSupported(IBtleSlipClientConnection.class)) {
         throw new IllegalArgumentException("invalid adapter factory");
      }
      this.btleAdapter = btleAdapter;
      this.cslDataTransferHandlerAdapterFactory = cslDataTransferHandlerAdapterFactory;
   }

   @Override
   public IBtleAdapter getBtleAdapter() {
      return btleAdapter;
   }

   @Override
   public ICslUnicastClientConnection createUnicastClientConnection(
         ICslClientContext context, BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, CslClientCreationException {
      ArgUtils.assertNotNull(context);
      ArgUtils.assertNotNull(settings);
      IBtleSlipClientConnection connection;
      // Both adapter exceptions and unchecked runtime errors are wrapped, so a caller sees only
      // CslClientCreationException for any creation failure; the message tells the internal-error
      // case apart.
      try {
         connection = this.btleAdapter.createSlipClientConnection(settings);
      }
      catch (RuntimeException e) { // catch of internal errors
         throw new CslClientCreationException("failed to create BTLE-SLIP connection (internal error)", e);
      }
      catch (BtleAdapterException e) {
         throw new CslClientCreationException("failed to create BTLE-SLIP connection", e);
      }

      // The connection exists only if the adapter call succeeded; the stacked connection receives
      // the context, that SLIP connection and the shared provider.
      return new SimpleStackedCslUnicastClientConnection(context, connection, this.cslDataTransferHandlerAdapterFactory);
   }

   @Override
   public ICslBroadcastClientConnection createBroadcastClientConnection(
         ICslClientContext context, BtleSlipClientConnectionSettings settings) throws IllegalArgumentException, UnsupportedOperationException {
      // This throws for every input without checking the arguments, so callers should test
      // canCreateBroadcastClientConnection first.
      throw new UnsupportedOperationException("broadcast i/o not supported");
   }

   @Override
   public boolean canCreateBroadcastClientConnection() {
      return false;
   }
}
