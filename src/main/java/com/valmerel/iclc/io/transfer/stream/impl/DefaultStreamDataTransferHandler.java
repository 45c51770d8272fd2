/*
 * Moves bytes between a pair of streams, flushing after every send. Receives poll available()
 * rather than blocking in read. They use two timeouts: the receive timeout bounds the wait for the
 * first bytes, and the byte timeout bounds each gap once data has started to arrive. A received
 * block therefore ends at its size limit or at the first quiet gap. Runtime errors from the
 * streams are rethrown as IOException.
 */
package com.valmerel.iclc.io.transfer.stream.impl;

import com.valmerel.iclc.io.transfer.stream.IStreamDataTransferHandler;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.ArrayUtils;
import com.valmerel.iclc.utils.time.ITimeout;
import com.valmerel.iclc.utils.time.ITimeoutFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Default implementation of {@link IStreamDataTransferHandler}
 */
public class DefaultStreamDataTransferHandler implements IStreamDataTransferHandler {

  /**
   * Upper bound used by receive() when no size is given. It starts at Integer.MAX_VALUE, so in
   * practice only the byte timeout ends such a block.
   */
  private int maxReceiveSize;

  protected final InputStream is;

  protected final OutputStream os;

  protected final ITimeoutFactory timeoutFactory;
  /**
   * The setters replace these timeout objects rather than changing them, and the receive methods
   * reset them before each wait.
   */
  private ITimeout blockTimeout;
  private ITimeout byteTimeout;

  /**
   * Minimal constructor for handler with specified source of streams
   *
   * @param is input stream
   * @param os output stream
   * @param timeoutFactory factory for different timeouts creation
   * @throws IllegalArgumentException if any arg is {@code null}
   */
  public DefaultStreamDataTransferHandler(InputStream is, OutputStream os, ITimeoutFactory timeoutFactory)
    throws IllegalArgumentException {
    super();
    this.maxReceiveSize = Integer.MAX_VALUE;
    ArgUtils.assertNotNull(is);
    ArgUtils.assertNotNull(os);
    ArgUtils.assertNotNull(timeoutFactory);
    this.is = is;
    this.os = os;
    this.timeoutFactory = timeoutFactory;
    this.blockTimeout = timeoutFactory.create(0L);
    this.byteTimeout = timeoutFactory.create(0L);
  }

  @Override
  public int getMaxReceiveSize() {
    return this.maxReceiveSize;
  }

  @Override
  public void setMaxReceiveSize(int maxReceiveSize) throws IllegalArgumentException {
    ArgUtils.assertUIntNotZero(maxReceiveSize);
    this.maxReceiveSize = maxReceiveSize;
  }

  @Override
  public int getByteTimeout() {
    return (int)this.byteTimeout.getPeriodMs();
  }

  @Override
  public void setByteTimeout(int timeoutMs) throws IllegalArgumentException {
    this.byteTimeout = this.timeoutFactory.create(timeoutMs);
  }

  @Override
  public int getReceiveTimeout() {
    return (int)this.blockTimeout.getPeriodMs();
  }

  @Override
  public void setReceiveTimeout(int timeoutMs) throws IllegalArgumentException {
    this.blockTimeout = this.timeoutFactory.create(timeoutMs);
  }

  @Override
  public void clearReceiveBuffer(int delayMs) throws InterruptedException, IOException {
    ArgUtils.assertUInt(delayMs);
    try {
      // The optional delay lets bytes still in transit arrive before the buffered ones are
      // dropped.
      if (delayMs > 0) {
        Thread.sleep(delayMs);
      }
      int size = this.is.available();
      if (size == 0) {
        return;
      }
      // Skips only what available() reported at this moment; bytes that arrive afterwards stay in
      // the stream.
      this.is.skip(size);
    } catch (RuntimeException ex) {
      throw new IOException("clear buffer error", ex);
    }
  }

  @Override
  public void sendByte(byte data) throws IllegalArgumentException, IOException {
    try {
      this.os.write((int)data);
      this.os.flush();
    } catch (RuntimeException ex) {
      throw new IOException("failed to send data", ex);
    }
  }

  @Override
  public void send(byte[] data, int offset, int length) throws IllegalArgumentException, IOException {
    ArgUtils.assertNotNull(data);
    ArgUtils.assertUInt(offset);
    ArgUtils.assertUInt(length);
    if (length == 0) {
      return;
    }
    try {
      this.os.write(data, offset, length);
      this.os.flush();
    } catch (RuntimeException ex) {
      throw new IOException("failed to send data", ex);
    }
  }

  @Override
  public void send(byte[] data) throws IOException {
    ArgUtils.assertNotNull(data);
    if (data.length == 0) {
      return;
    }
    try {
      this.os.write(data);
      this.os.flush();
    } catch (RuntimeException ex) {
      throw new IOException("failed to send data", ex);
    }
  }

  @Override
  public byte[] receive(int maxSize) throws IllegalArgumentException, InterruptedException, IOException {
    return doReceiveBlock(maxSize);
  }

  @Override
  public byte[] receive() throws IllegalArgumentException, InterruptedException, IOException {
    return doReceiveBlock(this.maxReceiveSize);
  }

