/*
 * Builds SLIP server GATT I/O handlers that all share one Android context, Bluetooth manager,
 * connection factory and timestamp provider. The create method wraps the GATT configuration in a
 * service definition and builds a handler from it plus the caller's settings and dispatcher. It
 * then runs the handler's init, which opens the Android GATT server and waits for the service to
 * be added, so callers only ever get back a started handler.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleSlipServerConnectionSettings;
import com.valmerel.io.btle.api.core.BtleSlipServerGattConfiguration;
import com.valmerel.io.btle.api.exception.BtleSlipServerStartFailedException;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerConnectionFactory;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerEvtDispatcher;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandler;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerGattIoHandlerFactory;

public class DefaultAndroidBtleSlipServerGattIoHandlerFactory implements IAndroidBtleSlipServerGattIoHandlerFactory{

	/**
	 * Held for the factory's lifetime and passed unchanged to every handler it creates.
	 */
	private final Context androidAppContext;
	private final BluetoothManager androidBtMgr;
	private final IAndroidBtleSlipServerConnectionFactory serverConnectionFactory;
	private final ITimestampProvider tsProvider;
	
	public DefaultAndroidBtleSlipServerGattIoHandlerFactory(
			final Context androidAppCtx,
			final BluetoothManager androidBtMgr,
			final IAndroidBtleSlipServerConnectionFactory serverConnectionFactory,
			final ITimestampProvider tsProvider) throws IllegalArgumentException {
		//Check Params
		ArgUtils.assertNotNull(androidAppCtx);
		ArgUtils.assertNotNull(androidBtMgr);
		ArgUtils.assertNotNull(serverConnectionFactory);
		ArgUtils.assertNotNull(tsProvider);
		
		//Init members
		this.androidAppContext = androidAppCtx;
		this.androidBtMgr = androidBtMgr;
		this.serverConnectionFactory = serverConnectionFactory;
		this.tsProvider = tsProvider;
	}
	
	@Override
	public Context getAndroidAppContext() {
		return this.androidAppContext;
	}

	@Override
	public BluetoothManager getAndroidBtMgr() {
		return this.androidBtMgr;
	}

	/**
	 * connSettings is not checked here, but the handler's constructor asserts it is not null, so a
	 * null still fails before any GATT server is opened.
	 */
	@Override
	public IAndroidBtleSlipServerGattIoHandler createSlipServerGattIoHandler(
			final BtleSlipServerGattConfiguration btleConfig, 
			final BtleSlipServerConnectionSettings connSettings,
			final IAndroidBtleSlipServerEvtDispatcher evtDispatcher)
			throws IllegalArgumentException, BtleSlipServerStartFailedException {
		//Check Params
		ArgUtils.assertNotNull(btleConfig);
		ArgUtils.assertNotNull(evtDispatcher);
		
		//Allocate Helpers
		final AndroidBtleSlipServerGattService gattSrv = new AndroidBtleSlipServerGattService(btleConfig);
		
		//Allocate GATT I/O Handler
		final DefaultAndroidBtleSlipServerGattIoHandler handler =
				new DefaultAndroidBtleSlipServerGattIoHandler(
						gattSrv, connSettings, this.serverConnectionFactory, evtDispatcher, this.tsProvider);
		
		//Init GATT
		handler.init(connSettings, this.androidBtMgr, this.androidAppContext); //raises Exceptions
		
		// Already initialized: calling init on it again would throw IllegalStateException, because
		// its GATT server reference is now set.
		return handler;
	}
}
