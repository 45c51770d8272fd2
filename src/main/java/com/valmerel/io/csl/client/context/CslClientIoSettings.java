package com.valmerel.io.csl.client.context;

import com.valmerel.iclc.model.core.dto.AbstractDto;
import com.valmerel.iclc.utils.lang.ArgUtils;

/****************************************************************************************************************************
 * Encapsulates the adjustment values for the CSL client interface<br/>
 * In contrast to the {@link CslClientIoConfig configuration}, the settings is a reconfigurable POJO.
 ****************************************************************************************************************************/
public class CslClientIoSettings extends AbstractDto<CslClientIoSettings> {

   /** The default number of retries for receiving an expected response frame **/
   public static final int DEFAULT_RECV_RETRY_COUNT = 3;

   /** Timeout for basic frame I/O operations **/
   private int baseIoTimeout;

   /** Timeout for session-layer frame I/O operations **/
   private int sessionIoTimeout;

   /** The broadcast period **/
   private int broadcastPeriod;

   /** Number of retries for receiving an expected response frame **/
   private int recvRetryCount;


   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // instance construction

   public CslClientIoSettings() {
      super();
      // These start at 1, the smallest value the not-zero setters accept. The setter's parameter
      // name gives seconds as the unit of the broadcast period.
      this.baseIoTimeout = 1;
      this.sessionIoTimeout = 1;
      this.broadcastPeriod = 1;
      // The retry count setter uses assertUInt rather than the not-zero check, so zero retries are
      // accepted, while the timeouts and the period must not be zero.
      this.recvRetryCount = DEFAULT_RECV_RETRY_COUNT;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // DTO

   @Override
   protected void doApply(final CslClientIoSettings s) {
      // Copies every field from s. A field added to the class but not copied here keeps its old
      // value when this method runs.
      this.baseIoTimeout = s.baseIoTimeout;
      this.broadcastPeriod = s.broadcastPeriod;
      this.sessionIoTimeout = s.sessionIoTimeout;
      this.recvRetryCount = s.recvRetryCount;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   // getters/setters

   public int getRecvRetryCount() { return this.recvRetryCount; }

   /**
    * Sets the number of retries for receiving an expected response frame
    * @param count default = {@link #DEFAULT_RECV_RETRY_COUNT}
    * @throws IllegalArgumentException {@link ArgUtils#assertUInt(int)}
    */
   public void setRecvRetryCount(final int count) throws IllegalArgumentException { ArgUtils.assertUInt(count); this.recvRetryCount = count; }

   public int getBaseIoTimeout() { return this.baseIoTimeout; }

   /**
    * Sets the timeout for basic frame I/O operations
    * @param timeout not zero
    * @throws IllegalArgumentException {@link ArgUtils#assertUIntNotZero(int)}
    */
   public void setBaseIoTimeout(final int timeout) throws IllegalArgumentException { ArgUtils.assertUIntNotZero(timeout); this.baseIoTimeout = timeout; }

   /**
    * No ordering between the session timeout and the base timeout is enforced; each is checked
    * only for not being zero.
    */
   public int getSessionIoTimeout() { return this.sessionIoTimeout; }

   /**
    * Sets the timeout for session-layer frame I/O operations
    * @param timeout not zero
    * @throws IllegalArgumentException {@link ArgUtils#assertUIntNotZero(int)}
    */
   public void setSessionIoTimeout(final int timeout) throws IllegalArgumentException { ArgUtils.assertUIntNotZero(timeout); this.sessionIoTimeout = timeout; }

   /**
    * The broadcast period
    * @return broadcast period
    */
   public int getBroadcastPeriod() { return this.broadcastPeriod; }

   /**
    * Sets the broadcast period
    * @param seconds broadcast period, not zero
    * @throws IllegalArgumentException {@link ArgUtils#assertUIntNotZero(int)}
    */
   public void setBroadcastPeriod(final int seconds) throws IllegalArgumentException { ArgUtils.assertUIntNotZero(seconds); this.broadcastPeriod = seconds; }
}
