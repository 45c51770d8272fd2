/*
 * Symmetric auth support for sessions without encryption: handshake step data passes through
 * unchanged both ways and no session key is put into the key provider. It still reports a key
 * size, a key block size of half that and three key blocks, so a handshake handler can size its
 * steps as with a real cipher.
 */
package com.valmerel.io.csl.core.crypto.session.impl;

import com.valmerel.iclc.io.codec.exception.CodecException;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;
import com.valmerel.io.csl.core.crypto.CslCryptoSystemID;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoException;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;
import com.valmerel.io.csl.core.crypto.session.ICslSymmetricCryptoSessionAuthSupport;
import com.valmerel.io.csl.core.frame.codec.support.ICslDataGenerator;

public class DefaultCslRawCryptoSessionAuthSupport
implements ICslSymmetricCryptoSessionAuthSupport
{
	//
	//	BLOCKS_PER_KEY		.... (sessionKey) [Sw,Sr]
	//	KEY_BLOCKS			.... block0, block1, block2
	//
	protected static final int BLOCKS_PER_KEY = 2;
	/**
	 * One leading block plus the two session key blocks, giving 3.
	 */
	protected static final int KEY_BLOCKS = 1 + BLOCKS_PER_KEY;
	
	protected final CslCryptoSystemID systemId;
	protected final int keySize;
	protected final int keyBlockSize;
	protected final ICslDataGenerator randomDataGenerator;
	
	public DefaultCslRawCryptoSessionAuthSupport(
			final CslCryptoSystemID aSystemId ,
			final int aKeySize ,
			final ICslDataGenerator aRandomDataGenerator )
	throws IllegalArgumentException
	{
		
		// All arguments are checked before any field is set.
		ArgUtils.assertNotNull( aSystemId );
		ArgUtils.assertUIntNotZero( aKeySize );
		ArgUtils.assertNotNull( aRandomDataGenerator );
		
		systemId = aSystemId;
		randomDataGenerator = aRandomDataGenerator;
		keySize = aKeySize;
		// Integer division, e.g. key size 32 gives 16, and 33 gives 16 as well.
		keyBlockSize = aKeySize/BLOCKS_PER_KEY;
	}
	
	@Override
	public CslCryptoSystemID getSystemId()
	{
		return systemId;
	}
	
	@Override
	public int getKeySize()
	{
		return keySize;
	}
	
	@Override
	public int getKeyBlockSize()
	{
		return keyBlockSize;
	}
	
	@Override
	public ICslDataGenerator getRandomDataGenerator()
	{
		return randomDataGenerator;
	}
	
	@Override
	public void initSessionKeyProvider(
			final UBytes[] aKeyBlocks ,
			final ICslCryptoKeyProvider aSessionKeyProvider )
	throws IllegalArgumentException, CslCryptoException
	{
		//
		// no key management if crypto session is raw
		//
	}
	
	@Override
	public int getKeyBlockCount()
	{
		return KEY_BLOCKS;
	}
	
	@Override
	public UBytes encryptShsData( UBytes shsPlainDataBytes )
	throws IllegalArgumentException, CodecException
	{
		//
		// no encoding to be applied, because there is no crypto
		//
		return shsPlainDataBytes;
	}
	
	@Override
	public UBytes decryptShsData( UBytes shsEncryptedDataBytes )
	throws IllegalArgumentException, CodecException
	{
		//
		// no decoding to be applied, because there is no crypto
		//
		return shsEncryptedDataBytes;
	}
}
