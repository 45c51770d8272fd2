package com.valmerel.iclc.io.transfer;

/**
 * Turns a packet into a reply packet.
 *
 * @param <P> packet type
 */
public interface ISimplePacketProcessor<P> {

	/**
	 * @return the reply, or <code>null</code> for none
	 */
	P process(P packet);

}
