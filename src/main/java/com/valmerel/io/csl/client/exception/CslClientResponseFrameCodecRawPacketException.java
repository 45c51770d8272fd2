package com.valmerel.io.csl.client.exception;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;

/**
 * Thrown when the CSL client frame decoding of a {@link IRawPacket received raw packet} has failed
 */
public class CslClientResponseFrameCodecRawPacketException extends CslClientResponseFrameCodecException {
   private static final long serialVersionUID = 1L;

   /**
    * Transient, so the packet is not serialized. After deserialization getRawPacket() returns
    * null.
    */
   private final transient IRawPacket rawPacket;

   public CslClientResponseFrameCodecRawPacketException(final IRawPacket rawPacket, final CodecException cause) {
      // This cause is the value getCause() casts back to CodecException.
      super(cause);
      this.rawPacket = rawPacket;
   }

   /**
    * The cause is a {@link CodecException}
    */
   @Override
   public synchronized CodecException getCause() { return (CodecException) super.getCause(); }

   /**
    * The raw packet which failed to be decoded
    */
   public IRawPacket getRawPacket() { return this.rawPacket; }
}
