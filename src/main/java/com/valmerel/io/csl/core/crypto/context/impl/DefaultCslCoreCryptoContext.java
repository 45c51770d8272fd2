/*
 * Immutable holder bundling the base crypto session, the session manager and the session request
 * codec that a context factory produced together. The constructor checks each one for null and
 * stores it in a final field. The getters hand back those same references directly, so callers
 * share them with every other holder of this context.
 */
package com.valmerel.io.csl.core.crypto.context.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionMgmt;

public class DefaultCslCoreCryptoContext extends AbstractSimplePojo implements ICslCoreCryptoContext {
    
    protected final ICslCryptoSession baseCryptoSession;
    protected final ICslCryptoSessionMgmt cryptoSessionMgmt;
    protected final ICslCryptoSessionRequestCodec cryptoSessionRequestCodec;
    
    public DefaultCslCoreCryptoContext(
        ICslCryptoSession baseCryptoSession,
        ICslCryptoSessionMgmt cryptoSessionMgmt,
        ICslCryptoSessionRequestCodec cryptoSessionRequestCodec
    )
    throws IllegalArgumentException
    {
        super();
        
        ArgUtils.assertNotNull(baseCryptoSession);
        ArgUtils.assertNotNull(cryptoSessionMgmt);
        ArgUtils.assertNotNull(cryptoSessionRequestCodec);
        
        // The fields are final and set only here, so a context never switches its session, manager
        // or codec after construction.
        this.baseCryptoSession = baseCryptoSession;
        this.cryptoSessionMgmt = cryptoSessionMgmt;
        this.cryptoSessionRequestCodec = cryptoSessionRequestCodec;
    }
    
    
    @Override
    public ICslCryptoSession getBaseCryptoSession() {
        return baseCryptoSession;
    }
    
    @Override
    public ICslCryptoSessionMgmt getCryptoSessionMgmt() {
        return cryptoSessionMgmt;
    }

    @Override
    public ICslCryptoSessionRequestCodec getCryptoSessionRequestCodec() {
        return cryptoSessionRequestCodec;
    }

}
