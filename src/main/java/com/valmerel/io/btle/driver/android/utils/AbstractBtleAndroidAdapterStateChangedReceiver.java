/*
 * Listens for local Bluetooth adapter state-change broadcasts and hands each new state to a
 * subclass. A caller registers the instance on a Context through register. onReceive drops other
 * actions and intents that lack the state extra, then calls onBtAdapterStateChanged with the
 * extracted state.
 */
package com.valmerel.io.btle.driver.android.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valmerel.iclc.utils.lang.ArgUtils;

public abstract class AbstractBtleAndroidAdapterStateChangedReceiver extends BroadcastReceiver {
	// Broadcast Action: The state of the local Bluetooth adapter has been changed.
	public static final String RECEIVER_ACTION = "android.bluetooth.adapter.action.STATE_CHANGED";

	/**
	 * @throws IllegalArgumentException if argument is null
	 */
	public BroadcastReceiver register(Context context) throws IllegalArgumentException {
		ArgUtils.assertNotNull(context);

		// The returned receiver is this same instance, which is what must later be passed to
		// Context.unregisterReceiver.
		context.registerReceiver(this, new IntentFilter(RECEIVER_ACTION));
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!RECEIVER_ACTION.equals(intent.getAction())) {
			return;
		}

		if (!intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {
			return;
		}

		final int stateChangeValue = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
		onBtAdapterStateChanged(context, intent, stateChangeValue);
	}

	/**
	 * @see BluetoothAdapter#getState()
	 */
	protected abstract void onBtAdapterStateChanged(Context context, Intent intent, int newState);
}
