/*
 * Builds DefaultPacket instances. Each packet is stamped either with the time read from the
 * injected timestamp provider when the call is made, or with a timestamp the caller supplies.
 */
package com.valmerel.iclc.io.transfer.impl;

import com.valmerel.iclc.io.conn.address.IEpAddress;
import com.valmerel.iclc.io.transfer.IPacket;
import com.valmerel.iclc.io.transfer.IPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;

public class DefaultPacketFactory<P> implements IPacketFactory<P> {

  protected final ITimestampProvider timestampProvider;

  public DefaultPacketFactory(ITimestampProvider timestampProvider) throws IllegalArgumentException {
    ArgUtils.assertNotNull(timestampProvider);
    this.timestampProvider = timestampProvider;
  }

  @Override
  public ITimestampProvider getTimestampProvider() {
    return timestampProvider;
  }

  @Override
  public IPacket<P> createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, P payload) throws IllegalArgumentException {
    // Reads the provider once per packet and routes through the four-argument overload, so a
    // subclass overriding that overload also changes packets built here.
    return createPacket(senderAddress, receiverAddress, timestampProvider.getMs(), payload);
  }

  @Override
  public IPacket<P> createPacket(IEpAddress senderAddress, IEpAddress receiverAddress, long timestamp, P payload) throws IllegalArgumentException {
    // A null payload makes the DefaultPacket constructor fail here; the addresses pass through
    // unchecked.
    return new DefaultPacket<>(senderAddress, receiverAddress, timestamp, payload);
  }

}
