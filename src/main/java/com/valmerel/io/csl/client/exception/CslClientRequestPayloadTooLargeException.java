/*
 * Signals an oversized request payload; its message gives both the limit and the actual size.
 */
package com.valmerel.io.csl.client.exception;

public class CslClientRequestPayloadTooLargeException extends CslClientIoException {
   private static final long serialVersionUID = 1L;

   public CslClientRequestPayloadTooLargeException(final int max, final int got) {
      super("max: " + max + "; got: " + got);
   }
}
