/*
 * Frames a packet for SLIP output. Each 0xC0 data byte becomes 0xDB 0xDC, each 0xDB becomes 0xDB
 * 0xDD, and a 0xC0 END byte is appended. While safe mode is on, which is the default, an END byte
 * is also put in front. One work buffer is kept across calls and only ever grows, and each result
 * is a trimmed copy of it, so calls on one instance must not overlap.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.slip.ISlipOutputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;
import java.util.Arrays;

/**
 * Default implementation of {@link ISlipOutputDataProcessor}
 */
public class DefaultSlipOutputDataProcessor implements ISlipOutputDataProcessor {

  private static final int ESCAPED_DATA_FIXED_OVERHEAD = 0x02;
  private static final int ESCAPED_DATA_BYTE_OVERHEAD_FACTOR = 0x02;

  private byte[] escapedDataBuffer;

  private boolean safeMode;

  /**
   * Default public constructor
   */
  public DefaultSlipOutputDataProcessor() {
    super();
    this.escapedDataBuffer = new byte[0];
    this.safeMode = true;
  }

  @Override
  public boolean isSafeMode() {
    return this.safeMode;
  }

  @Override
  public void setSafeMode(boolean safeMode) {
    this.safeMode = safeMode;
  }

  @Override
  public byte[] processPacket(UBytes data) throws IOException {
    ArgUtils.assertNotNull(data);
    // Sized for the worst case: every byte escaped, plus two END bytes, so 3 data bytes need 3*2+2
    // = 8. For example, safe mode with data 01 C0 yields C0 01 DB DC C0, which is 5 of the 6 bytes
    // allowed.
    doAssertEscapedDataBufferSize(data.length() * ESCAPED_DATA_BYTE_OVERHEAD_FACTOR + ESCAPED_DATA_FIXED_OVERHEAD);
    int index = 0;
    if (this.safeMode) {
      // SLIP END
      this.escapedDataBuffer[index++] = (byte)0xC0;
    }
    for (int dataIndex = 0; dataIndex < data.length(); dataIndex++) {
      byte dataByte = data.get(dataIndex);
      switch (dataByte) {
        case (byte)0xC0:
          // END -> ESC, ESC_END
          this.escapedDataBuffer[index++] = (byte)0xDB;
          this.escapedDataBuffer[index++] = (byte)0xDC;
          break;
        case (byte)0xDB:
          // ESC -> ESC, ESC_ESC
          this.escapedDataBuffer[index++] = (byte)0xDB;
          this.escapedDataBuffer[index++] = (byte)0xDD;
          break;
        default:
          this.escapedDataBuffer[index++] = dataByte;
      }
    }
    // SLIP END
    this.escapedDataBuffer[index++] = (byte)0xC0;
    // Copies only the filled prefix, so the returned array does not change when later calls reuse
    // the buffer.
    return Arrays.copyOf(this.escapedDataBuffer, index);
  }

  private void doAssertEscapedDataBufferSize(int length) {
    if (this.escapedDataBuffer.length >= length) {
      return;
    }
    this.escapedDataBuffer = new byte[length];
  }

}
