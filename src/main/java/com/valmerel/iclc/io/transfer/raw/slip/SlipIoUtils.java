package com.valmerel.iclc.io.transfer.raw.slip;

import com.valmerel.iclc.utils.lang.ArgUtils;

public final class SlipIoUtils {

  /**
   * Worst-case encoded size. For example, 10 data bytes give at most 10 * 2 + 2 = 22 raw bytes.
   */
  public static int calcMaxRawBlockSize(int dataSize) throws IllegalArgumentException {
    ArgUtils.assertUInt(dataSize);
    // consider worst case when there is one service slip byte at the start and one at the end
    // and every one byte from payload becomes 2 in slip encoding
    return dataSize * 2 + 2;
  }

  /**
   * Returns one byte for ordinary data and two for END or ESC, so callers must not assume a fixed
   * length.
   */
  public static byte[] escape(byte rawByte) {
    switch (rawByte) {
      case -64: // SLIP END (0xC0) -> ESC, ESC_END
        return new byte[] { -37, -36 };

      case -37: // SLIP ESC (0xDB) -> ESC, ESC_ESC
        return new byte[] { -37, -35 };

      default:
        return new byte[] { rawByte };
    }
  }

  private SlipIoUtils() {
    // utility class
  }

}
