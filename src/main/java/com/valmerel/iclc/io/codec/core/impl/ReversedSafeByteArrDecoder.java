/*
 * Feeds source bytes to AbstractReversedByteArrDecoder, building data with UBytes.create from a
 * byte[] or with UBytes.createUnsafe over srcBytes.toArray() from an IBytes. Unlike
 * DefaultReversedByteArrDecoder, it never stores the caller's IBytes object itself. reset(source)
 * rebuilds data the same way and then calls the inherited reset().
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.io.codec.core.IByteArrDecoder;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

/**
 * 通用数据解包（UBytes）。安全模式。
 */
public class ReversedSafeByteArrDecoder extends AbstractReversedByteArrDecoder implements IByteArrDecoder {

  public ReversedSafeByteArrDecoder(byte[] srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = UBytes.create(srcBytes);
  }

  public ReversedSafeByteArrDecoder(IBytes srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = UBytes.createUnsafe(srcBytes.toArray());
  }

  @Override
  public void reset(byte[] srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = UBytes.create(srcBytes);

    this.reset();
  }

  @Override
  public void reset(IBytes srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = UBytes.createUnsafe(srcBytes.toArray());

    this.reset();
  }

}
