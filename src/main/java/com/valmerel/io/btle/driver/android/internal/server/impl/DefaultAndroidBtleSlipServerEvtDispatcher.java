/*
 * Delivers server lifecycle and client-connection events to one listener by posting each callback
 * to an Android Handler, so the listener runs later on the handler's thread instead of on the
 * caller's. Each dispatch method wraps one listener call in a Runnable that also passes the
 * adapter. doDispatchServerEvent posts that Runnable and logs, rather than throws, when posting
 * fails.
 */
package com.valmerel.io.btle.driver.android.internal.server.impl;

import android.os.Handler;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleSlipServerConnection;
import com.valmerel.io.btle.api.IBtleSlipServerListener;
import com.valmerel.io.btle.driver.android.internal.IAndroidBtleAdapter;
import com.valmerel.io.btle.driver.android.internal.server.IAndroidBtleSlipServerEvtDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultAndroidBtleSlipServerEvtDispatcher
		implements
			IAndroidBtleSlipServerEvtDispatcher {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultAndroidBtleSlipServerEvtDispatcher.class);


	final private IBtleSlipServerListener listener;
	final private IAndroidBtleAdapter adapter;
	final private Handler androidHandler;


	public DefaultAndroidBtleSlipServerEvtDispatcher(IBtleSlipServerListener listener, IAndroidBtleAdapter adapter, Handler androidHandler) throws IllegalArgumentException {
		super();
		ArgUtils.assertNotNull(listener);
		ArgUtils.assertNotNull(adapter);
		ArgUtils.assertNotNull(androidHandler);

		this.listener = listener;
		this.adapter = adapter;
		this.androidHandler = androidHandler;
	}


	@Override
	public void dispatchServerStartedEvent() {
		doDispatchServerEvent(new Runnable() {
			@Override
			public void run() {
				DefaultAndroidBtleSlipServerEvtDispatcher.this.listener.onServerStarted(DefaultAndroidBtleSlipServerEvtDispatcher.this.adapter);
			}
		});
	}

	@Override
	public void dispatchServerStoppedEvent() {
		doDispatchServerEvent(new Runnable() {
			@Override
			public void run() {
				DefaultAndroidBtleSlipServerEvtDispatcher.this.listener.onServerStopped(DefaultAndroidBtleSlipServerEvtDispatcher.this.adapter);
			}
		});
	}

	@Override
	public void dispatchClientConnectedEvent(final IBtleSlipServerConnection conn) throws IllegalArgumentException {
		doDispatchServerEvent(new Runnable() {
			@Override
			public void run() {
				DefaultAndroidBtleSlipServerEvtDispatcher.this.listener.onClientConnected(DefaultAndroidBtleSlipServerEvtDispatcher.this.adapter, conn);
			}
		});
	}


	/**
	 * Returns without posting when the task is null. Handler.post returns false when the handler's
	 * looper is exiting. That case and any runtime exception are only logged, so callers never see
	 * a dispatch failure and the event is lost.
	 */
	protected void doDispatchServerEvent(Runnable r) {
		if (r == null) {
			return;
		}
		try {
			final boolean posted = this.androidHandler.post(r);
			if (!posted) {
				LOGGER.warn("FAILED to dispatch server event (post returned false)");
			}
		}catch (RuntimeException e) {
			LOGGER.warn("FAILED to dispatch server event", e);
		}
	}

}
