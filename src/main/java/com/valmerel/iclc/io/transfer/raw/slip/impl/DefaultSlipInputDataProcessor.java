/*
 * Decodes a SLIP byte stream one byte at a time into a growable buffer, driven by a state machine:
 * plain bytes are stored, ESC switches to reading an escape code, and END finishes the frame.
 * process returns false once a frame is complete, after which getDecodedData copies out the
 * decoded bytes. reset must be called before decoding the next frame. An invalid escape code
 * discards the frame so far and ignores input until the next END.
 */
package com.valmerel.iclc.io.transfer.raw.slip.impl;

import com.valmerel.iclc.io.transfer.raw.slip.ESlipInputState;
import com.valmerel.iclc.io.transfer.raw.slip.ISlipInputDataProcessor;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

import java.io.IOException;
import java.util.Arrays;

public class DefaultSlipInputDataProcessor implements ISlipInputDataProcessor {

  /**
   * Per-frame limit on decoded bytes; reaching it makes appendInputByte throw an IOException.
   */
  private int maxDecodedBytes = Integer.MAX_VALUE;
  /**
   * Reused across frames unless purgeBuffer is set; only its first decodedBytes entries are valid.
   */
  private byte[] inputBuffer = new byte[0];
  private int decodedBytes = 0;
  /**
   * Counts every byte passed to process, including END, ESC and bytes ignored in END or error
   * state.
   */
  private int recvBytes = 0;
  private ESlipInputState recvState = ESlipInputState.NO_DATA;
  private boolean purgeBuffer = false;
  private boolean skipEmptyPackets = true;

  public DefaultSlipInputDataProcessor() {
    // nothing
  }

  @Override
  public int getMaxDecodedBytes() {
    return maxDecodedBytes;
  }

  @Override
  public void setMaxDecodedBytes(int value) throws IllegalArgumentException {
    ArgUtils.assertUIntNotZero(value);
    maxDecodedBytes = value;
  }

  @Override
  public ESlipInputState getState() {
    return recvState;
  }

  public boolean isPurgeBuffer() {
    return purgeBuffer;
  }

  public void setPurgeBuffer(boolean value) {
    purgeBuffer = value;
  }

  @Override
  public boolean isSkipEmptyPackets() {
    return skipEmptyPackets;
  }

  @Override
  public void setSkipEmptyPackets(boolean value) {
    skipEmptyPackets = value;
  }

  @Override
  public void reset() {
    doClearInputBuffer();
    recvState = ESlipInputState.NO_DATA;
    recvBytes = 0;
  }

  @Override
  public int getProcessedBytes() {
    return recvBytes;
  }

  @Override
  public int getDecodedBytes() {
    return decodedBytes;
  }

  @Override
  public UBytes getDecodedData() {
    // Returns a copy of the valid part, so later decoding cannot change the returned data; an
    // empty frame gives UBytes.EMPTY.
    return decodedBytes > 0 ? UBytes.createUnsafe(Arrays.copyOf(inputBuffer, decodedBytes)) : UBytes.EMPTY;
  }

  @Override
  public boolean isComplete() {
    return ESlipInputState.END.equals(recvState);
  }

  @Override
  public boolean isError() {
    return ESlipInputState.RECV_ERR_ESC.equals(recvState);
  }

  @Override
  public boolean process(byte b) throws IOException {
    doProcess(b);

    if (ESlipInputState.END.equals(recvState)) {
      // With skipping on, a lone END or a frame dropped after a bad escape resets to NO_DATA and
      // reading goes on, so END, one data byte, END yields just the one-byte frame; with skipping
      // off, that first END ends an empty frame.
      if (skipEmptyPackets && decodedBytes == 0) {
        recvState = ESlipInputState.NO_DATA; // skip packet
      } else {
        return false;
      }
    }

    return true;
  }

  private void doProcess(byte b) throws IOException {
    ++recvBytes;
    switch (recvState) {
      case NO_DATA:
      case RECV:
        doProcessNonEscaped(b);
        break;

      case RECV_ESC:
        doProcessEscaped(b);
        break;

      case END:
        // Bytes after a completed frame are counted but ignored until reset.
        break;

      case RECV_ERR_ESC:
        if (b == -64) { // SLIP END
          recvState = ESlipInputState.END;
        }
        break;

      default:
        throw new IOException("unexpected state: " + recvState); // unexpected state
    }
  }

  private void doProcessNonEscaped(byte b) throws IOException {
    switch (b) {
      case -64: // SLIP END
        recvState = ESlipInputState.END;
        break;

      case -37: // SLIP ESC
        recvState = ESlipInputState.RECV_ESC;
        break;

      default:
        appendInputByte(b);
        recvState = ESlipInputState.RECV;
    }
  }

  private void doProcessEscaped(byte b) throws IOException {
    switch (b) {
      case -35: // escaped ESC
        appendInputByte((byte) -37);
        recvState = ESlipInputState.RECV;
        break;

      case -36: // escaped END
        appendInputByte((byte) -64);
        recvState = ESlipInputState.RECV;
        break;

      default:
        recvState = ESlipInputState.RECV_ERR_ESC;
        doClearInputBuffer();
    }
  }

  private void doClearInputBuffer() {
    if (decodedBytes != 0) {
      if (purgeBuffer) {
        inputBuffer = new byte[0];
      }
      decodedBytes = 0;
    }
  }

  private void appendInputByte(byte b) throws IOException {
    if (decodedBytes < maxDecodedBytes) {
      if (inputBuffer.length <= decodedBytes) {
        // The new length is the larger of one more slot and double the old length, so from an
        // empty buffer the length goes 1, 2, 4, 8 as decodedBytes reaches 0, 1, 2 and 4.
        inputBuffer = Arrays.copyOf(inputBuffer, Math.max(decodedBytes + 1, inputBuffer.length << 1));
      }
      inputBuffer[decodedBytes++] = b;
    } else {
      throw new IOException("input buffer overflow - max: " + maxDecodedBytes);
    }
  }

}
