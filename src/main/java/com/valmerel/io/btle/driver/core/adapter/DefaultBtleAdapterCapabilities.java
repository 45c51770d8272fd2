/*
 * Immutable record of what a BLE adapter supports: which PHYs, and whether scan filtering is
 * available. The nested Builder collects settings in a flag array and a PHY set. build passes them
 * to the private constructor, which copies both, so later Builder changes do not alter instances
 * already built.
 */
package com.valmerel.io.btle.driver.core.adapter;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.btle.api.IBtleAdapterCapabilities;
import com.valmerel.io.btle.api.core.EBtPhy;

import java.util.EnumSet;

public class DefaultBtleAdapterCapabilities implements IBtleAdapterCapabilities {
	private static final int FLAG_INDEX_SCAN_FILTERING_SUPPORTED = 0;
	private static final int FLAGS_AMOUNT = 1;

	private final boolean[] flags;
	private final EnumSet<EBtPhy> supportedPhySet;

	private DefaultBtleAdapterCapabilities(boolean[] flags, EnumSet<EBtPhy> supportedPhySet) {
		this.flags = flags.clone();
		this.supportedPhySet = EnumSet.copyOf(supportedPhySet);
	}

	@Override
	public boolean isPhySupported(EBtPhy phy) throws IllegalArgumentException {
		ArgUtils.assertNotNull(phy);
		return supportedPhySet.contains(phy);
	}

	@Override
	public boolean isScanFilteringSupported() {
		return flags[FLAG_INDEX_SCAN_FILTERING_SUPPORTED];
	}

	public static class Builder {
		/**
		 * One slot per capability flag, indexed by the FLAG_INDEX constants; all slots start
		 * false.
		 */
		private final boolean[] flags = new boolean[FLAGS_AMOUNT];
		private final EnumSet<EBtPhy> supportedPhySet;
		boolean nativeScanFilteringSupported;

		public Builder() {
			// LE_1M is supported by default; removing it without adding another PHY makes build
			// throw, for example setPhySupported(LE_1M, false) followed directly by build().
			supportedPhySet = EnumSet.of(EBtPhy.LE_1M);
		}

		public Builder setScanFilteringSupported(boolean isSupported) {
			flags[FLAG_INDEX_SCAN_FILTERING_SUPPORTED] = isSupported;
			return this;
		}

		public Builder setPhySupported(EBtPhy phy, boolean isSupported) {
			ArgUtils.assertNotNull(phy);

			if (isSupported) {
				supportedPhySet.add(phy);
			} else {
				supportedPhySet.remove(phy);
			}

			return this;
		}

		public DefaultBtleAdapterCapabilities build() throws IllegalStateException {
			if (supportedPhySet.isEmpty()) {
				throw new IllegalStateException("at least 1 PHY must be supported");
			}
			return new DefaultBtleAdapterCapabilities(flags, supportedPhySet);
		}
	}
}
