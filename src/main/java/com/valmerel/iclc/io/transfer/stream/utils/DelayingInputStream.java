package com.valmerel.iclc.io.transfer.stream.utils;

import com.valmerel.iclc.utils.time.ITimestampProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collection;

/**
 * Input stream that uses specified time delays for data transfer
 */
public final class DelayingInputStream extends InputStream {

  public static final int DEFAULT_BUFFER_SIZE = 512;

  private final PipedInputStream is;

  private final PipedOutputStream os;

  // Delay thread
  private final SimpleWriteDelayRunnable writeDelayRunnable;

  private final Thread inputDelayThread;

  /**
   * DelayingInputStream constructor with default buffer size
   *
   * @param dataBlockCollection blocks to write
   * @param timestampProvider component that provides current timestamp
   * @throws IllegalArgumentException if {@code dataBlockCollection} or/and {@code timestampProvider} is {@code null}
   * @throws IOException if failed to create unnamed pipe for input thread
   */
  public DelayingInputStream(Collection<TsDataBlock> dataBlockCollection,
                             ITimestampProvider timestampProvider)
    throws IllegalArgumentException, IOException {
    this(dataBlockCollection, timestampProvider, DEFAULT_BUFFER_SIZE);
  }

  /**
   * DelayingInputStream constructor
   *
   * @param dataBlockCollection blocks to write
   * @param timestampProvider component that provides current timestamp
   * @param bufferSize pipe buffer size
   * @throws IllegalArgumentException if {@code dataBlockCollection} or/and {@code timestampProvider} is {@code null}
   * @throws IOException if failed to create unnamed pipe for input thread
   */
  public DelayingInputStream(Collection<TsDataBlock> dataBlockCollection,
                             ITimestampProvider timestampProvider,
                             int bufferSize)
    throws IllegalArgumentException, IOException {
    super();
    // The pipe carries bytes from the writer thread to readers of this stream; bufferSize bounds
    // how much can wait before the writer blocks.
    this.is = new PipedInputStream(bufferSize);
    this.os = new PipedOutputStream(this.is);
    // Null checks on the arguments happen in the runnable constructor, after the pipe exists.
    this.writeDelayRunnable = new SimpleWriteDelayRunnable(dataBlockCollection, timestampProvider, this.os);
    this.inputDelayThread = new Thread(this.writeDelayRunnable);
    // Daemon, so a stream that is never closed does not keep the JVM running.
    this.inputDelayThread.setDaemon(true);
    this.inputDelayThread.start();
  }

  @Override
  public void close() throws IOException {
    // Closing the pipe first makes a write blocked on a full pipe fail, and cancel ends the
    // timestamp wait, so the join below can return.
    this.is.close();
    this.os.close();
    this.writeDelayRunnable.cancel();
    if (this.inputDelayThread.isAlive()) {
      try {
        // Waits without limit; an interruption is reported as IOException.
        this.inputDelayThread.join();
      } catch (InterruptedException ex) {
        throw new IOException("failed to stop i/o delay thread", ex);
      }
    }
  }

  @Override
  public int available() throws IOException {
    return this.is.available();
  }

  @Override
  public int read() throws IOException {
    // Single-byte reads go straight to the pipe; array reads are delegated to the pipe as well.
    return this.is.read();
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return this.is.read(b, off, len);
  }

}
