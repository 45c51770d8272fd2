package com.valmerel.iclc.io.conn.address;

/**
 * Address of one end point of a connection.
 */
public interface IEpAddress {

	/**
	 * @return kind of address, e.g. "btle-gatt"
	 */
	String getType();

	/**
	 * @return the address proper, whose class depends on the type
	 */
	Object getDetails();

	/**
	 * @return short text for display, e.g. "btle-gatt:01:02:03:04:05:06"
	 */
	String toDisplayableString();

}
