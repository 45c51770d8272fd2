/*
 * Builds crypto contexts for the first frame format, where only unencrypted sessions exist. The
 * constructor wraps the frame codec factory in a raw codec factory, creates one raw session
 * factory and registers it under both BASE and UNENCYRPTED. Each createCoreCryptoContext call
 * builds a fresh handshake result with the current timestamp and a new key provider, then opens
 * the base session. It pairs that session with a session manager and the raw factory's request
 * codec. The map and timestamp provider are protected and visible to subclasses.
 */
package com.valmerel.io.csl.core.crypto.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl1RawCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.impl.DefaultCslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionMgmt;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslRawCryptoSessionFactory;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.HashMap;
import java.util.Map;

public class DefaultCsl1CoreCryptoContextFactory implements ICslCoreCryptoContextFactory {
    
    protected static final CslCryptoSystemID DEFAULT_CRYPTO_SYSTEM_ID = CslCryptoSystemID.UNENCYRPTED;
    
    protected final Map<CslCryptoSystemID, ICslCryptoSessionFactory> sessionFactoryMap;
    protected final ITimestampProvider timestampProvider;
    
    public DefaultCsl1CoreCryptoContextFactory(
        ICslFrameCodecFactory frameCodecFactory,
        ITimestampProvider timestampProvider
    )
    throws IllegalArgumentException
    {
        super();
        ArgUtils.assertNotNull(frameCodecFactory);
        ArgUtils.assertNotNull(timestampProvider);
        
        // Kept as a field because, unlike the CSL2 factories, the handshake info here is built on
        // each call rather than once in the constructor.
        this.timestampProvider = timestampProvider;
        
        DefaultCsl1RawCryptoCodecFactory rawCodecFactory = new DefaultCsl1RawCryptoCodecFactory(frameCodecFactory);
        DefaultCslRawCryptoSessionFactory rawSessionFactory = new DefaultCslRawCryptoSessionFactory(DEFAULT_CRYPTO_SYSTEM_ID, rawCodecFactory, timestampProvider);
        
        this.sessionFactoryMap = new HashMap<>();
        // Both keys point at the same raw factory instance, so the base session and any session
        // under the default ID come from one factory.
        sessionFactoryMap.put(CslCryptoSystemID.BASE, rawSessionFactory);
        sessionFactoryMap.put(rawSessionFactory.getCryptoSystemId(), rawSessionFactory);
    }
    
    
    @Override
    public ICslCoreCryptoContext createCoreCryptoContext()
    throws CslCryptoInitException
    {
        ICslCryptoSessionFactory baseSessionFactory = sessionFactoryMap.get(CslCryptoSystemID.BASE);
        ICslCryptoSession session = null;
        try {
            // Built inside the try so that a runtime failure from the timestamp provider or the
            // info constructor is also reported as an internal init error.
            DefaultCslCryptoSessionInfo info = new DefaultCslCryptoSessionInfo(baseSessionFactory.getCryptoSystemId(), timestampProvider.getMs());
            
            // A new key provider is created for each call, since this factory takes no key
            // provider from its caller.
            session = baseSessionFactory.createSession(new DefaultCslCryptoSessionHandshakeResult(CslSessionID.BROADCAST_DATA, info, new DefaultCslCryptoKeyProvider()));
        } catch(RuntimeException e) {
            throw new CslCryptoInitException("failed to prepare base session (internal error)", e);
        } catch (CslCryptoKeyNotAvailableException e) {
            throw new CslCryptoInitException("failed to prepare base session", e);
        }
        
        // The manager defaults to UNENCYRPTED, which maps to the same raw factory that serves
        // BASE.
        DefaultCslCryptoSessionMgmt mgmt = new DefaultCslCryptoSessionMgmt(DEFAULT_CRYPTO_SYSTEM_ID, sessionFactoryMap);
        
        ICslCryptoSessionRequestCodec codec = baseSessionFactory.createSessionRequestCodec();
        
        return new DefaultCslCoreCryptoContext(session, mgmt, codec);
    }
    
}
