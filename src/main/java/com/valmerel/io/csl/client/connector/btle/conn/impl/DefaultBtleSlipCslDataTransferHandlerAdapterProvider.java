/*
 * Supplies the raw data-transfer handler for CSL client connections that run over a BTLE SLIP
 * connection. isSupported decides which connection types qualify. createRawDataTransferHandler
 * checks the runtime type and delegates to doCreateRawDataTransferHandler. That method reuses the
 * connection's own transfer handler and caps its receive size at the context's frame buffer size.
 */
package com.valmerel.io.csl.client.connector.btle.conn.impl;

import com.valmerel.iclc.io.conn.IConnection;
import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleSlipClientConnection;
import com.valmerel.io.csl.client.conn.transfer.impl.AbstractCslClientDataTransferHandlerAdapterProvider;
import com.valmerel.io.csl.client.context.ICslClientContext;

import java.io.IOException;

public class DefaultBtleSlipCslDataTransferHandlerAdapterProvider extends AbstractCslClientDataTransferHandlerAdapterProvider {

   @Override
   public boolean isSupported(final Class<?> clazz) throws IllegalArgumentException {
      ArgUtils.assertNotNull(clazz);
      // isAssignableFrom also accepts implementing classes and subinterfaces, not only the
      // interface itself.
      return IBtleSlipClientConnection.class.isAssignableFrom(clazz);
   }

   @Override
   protected IRawDataTransferHandler createRawDataTransferHandler(
         final ICslClientContext context, final IConnection connection) throws IllegalArgumentException, IOException {
      ArgUtils.assertNotNull(context);
      ArgUtils.assertNotNull(connection);
      if (!(connection instanceof IBtleSlipClientConnection)) {
         throw new IllegalArgumentException("unsupported connection: " + connection.getClass().toString());
      }
      return this.doCreateRawDataTransferHandler(context, (IBtleSlipClientConnection) connection);
   }

   protected IRawDataTransferHandler doCreateRawDataTransferHandler(
         final ICslClientContext context, final IBtleSlipClientConnection connection) throws IllegalArgumentException, IOException {
      IRawDataTransferHandler transferHandler = connection.getTransferHandler();
      // The connection's own handler is changed and returned, not a new one; with the default
      // config its maximum receive size becomes 131070.
      transferHandler.setMaxReceiveSize(context.getClientIoConfig().getFrameBufferSize());
      return transferHandler;
   }
}
