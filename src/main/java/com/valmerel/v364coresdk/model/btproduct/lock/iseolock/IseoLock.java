/*
 * Models one Bluetooth lock on top of BTCsrProduct, taking its name and address from the parent.
 * It connects with a fixed 11-second timeout. sendCommand sends a command and then an ACK, and
 * decodes the first reply into a LockResponse. Lock state and the always-open flag are only stored
 * values from the four-argument constructor.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.iseolock;

import com.valmerel.v364coresdk.core.bluethooth.IBtleV364Device;
import com.valmerel.v364coresdk.model.btproduct.BTCsrProduct;
import com.valmerel.v364coresdk.model.btproduct.lock.LockCommand;
import com.valmerel.v364coresdk.model.btproduct.lock.LockState;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.LockResponseCodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.response.model.LockResponse;
import com.valmerel.v364coresdk.service.mobilecredentialservice.model.ILock;

public class IseoLock extends BTCsrProduct implements ILock {

    private static final int TIMEOUT_MILLI_LOCK_CON = 11000; // 11sec

	private LockState lockState;
    private boolean alwaysOpenActive;

    /**
     * Leaves lockState null and alwaysOpenActive false.
     */
    public IseoLock(String lockname, IBtleV364Device btleDevice) {
        super(lockname, btleDevice);
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public IseoLock(String lockname, IBtleV364Device btleDevice, LockState lockState, Boolean alwaysOpen) {
        super(lockname, btleDevice);
    	this.lockState = lockState;
    	this.alwaysOpenActive = alwaysOpen;
    }

	@Override
	public String getLockName() {
		return super.getName();
	}
	
	@Override
	public String getMacAddress() {
		return super.getAddress();
	}

    public LockResponse sendCommand(LockCommand command, byte[] payload) throws LockCodecException {
        // The command value is cast to a byte, so only its low eight bits are sent.
        byte[] response = csrLockCommand((byte)command.getValue(), payload);

        // leggere Ack
        csrLockCommand((byte)LockCommand.ACK.getValue(), payload);

        // Only the reply to the command itself is decoded; the return value of the ACK exchange is
        // discarded.
        LockResponse message = LockResponseCodec.decode(response);

        return message;
    }

    @Override
	public LockState getStatus() {
		return lockState;
	}

    @Override
    public boolean isAlwaysOpenActive() {
        return alwaysOpenActive;
    }

    @Override
    public boolean isConnected() {
        return super.isConnected();
    }

    public boolean connect() {
        return super.connect(TIMEOUT_MILLI_LOCK_CON);
    }

}
