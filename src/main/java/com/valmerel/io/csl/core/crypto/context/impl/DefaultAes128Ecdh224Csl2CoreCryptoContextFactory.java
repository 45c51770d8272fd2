/*
 * Assembles a crypto context whose base session uses static AES128 keys and whose default
 * negotiated system is AES128 with ECDH224R1 key agreement and KD56C settings. The constructor
 * builds a static base factory and an ECDH factory that share one AES128 codec factory. It
 * registers both by ID and precomputes the base handshake result. Each createCoreCryptoContext
 * call opens a base session and pairs it with a session manager and the base factory's request
 * codec. Unlike the AES128-only variant, no unencrypted factory is registered.
 */
package com.valmerel.io.csl.core.crypto.context.impl;

import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.time.ITimestampProvider;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.codec.ICslCryptoSessionRequestCodec;
import com.valmerel.io.csl.core.crypto.codec.impl.DefaultCsl2Aes128CryptoCodecFactory;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContext;
import com.valmerel.io.csl.core.crypto.context.ICslCoreCryptoContextFactory;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoInitException;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.CslCryptoKd56cSettings;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSession;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.ICslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionHandshakeResult;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionInfo;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslCryptoSessionMgmt;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslEcdhSymmetricCryptoSessionFactory;
import com.valmerel.io.csl.core.crypto.session.impl.DefaultCslStaticSymmetricCryptoSessionFactory;
import com.valmerel.io.csl.core.frame.CslSessionID;
import com.valmerel.io.csl.core.frame.codec.ICslFrameCodecFactory;

import java.util.HashMap;
import java.util.Map;

public class DefaultAes128Ecdh224Csl2CoreCryptoContextFactory implements ICslCoreCryptoContextFactory {
    
    private static final CslCryptoSystemID DEFAULT_CRYPTO_SYSTEM_ID = CslCryptoSystemID.AES128_ECDH224R1_KD56C;
    
    private final Map<CslCryptoSystemID, ICslCryptoSessionFactory> sessionFactoryMap;
    private final ICslCryptoSessionHandshakeResult baseCryptoHandshakeResult;
    
    public DefaultAes128Ecdh224Csl2CoreCryptoContextFactory(
        ICslFrameCodecFactory frameCodecFactory,
        ICslCryptoKeyProvider baseKeyProvider,
        ICslCryptoKeyProvider keyProvider,
        CslCryptoKd56cSettings settings,
        ITimestampProvider timestampProvider
    )
    throws IllegalArgumentException
    {
        ArgUtils.assertNotNull(frameCodecFactory);
        ArgUtils.assertNotNull(baseKeyProvider);
        ArgUtils.assertNotNull(keyProvider);
        ArgUtils.assertNotNull(settings);
        ArgUtils.assertNotNull(timestampProvider);
        
        // One AES128 codec factory instance serves both the base and the ECDH session factories.
        DefaultCsl2Aes128CryptoCodecFactory aes128CodecFactory = new DefaultCsl2Aes128CryptoCodecFactory(frameCodecFactory);
        // The base factory is created for BASE and keyed with baseKeyProvider, the same provider
        // the handshake result below carries.
        ICslCryptoSessionFactory baseSessionFactory = new DefaultCslStaticSymmetricCryptoSessionFactory(CslCryptoSystemID.BASE, aes128CodecFactory, baseKeyProvider, timestampProvider);
        
        // Stamped once at construction, so every base session made later reuses this timestamp
        // along with the BASE ID.
        DefaultCslCryptoSessionInfo info = new DefaultCslCryptoSessionInfo(CslCryptoSystemID.BASE, timestampProvider.getMs());
        
        this.baseCryptoHandshakeResult = new DefaultCslCryptoSessionHandshakeResult(CslSessionID.BROADCAST_DATA, info, baseKeyProvider);
        
        // Only the ECDH factory receives keyProvider and the KD56C settings, so only negotiated
        // sessions depend on them.
        DefaultCslEcdhSymmetricCryptoSessionFactory ecdhSessionFactory = new DefaultCslEcdhSymmetricCryptoSessionFactory(CslCryptoSystemID.AES128_ECDH224R1_KD56C, aes128CodecFactory, keyProvider,settings, timestampProvider);
        
        this.sessionFactoryMap = new HashMap<>();
        // createCoreCryptoContext looks up BASE without a null check, so this entry is expected to
        // report BASE as its ID.
        sessionFactoryMap.put(baseSessionFactory.getCryptoSystemId(), baseSessionFactory);
        sessionFactoryMap.put(ecdhSessionFactory.getCryptoSystemId(), ecdhSessionFactory);
    }
    
    @Override
    public ICslCoreCryptoContext createCoreCryptoContext()
    throws CslCryptoInitException
    {
        ICslCryptoSessionFactory baseSessionFactory = sessionFactoryMap.get(CslCryptoSystemID.BASE);
        ICslCryptoSession session = null;
        try {
            // Each call creates a fresh base session from the shared handshake result. A runtime
            // failure becomes an internal-error init exception, and a missing key becomes a plain
            // one.
            session = baseSessionFactory.createSession(baseCryptoHandshakeResult);
        } catch(RuntimeException e) {
            throw new CslCryptoInitException("failed to prepare base session (internal error)", e);
        } catch (CslCryptoKeyNotAvailableException e) {
            throw new CslCryptoInitException("failed to prepare base session", e);
        }
        
        // The manager starts from the ECDH system ID and shares the factory map with every other
        // context from this factory.
        DefaultCslCryptoSessionMgmt mgmt = new DefaultCslCryptoSessionMgmt(DEFAULT_CRYPTO_SYSTEM_ID, sessionFactoryMap);
        
        ICslCryptoSessionRequestCodec codec = baseSessionFactory.createSessionRequestCodec();
        
        return new DefaultCslCoreCryptoContext(session, mgmt, codec);
    }
    
    
}
