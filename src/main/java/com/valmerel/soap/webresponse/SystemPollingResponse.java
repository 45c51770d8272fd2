/*
 * Reads a polling reply: an encoder id, autonomous and slave mode switches, a status object and
 * configuration text. Each value is captured while its element is open, through the base parser's
 * storeValue callback.
 */
package com.valmerel.soap.webresponse;

import com.valmerel.soap.model.RemoteResponseStatus;

public class SystemPollingResponse extends WebResponse {
	private boolean mEncoderIdTag = false;
	private boolean mAutonomousModeTag = false;
	private boolean mStatusTag = false;
	private boolean mSlaveModeEnabledTag = false;
	private boolean mVarCfgDataTag = false;
	
	private int mEncoderId;
	private boolean autonomousMode;
	private RemoteResponseStatus mRemoteResponseStatus;
	private boolean mSlaveModeEnabled;
	private String mVarCfgData;
	
	public SystemPollingResponse(String xmlString) {
		super(xmlString);
	}
	
	public int getEncoderId() 
	{
		return mEncoderId;
	}
	
	public boolean isAutonomousMode() 
	{
		return autonomousMode;
	}
	
	public RemoteResponseStatus getRemoteResponseStatus()
    {
        return mRemoteResponseStatus;
    }
	
	public boolean isSlaveModeEnabled()
	{
		return mSlaveModeEnabled;
	}
	
	public String getVarCfgData()
    {
        return mVarCfgData;
    }
	
	@Override
	protected void setStatusNode(String nodeName, boolean val) 
	{
		super.setStatusNode(nodeName, val);
		
		if (nodeName.equalsIgnoreCase("ns:EncoderId"))
			mEncoderIdTag = val;
		else if (nodeName.equalsIgnoreCase("ns:AutonomousMode"))
			mAutonomousModeTag = val;
		else if (nodeName.equalsIgnoreCase("ns:Status"))
			mStatusTag = val;
		else if (nodeName.equalsIgnoreCase("ns:SlaveModeEnabled"))
			mSlaveModeEnabledTag = val;
		else if (nodeName.equalsIgnoreCase("ns:VarCfgData"))
			mVarCfgDataTag = val;
	}
	
	@Override
	protected void storeValue(char[] ch, int start, int length) 
	{
		super.storeValue(ch, start, length);
		
		String value = new String(ch, start, length);
		
		// parseInt throws on non-digit text, and that aborts the whole parse in the base
		// constructor, leaving any later values unset.
		if (mEncoderIdTag)
			mEncoderId = Integer.parseInt(value);
		// Only "true", in any letter case, sets the switch; any other text sets it false.
		if (mAutonomousModeTag)
			autonomousMode = Boolean.parseBoolean(value);
		if (mStatusTag)
			mRemoteResponseStatus = new RemoteResponseStatus(value);
		if (mSlaveModeEnabledTag)
		    mSlaveModeEnabled = Boolean.parseBoolean(value);
		// Configuration data is the only value here that is appended across chunks; the others
		// take just the chunk being handled.
		if (mVarCfgDataTag)
		    mVarCfgData = (mVarCfgData == null) ? value : mVarCfgData + value;
	}
}
