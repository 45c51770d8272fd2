/*
 * Holds connection-level server settings: an idle timeout in milliseconds, whether disconnect
 * requests are handled, and the set of preferred PHYs. The Builder edits a private scratch
 * instance, and build copies it into a fresh one through apply, but only after checking that at
 * least one PHY is preferred. The PHY set lives in a mutable EnumSet that is exposed only through
 * a read-only view.
 */
package com.valmerel.io.btle.api.core;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class BtleSlipServerConnectionSettings extends AbstractSimplePojo {

    /**
     * 30000 ms, that is 30 seconds.
     */
    public static final int DEFAULT_IDLE_TIMEOUT_MS = 30000;
    public static final boolean DEFAULT_HANDLE_DISCONNECT_REQ = true;
    public static final EBtPhy DEFAULT_PHY = BtleCoreConstants.DEFAULT_PHY;

    /**
     * Created with the private constructor rather than the builder; its PHY set still starts
     * non-empty with DEFAULT_PHY. DEFAULT_PHY must stay declared above this line, since the field
     * initialiser passes it to EnumSet.of, which rejects null.
     */
    public static final BtleSlipServerConnectionSettings DEFAULT =
            new BtleSlipServerConnectionSettings();

    /* FIELDS */

    private int idleTimeoutMs = DEFAULT_IDLE_TIMEOUT_MS;
    private boolean handleDisconnectReq = DEFAULT_HANDLE_DISCONNECT_REQ;

    private final EnumSet<EBtPhy> preferredPhySetRw =
            EnumSet.of(DEFAULT_PHY);
    /**
     * Live unmodifiable view of preferredPhySetRw: changes that apply or the builder make to the
     * backing set show through, while getPreferredPhySet callers cannot modify it.
     */
    private final Set<EBtPhy> preferredPhySet =
            Collections.unmodifiableSet(this.preferredPhySetRw);

    /* CONSTRUCTORS */

    private BtleSlipServerConnectionSettings() {
        /* hide */
    }

    /* METHODS */

    private void apply(final BtleSlipServerConnectionSettings cfg)
            throws IllegalArgumentException {
        ArgUtils.assertNotNull(cfg);
        this.idleTimeoutMs = cfg.idleTimeoutMs;
        this.handleDisconnectReq = cfg.handleDisconnectReq;
        // Clearing first makes the result equal to cfg's set rather than a union with the PHYs
        // already present.
        this.preferredPhySetRw.clear();
        this.preferredPhySetRw.addAll(cfg.preferredPhySet);
    }

    /* GETTERS & SETTERS */

    public int getIdleTimeoutMs() {
        return idleTimeoutMs;
    }

    public boolean isHandleDisconnectReq() {
        return handleDisconnectReq;
    }

    public boolean isDefaultPreferredPhySet() {
        // True only when the set holds LE_1M and nothing else; both size and content are checked.
        return this.preferredPhySet.size() == 1
                && this.preferredPhySet.contains(EBtPhy.LE_1M);
    }

    public Set<EBtPhy> getPreferredPhySet() {
        return this.preferredPhySet;
    }

    /* INNER CLASSES */

    // builder
    public static class Builder {
        private final BtleSlipServerConnectionSettings tmp =
                new BtleSlipServerConnectionSettings();

        public Builder() {
            /* default, for chaining */
        }

        public Builder(final BtleSlipServerConnectionSettings cfg)
                throws IllegalArgumentException {
            this.tmp.apply(cfg);
        }

        public Builder setIdleTimeoutMs(int idleTimeoutMs)
                throws IllegalArgumentException {
            ArgUtils.assertUInt(idleTimeoutMs);
            this.tmp.idleTimeoutMs = idleTimeoutMs;
            return this;
        }

        public Builder setHandleDisconnectReq(boolean handleDisconnectReq) {
            this.tmp.handleDisconnectReq = handleDisconnectReq;
            return this;
        }

        public Builder setPreferredPhy(EBtPhy phy, boolean preferred)
                throws IllegalArgumentException {
            ArgUtils.assertNotNull(phy);
            if (preferred) {
                // Adding a PHY already in the set, or removing one that is absent, changes
                // nothing, as an EnumSet holds each constant at most once.
                this.tmp.preferredPhySetRw.add(phy);
            } else {
                this.tmp.preferredPhySetRw.remove(phy);
            }
            return this;
        }

        public BtleSlipServerConnectionSettings build()
                throws IllegalStateException {
            // The builder may pass through an empty set, for example after removing DEFAULT_PHY
            // before adding another; only build rejects it.
            if (this.tmp.preferredPhySetRw.isEmpty()) {
                throw new IllegalStateException("no preferred PHY selected");
            }
            final BtleSlipServerConnectionSettings newCfg =
                    new BtleSlipServerConnectionSettings();
            newCfg.apply(this.tmp);
            return newCfg;
        }
    }

}
