/*
 * Reads the XML reply to a remote request: raw request data, status and result objects, a firmware
 * file built from name, checksum and data elements, the new firmware type and version, result
 * details, and a key description. As in the base class, setStatusNode raises a flag for each
 * element while it is open, storeValue routes each text chunk to the flagged fields, and endNode
 * builds composite objects when their element closes. Key fields are collected only while
 * ns:KeyInfo is open, and they become a KeyInfo with a KeyExtraInfo when it closes.
 */
package com.valmerel.soap.webresponse;

import com.valmerel.soap.Utility;
import com.valmerel.soap.model.KeyExtraInfo;
import com.valmerel.soap.model.KeyInfo;
import com.valmerel.soap.model.RemoteResponseResult;
import com.valmerel.soap.model.RemoteResponseStatus;
import com.valmerel.v364coresdk.core.platformservice.model.FirmwareFile;

import java.text.ParseException;
import java.util.Date;

public class RemoteRequestResponse extends WebResponse {

	private String requestData;
	private RemoteResponseStatus remoteResponseStatus;
	private RemoteResponseResult remoteResponseResult;
	private FirmwareFile firmwareFile;
	private KeyInfo mKeyInfo;
	private String mResultsDetails;
	private String mFwVersion;
	private String mKeySerialNumber;
	/**
	 * The numeric key fields have no initializer, so the values parsed during the parent
	 * constructor survive. An initializer would run afterwards and overwrite them.
	 */
	private int mBatteryLevel;
	private int mKeyType;
	private int mKeyFamily;
	private String mKeyStatus;
	private Date mValidityStart;
	private Date mValidityEnd;
	private Date mValidationEnd;
	private String mNewFirmwareType;
	private String mNewFirmwareVersion;
	
	private String mFileName;
	private String mMd5;
	private String mfirmwareData;
	
	/**
	 * These false initializers run only after parsing, so they reset flags, never gathered values.
	 */
	private boolean mRequestDataTag = false;
	
	private boolean mStatusTag = false;
	private boolean mResultTag = false;
	private boolean mNameTag = false;
	private boolean mMd5Tag = false;
	private boolean mDataTag = false;
	private boolean mKeyInfoTag = false;
	private boolean mKeyFamilyTag = false;
	private boolean mKeyTypeTag = false;
	private boolean mKeySerialNumberTag = false;
	private boolean mBatteryLevelTag = false;
	private boolean mFwVerTag = false;
	private boolean mResultsDetailsTag = false;
	private boolean mKeyStatusTag = false;
	private boolean mValidityStartTag = false;
	private boolean mValidityEndTag = false;
	private boolean mValidationEndTag = false;
	private boolean mNewFirmwareTypeTag = false;
	private boolean mNewFirmwareVersionTag = false;

	public RemoteRequestResponse(String xmlString) {
		super(xmlString);
	}
	
	public KeyInfo getKeyInfo()
	{
		return mKeyInfo;
	}
	
	public String getRequestData()
    {
        return requestData;
    }
	
	public RemoteResponseStatus getRemoteResponseStatus()
    {
        return remoteResponseStatus;
    }
	
	public RemoteResponseResult getRemoteResponseResult()
    {
        return remoteResponseResult;
    }
	
	public String getNewFirmwareType()
    {
        return mNewFirmwareType;
    }
	
	public String getNewFirmwareVersion()
    {
        return mNewFirmwareVersion;
    }
	
	public FirmwareFile getFirmwareFile()
	{
		return firmwareFile;
	}
	
	public String getResultsDetails()
	{
	    return mResultsDetails;
	}
	
	@Override
	protected void setStatusNode(String nodeName, boolean val)
	{
		super.setStatusNode(nodeName, val);
	    
		// Status, Result, Name and Data are matched wherever they occur in the reply, not only
		// under a particular parent.
		if (nodeName.equalsIgnoreCase("ns:requestData"))
			mRequestDataTag = val;
		else if (nodeName.equalsIgnoreCase("ns:Status"))
			mStatusTag = val;
		else if (nodeName.equalsIgnoreCase("ns:Result"))
			mResultTag = val;
		else if (nodeName.equalsIgnoreCase("ns:Name"))
			mNameTag = val;
		else if (nodeName.equalsIgnoreCase("ns:MD5"))
			mMd5Tag = val;
		else if (nodeName.equalsIgnoreCase("ns:Data"))
			mDataTag = val;
		else if (nodeName.equalsIgnoreCase("ns:KeyInfo"))
			mKeyInfoTag = val;
		else if (nodeName.equalsIgnoreCase("ns:KeyFamily"))
			mKeyFamilyTag = val;
		else if (nodeName.equalsIgnoreCase("ns:KeyType"))
			mKeyTypeTag = val;
		else if (nodeName.equalsIgnoreCase("ns:KeySerialNumber"))
			mKeySerialNumberTag = val;
		else if (nodeName.equalsIgnoreCase("ns:BatteryLevel"))
			mBatteryLevelTag = val;
		else if (nodeName.equalsIgnoreCase("ns:FwVer"))
			mFwVerTag = val;
		else if (nodeName.equalsIgnoreCase("ns:NewFirmwareType"))
            mNewFirmwareTypeTag = val;
        else if (nodeName.equalsIgnoreCase("ns:NewFirmwareVersion"))
            mNewFirmwareVersionTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ResultDetails"))
        	mResultsDetailsTag = val;
        else if (nodeName.equalsIgnoreCase("ns:KeyStatus"))
        	mKeyStatusTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidityStart"))
        	mValidityStartTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidityEnd"))
        	mValidityEndTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidationEnd"))
        	mValidationEndTag = val;
	}
	
