/*
 * Replays timestamped blocks through an in-process pipe that is driven by a manual clock instead
 * of a thread. Each available() call first moves due blocks into the pipe, in the collection's
 * iteration order, and then advances the dummy clock by one. So a reader that polls available() is
 * what makes time pass and data appear; read() alone never feeds the pipe.
 */
package com.valmerel.iclc.io.transfer.stream.utils;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DummyTimestampProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Input stream with delayed data transfer. Dummy timestamp provider is used.
 */
public class DelayingInputStreamWithDummyTsProvider extends InputStream {

  public static final int DEFAULT_BUFFER_SIZE = 512;

  protected final Queue<TsDataBlock> inputDataBlockQueue;
  protected final DummyTimestampProvider tsProvider;

  protected final PipedInputStream is;
  protected final PipedOutputStream os;

  private final int pipeBufferSize;
  private byte[] pendingData;
  private int pendingOffset;

  public DelayingInputStreamWithDummyTsProvider(Collection<TsDataBlock> dataBlockCollection)
    throws IllegalArgumentException, IOException {
    this(dataBlockCollection, new DummyTimestampProvider(), DEFAULT_BUFFER_SIZE);
  }

  public DelayingInputStreamWithDummyTsProvider(Collection<TsDataBlock> dataBlockCollection,
                                                DummyTimestampProvider timestampProvider,
                                                int bufferSize)
    throws IllegalArgumentException, IOException {
    ArgUtils.assertNotNull(dataBlockCollection);
    ArgUtils.assertNotNull(timestampProvider);
    // ArrayBlockingQueue needs a capacity of at least one, hence a capacity of 1 for an empty
    // collection.
    if (dataBlockCollection.isEmpty()) {
      this.inputDataBlockQueue = new ArrayBlockingQueue<>(1);
    } else {
      this.inputDataBlockQueue = new ArrayBlockingQueue<>(dataBlockCollection.size());
      this.inputDataBlockQueue.addAll(dataBlockCollection);
    }
    this.tsProvider = timestampProvider;
    this.is = new PipedInputStream(bufferSize);
    this.os = new PipedOutputStream(this.is);
    // Kept so that free pipe space can be computed, since the pipe does not expose its capacity.
    this.pipeBufferSize = bufferSize;
  }

  /**
   * Returns used timestamp provider
   */
  public DummyTimestampProvider getTimestampProvider() {
    return this.tsProvider;
  }

  /**
   * Returns copy of pending input data block queue
   */
  public List<TsDataBlock> getPendingInputDataBlocks() {
    // A block already taken for writing is no longer in the queue, even if part of it is still
    // waiting to be written.
    List<TsDataBlock> dataBlockList = new ArrayList<>(this.inputDataBlockQueue);
    return dataBlockList;
  }

  @Override
  public void close() throws IOException {
    this.is.close();
    this.os.close();
  }

  @Override
  public int available() throws IOException {
    processDataBlockQueue();
    int count = this.is.available();
    // The clock advances after the count is taken, so the count reflects the clock before this
    // call's tick.
    incTimestamp();
    return count;
  }

  @Override
  public int read() throws IOException {
    return this.is.read();
  }

  protected void processDataBlockQueue() throws IOException {
    writePendingData();
    // Only one block is in flight at a time: no new block is taken until the pending one has been
    // fully written.
    while (this.pendingData == null && !this.inputDataBlockQueue.isEmpty()) {
      TsDataBlock block = this.inputDataBlockQueue.peek();
      // The queue keeps input order, so a block that is not yet due also holds back any later
      // block whose time has already come.
      if (block.getTimestamp() > this.tsProvider.getMs()) {
        // Not this time
        break;
      }
      // Yes, time to transfer
      this.inputDataBlockQueue.poll();
      UBytes data = block.getData();
      // Written on the caller's thread, so only what fits in the pipe buffer is written now; the
      // rest is kept and written on later calls.
      this.pendingData = data.toArray();
      this.pendingOffset = 0;
      writePendingData();
    }
  }

  private void writePendingData() throws IOException {
    if (this.pendingData == null) {
      return;
    }
    // Example: with a 512-byte buffer and 300 unread bytes, 212 bytes are free. A 400-byte block
    // then writes 212 bytes now and keeps offset 212 for later calls. Writing more would block
    // this thread while it waits for room that only its own reads can make.
    int free = this.pipeBufferSize - this.is.available();
    int len = Math.min(free, this.pendingData.length - this.pendingOffset);
    if (len > 0) {
      this.os.write(this.pendingData, this.pendingOffset, len);
      this.os.flush();
      this.pendingOffset += len;
    }
    if (this.pendingOffset >= this.pendingData.length) {
      this.pendingData = null;
    }
  }

  protected void incTimestamp() {
    this.tsProvider.setDummyTs(this.tsProvider.getDummyTs() + 1);
  }

}
