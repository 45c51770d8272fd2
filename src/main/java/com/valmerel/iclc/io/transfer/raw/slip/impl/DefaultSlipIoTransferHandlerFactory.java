/*
 * Assembles ready SLIP transfer handlers over either raw streams or a stream transfer handler.
 * Each handler gets a new input and output processor, configured from the same arguments, plus the
 * shared timeout factory. The safeMode flag turns on the output processor's safe mode and the
 * input processor's skipping of empty frames; maxReceiveSize becomes the input processor's
 * decoded-byte limit.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.IRawDataTransferHandler;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipIoTransferHandlerFactory;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.io.transfer.stream.IStreamDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.DateTimeUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;

import java.io.InputStream;
import java.io.OutputStream;

public class DefaultSlipIoTransferHandlerFactory implements ISlipIoTransferHandlerFactory {

  /**
   * Copied into each handler at creation, so changing it later does not affect handlers already
   * built; 0 until set.
   */
  private int defaultReceiveTimeout = 0;
  private final ITimeoutFactory timeoutFactory;

  public DefaultSlipIoTransferHandlerFactory(ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
    ArgUtils.assertNotNull(timeoutFactory);
    this.timeoutFactory = timeoutFactory;
  }

  @Deprecated
  public DefaultSlipIoTransferHandlerFactory() {
    this(DateTimeUtils.createDefaultTimeoutFactory());
  }

  public int getDefaultReceiveTimeout() {
    return defaultReceiveTimeout;
  }

  public void setDefaultReceiveTimeout(int defaultReceiveTimeout) throws IllegalArgumentException {
    ArgUtils.assertUInt(defaultReceiveTimeout);
    this.defaultReceiveTimeout = defaultReceiveTimeout;
  }

  @Override
  public IRawDataTransferHandler create(InputStream inputStream, OutputStream outputStream, int maxReceiveSize, boolean safeMode) throws IllegalArgumentException {
    ArgUtils.assertNotNull(inputStream);
    ArgUtils.assertNotNull(outputStream);
    ArgUtils.assertUIntNotZero(maxReceiveSize);

    // For example, maxReceiveSize 256 with safeMode true gives an input processor that accepts at
    // most 256 decoded bytes per frame and drops empty frames, and an output processor in safe
    // mode.
    final ISlipInputDataProcessor inputDataProcessor = createInputDataProcessor(maxReceiveSize, safeMode);
    final ISlipOutputDataProcessor outputDataProcessor = createOutputDataProcessor(safeMode);
    final DefaultSlipIoDataTransferHandler slipIoDataTransferHandler = new DefaultSlipIoDataTransferHandler(inputStream, outputStream, inputDataProcessor, outputDataProcessor, timeoutFactory);
    // Applied after construction because the handler's own constructor always starts with a zero
    // timeout.
    slipIoDataTransferHandler.setReceiveTimeout(defaultReceiveTimeout);
    return slipIoDataTransferHandler;
  }

  @Override
  public IRawDataTransferHandler create(IStreamDataTransferHandler streamDataTransferHandler, int maxReceiveSize, boolean safeMode) throws IllegalArgumentException {
    ArgUtils.assertNotNull(streamDataTransferHandler);
    ArgUtils.assertUIntNotZero(maxReceiveSize);

    final ISlipInputDataProcessor inputDataProcessor = createInputDataProcessor(maxReceiveSize, safeMode);
    final ISlipOutputDataProcessor outputDataProcessor = createOutputDataProcessor(safeMode);
    final DefaultSlipIoDataTransferHandlerAdapter slipIoDataTransferHandler = new DefaultSlipIoDataTransferHandlerAdapter(streamDataTransferHandler, inputDataProcessor, outputDataProcessor, timeoutFactory);
    // Same setup as the stream-based create; only the handler class differs.
    slipIoDataTransferHandler.setReceiveTimeout(defaultReceiveTimeout);
    return slipIoDataTransferHandler;
  }

  /**
   * A fresh processor per call keeps handlers from sharing state; subclasses may override these
   * two methods to plug in other processors.
   */
  protected ISlipOutputDataProcessor createOutputDataProcessor(boolean safeMode) {
    final ISlipOutputDataProcessor outputDataProcessor = new DefaultSlipOutputDataProcessor();
    outputDataProcessor.setSafeMode(safeMode);
    return outputDataProcessor;
  }

  protected ISlipInputDataProcessor createInputDataProcessor(int maxDecodeSize, boolean safeMode) throws IllegalArgumentException {
    final ISlipInputDataProcessor inputDataProcessor = new DefaultSlipInputDataProcessor();
    inputDataProcessor.setMaxDecodedBytes(maxDecodeSize);
    inputDataProcessor.setSkipEmptyPackets(safeMode);
    return inputDataProcessor;
  }

}
