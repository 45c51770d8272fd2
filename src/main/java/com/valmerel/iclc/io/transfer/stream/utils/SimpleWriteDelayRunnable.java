/*
 * Writes timestamped blocks to an output stream on its own thread once the timestamp provider
 * reaches each block's time. At construction the blocks are copied and sorted by timestamp and
 * then index, and they are written in that order. Each block waits by polling every 1 ms. cancel()
 * stops both the current wait and any remaining writes.
 */
package com.valmerel.iclc.io.transfer.stream.utils;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SimpleWriteDelayRunnable implements Runnable {

  private final AtomicBoolean canceled;
  private final List<TsDataBlock> dataBlockList;
  private final ITimestampProvider tsProvider;
  private final OutputStream os;

  public SimpleWriteDelayRunnable(Collection<TsDataBlock> dataBlockQueue,
                                  ITimestampProvider timestampProvider,
                                  OutputStream os)
    throws IllegalArgumentException {
    super();
    this.canceled = new AtomicBoolean(false);
    this.dataBlockList = new ArrayList<>();
    ArgUtils.assertNotNull(dataBlockQueue);
    ArgUtils.assertNotNull(timestampProvider);
    ArgUtils.assertNotNull(os);
    this.dataBlockList.addAll(dataBlockQueue);
    Collections.sort(this.dataBlockList);
    this.tsProvider = timestampProvider;
    this.os = os;
  }

  public boolean cancel() {
    // Returns the previous value of the flag, so true means the runnable was already canceled.
    return this.canceled.getAndSet(true);
  }

  @Override
  public void run() {
    try {
      Iterator<TsDataBlock> iterator = this.dataBlockList.iterator();
      while ((!this.canceled.get()) && iterator.hasNext()) {
        writeNextBlock(iterator.next());
      }
    } catch (RuntimeException ex) {
      throw new RuntimeException("internal error", ex);
    } catch (IOException ex) {
      throw new RuntimeException("write failed", ex);
    } catch (InterruptedException ex) {
      throw new RuntimeException("interrupted", ex);
    }
  }

  private void writeNextBlock(TsDataBlock block) throws InterruptedException, IOException {
    if (block == null) {
      return;
    }
    long blockTs = block.getTimestamp();
    // Wait
    while (!this.canceled.get()) {
      if (blockTs <= this.tsProvider.getMs()) {
        // Yes, you can write
        break;
      }
      Thread.sleep(1);
    }
    // Checked again because the wait loop also exits on cancel, and a canceled block must not be
    // written.
    if (!this.canceled.get()) {
      // Write
      UBytes data = block.getData();
      this.os.write(data.toArray());
      this.os.flush();
    }
  }

}
