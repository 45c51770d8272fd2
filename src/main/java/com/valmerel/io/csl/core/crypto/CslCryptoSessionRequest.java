/*
 * Immutable request pairing a crypto system id with optional additional request bytes; neither may
 * be null.
 */
package com.valmerel.io.csl.core.crypto;

import com.valmerel.iclc.model.core.pojo.AbstractSimplePojo;
import com.valmerel.iclc.utils.lang.ArgUtils;
import com.valmerel.iclc.utils.lang.array.UBytes;

public final class CslCryptoSessionRequest //
		extends AbstractSimplePojo
{

	private final CslCryptoSystemID cryptoSystemID;

	private final UBytes addRequestData;

	public CslCryptoSessionRequest( //
			final CslCryptoSystemID cryptoSystemID //
	) //
			throws IllegalArgumentException
	{
		// The one-argument form passes UBytes.EMPTY, so absent extra data is an empty value, never
		// null.
		this(cryptoSystemID, UBytes.EMPTY);
	}

	public CslCryptoSessionRequest( //
			final CslCryptoSystemID cryptoSystemID, //
			final UBytes addRequestData //
	) //
			throws IllegalArgumentException
	{
		ArgUtils.assertNotNull(cryptoSystemID);
		ArgUtils.assertNotNull(addRequestData);

		this.cryptoSystemID = cryptoSystemID;
		this.addRequestData = addRequestData;
	}

	public CslCryptoSystemID getCryptoSystemID()
	{
		return this.cryptoSystemID;
	}

	public boolean hasAddRequestData()
	{
		// This checks length, so an explicitly passed empty array also reads as having no
		// additional data.
		return this.addRequestData.length() != 0;
	}

	public UBytes getAddRequestData()
	{
		return this.addRequestData;
	}
}
