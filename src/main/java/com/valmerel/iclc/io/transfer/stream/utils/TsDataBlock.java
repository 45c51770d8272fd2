/*
 * Immutable pairing of a byte payload with a timestamp and a sort index. Blocks are ordered by
 * timestamp and then by index, both ascending, so blocks with equal timestamps keep their index
 * order when sorted.
 */
package com.valmerel.iclc.io.transfer.stream.utils;

import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

public class TsDataBlock extends AbstractComplexPojo implements Comparable<TsDataBlock> {

  public static final int DEFAULT_INDEX = 1;

  private final long timestamp;
  private final UBytes data;
  private final int index;

  public TsDataBlock(long timestamp, UBytes data) {
    this(timestamp, DEFAULT_INDEX, data);
  }

  public TsDataBlock(long timestamp, int index, UBytes data) {
    super();
    ArgUtils.assertNotNull(data);
    // The index defaults to 1 and is checked with assertUIntNotZero.
    ArgUtils.assertUIntNotZero(index);
    this.timestamp = timestamp;
    this.data = data;
    this.index = index;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public UBytes getData() {
    return this.data;
  }

  /**
   * Returns sorting index for packets with same timestamp
   */
  public int getIndex() {
    return this.index;
  }

  @Override
  public int compareTo(TsDataBlock o) {
    if (o == null) {
      // A null compares lower, so this block sorts after it.
      return 1;
    } else if (o == this) {
      return 0;
    }
    // First compare timestamp
    if (o.timestamp != this.timestamp) {
      // Example: for timestamps 5 and 3, the block at 5 returns 1 and sorts after the block at 3.
      // At equal timestamps, index 2 sorts after index 1.
      return (o.timestamp < this.timestamp) ? 1 : -1;
    }
    // Now compare index
    if (o.index != this.index) {
      return (o.index < this.index) ? 1 : -1;
    }
    return 0;
  }

}
