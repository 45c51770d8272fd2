/*
 * Binds the SLIP handler to a plain InputStream and OutputStream. It reads without blocking by
 * asking available() first, writes each encoded frame in one call followed by flush, and clears
 * input by skipping whatever is already buffered.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefaultSlipIoDataTransferHandler extends AbstractSlipIoDataTransferHandler implements IRawDataTransferHandler {

  private final InputStream is;
  private final OutputStream os;

  public DefaultSlipIoDataTransferHandler(
      InputStream is, OutputStream os,
      ISlipInputDataProcessor inputDataProcessor,
      ISlipOutputDataProcessor outputDataProcessor,
      ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
    super(inputDataProcessor, outputDataProcessor, timeoutFactory);
    ArgUtils.assertNotNull(is);
    ArgUtils.assertNotNull(os);
    this.is = is;
    this.os = os;
  }

  @Override
  protected void doClearReceiveBuffer(int delayMs) throws InterruptedException, IOException {
    if (delayMs > 0) {
      Thread.sleep(delayMs);
    }

    int size = is.available();
    if (size != 0) {
      is.skip(size);
    }
  }

  @Override
  protected int doReceiveRawBytes(byte[] buffer) throws IOException, InterruptedException {
    int size = is.available();
    // Returning 0 when nothing is pending makes the base class poll with short sleeps instead of
    // blocking in read, so its receive timeout can take effect.
    if (size <= 0) {
      return 0;
    }

    if (size > buffer.length) {
      size = buffer.length;
    }

    final int recvSize = is.read(buffer, 0, size);
    if (recvSize < 0) {
      // A negative read result means the stream ended; it is reported instead of being treated as
      // an empty read.
      throw new IOException("got eof from input stream");
    }

    return recvSize;
  }

  @Override
  protected void doSendRawData(byte[] data) throws IOException {
    os.write(data);
    os.flush();
  }

}
