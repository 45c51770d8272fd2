package com.valmerel.io.btle.driver.android.internal.client.impl;

import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.io.transfer.raw.IRawPacketFactory;
import com.valmerel.iclc.io.transfer.raw.impl.RawPacketFactory;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.btle.api.core.BtleGattEpAddress;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Presents a packet queue as a queue of raw notification bytes. offer wraps each value into a
 * packet, while poll, peek and iteration unwrap the payload. The packet's other fields are dropped
 * on the way out.
 */
public class SimpleOobNotifQueueAdapter extends AbstractQueue<UBytes> {
    
    //  Fields
    
    @Nonnull
    protected final Queue<IRawPacket> packetQueue;
    
    @Nonnull
    protected final IRawPacketFactory packetFactory;
    
    @Nonnull
    protected final AtomicReference<BtleGattEpAddress> localAddressRef;
    
    @Nonnull
    protected final AtomicReference<BtleGattEpAddress> remoteAddressRef;
    
    //  Constructors
    
    /**
     * Creates a new adapter instance.
     *
     * @param packetQueue      The output queue from the adapter to underlying packet-based
     *                         storage. Not null.
     * @param unixTsProvider   The Unix timestamp provider used by inner packet builder for
     *                         out-of-band packets. Not null.
     * @param localAddressRef  The thread-safe mutable reference to local address of the BTLE GATT
     *                         client/server. Not null and potentially mutable (and volatile).
     * @param remoteAddressRef The thread-safe mutable reference to remote address of the BTLE GATT
     *                         server/client. Not null and potentially mutable (and volatile).
     * @throws IllegalStateException unixTsProvider is null.
     */
    public SimpleOobNotifQueueAdapter(
        @Nonnull final Queue<IRawPacket> packetQueue,
        @Nonnull final ITimestampProvider unixTsProvider,
        @Nonnull final AtomicReference<BtleGattEpAddress> localAddressRef,
        @Nonnull final AtomicReference<BtleGattEpAddress> remoteAddressRef)
        throws IllegalStateException {
        
        // All four arguments are checked before any field is set, so a rejected call leaves
        // nothing half built.
        ArgUtils.assertNotNull(unixTsProvider);
        ArgUtils.assertNotNull(packetQueue);
        ArgUtils.assertNotNull(localAddressRef);
        ArgUtils.assertNotNull(remoteAddressRef);
        
        this.packetQueue = packetQueue;
        
        this.localAddressRef = localAddressRef;
        this.remoteAddressRef = remoteAddressRef;
        
        // The factory is built from the given provider, so packets take their timestamps from that
        // clock.
        this.packetFactory = new RawPacketFactory(unixTsProvider);
    }
    
    
    //  Methods
    
    /**
     * Inserts the specified element into this queue if it is possible to do so
     * immediately without violating capacity restrictions, returning
     * {@code true} upon success and {@code false} if no space is currently
     * available.  When using a capacity-restricted queue, this method is
     * generally preferable to {@link #add}, which can fail to insert an element
     * only by throwing an exception.
     *
     * @param msg The message data to the queue. Not null.
     * @return true if the element was added to this queue, else false or other
     * error/not_a_hit indication.
     */
    @Override
    public boolean offer(final UBytes msg) {
        // Null values are rejected, unlike the AbstractQueue rule where offer simply returns
        // false.
        ArgUtils.assertNotNull(msg);
        
        // Both references are read on every offer, so an address change applies to the next
        // notification without rebuilding the adapter. The remote address is passed before the
        // local one.
        final IRawPacket packet = this.packetFactory.createPacket(
            remoteAddressRef.get(),
            localAddressRef.get(),
            msg
        );
        
        // Capacity is decided entirely by the underlying queue. A false result reaches the GATT
        // handler, which logs it and drops the value.
        return this.packetQueue.offer(packet);
    }
    
    @Override
    public UBytes poll() {
        // Removes the whole packet but returns only its payload; addresses and timestamp are lost
        // to the caller.
        @Nullable final IRawPacket nextPacket = this.packetQueue.poll();
        if(null == nextPacket) {
            return null;  //  Empty queue
        }
        
        final UBytes nextMsg = nextPacket.getPayload();
        return nextMsg;
    }
    
    @Override
    public UBytes peek() {
        @Nullable final IRawPacket nextPacket = this.packetQueue.peek();
        if(null == nextPacket) {
            return null;  //  Empty queue
        }
        
        final UBytes nextMsg = nextPacket.getPayload();
        return nextMsg;
    }
    
    @Override
    public Iterator<UBytes> iterator() {
        // This is a live view over the packet queue's own iterator, so its behaviour under
        // concurrent changes is whatever that iterator provides.
        return new Iterator<UBytes>() {
            
            @Nonnull
            private final Iterator<IRawPacket> srcIterator = packetQueue.iterator();
            
            @Override
            public boolean hasNext() {
                return srcIterator.hasNext();
            }
            
            @Override
            public UBytes next() {
                final IRawPacket nextPacket = srcIterator.next();
                // A null element in the source maps to a null payload rather than an exception.
                if(null == nextPacket) {
                    return null;  //  EARLY EXIT
                }
                
                return nextPacket.getPayload();
            }
        };
    }
    
    @Override
    public int size() {
        return this.packetQueue.size();
    }
}
