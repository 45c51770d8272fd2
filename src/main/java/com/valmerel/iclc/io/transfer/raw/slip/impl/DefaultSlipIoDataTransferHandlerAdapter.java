/*
 * Runs the SLIP handler over an IStreamDataTransferHandler, passing reads, writes and buffer
 * clearing straight to it.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.io.transfer.stream.IStreamDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;

import java.io.IOException;

public class DefaultSlipIoDataTransferHandlerAdapter extends AbstractSlipIoDataTransferHandler implements IRawDataTransferHandler {

  private final IStreamDataTransferHandler streamDataTransferHandler;

  public DefaultSlipIoDataTransferHandlerAdapter(
      IStreamDataTransferHandler streamDataTransferHandler,
      ISlipInputDataProcessor inputDataProcessor,
      ISlipOutputDataProcessor outputDataProcessor,
      ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
    super(inputDataProcessor, outputDataProcessor, timeoutFactory);
    ArgUtils.assertNotNull(streamDataTransferHandler);
    this.streamDataTransferHandler = streamDataTransferHandler;

    // This changes the passed handler itself, so other users of it see both timeouts at 0; waiting
    // for a frame is left to the base class's receive timeout.
    streamDataTransferHandler.setByteTimeout(0);
    streamDataTransferHandler.setReceiveTimeout(0);
  }

  @Override
  protected void doClearReceiveBuffer(int delayMs) throws InterruptedException, IOException {
    // Delay handling is left to the wrapped handler.
    streamDataTransferHandler.clearReceiveBuffer(delayMs);
  }

  @Override
  protected int doReceiveRawBytes(byte[] buffer) throws IOException, InterruptedException {
    // The count returned becomes the cache length; a result of 0 makes the base class sleep
    // briefly and ask again.
    return streamDataTransferHandler.receive(buffer, 0, buffer.length);
  }

  @Override
  protected void doSendRawData(byte[] data) throws IOException {
    streamDataTransferHandler.send(data);
  }

}
