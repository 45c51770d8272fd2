/*
 * Creates a server connection object for each GATT client and gives each one the timeout factory
 * held here. The settings, GATT I/O handler and client device are passed through unchanged. Their
 * null checks and address validation happen in the connection's constructor, which throws
 * IllegalArgumentException on failure.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothDevice;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimeoutFactory;
import com.valmerel.io.btle.api.core.BtleSlipServerConnectionSettings;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerConnection;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerConnectionFactory;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandler;

public class DefaultAndroidBtleSlipServerConnectionFactory implements IAndroidBtleSlipServerConnectionFactory {

	/**
	 * Every connection this factory creates receives this one instance.
	 */
	protected final ITimeoutFactory timeoutFactory;


	public DefaultAndroidBtleSlipServerConnectionFactory(ITimeoutFactory timeoutFactory) throws IllegalArgumentException {
		super();
		ArgUtils.assertNotNull(timeoutFactory);
		ArgUtils.assertNotNull(timeoutFactory);
		this.timeoutFactory = timeoutFactory;
	}


	@Override
	public IAndroidBtleSlipServerConnection createSlipServerConnection(BtleSlipServerConnectionSettings connSettings, IAndroidBtleSlipServerGattIoHandler serverGattIoHandler, BluetoothDevice androidClientDevice) throws IllegalArgumentException {
		return new DefaultAndroidBtleSlipServerConnection(connSettings, serverGattIoHandler, androidClientDevice, this.timeoutFactory);
	}

}
