/*
 * Assembles an AES128-based crypto context for the second frame format, with an unencrypted
 * fallback. The constructor builds a raw and an AES128 session factory over the same frame codec
 * factory and timestamp provider, registers them by crypto system ID, and precomputes the
 * handshake result for the base session. Each createCoreCryptoContext call then opens a base
 * session from that stored handshake result. It pairs that session with a session manager over the
 * shared factory map and with the base factory's request codec.
 */
package com.valmerel.io.csl.core.crypto.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2Aes128CryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2RawCryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionMgmt;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslRawCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslStaticSymmetricCryptoSessionFactory;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.HashMap;
import java.util.Map;

public class DefaultAes128Csl2CoreCryptoContextFactory implements ICslCoreCryptoContextFactory {
    
    private static final CslCryptoSystemID DEFAULT_CRYPTO_SYSTEM_ID = CslCryptoSystemID.AES128;
    
    private final Map<CslCryptoSystemID, ICslCryptoSessionFactory> sessionFactoryMap;
    private final ICslCryptoSessionHandshakeResult baseCryptoHandshakeResult;
    
    public DefaultAes128Csl2CoreCryptoContextFactory(
        ICslFrameCodecFactory frameCodecFactory,
        ICslCryptoKeyProvider baseKeyProvider,
        ICslCryptoKeyProvider keyProvider,
        ITimestampProvider timestampProvider
    )
    throws IllegalArgumentException
    {
        // All four collaborators are checked before any codec or session factory is built from
        // them.
        ArgUtils.assertNotNull(frameCodecFactory);
        ArgUtils.assertNotNull(keyProvider);
        ArgUtils.assertNotNull(baseKeyProvider);
        ArgUtils.assertNotNull(timestampProvider);
        
        DefaultCsl2RawCryptoCodecFactory rawCodecFactory = new DefaultCsl2RawCryptoCodecFactory(frameCodecFactory);
        DefaultCsl2Aes128CryptoCodecFactory aes128CodecFactory = new DefaultCsl2Aes128CryptoCodecFactory(frameCodecFactory);
        
        // The raw factory is tied to the UNENCYRPTED ID, while the AES128 factory reads its keys
        // from keyProvider rather than baseKeyProvider.
        DefaultCslRawCryptoSessionFactory rawSessionFactory = new DefaultCslRawCryptoSessionFactory(CslCryptoSystemID.UNENCYRPTED, rawCodecFactory, timestampProvider);
        DefaultCslStaticSymmetricCryptoSessionFactory aes128SessionFactory = new DefaultCslStaticSymmetricCryptoSessionFactory(CslCryptoSystemID.AES128, aes128CodecFactory, keyProvider, timestampProvider);
        
        // The info takes its ID from the AES128 factory and its timestamp once, here at
        // construction, so every base session created later carries this same timestamp.
        DefaultCslCryptoSessionInfo info = new DefaultCslCryptoSessionInfo(aes128SessionFactory.getCryptoSystemId(), timestampProvider.getMs());
        
        // The base handshake result carries baseKeyProvider and the BROADCAST_DATA session ID; it
        // is built once and reused by every createCoreCryptoContext call.
        this.baseCryptoHandshakeResult = new DefaultCslCryptoSessionHandshakeResult(CslSessionID.BROADCAST_DATA, info, baseKeyProvider);
        
        this.sessionFactoryMap = new HashMap<>();
        // BASE is entered by hand and points at the AES128 factory, so lookups for BASE and for
        // that factory's own reported ID return the same instance.
        sessionFactoryMap.put(CslCryptoSystemID.BASE, aes128SessionFactory);
        sessionFactoryMap.put(rawSessionFactory.getCryptoSystemId(), rawSessionFactory);
        sessionFactoryMap.put(aes128SessionFactory.getCryptoSystemId(), aes128SessionFactory);
    }
    
    @Override
    public ICslCoreCryptoContext createCoreCryptoContext()
    throws CslCryptoInitException
    {
        // BASE is inserted by the constructor and the map is never modified afterwards, so this
        // lookup is not null-checked.
        ICslCryptoSessionFactory baseSessionFactory = sessionFactoryMap.get(CslCryptoSystemID.BASE);
        ICslCryptoSession session = null;
        try {
            // A runtime failure is reported as an internal error, while a missing key is rewrapped
            // as a plain init failure; either way no context is created.
            session = baseSessionFactory.createSession(baseCryptoHandshakeResult);
        } catch(RuntimeException e) {
            throw new CslCryptoInitException("failed to prepare base session (internal error)", e);
        } catch (CslCryptoKeyNotAvailableException e) {
            throw new CslCryptoInitException("failed to prepare base session", e);
        }
        
        // The manager defaults to AES128 and receives the same map instance on every call, so all
        // contexts from this factory share one set of session factories.
        DefaultCslCryptoSessionMgmt mgmt = new DefaultCslCryptoSessionMgmt(DEFAULT_CRYPTO_SYSTEM_ID, sessionFactoryMap);
        
        // The request codec comes from the same factory that produced the base session.
        ICslCryptoSessionRequestCodec codec = baseSessionFactory.createSessionRequestCodec();
        
        return new DefaultCslCoreCryptoContext(session, mgmt, codec);
    }
    
    
}
