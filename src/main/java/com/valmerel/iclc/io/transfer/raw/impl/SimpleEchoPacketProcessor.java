/*
 * Answers each raw packet with a new packet built by the injected factory, carrying the same
 * payload back with sender and receiver swapped.
 */
package com.valmerel.iclc.io.transfer.raw.impl;

import com.valmerel.iclc.io.transfer.ISimplePacketProcessor;
import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;

public class SimpleEchoPacketProcessor implements ISimplePacketProcessor<IRawPacket> {

  private final IRawPacketFactory packetFactory;

  public SimpleEchoPacketProcessor(IRawPacketFactory packetFactory) throws IllegalArgumentException {
    ArgUtils.assertNotNull(packetFactory);
    this.packetFactory = packetFactory;
  }

  @Override
  public IRawPacket process(IRawPacket packet) {
    if (packet == null) {
      // A null input yields no reply rather than an exception.
      return null;
    }

    // The three-argument overload lets the factory choose the reply's timestamp instead of copying
    // the request's.
    return packetFactory.createPacket(packet.getReceiverAddress(), packet.getSenderAddress(), packet.getPayload());
  }

}
