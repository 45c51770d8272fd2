package com.valmerel.io.btle.driver.core;

/**
 * Link Management Protocol - LMP Version
 *
 * Updated to BT v5.2
 */
public class BtVersionConstants {

	/**
	 * Bluetooth 1.0b
	 */
	public static final int LMP_VERSION_BT_1_0 = 0x00;
	/**
	 * Bluetooth 1.1
	 */
	public static final int LMP_VERSION_BT_1_1 = 0x01;
	/**
	 * Bluetooth 1.2
	 */
	public static final int LMP_VERSION_BT_1_2 = 0x02;
	/**
	 * Bluetooth 2.0 + Enhanced Data Rate (EDR)
	 */
	public static final int LMP_VERSION_BT_2_0 = 0x03;
	/**
	 * Bluetooth 2.1 + EDR
	 */
	public static final int LMP_VERSION_BT_2_1 = 0x04;
	/**
	 * Bluetooth 3.0 + High Speed (HS)
	 */
	public static final int LMP_VERSION_BT_3_0 = 0x05;
	/**
	 * Bluetooth 4.0
	 */
	public static final int LMP_VERSION_BT_4_0 = 0x06;
	/**
	 * Bluetooth 4.1
	 */
	public static final int LMP_VERSION_BT_4_1 = 0x07;
	/**
	 * Bluetooth 4.2
	 */
	public static final int LMP_VERSION_BT_4_2 = 0x08;
	/**
	 * Bluetooth 5.0
	 */
	public static final int LMP_VERSION_BT_5_0 = 0x09;
	/**
	 * Bluetooth 5.1
	 */
	public static final int LMP_VERSION_BT_5_1 = 0x0a;
	/**
	 * Bluetooth 5.2
	 */
	public static final int LMP_VERSION_BT_5_2 = 0x0b;

	// constants class
	private BtVersionConstants() {}
}
