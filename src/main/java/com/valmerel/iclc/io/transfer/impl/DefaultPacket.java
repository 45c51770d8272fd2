/*
 * Holds one transferred payload together with its sender and receiver endpoint addresses and a
 * timestamp, all fixed in final fields at construction and handed back unchanged by the IPacket
 * getters.
 */
package com.valmerel.iclc.io.transfer.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.model.core.pojo.AbstractComplexPojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class DefaultPacket<P> extends AbstractComplexPojo implements IPacket<P> {

  /**
   * Not null after construction, because the constructor checks it before any field is set.
   */
  protected final P payload;
  protected final IEpAddress receiverAddress;
  protected final IEpAddress senderAddress;
  protected final long timestamp;

  public DefaultPacket(IEpAddress senderAddress, IEpAddress receiverAddress, long timestamp, P payload) throws IllegalArgumentException {
    // Only the payload is checked; the addresses may be null and the timestamp is taken as given,
    // with no range check.
    ArgUtils.assertNotNull(payload);

    this.payload = payload;
    this.timestamp = timestamp;
    this.receiverAddress = receiverAddress;
    this.senderAddress = senderAddress;
  }

  @Override
  public P getPayload() {
    return payload;
  }

  @Override
  public IEpAddress getReceiverAddress() {
    return receiverAddress;
  }

  @Override
  public IEpAddress getSenderAddress() {
    return senderAddress;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

}