  @Override
  public Byte receiveByte() throws IllegalArgumentException, InterruptedException, IOException {
    try {
      this.blockTimeout.reset();
      // A null from the wait means the receive timeout expired with nothing buffered, and this is
      // reported as a null result rather than an exception.
      if (doWaitForInput(this.blockTimeout) == null) {
        return null;
      }
      int data = this.is.read();
      // read() returns -1 only at end of stream. The IOException thrown here is not a
      // RuntimeException, so it passes the catch below without being wrapped.
      if (data < 0) {
        throw new IOException("got eof from input stream");
      }
      return (byte)data;
    } catch (RuntimeException ex) {
      throw new IOException("failed to receive data", ex);
    }
  }

  @Override
  public int receive(byte[] buffer, int offset, int count)
    throws IllegalArgumentException, InterruptedException, IOException {
    ArgUtils.assertNotNull(buffer);
    ArgUtils.assertUInt(offset);
    ArgUtils.assertUInt(count);
    // Rejects a range that would run past the end of the buffer before anything is read.
    if ((offset + count) > buffer.length) {
      throw new IOException("buffer overflow");
    }
    boolean first = true;
    int remaining = count;
    int writeIdx = offset;
    int totalReceivedBytes = 0;
    if (count == 0) {
      return 0;
    }
    ITimeout timeout;
    try {
      this.blockTimeout.reset();
      while (true) {
        // The first wait uses the receive timeout, which was reset just above. Every later wait
        // uses the byte timeout, which is reset after each chunk.
        timeout = first ? this.blockTimeout : this.byteTimeout;
        Integer availableBytes = doWaitForInput(timeout);
        if (availableBytes == null) {
          break;
        }
        // Read new data
        int dataSize = (availableBytes > remaining) ? remaining : availableBytes;
        int receivedBytes = this.is.read(buffer, writeIdx, dataSize);
        if (receivedBytes <= 0) {
          break;
        }
        writeIdx += receivedBytes;
        totalReceivedBytes += receivedBytes;
        remaining -= receivedBytes;
        if (remaining <= 0) {
          break;
        }
        this.byteTimeout.reset();
        first = false;
      }
    } catch (RuntimeException ex) {
      throw new IOException("failed to receive data", ex);
    }
    // A result smaller than count, down to 0, means a timeout or a short read ended the loop.
    return totalReceivedBytes;
  }

  protected byte[] doReceiveBlock(int maxSize) throws IllegalArgumentException, InterruptedException, IOException {
    // Example with maxSize 10: 4 available bytes are read, leaving 6, and the byte timeout is
    // reset. Next, 9 available bytes are clamped to 6, and the loop stops at the limit with 10
    // bytes. If the very first wait expires, an empty array is returned.
    ArgUtils.assertUIntNotZero(maxSize);
    ITimeout timeout;
    int maxSizeNow = maxSize;
    byte[] receivedData = new byte[0];
    try {
      this.blockTimeout.reset();
      while (true) {
        timeout = (receivedData.length != 0) ? this.byteTimeout : this.blockTimeout;
        Integer availableBytes = doWaitForInput(timeout);
        if (availableBytes == null) {
          break;
        }
        // Read new data
        int dataSize;
        if (availableBytes > maxSizeNow) {
          dataSize = maxSizeNow;
        } else {
          dataSize = availableBytes.intValue();
        }
        byte[] buffer = new byte[dataSize];
        int receivedBytes = this.is.read(buffer);
        if (receivedBytes <= 0) {
          break;
        }
        // A read may return fewer bytes than available() promised. Trimming keeps the joined
        // result free of zero padding.
        if (receivedBytes < buffer.length) {
          // received bytes less that buffer
          buffer = Arrays.copyOf(buffer, receivedBytes);
        }
        receivedBytes = buffer.length;
        maxSizeNow -= receivedBytes;
        receivedData = concatBuffers(receivedData, buffer);
        if (maxSizeNow <= 0) {
          break;
        }
        this.byteTimeout.reset();
      }
    } catch (RuntimeException ex) {
      throw new IOException("failed to receive data", ex);
    }
    return receivedData;
  }

  /**
   * Polls available() every millisecond and returns the buffered count, or null once the timeout
   * has expired with nothing buffered. Buffered input wins over an expired timeout.
   */
  private Integer doWaitForInput(ITimeout timeout) throws IOException, InterruptedException {
    while (true) {
      int availableBytes = this.is.available();
      if (availableBytes != 0) {
        return availableBytes;
      } else if (timeout.isExpired()) {
        // timeout :(
        return null;
      }
      // Sleep
      Thread.sleep(1);
    }
  }

  /**
   * Returns one of the inputs itself when the other is empty, so the first chunk is kept without a
   * copy.
   */
  private byte[] concatBuffers(byte[] buffer1, byte[] buffer2) {
    if (buffer1.length == 0) {
      return buffer2;
    }
    if (buffer2.length == 0) {
      return buffer1;
    }
    return ArrayUtils.append(buffer1, buffer2);
  }

}
