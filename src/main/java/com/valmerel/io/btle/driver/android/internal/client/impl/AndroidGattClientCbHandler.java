package com.valmerel.io.btle.driver.android.internal.client.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Pair;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.driver.core.utils.AsyncInterchangeUtils;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mediator for BTLE GATT asynchronous callbacks based on {@link AtomicInteger} and {@link
 * AtomicReference} objects.
 */
public class AndroidGattClientCbHandler extends BluetoothGattCallback {
    
    //  Fields
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AndroidGattClientCbHandler.class);
    
    /**
     * PHY_LE_1M is reported before any PHY callback has arrived, and again after reset().
     */
    private static final int DEFAULT_PHY_VALUE = BluetoothDevice.PHY_LE_1M;
    
    /**
     * Holds (isConnected, status) from the latest connection callback. Awaiting does not clear it,
     * so getLastConnectionStateInfo() still returns it after the trigger flag has been consumed.
     */
    @Nonnull
    private final AtomicReference<Pair<Boolean, Integer>> onConnectionStateChangeInfoRef =
        new AtomicReference<>(null);
    
    /**
     * Handed to the shared wait helper with every request reference. Set false by each
     * non-connected state callback and by reset().
     */
    @Nonnull
    private final AtomicBoolean lastConnected = new AtomicBoolean(false);
    
    /**
     * Serves both as the one-shot "callback arrived" flag and as the monitor connection waiters
     * block on. The callback sets it under this lock; the waiter that consumes it clears it.
     */
    @Nonnull
    private final AtomicBoolean onConnectionStateChangedTriggered = new AtomicBoolean(false);
    
    /**
     * Each request reference holds at most one pending result. A second callback before a waiter
     * collects the first replaces it.
     */
    @Nonnull
    private final AtomicReference<Pair<BluetoothGatt, Integer>> onMtuChangedInfoRef =
        new AtomicReference<>(null);
    
    /**
     * 0 means no MTU callback since construction or the last reset().
     */
    @Nonnull
    private final AtomicInteger lastMtuValue = new AtomicInteger(0);
    
    @Nonnull
    private final AtomicInteger lastRxPhyValue = new AtomicInteger(DEFAULT_PHY_VALUE);
    
    @Nonnull
    private final AtomicInteger lastTxPhyValue = new AtomicInteger(DEFAULT_PHY_VALUE);
    
    @Nonnull
    private final AtomicReference<Pair<BluetoothGatt, Integer>> onServicesDiscoveredInfoRef =
        new AtomicReference<>(null);
    
    @Nonnull
    private final AtomicReference<Pair<BluetoothGattCharacteristic, Integer>>
        onCharacteristicReadInfoRef = new AtomicReference<>(null);
    
    @Nonnull
    private final AtomicReference<Pair<BluetoothGattCharacteristic, Integer>>
        onCharacteristicWriteInfoRef = new AtomicReference<>(null);
    
    @Nonnull
    private final AtomicReference<Pair<BluetoothGattDescriptor, Integer>> onDescriptorReadInfoRef =
        new AtomicReference<>(null);
    
    @Nonnull
    private final AtomicReference<Pair<BluetoothGattDescriptor, Integer>> onDescriptorWriteInfoRef =
        new AtomicReference<>(null);
    
    /**
     * One outbound queue per characteristic. Notifications for a characteristic with no entry are
     * discarded.
     */
    @Nonnull
    private final ConcurrentHashMap<BluetoothGattCharacteristic, Queue<UBytes>>
        onCharacteristicChangedQueueMap = new ConcurrentHashMap<>();
    
    /**
     * Every deadline in this class is computed from this clock.
     */
    @Nonnull
    protected final ITimestampProvider unixTsProvider;
    
    
    //  Constructors
    
    /**
     * Creates a new callback handler object.
     *
     * @param unixTsProvider Unix timestamp provider used for internal GATT requests' timeout
     *                       tracking. Not null.
     * @throws IllegalArgumentException unixTsProvider is null.
     */
    public AndroidGattClientCbHandler(@Nonnull final ITimestampProvider unixTsProvider)
        throws IllegalArgumentException {
        
        // Rejected up front because both wait paths compute their deadlines from this provider.
        ArgUtils.assertNotNull(unixTsProvider);
        
        this.unixTsProvider = unixTsProvider;
    }
    
    
    //  Properties
    
    /**
     * @return the Unix timestamp provider object supplied to the GATT handler instance (not null).
     */
    @SuppressWarnings("unused")
    @Nonnull
    public ITimestampProvider getUnixTsProvider() {
        return unixTsProvider;
    }
    
    
    //  Methods
    
    /**
     * Resets all the awaiting and cached values of the handler to ensure that the instance can be
     * restored to previous clear state instantaneously.
     */
    public void reset() {
        
        // Only plain sets are used here and no waiter is notified. A thread already blocked in
        // awaitConnectionStateChange keeps waiting until a new callback arrives or its own
        // deadline passes.
        this.lastConnected.set(false);
        
        this.lastMtuValue.set(0);
        this.lastRxPhyValue.set(DEFAULT_PHY_VALUE);
        this.lastTxPhyValue.set(DEFAULT_PHY_VALUE);
        
        this.onConnectionStateChangeInfoRef.set(null);
        this.onConnectionStateChangedTriggered.set(false);
        this.onMtuChangedInfoRef.set(null);
        this.onServicesDiscoveredInfoRef.set(null);
        this.onCharacteristicReadInfoRef.set(null);
        this.onCharacteristicWriteInfoRef.set(null);
        this.onDescriptorReadInfoRef.set(null);
        this.onDescriptorWriteInfoRef.set(null);
        
        // Clearing the map detaches every notification queue. setCharacteristicChangedQueue must
        // be called again after reset() before notifications are delivered.
        this.onCharacteristicChangedQueueMap.clear();
    }
    
    /**
     * Releases all callback-based waits.
     */
    private void releaseAllCbWaiters() {
        
        // Stores null in each pending request reference and notifies its waiters. Threads waiting
        // on a request that can no longer complete therefore wake at once instead of waiting out
        // the full timeout. The connection-state waiter is not handled here; the connection
        // callback wakes it directly.
        doSetAndNotifyInfo(this.onMtuChangedInfoRef, null);
        doSetAndNotifyInfo(this.onServicesDiscoveredInfoRef, null);
        doSetAndNotifyInfo(this.onCharacteristicReadInfoRef, null);
        doSetAndNotifyInfo(this.onCharacteristicWriteInfoRef, null);
        doSetAndNotifyInfo(this.onDescriptorReadInfoRef, null);
        doSetAndNotifyInfo(this.onDescriptorWriteInfoRef, null);
    }
    
    /**
     * Sets the buffering outbound queue that will be used on notifications
     * (characteristic changes) notified from remote GATT server for specified characteristic.
     *
     * @param gattCh   The GATT characteristic to set queue for. Not null.
     * @param notifsQu The outbound queue to use as notifications recipient. May be null if no
     *                 recipient exists (notifications disabled, etc.).
     * @throws IllegalArgumentException gattCh is null.
     */
    public void setCharacteristicChangedQueue(@Nonnull final BluetoothGattCharacteristic gattCh,
                                              @Nullable final Queue<UBytes> notifsQu)
        throws IllegalArgumentException {
        
        ArgUtils.assertNotNull(gattCh);
        
        // A null queue unregisters the characteristic, so later notifications for it are
        // discarded.
        if (null != notifsQu) {
            this.onCharacteristicChangedQueueMap.put(gattCh, notifsQu);
        } else {
            this.onCharacteristicChangedQueueMap.remove(gattCh);
        }
    }
    
    
    //  Methods
    
    /**
     * @return the object containing {@code isConnected} on zero index and the failure status on
     * first index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes).
     * May be null if the connection state callback hasn't been triggered at all (i.e. connection
     * attempt hasn't been performed at all).
     */
    @SuppressWarnings("unused")
    @Nullable
    public Pair<Boolean, Integer> getLastConnectionStateInfo() {
        return this.onConnectionStateChangeInfoRef.get();
    }
    
    /**
     * Blocks current thread until {@code onConnectionStateChanged} callback is called by BTLE GATT
     * engine with timed out termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the object containing {@code isConnected} on zero index and the failure status on
     * first index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes) or
     * null if timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @Nullable
    public Pair<Boolean, Integer> awaitConnectionStateChange(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        
        // Only non-negative timeouts are accepted; there is no infinite wait.
        ArgUtils.assertUInt(timeoutMs);
        
        final long startMs = this.unixTsProvider.getMs();
        
        long remWaitMs = timeoutMs;
        // Absolute deadline. Example: a start of 1000 ms with timeoutMs 500 gives 1500 ms; waking
        // at 1320 leaves 180 ms. The loop ends only once the remainder is negative.
        final long timeoutEndMs = startMs + remWaitMs;
        
        // The flag is tested before the first wait, so a callback that fired before this call
        // returns immediately instead of being missed.
        synchronized(this.onConnectionStateChangedTriggered) {
            
            //noinspection ConstantConditions
            while(remWaitMs >= 0 && !this.onConnectionStateChangedTriggered.get()) {
                
                //  Interpret 'zero' as an alias to the minimum possible non-zero interval
                if(remWaitMs == 0) {  //  To manage the case of macroscopically small timeouts
                    // Object.wait(0) would block with no timeout, so a zero remainder becomes 1
                    // ms. With timeoutMs 0 this means a short wait rather than an endless one.
                    remWaitMs = 1;
                }
                
                // Wakeups may be spurious or early, so the remainder is recomputed and the flag
                // checked again each time.
                this.onConnectionStateChangedTriggered.wait(remWaitMs);
                
                final long curWaitMs = this.unixTsProvider.getMs();
                remWaitMs = timeoutEndMs - curWaitMs;
            }
            
            // Consumes the flag so the next call waits for a fresh callback. If the flag is still
            // false here, the deadline has passed.
            if(!this.onConnectionStateChangedTriggered.getAndSet(false)) {
                return null;
            }
            
            // Read under the same lock the callback writes under, so the pair matches the flag
            // just consumed.
            return this.onConnectionStateChangeInfoRef.get();
        }
    }
    
    /**
     * @return the Maximal Transfer Unit value of GATT connection or 0 if not initialized yet.
     */
    @SuppressWarnings("unused")
    public int getLastMtuValue() {
        
        //noinspection UnnecessaryLocalVariable
        final int mtu = this.lastMtuValue.get();
        return mtu;
    }
    
    /**
     * @return the RX PHY value (one of {@code BluetoothDevice.PHY_*}). {@link BluetoothDevice#PHY_LE_1M} by
     * default.
     */
    @SuppressWarnings("unused")
    public int getLastRxPhyValue() {
        
        //noinspection UnnecessaryLocalVariable
        final int rxPhy = this.lastRxPhyValue.get();
        return rxPhy;
    }
    
    /**
     * @return the TX PHY value (one of {@code BluetoothDevice.PHY_*}). {@link BluetoothDevice#PHY_LE_1M} by
     * default.
     */
    @SuppressWarnings("unused")
    public int getLastTxPhyValue() {
        
        //noinspection UnnecessaryLocalVariable
        final int txPhy = this.lastTxPhyValue.get();
        return txPhy;
    }
    
    /**
     * Blocks current thread until {@code onMtuChanged} callback is called by BTLE GATT or timed out
     * termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the pair object containing GATT engine instance on zero index and the failure status
     * on first index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes) or
     * null if timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @Nullable
    public Pair<BluetoothGatt, Integer> awaitMtuChanged(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        return doAwaitAndClearInfo(this.onMtuChangedInfoRef, timeoutMs);
    }
    
    /**
     * Blocks current thread until {@code onServicesDiscovered} callback is called by BTLE GATT or
     * timed out termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the pair object containing GATT engine instance on zero index and the failure status
     * on first index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes) or
     * null if timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @Nullable
    public Pair<BluetoothGatt, Integer> awaitServicesDiscovered(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        return doAwaitAndClearInfo(this.onServicesDiscoveredInfoRef, timeoutMs);
    }
    
    /**
     * Blocks current thread until {@code onDescriptorRead} callback is called by BTLE GATT or timed
     * out termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the object containing GATT descriptor on zero index and the failure status on first
     * index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes) null if
     * timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @SuppressWarnings("unused")
    @Nullable
    public Pair<BluetoothGattDescriptor, Integer> awaitDescriptorRead(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        return doAwaitAndClearInfo(this.onDescriptorReadInfoRef, timeoutMs);
    }
    
    /**
     * Blocks current thread until {@code onDescriptorWrite} callback is called by BTLE GATT or timed
     * out termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the object containing GATT descriptor on zero index and the failure status on first
     * index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes) null if
     * timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @SuppressWarnings("unused")
    @Nullable
    public Pair<BluetoothGattDescriptor, Integer> awaitDescriptorWrite(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        return doAwaitAndClearInfo(this.onDescriptorWriteInfoRef, timeoutMs);
    }
    
    /**
     * Blocks current thread until {@code onCharacteristicRead} callback is called by BTLE GATT or
     * timed out termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the object containing GATT characteristic on zero index and the failure status on
     * first index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes) or
     * null if timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @SuppressWarnings("unused")
    @Nullable
    public Pair<BluetoothGattCharacteristic, Integer> awaitCharacteristicRead(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        return doAwaitAndClearInfo(this.onCharacteristicReadInfoRef, timeoutMs);
    }
    
    /**
     * Blocks current thread until {@code onCharacteristicWrite} callback is called by BTLE GATT or
     * timed out termination.
     *
     * @param timeoutMs The maximum time to wait in milliseconds (all underlying OS objects do not
     *                  support infinite timeout value). Must be UInt value.
     * @return the object containing GATT characteristic on zero index and the failure status on
     * first index (one of {@link BluetoothGatt#GATT_SUCCESS} or {@code GATT_*} failure codes). Null
     * if timeout occurred.
     * @throws IllegalArgumentException timeoutMs is not UInt value.
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @SuppressWarnings("unused")
    @Nullable
    public Pair<BluetoothGattCharacteristic, Integer> awaitCharacteristicWrite(final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        return doAwaitAndClearInfo(this.onCharacteristicWriteInfoRef, timeoutMs);
    }
    
    /**
     * Awaits the info object collecting the OS GATT callback results. Successfully obtained info
     * object (if any) will be auto-reset from the atomic reference.
     *
     * @param infoRef    The atomic reference object which contains null or information about
     *                   asynchronous GATT event occurred on remote GATT server. Not null.
     * @param timeoutMs  The maximum time to wait in mSec (all underlying OS objects do not support
     *                   infinite timeout value).
     * @return the info object or null if none was obtained.
     * @throws IllegalArgumentException Invalid argument (see above).
     * @throws InterruptedException     if the current thread is interrupted before the event occurs.
     */
    @Nullable
    private <T> T doAwaitAndClearInfo(@Nonnull final AtomicReference<T> infoRef,
                                      final int timeoutMs)
        throws IllegalArgumentException, InterruptedException {
        
        // Every GATT request wait goes through this helper with the same clock and connection
        // flag.
        return AsyncInterchangeUtils.awaitAndClearInfo(
            infoRef,
            timeoutMs,
            this.unixTsProvider,
            this.lastConnected
        );
    }
    
    /**
     * Sets the info object about asynchronous GATT event within atomic reference and notifies all
     * the awaiting threads watching the reference to be modified.
     *
     * @param infoRef The atomic reference object which will contain null or information about
     *                asynchronous GATT event occurred on remote GATT server. Not null.
     * @param info    The info object about await-timed asynchronous GATT event or null.
     * @throws IllegalArgumentException infoRef is null.
     */
    private <T> void doSetAndNotifyInfo(@Nonnull final AtomicReference<T> infoRef,
                                        @Nullable final T info)
        throws IllegalArgumentException {
        
        AsyncInterchangeUtils.setAndNotifyInfo(infoRef, info);
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt          GATT client
     * @param status        Status of the connect or disconnect operation. {@link
     *                      BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
     * @param connectFactor Returns the new connection state. Can be one of {@link
     *                      BluetoothProfile#STATE_DISCONNECTED} or {@link
     *                      BluetoothProfile#STATE_CONNECTED}
     */
    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt,
                                        final int status,
                                        final int connectFactor) {
        
        // Every callback below catches RuntimeException, so a failure in this class never escapes
        // into the caller of the callback.
        LOGGER.debug("onConnectionStateChange() - status: {}, newState: {}", status, connectFactor);
        
        // Any state other than STATE_CONNECTED, including connecting and disconnecting, counts as
        // not connected.
        final boolean isConnected = (BluetoothProfile.STATE_CONNECTED == connectFactor);
        
        try {
            
            synchronized(this.onConnectionStateChangedTriggered) {
                
                // The connected flag and the result pair are written before the trigger flag, all
                // under the waiter's monitor. A woken waiter therefore never sees the flag without
                // the matching pair.
                this.lastConnected.set(isConnected);
                
                this.onConnectionStateChangeInfoRef.set(Pair.create(
                    isConnected,
                    status
                ));
                this.onConnectionStateChangedTriggered.set(true);
                
                this.onConnectionStateChangedTriggered.notifyAll();
            }
            
            // Pending request waiters are released only after the connected flag is already false.
            if(!isConnected) {
                releaseAllCbWaiters();
            }
            
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt   GATT client
     * @param mtu    New MTU
     * @param status {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
     */
    @Override
    public void onMtuChanged(final BluetoothGatt gatt,
                             final int mtu,
                             final int status) {
        
        LOGGER.debug("onMtuChanged() - status: {}, mtu: {}", status, mtu);
        
        try {
            // The MTU is stored even when status reports a failure. It is written before the
            // notify, so a woken waiter already reads the new value through getLastMtuValue().
            this.lastMtuValue.set(mtu);
            
            doSetAndNotifyInfo(this.onMtuChangedInfoRef, Pair.create(gatt, status));
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt   GATT client
     * @param status {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
     */
    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt,
                                     final int status) {
        
        LOGGER.debug("onServicesDiscovered() - status: {}", status);
        
        try {
            
            // The raw status is passed through; deciding whether it means success is left to the
            // waiter.
            doSetAndNotifyInfo(this.onServicesDiscoveredInfoRef, Pair.create(gatt, status));
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt   GATT client
     * @param gattCh The characteristic that was read from the associated remote device.
     * @param status {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
     */
    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt,
                                     final BluetoothGattCharacteristic gattCh,
                                     final int status) {
        
        LOGGER.debug("onCharacteristicRead() - status: {}", status);
        
        try {
            
            doSetAndNotifyInfo(this.onCharacteristicReadInfoRef, Pair.create(gattCh, status));
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt   GATT client
     * @param gattCh Characteristic that was written to the associated remote device.
     * @param status The result of the write operation {@link BluetoothGatt#GATT_SUCCESS} if the
     *               operation succeeds.
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt,
                                      final BluetoothGattCharacteristic gattCh,
                                      final int status) {
        
        LOGGER.debug("onCharacteristicWrite() - status: {}", status);
        
        try {
            
            doSetAndNotifyInfo(this.onCharacteristicWriteInfoRef, Pair.create(gattCh, status));
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback triggered as a result of a remote characteristic notification.
     *
     * @param gatt   GATT client.
     * @param gattCh Characteristic that has been updated as a result of a remote notification
     *               event.
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt,
                                        final BluetoothGattCharacteristic gattCh) {
        
        LOGGER.debug("onCharacteristicChanged()");
        
        try {
            // With no registered queue, the notification is ignored without logging.
            final Queue<UBytes> chQueue = this.onCharacteristicChangedQueueMap.get(gattCh);
            if(null != chQueue) {
                
                final UUID chUid = gattCh.getUuid();
                
                final byte[] chValueBytes = gattCh.getValue();
                // A null value is logged and dropped; nothing is enqueued.
                if(null == chValueBytes) {
                    
                    LOGGER.warn("FAILED to read changed characteristic value - ch: {}", chUid);
                    
                    return;  //  EARLY EXIT!
                }
                
                final UBytes chValue = UBytes.createUnsafe(chValueBytes);
                
                // A refused offer drops the value. It is logged only at debug level and never
                // retried.
                if(!chQueue.offer(chValue)) {
                    LOGGER.debug("FAILED to enqueue changed characteristic value - ch: {}, " +
                                 "value: {}", chUid, chValue);
                }
            }
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to enqueue changed characteristic value", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt       GATT client.
     * @param gattDescr  Descriptor that was read from the associated remote device.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
     */
    @Override
    public void onDescriptorRead(final BluetoothGatt gatt,
                                 final BluetoothGattDescriptor gattDescr,
                                 final int status) {
        
        LOGGER.debug("onDescriptorRead() - status: {}", status);
        
        try {
            
            doSetAndNotifyInfo(this.onDescriptorReadInfoRef, Pair.create(gattDescr, status));
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt       GATT client.
     * @param gattDescr  Descriptor that was written to the associated remote device.
     * @param status     The result of the write operation {@link BluetoothGatt#GATT_SUCCESS} if
     *                   the operation succeeds.
     */
    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt,
                                  final BluetoothGattDescriptor gattDescr,
                                  final int status) {
        
        LOGGER.debug("onDescriptorWrite() - status: {}", status);
        
        try {
            
            doSetAndNotifyInfo(this.onDescriptorWriteInfoRef, Pair.create(gattDescr, status));
        }
        catch(final RuntimeException ex) {
            LOGGER.warn("FAILED to notify handler", ex);
        }
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt     GATT client.
     * @param status   {@link BluetoothGatt#GATT_SUCCESS} if the operation succeeds.
     */
    @Override
    public void onReliableWriteCompleted(final BluetoothGatt gatt,
                                         final int status) {
        //  NOP
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt       GATT client.
     * @param txPhy      Updated transmitter PHY: one of {@link BluetoothDevice#PHY_LE_1M}, {@link
     *                   BluetoothDevice#PHY_LE_2M}, {@link BluetoothDevice#PHY_LE_CODED}.
     * @param rxPhy      Updated receiver PHY: one of {@link BluetoothDevice#PHY_LE_1M}, {@link
     *                   BluetoothDevice#PHY_LE_2M}, {@link BluetoothDevice#PHY_LE_CODED}.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the read operation was completed
     *                   successfully.
     */
    @Override
    public void onPhyUpdate(final BluetoothGatt gatt,
                            final int txPhy,
                            final int rxPhy,
                            final int status) {
        
        LOGGER.debug(
            "onPhyUpdate() - status: {}, txPhy: {}, rxPhy: {}",
            status,
            txPhy,
            rxPhy
        );
        
        // Stored whatever the status, replacing the PHY_LE_1M defaults.
        this.lastRxPhyValue.set(rxPhy);
        this.lastTxPhyValue.set(txPhy);
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt       GATT client.
     * @param txPhy      transmitter PHY. One of {@link BluetoothDevice#PHY_LE_1M}, {@link
     *                   BluetoothDevice#PHY_LE_2M} or {@link BluetoothDevice#PHY_LE_CODED}.
     * @param rxPhy      Receiver PHY. One of {@link BluetoothDevice#PHY_LE_1M}, {@link
     *                   BluetoothDevice#PHY_LE_2M} or {@link BluetoothDevice#PHY_LE_CODED}.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the read operation was completed
     *                   successfully.
     */
    @Override
    public void onPhyRead(final BluetoothGatt gatt,
                          final int txPhy,
                          final int rxPhy,
                          final int status) {
        
        LOGGER.debug(
            "onPhyRead() - status: {}, txPhy: {}, rxPhy: {}",
            status,
            txPhy,
            rxPhy
        );
        
        // Handled the same way as onPhyUpdate; read and update results share the same two fields.
        this.lastRxPhyValue.set(rxPhy);
        this.lastTxPhyValue.set(txPhy);
    }
    
    /**
     * Overridden callback.
     *
     * @param gatt       GATT client.
     * @param rssi       The RSSI value for the remote device.
     * @param status     {@link BluetoothGatt#GATT_SUCCESS} if the RSSI was read successfully.
     */
    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt,
                                 final int rssi,
                                 final int status) {
        //  NOP
    }
}
