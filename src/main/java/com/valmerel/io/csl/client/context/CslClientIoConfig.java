package com.valmerel.io.csl.client.context;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

/**
 * Encapsulates the adjustment values for the CSL client interface<br/>
 * The configuration is set by the {@link ICslClientBasicFactory basic factory}
 * and is not changeable for the created {@link ICslClientContext client contexts} afterwards.<br/>
 * In contrast to the configuration, the settings is a reconfigurable POJO.
 */
public class CslClientIoConfig extends AbstractSimplePojo {
   /** the default setting for the frame buffer size (2^17 - 2) **/
   public static final int DEFAULT_FRAME_BUFFER_SIZE = 131070;

   /** the configured frame receive buffer size **/
   protected final int frameBufferSize;

   ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // instance construction

   /**
    * Creates the CSL client IO configuration<br/>
    * This is an internal instantiation point used by the Builder <code>build()</code> method
    * @param frameBufferSize <b>not zero</b><br/>
    *       The receive buffer size which is used for receiving CSL frames
    * @throws IllegalArgumentException The specified arguments are not valid
    */
   protected CslClientIoConfig(final int frameBufferSize) throws IllegalArgumentException {
      // No check is made here. Only the Builder setter rejects zero, so a subclass that calls this
      // constructor directly can store any value.
      super();
      // no arg assertions
      this.frameBufferSize = frameBufferSize;
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // getters

   /** The frame buffer size **/
   public int getFrameBufferSize() { return this.frameBufferSize; }

   ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // Builder

   public static class Builder {

      /**
       * Used when the setter is never called: 2^17 - 2 = 131072 - 2 = 131070.
       */
      private int frameBufferSize = DEFAULT_FRAME_BUFFER_SIZE;

      /**
       * Sets the receive buffer size which is used for receiving CSL frames
       * @param frameBufferSize <b>not zero</b><br/>
       *       The receive buffer size which is used for receiving CSL frames
       * @return returns the builder
       * @throws IllegalArgumentException The specified argument is not valid
       */
      public Builder setFrameBufferSize(final int frameBufferSize) throws IllegalArgumentException {
         // Throws before the assignment, so a rejected value leaves the previous builder value in
         // place.
         ArgUtils.assertUIntNotZero(frameBufferSize);
         this.frameBufferSize = frameBufferSize;
         return this;
      }

      /**
       * Each call returns a new config with one final field, so the builder can be reused without
       * changing configs it has already built.
       */
      public CslClientIoConfig build() { return new CslClientIoConfig(this.frameBufferSize); }
   }
}
