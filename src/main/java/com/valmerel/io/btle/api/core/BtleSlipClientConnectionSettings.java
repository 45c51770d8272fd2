/*
 * Holds the options for opening a client connection to one device: target address, connect
 * timeout, retry flag, GATT configuration, an optional queue for out-of-band notification packets,
 * preferred ATT MTU, a disconnect-request flag and a set of preferred PHYs. The nested Builder
 * edits a private working instance, tmp, through validating setters. build checks that an address
 * is set and at least one PHY is chosen, then copies tmp into a new instance with apply. Built
 * objects expose only getters, so the copy made by build is what keeps them fixed while the
 * builder goes on changing tmp.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.io.transfer.raw.IRawPacket;
import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Queue;
import java.util.Set;

public class BtleSlipClientConnectionSettings
    extends AbstractSimplePojo
{
    //-------------------------------------------------------------------------------------------------------------------

    public static final boolean DEFAULT_SEND_DISCONNECT_REQ = true;

    /**
     * Taken from BtleCoreConstants.DEFAULT_PHY; the preferred PHY set starts with only this value.
     */
    public static final EBtPhy DEFAULT_PHY = BtleCoreConstants.DEFAULT_PHY;

    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 20_000;

    public static final boolean DEFAULT_RETRY_ON_CONNECTION_FAILURE = false;

    /**
     * The default equals ATT_MTU_MIN, so a builder left alone asks for the smallest MTU that
     * setPreferredAttMtu accepts.
     */
    public static final int DEFAULT_ATT_MTU = 23;

    public static final int ATT_MTU_MIN = 23;

    /**
     * Upper bound for setPreferredAttMtu; 65 535 is the largest unsigned 16-bit value.
     */
    public static final int ATT_MTU_MAX = 65_535;

    //-------------------------------------------------------------------------------------------------------------------

    private BtTypedDeviceAddress deviceAddress;

    private int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;

    private boolean retryOnConnectionFailure = DEFAULT_RETRY_ON_CONNECTION_FAILURE;

    private BtleSlipClientGattConfiguration gattConfiguration = BtleSlipClientGattConfiguration.DEFAULT;

    /**
     * Null unless a queue is set; apply and build share the reference rather than copying it, so
     * built settings and any builder made from them all point to the same queue.
     */
    private Queue<IRawPacket> oobNotifQueue = null;

    private int preferredAttMtu = DEFAULT_ATT_MTU;

    private boolean sendDisconnectReq = DEFAULT_SEND_DISCONNECT_REQ;

    /**
     * Mutable backing set, changed only by setPreferredPhy and by apply on a builder's working
     * instance.
     */
    private final EnumSet<EBtPhy> preferredPhySetRw = EnumSet.of(DEFAULT_PHY);

    /**
     * Read-only view over preferredPhySetRw, not a copy, so it reflects every change to the
     * backing set; the getter hands out this view.
     */
    private final Set<EBtPhy> preferredPhySet = Collections.unmodifiableSet(preferredPhySetRw);

    //-------------------------------------------------------------------------------------------------------------------

    private BtleSlipClientConnectionSettings()
    {
        // nop
    }

    //------------------------------------------------------------------------------------------------------------------

    private void apply(final BtleSlipClientConnectionSettings settings)
        throws IllegalArgumentException
    {
        // apply copies every field, so a field added to the class must also be added here, or
        // build will drop it.
        ArgUtils.assertNotNull(settings);

        this.deviceAddress = settings.deviceAddress;
        this.connectTimeoutMs = settings.connectTimeoutMs;
        this.retryOnConnectionFailure = settings.retryOnConnectionFailure;
        this.gattConfiguration = settings.gattConfiguration;
        // The queue and the GATT configuration are copied by reference; only the PHY set gets its
        // own contents.
        this.oobNotifQueue = settings.oobNotifQueue;
        this.preferredAttMtu = settings.preferredAttMtu;
        this.sendDisconnectReq = settings.sendDisconnectReq;
        // The backing set is cleared and refilled rather than replaced, because the field is final
        // and the unmodifiable view is bound to it.
        this.preferredPhySetRw.clear();
        this.preferredPhySetRw.addAll(settings.preferredPhySet);
    }

    //------------------------------------------------------------------------------------------------------------------

    public BtTypedDeviceAddress getDeviceAddress()
    {
        return deviceAddress;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public int getConnectTimeoutMs()
    {
        return connectTimeoutMs;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isRetryOnConnectionFailure()
    {
        return retryOnConnectionFailure;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public BtleSlipClientGattConfiguration getGattConfiguration()
    {
        return gattConfiguration;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public Queue<IRawPacket> getOobNotifQueue()
    {
        return oobNotifQueue;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public int getPreferredAttMtu()
    {
        return preferredAttMtu;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isSendDisconnectReq()
    {
        return sendDisconnectReq;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public boolean isDefaultPreferredPhySet()
    {
        // True only for a set that holds exactly LE_1M; LE_1M together with another PHY does not
        // count as the default.
        return preferredPhySet.size() == 1
            && preferredPhySet.contains(EBtPhy.LE_1M);
    }

    public Set<EBtPhy> getPreferredPhySet()
    {
        return preferredPhySet;
    }

    //-------------------------------------------------------------------------------------------------------------------

    public static class Builder
    {
        //---------------------------------------------------------------------------------------------------------------

        private final BtleSlipClientConnectionSettings tmp;

        //---------------------------------------------------------------------------------------------------------------

        public Builder()
        {
            // A fresh working instance starts from the field defaults with no address, so build
            // fails until setDeviceAddress is called.
            this.tmp = new BtleSlipClientConnectionSettings();
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder(final BtleSlipClientConnectionSettings settings)
            throws IllegalArgumentException
        {
            this.tmp = new BtleSlipClientConnectionSettings();

            // Copies existing settings into tmp so they can be changed and rebuilt; a null
            // argument fails inside apply.
            tmp.apply(settings);
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setDeviceAddress(final BtTypedDeviceAddress deviceAddress)
            throws IllegalArgumentException
        {
            // Null is rejected here, so build can only lack an address if this setter was never
            // called.
            ArgUtils.assertNotNull(deviceAddress);

            tmp.deviceAddress = deviceAddress;

            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setConnectTimeoutMs(final int connectTimeoutMs)
            throws IllegalArgumentException
        {
            // Checked with ArgUtils.assertUInt before storing, so a rejected value leaves tmp
            // unchanged.
            ArgUtils.assertUInt(connectTimeoutMs);

            tmp.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setRetryOnConnectionFailure(final boolean retryOnConnectionFailure)
        {
            tmp.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setGattConfiguration(final BtleSlipClientGattConfiguration gattConfiguration)
            throws IllegalArgumentException
        {
            // Null is rejected, so this setter can't clear the configuration; it starts as
            // BtleSlipClientGattConfiguration.DEFAULT.
            ArgUtils.assertNotNull(gattConfiguration);

            tmp.gattConfiguration = gattConfiguration;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setOobNotifQueue(final Queue<IRawPacket> oobNotifQueue)
        {
            // Null is accepted and removes the queue.
            tmp.oobNotifQueue = oobNotifQueue;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setPreferredAttMtu(final int preferredAttMtu)
            throws IllegalArgumentException
        {
            // Bounded by ATT_MTU_MIN and ATT_MTU_MAX; a value outside them throws and leaves tmp
            // unchanged.
            ArgUtils.assertInRange(preferredAttMtu, ATT_MTU_MIN, ATT_MTU_MAX);

            tmp.preferredAttMtu = preferredAttMtu;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setSendDisconnectReq(final boolean sendDisconnectReq)
        {
            tmp.sendDisconnectReq = sendDisconnectReq;
            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public Builder setPreferredPhy(final EBtPhy phy, final boolean enabled)
            throws IllegalArgumentException
        {
            ArgUtils.assertNotNull(phy);

            // An EnumSet ignores duplicate adds, and removing an absent PHY does nothing, so calls
            // can repeat. Disabling the last PHY is allowed here but makes build throw.
            if (enabled)
            {
                tmp.preferredPhySetRw.add(phy);
            }
            else
            {
                tmp.preferredPhySetRw.remove(phy);
            }

            return this;
        }

        //---------------------------------------------------------------------------------------------------------------

        public BtleSlipClientConnectionSettings build()
            throws IllegalStateException
        {
            // Both checks run on tmp before anything is copied, so a failed build leaves the
            // builder intact for another try.
            if (tmp.deviceAddress == null)
            {
                throw new IllegalStateException("address not set");
            }

            if (tmp.preferredPhySetRw.isEmpty())
            {
                throw new IllegalStateException("no preferred PHY selected");
            }

            final BtleSlipClientConnectionSettings clone = new BtleSlipClientConnectionSettings();
            // apply copies tmp into a new object, so later setter calls on this builder change
            // only tmp and not settings already built.
            clone.apply(tmp);

            return clone;
        }

        //---------------------------------------------------------------------------------------------------------------
    }

    //-------------------------------------------------------------------------------------------------------------------
}
