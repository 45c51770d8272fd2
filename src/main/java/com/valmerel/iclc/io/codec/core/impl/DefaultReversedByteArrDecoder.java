/*
 * Feeds a caller-supplied source to AbstractReversedByteArrDecoder. The byte[] forms pass the
 * array to UBytes.createUnsafe, and the IBytes forms store the object exactly as given. Each
 * reset(source) replaces data first and then calls the inherited reset(), so that call already
 * sees the new source.
 */
package com.valmerel.iclc.io.codec.core.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.IBytes;
import com.valmerel.iclc.utils.lang.array.UBytes;

public class DefaultReversedByteArrDecoder extends AbstractReversedByteArrDecoder {

  public DefaultReversedByteArrDecoder(byte[] srcBytes) throws IllegalArgumentException {
    this(UBytes.createUnsafe(ArgUtils.checkNotNull(srcBytes)));
  }

  public DefaultReversedByteArrDecoder(IBytes srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = srcBytes;
  }

  @Override
  public void reset(byte[] srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = UBytes.createUnsafe(srcBytes);

    this.reset();
  }

  @Override
  public void reset(IBytes srcBytes) throws IllegalArgumentException {
    ArgUtils.assertNotNull(srcBytes);

    this.data = srcBytes;

    this.reset();
  }

}