	@Override
	protected void storeValue(char[] ch, int start, int length) 
	{		
		super.storeValue(ch, start, length);
		
		String value = new String(ch, start, length);

		// Request data is appended across chunks, starting from an empty string so the first chunk
		// isn't prefixed with "null".
		if (mRequestDataTag)
		{
			if (requestData == null)
				requestData = "";

			requestData += value;
		}
		
		// Each chunk builds a fresh object from that chunk's text alone.
		if (mStatusTag)
			remoteResponseStatus = new RemoteResponseStatus(value);
		if (mResultTag)
			remoteResponseResult = new RemoteResponseResult(value);
		
		if (mNameTag)
		    mFileName = value;
		if (mMd5Tag)
		    mMd5 = value;
		
		// Firmware data may arrive in many chunks, so each one is concatenated onto what is
		// already held.
		if (mDataTag)
		{
		    if (mfirmwareData == null)
		        mfirmwareData = "";
		    
		    mfirmwareData = mfirmwareData.concat(value);
		}
		
		if (mNewFirmwareTypeTag)
			mNewFirmwareType = value;
		if (mNewFirmwareVersionTag)
			mNewFirmwareVersion = value;
		
		// Key values count only inside ns:KeyInfo, so a BatteryLevel or FwVer elsewhere is
		// ignored. Integer.parseInt throws on non-numeric text, including padded text such as "
		// 80", and that exception ends the whole parse in the base constructor's catch.
		if (mKeyInfoTag)
		{
			if (mKeyFamilyTag)
				mKeyFamily = Integer.parseInt(value);
			if (mKeyTypeTag)
				mKeyType = Integer.parseInt(value);
			if (mKeySerialNumberTag)
				mKeySerialNumber = value;
			if (mBatteryLevelTag)
				mBatteryLevel = Integer.parseInt(value);
			if (mFwVerTag)
				mFwVersion = value;
			if (mKeyStatusTag)
				mKeyStatus = value;
			// A date that fails to parse becomes null instead of aborting the parse, unlike the
			// integer fields above.
			if (mValidityStartTag)
	        	try 
	        	{
	        		mValidityStart = Utility.DateToString(value);
	        	} 
	        	catch (ParseException e) 
	        	{
	        		mValidityStart = null;
	        	}
	        if (mValidityEndTag)
	        	try 
	        	{
	        		mValidityEnd = Utility.DateToString(value);
	        	} 
	        	catch (ParseException e) 
	        	{
	        	    mValidityEnd = null;
	        	}
	        if (mValidationEndTag)
	        	try 
	        	{
	        		mValidationEnd = Utility.DateToString(value);
	        	} 
	        	catch (ParseException e) 
	        	{
	        		mValidationEnd = null;
	        	}
		}
		
		if (mResultsDetailsTag)
		    mResultsDetails = value;
	}
	
	@Override
	protected void endNode(String name) 
	{
	    // This is checked before super.endNode clears the flag, so when ns:Data closes, a
	    // FirmwareFile is built from the name, MD5 and data gathered so far. A Name or MD5 that
	    // appears after Data is not included.
	    if (mDataTag)
		    firmwareFile = new FirmwareFile(mFileName, mMd5, mfirmwareData);
	    
	    // Closing ns:KeyInfo packs all the gathered key fields; any field missing from the reply
	    // keeps zero or null.
	    if (name.equalsIgnoreCase("ns:KeyInfo"))
		    mKeyInfo = new KeyInfo(mKeyFamily, mKeyType, mBatteryLevel, mKeySerialNumber, mFwVersion,
		            new KeyExtraInfo(mKeyStatus, mValidityStart, mValidityEnd, mValidationEnd));

		super.endNode(name);
	}

}
