/*
 * Creates RawPacket instances for the raw transfer layer. They are timestamped from an injected
 * provider or, with the no-argument constructor, from one made by DateTimeUtils.
 */
package com.valmerel.iclc.io.transfer.raw.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.DateTimeUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;

public class RawPacketFactory implements IRawPacketFactory {

  protected final ITimestampProvider timestampProvider;

  public RawPacketFactory(ITimestampProvider timestampProvider) throws IllegalArgumentException {
    ArgUtils.assertNotNull(timestampProvider);
    this.timestampProvider = timestampProvider;
  }

  public RawPacketFactory() {
    this(DateTimeUtils.createUnixTimestampProvider());
  }

  @Override
  public ITimestampProvider getTimestampProvider() {
    return timestampProvider;
  }

  @Override
  public IRawPacket createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, UBytes payload) throws IllegalArgumentException {
    // Reads the provider time when the packet is made and delegates to the timestamped overload,
    // so both paths build the same RawPacket type.
    return createPacket(senderAddress, receiverAddress, timestampProvider.getMs(), payload);
  }

  @Override
  public IRawPacket createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, long timestamp, UBytes payload) throws IllegalArgumentException {
    // The payload null check happens in the DefaultPacket constructor, not here.
    return new RawPacket(senderAddress, receiverAddress, timestamp, payload);
  }

}
