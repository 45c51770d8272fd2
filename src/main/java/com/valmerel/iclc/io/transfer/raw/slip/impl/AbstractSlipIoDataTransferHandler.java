/*
 * Implements framed raw-data transfer on top of a byte channel supplied by subclasses. send hands
 * the data to the output processor for encoding and writes the result. receive pulls bytes into a
 * fixed cache and feeds them one by one to the input processor until it reports a complete frame
 * or the receive timeout runs out. The cache and its offset survive between receive calls, so
 * bytes after a frame's end are kept for the next one. Unchecked exceptions from subclasses or
 * processors reach callers as IOException.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.iclc.utils.time.ITimeoutFactory;

import java.io.IOException;

public abstract class AbstractSlipIoDataTransferHandler implements IRawDataTransferHandler {

  public static final int DEFAULT_INPUT_CACHE_SIZE = 64;

  protected final ISlipOutputDataProcessor outputDataProcessor;
  protected final ISlipInputDataProcessor inputDataProcessor;
  protected final ITimeoutFactory timeoutFactory;

  /**
   * Bytes read but not yet fed to the input processor lie between rawInputCacheOffset and
   * rawInputCacheLength; the cache counts as empty whenever the offset is at or past the length.
   */
  private final byte[] rawInputCache;
  private ITimeout receiveTimeout;
  private int rawInputCacheOffset = 0;
  private int rawInputCacheLength = 0;

  public AbstractSlipIoDataTransferHandler(
      ISlipInputDataProcessor inputDataProcessor,
      ISlipOutputDataProcessor outputDataProcessor,
      ITimeoutFactory timeoutFactory,
      int inputCacheSize
      ) throws IllegalArgumentException {
    ArgUtils.assertNotNull(inputDataProcessor);
    ArgUtils.assertNotNull(outputDataProcessor);
    ArgUtils.assertNotNull(timeoutFactory);
    ArgUtils.assertUIntNotZero(inputCacheSize);

    this.timeoutFactory = timeoutFactory;
    // Starts with a zero-period timeout until setReceiveTimeout replaces it.
    receiveTimeout = timeoutFactory.create(0);
    this.inputDataProcessor = inputDataProcessor;
    this.outputDataProcessor = outputDataProcessor;
    rawInputCache = new byte[inputCacheSize];
  }

  public AbstractSlipIoDataTransferHandler(
      ISlipInputDataProcessor inputDataProcessor,
      ISlipOutputDataProcessor outputDataProcessor,
      ITimeoutFactory timeoutFactory
      ) throws IllegalArgumentException {
    this(inputDataProcessor, outputDataProcessor, timeoutFactory, DEFAULT_INPUT_CACHE_SIZE);
  }

  @Override
  public int getMaxReceiveSize() {
    // The size limit and decoding state belong to the input processor; this handler only forwards
    // them.
    return inputDataProcessor.getMaxDecodedBytes();
  }

  @Override
  public void setMaxReceiveSize(int maxReceiveSize) {
    inputDataProcessor.setMaxDecodedBytes(maxReceiveSize);
  }

  @Override
  public int getReceiveTimeout() {
    return (int) receiveTimeout.getPeriodMs();
  }

  @Override
  public void setReceiveTimeout(int timeoutMs) throws IllegalArgumentException {
    receiveTimeout = timeoutFactory.create(timeoutMs);
  }

  @Override
  public final void clearReceiveBuffer(int delayMs) throws InterruptedException, IOException {
    ArgUtils.assertUInt(delayMs);
    try {
      // Cached bytes are dropped before the subclass clears its own source, so nothing read
      // earlier survives into the next receive.
      rawInputCacheLength = 0;
      rawInputCacheOffset = 0;
      doClearReceiveBuffer(delayMs);
    } catch (RuntimeException ex) {
      // do not depend on unspecific exception
      throw new IOException("clear buffer error", ex);
    }
  }

  @Override
  public UBytes receive() throws InterruptedException, IOException {
    try {
      // A null result means the timeout ran out before a frame completed; a partial frame is
      // discarded because the next receive resets the processor.
      if (doReceive()) {
        return inputDataProcessor.getDecodedData();
      } else {
        return null;
      }
    } catch (RuntimeException ex) {
      // do not depend on unspecific exception
      throw new IOException("failed to receive data", ex);
    }
  }

  @Override
  public void send(UBytes data) throws IllegalArgumentException, IOException {
    // The check runs outside the try, so whatever it throws is not wrapped in an IOException.
    ArgUtils.assertNotNull(data);
    try {
      doSendRawData(outputDataProcessor.processPacket(data));
    } catch (RuntimeException ex) {
      // do not depend on unspecific exception
      throw new IOException("send error", ex);
    }
  }

  protected abstract int doReceiveRawBytes(byte[] buffer) throws InterruptedException, IOException;

  protected abstract void doSendRawData(byte[] data) throws IOException;

  protected abstract void doClearReceiveBuffer(int delayMs) throws InterruptedException, IOException;

  private boolean doReceive() throws InterruptedException, IOException {
    // Each receive starts a fresh frame and a fresh timeout period.
    inputDataProcessor.reset();
    receiveTimeout.reset();

    while (true) {
      if (isCacheEmpty()) {
        // The timeout is only checked when the cache is empty, so a steady stream of bytes that
        // never completes a frame keeps the loop running.
        if (receiveTimeout.isExpired()) {
          return false;
        } else {
          doFillCache(); // think about timeouts; not every input stream has receive timeout functionality

          if (isCacheEmpty()) {
            // Avoids a busy spin while the source has no bytes yet; subclasses may override the 1
            // ms pause.
            doCacheEmptySleep();
          }
        }
      } else {
        if (!doProcessCache()) {
          return true;
        }
      }
    }
  }

  protected void doCacheEmptySleep() throws InterruptedException {
    Thread.sleep(1);
  }

  private boolean isCacheEmpty() {
    return rawInputCacheOffset >= rawInputCacheLength;
  }

  private void doFillCache() throws IOException, InterruptedException {
    rawInputCacheOffset = 0;
    rawInputCacheLength = doReceiveRawBytes(rawInputCache);
  }

  private boolean doProcessCache() throws IOException {
    while (rawInputCacheOffset < rawInputCacheLength) {
      // the byte is consumed even when it completes the packet
      final boolean proceed = inputDataProcessor.process(rawInputCache[rawInputCacheOffset]);
      // Reached only when process returned normally; if it throws, the offset stays put and that
      // byte is offered again on the next receive.
      ++rawInputCacheOffset;
      if (!proceed) {
        return false;
      }
    }
    return true;
  }

}
