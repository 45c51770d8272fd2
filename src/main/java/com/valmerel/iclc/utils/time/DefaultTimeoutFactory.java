/*
 * Creates DefaultMsTimeout instances that all share the single timestamp provider given at
 * construction.
 */
package com.valmerel.iclc.utils.time;

import com.valmerel.iclc.utils.lang.ArgUtils;

public class DefaultTimeoutFactory implements ITimeoutFactory {

	protected final ITimestampProvider timestampProvider;


	public DefaultTimeoutFactory(final ITimestampProvider tsProvider) throws IllegalArgumentException {
		ArgUtils.assertNotNull(tsProvider);

		this.timestampProvider = tsProvider;
	}


    /**
     * Utility method to get used {@link ITimestampProvider} implementation.
     * 
     * @return timestamp provider
     */
    public ITimestampProvider getTimestampProvider() {
        return this.timestampProvider;
    }


    @Override
    public ITimeout create(final long periodMs) throws IllegalArgumentException {
        // The timeout's clock starts here, at creation, and periodMs is checked by assertUInt in
        // the DefaultMsTimeout constructor.
        final ITimeout timeout = new DefaultMsTimeout(this.timestampProvider, periodMs);
        return timeout;
    }

}
