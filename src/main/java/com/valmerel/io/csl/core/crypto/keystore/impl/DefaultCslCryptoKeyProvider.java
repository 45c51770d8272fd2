/*
 * Keeps at most one key per key type in a map: putKey replaces whatever was stored for that type,
 * and invalidate empties the map. The typed contains methods share containsKeyWithClass, which
 * answers false both when no key is stored and when the stored key is of another class. getKey and
 * the typed getters throw CslCryptoKeyNotAvailableException in those same two cases, while
 * getKeyIfExists returns null instead of throwing.
 */
package com.valmerel.io.csl.core.crypto.keystore.impl;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.io.csl.core.crypto.exception.CslCryptoKeyNotAvailableException;
import com.valmerel.io.csl.core.crypto.keystore.ECslCryptoKeyType;
import com.valmerel.io.csl.core.crypto.keystore.ICslCryptoKeyProvider;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

public class DefaultCslCryptoKeyProvider
	extends AbstractSimplePojo
	implements ICslCryptoKeyProvider
{
	// -------------------------------------------------------------------------	
	private final Map< ECslCryptoKeyType, Key >		keyMap;
	
	
	public DefaultCslCryptoKeyProvider()
	{
		this.keyMap =
			new HashMap< ECslCryptoKeyType, Key >();
		
		return;
	}
	
	
	@Override
	public boolean containsKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException, IllegalStateException
	{
		ArgUtils.assertNotNull( keyType );
		
		return( this.keyMap.containsKey( keyType ) );
	}
	
	@Override
	public boolean containsSecretKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException
	{
		return( this.containsKeyWithClass( keyType, SecretKey.class ) );
	}
	
	@Override
	public boolean containsPublicKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException
	{
		return( this.containsKeyWithClass( keyType, PublicKey.class ) );
	}
	
	@Override
	public boolean containsPrivateKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException
	{
		return( this.containsKeyWithClass( keyType, PrivateKey.class ) );
	}
	
	
	/**
	 * Example: with a PublicKey stored for a type, containsPublicKey gives true and
	 * containsSecretKey gives false; with nothing stored, both give false.
	 */
	private boolean containsKeyWithClass(
		final ECslCryptoKeyType keyType,
		final Class< ? extends Key > keyClass )
		throws IllegalArgumentException, IllegalStateException
	{
		ArgUtils.assertNotNull( keyType );
		ArgUtils.assertNotNull( keyClass );
		
		final Key key =
			this.keyMap.get( keyType );
		
		if( key == null ) return( false );
		return( keyClass.isInstance( key ) );
	}
	
	
	@Override
	public void putKey(
		final ECslCryptoKeyType keyType,
		final Key key )
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull( keyType );
		ArgUtils.assertNotNull( key );
		
		// Storing under a type that already has a key overwrites the old key; because nulls are
		// rejected above, a null read from the map always means the type is absent.
		this.keyMap.put( keyType, key );
		return;
	}
	
	@Override
	public Key getKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	{
		ArgUtils.assertNotNull( keyType );
		
		final Key key = this.keyMap.get( keyType );
		// Null here can only mean there is no entry, because putKey refuses null keys.
		if( key == null )
		{
			throw new CslCryptoKeyNotAvailableException(
				"not found: " + keyType );
		}
		
		return( key );
	}
	
	@Override
	public SecretKey getSecretKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	{
		try
		{
			// The unchecked cast fails for a key of another class; that ClassCastException becomes
			// the same checked exception as a missing key, with the cast failure as its cause. The
			// public and private getters below work the same way.
			return( (SecretKey) this.getKey( keyType ) );
		}
		catch( ClassCastException e )
		{
			throw new CslCryptoKeyNotAvailableException(
				"unexpected key class",
				e );
		}
	}
	
	@Override
	public PublicKey getPublicKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	{
		try
		{
			return( (PublicKey) this.getKey( keyType ) );
		}
		catch( ClassCastException e )
		{
			throw new CslCryptoKeyNotAvailableException(
				"unexpected key class",
				e );
		}
	}
	
	@Override
	public PrivateKey getPrivateKey( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException, CslCryptoKeyNotAvailableException
	{
		try
		{
			return( (PrivateKey) this.getKey( keyType ) );
		}
		catch( ClassCastException e )
		{
			throw new CslCryptoKeyNotAvailableException(
				"unexpected key class",
				e );
		}
	}
	
	@Override
	public Key getKeyIfExists( final ECslCryptoKeyType keyType )
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull( keyType );
		// Unlike getKey, this reports absence as null rather than as an exception.
		return( this.keyMap.get( keyType ) );
	}
	
	
	@Override
	public void invalidate()
	{
		// After this, every contains method returns false and every strict getter throws until
		// keys are put again.
		this.keyMap.clear();
		return;
	}
}
