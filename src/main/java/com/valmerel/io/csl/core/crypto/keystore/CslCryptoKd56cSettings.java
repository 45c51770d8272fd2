/*
 * Carries two byte arrays, a label and a context, which the constructor requires to be non-null
 * and keeps as given. The nested Builder starts both at empty byte arrays, so build() succeeds
 * even when no setter was called.
 */
package com.valmerel.io.csl.core.crypto.keystore;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

public class CslCryptoKd56cSettings extends AbstractSimplePojo
{
	// -------------------------------------------------------------------------	
	protected final UBytes			kdf108LabelData;
	protected final UBytes			kdf108ContextData;

	/**
	 * Both arguments are checked before either field is set, so a null in either one throws
	 * IllegalArgumentException and no instance is created.
	 */
	public CslCryptoKd56cSettings(
		final UBytes kdf108LabelData,
		final UBytes kdf108ContextData )
		throws IllegalArgumentException
	{
		ArgUtils.assertNotNull( kdf108LabelData );
		ArgUtils.assertNotNull( kdf108ContextData );
		
		this.kdf108LabelData = kdf108LabelData;
		this.kdf108ContextData = kdf108ContextData;
		
		return;
	}
	
	public UBytes getKdf108LabelData()
	{
		return kdf108LabelData;
	}
	
	public UBytes getKdf108ContextData()
	{
		return kdf108ContextData;
	}
	
	
	
	
	// -------------------------------------------------------------------------
	public static class Builder
	{
		/**
		 * With these empty defaults, an unset value ends up as an empty array in the settings
		 * rather than null.
		 */
		private UBytes		kdf108LabelData = UBytes.EMPTY;
		private UBytes		kdf108ContextData = UBytes.EMPTY;
		
		public Builder setKdf108LabelData( final UBytes kdf108LabelData )
			throws IllegalArgumentException
		{
			ArgUtils.assertNotNull( kdf108LabelData );
			
			this.kdf108LabelData = kdf108LabelData;
			return( this );
		}
		
		public Builder setKdf108ContextData( final UBytes kdf108ContextData )
			throws IllegalArgumentException
		{
			ArgUtils.assertNotNull( kdf108ContextData );
			
			this.kdf108ContextData = kdf108ContextData;
			return( this );
		}
		
		
		/**
		 * Each call creates a new settings object from the current values, so the builder can be
		 * changed and reused afterwards.
		 */
		public CslCryptoKd56cSettings build()
		{
			return new CslCryptoKd56cSettings(
				this.kdf108LabelData,
				this.kdf108ContextData );
		}
	}
}
