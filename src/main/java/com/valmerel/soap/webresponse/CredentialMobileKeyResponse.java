/*
 * Reads a SOAP-style XML reply about mobile credential keys, filling top-level validity dates,
 * result details and a signature, plus a list of per-gate key records. The base class parser
 * drives it: each element start and end calls setStatusNode to raise or drop a flag, each text
 * chunk goes to storeValue, which writes into whichever flagged field applies, and endNode closes
 * a record when an ns:item ends. While a record is in progress (credentialMobileKey non-null),
 * storeValue writes record fields instead of top-level ones. The signature becomes a credential
 * only on demand, through the MobileKeySignature given to the constructor.
 */
package com.valmerel.soap.webresponse;

import com.valmerel.soap.Utility;
import com.valmerel.soap.model.CredentialMobileKey;
import com.valmerel.soap.model.MobileKeySignature;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CredentialMobileKeyResponse extends WebResponse 
{
	private String resultDetails;
	
	private Date validationTime;
	private Date validityStart;
	private Date validityEnd;
	private Date validationEnd;
	private String signature;
	/**
	 * Stays null when the reply has no ns:item element; otherwise records are added in document
	 * order.
	 */
	private List<CredentialMobileKey> credentialMobileKeysResponse;
	/**
	 * The record being filled, non-null only from the first text chunk inside an ns:item until
	 * that item ends. This initializer runs after the parent constructor has parsed, so it resets
	 * the field to null, the same state endNode already leaves.
	 */
	private CredentialMobileKey credentialMobileKey = null;
	
	private MobileKeySignature mobileKeySignature;
	
	private boolean resultDetailsTag;
	private boolean validationTimeTag;
	private boolean validityStartTag;
	private boolean validityEndTag;
	private boolean validationEndTag;
	private boolean signatureTag;
	private boolean credentialMobileKeyTag;
	
	private boolean gateUidTag;
	private boolean gateNameTag;
	private boolean gateDescriptionTag;
	private boolean gateDeviceTypeTag;
	private boolean emergencyTag;
	private boolean alwaysOpenTag;
	private boolean openOnPrivacyTag;
	private boolean takeOwnershipTag;
	private boolean resetOwnershipTag;
	private boolean keyRawDataTag;
	/**
	 * A SAX parser may split one text node into several chunks, so KeyRawData text is gathered
	 * here across callbacks. It is cleared on both start and end of ns:KeyRawData, so one record's
	 * value never carries into the next.
	 */
	private String keyRawDataValue;
	
	public CredentialMobileKeyResponse(String xmlString, MobileKeySignature _mobileKeySignature) 
	{
		super(xmlString);
		// This is assigned only after super has parsed, so it is null throughout parsing and is
		// used only later, by getRndCredential.
		this.mobileKeySignature = _mobileKeySignature;
	}
	
    public int getResCode()
    {
        return super.getResCode();
    }

    public String getResultDetails()
    {
        return resultDetails;
    }

    public Date getValidationTime()
    {
        return validationTime;
    }

    public Date getValidityStart()
    {
        return validityStart;
    }
	
	public Date getValidityEnd()
    {
        return validityEnd;
    }
	
	public Date getValidationEnd()
    {
        return validationEnd;
    }
	
	public String getRndCredential()
    {
        // Returns null when no top-level ns:Signature text was seen; otherwise the full joined
        // signature text is passed to mobileKeySignature.
        return signature == null ? null : mobileKeySignature.getRndCredential(signature);
    }
	
	public List<CredentialMobileKey> getCredentialMobileKeysResponse()
    {
        return credentialMobileKeysResponse;
    }
    
	@Override
	protected void setStatusNode(String nodeName, boolean val) 
	{
		super.setStatusNode(nodeName, val);
		
		// Names match case-insensitively but must carry the literal ns prefix, so a reply using
		// another prefix raises no flags. The base call has already handled ResCode, Description
		// and ApiVersion.
		if (nodeName.equalsIgnoreCase("ns:ResultDetails"))
            resultDetailsTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidationTime"))
            validationTimeTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidityStart"))
        	validityStartTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidityEnd"))
        	validityEndTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ValidationEnd"))
        	validationEndTag = val;
        else if (nodeName.equalsIgnoreCase("ns:item"))
        	credentialMobileKeyTag = val;
        
        else if (nodeName.equalsIgnoreCase("ns:GateUid"))
        	gateUidTag = val;
        else if (nodeName.equalsIgnoreCase("ns:GateName"))
        	gateNameTag = val;
        else if (nodeName.equalsIgnoreCase("ns:GateDescription"))
        	gateDescriptionTag = val;
        else if (nodeName.equalsIgnoreCase("ns:GateDeviceType"))
        	gateDeviceTypeTag = val;
        else if (nodeName.equalsIgnoreCase("ns:Emergency"))
        	emergencyTag = val;
        else if (nodeName.equalsIgnoreCase("ns:AlwaysOpen"))
        	alwaysOpenTag = val;
        else if (nodeName.equalsIgnoreCase("ns:OpenOnPrivacy"))
        	openOnPrivacyTag = val;
        else if (nodeName.equalsIgnoreCase("ns:TakeOwnership"))
        	takeOwnershipTag = val;
        else if (nodeName.equalsIgnoreCase("ns:ResetOwnership"))
        	resetOwnershipTag = val;
        else if (nodeName.equalsIgnoreCase("ns:KeyRawData"))
        {
        	keyRawDataTag = val;
        	keyRawDataValue = null;
        }
        else if (nodeName.equalsIgnoreCase("ns:Signature"))
        	signatureTag = val;
        
	}
	
	@Override
	protected void storeValue(char[] ch, int start, int length) 
	{
		super.storeValue(ch, start, length);
		
		String value = new String(ch, start, length);
		
		// Result details are stored wherever they appear, inside an item or not, and each chunk
		// replaces the previous one.
		if (resultDetailsTag)
		{
            resultDetails = value;
            return;
		}
        // The four dates are taken only outside a record. Once a date parses, the return skips the
        // record checks; a failed parse leaves the field null and falls through.
        if (validationTimeTag && credentialMobileKey == null)
            try 
        	{
        		validationTime = Utility.DateToString(value);
        		return;
        	} 
        	catch (ParseException e) 
        	{
        		validationTime = null;
        	}
        if (validityStartTag && credentialMobileKey == null)
        	try 
        	{
        		validityStart = Utility.DateToString(value);
        		return;
        	} 
        	catch (ParseException e) 
        	{
        		validityStart = null;
        	}
        if (validityEndTag && credentialMobileKey == null)
        	try 
        	{
        		validityEnd = Utility.DateToString(value);
        		return;
        	} 
        	catch (ParseException e) 
        	{
        		validityEnd = null;
        	}
        if (validationEndTag && credentialMobileKey == null)
        	try 
        	{
        		validationEnd = Utility.DateToString(value);
        		return;
        	} 
        	catch (ParseException e) 
        	{
        		validationEnd = null;
        	}
        // Top-level signature text is appended chunk by chunk, so chunks "ab" and "cd" give
        // "abcd".
        if (signatureTag && credentialMobileKey == null)
        	signature = signature == null ? value : signature + value;
        
        // The first text chunk after ns:item opens creates the record; this is usually the
        // whitespace before the first child. The flag is cleared at once so later chunks in the
        // same item don't replace the record.
        if (credentialMobileKeyTag)
        {
        	credentialMobileKey = new CredentialMobileKey();
        	credentialMobileKeyTag = false;
        }
        
        if (credentialMobileKey == null)
        	return;
        
        if (gateUidTag)
        	credentialMobileKey.setGateUid(value);
        if (gateNameTag)
        	credentialMobileKey.setGateName(value);
        if (gateDescriptionTag)
        	credentialMobileKey.setGateDescription(value);
        if (gateDeviceTypeTag)
        	credentialMobileKey.setGateDeviceType(value);
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
        // whitespace included, yields false.
        if (emergencyTag)
        	credentialMobileKey.setEmergency(Boolean.parseBoolean(value));
        if (alwaysOpenTag)
        	credentialMobileKey.setAlwaysOpen(Boolean.parseBoolean(value));
        if (openOnPrivacyTag)
        	credentialMobileKey.setOpenOnPrivacy(Boolean.parseBoolean(value));
        if (takeOwnershipTag)
        	credentialMobileKey.setTakeOwnership(Boolean.parseBoolean(value));
        if (resetOwnershipTag)
        	credentialMobileKey.setResetOwnership(Boolean.parseBoolean(value));
        if (keyRawDataTag)
        {
        	// Each chunk extends the gathered value, and the whole string is written to the record
        	// again, so the record always holds all the text seen so far.
        	keyRawDataValue = keyRawDataValue == null ? value : keyRawDataValue + value;
        	credentialMobileKey.setKeyRawData(keyRawDataValue);
        }
	}
	
	@Override
	protected void endNode(String nodeName) 
	{
		// This runs before super.endNode, so the item is closed while the flags still reflect its
		// contents. An ns:item with no text at all never creates a record, so null is appended for
		// it.
		if (nodeName.equalsIgnoreCase("ns:item"))
		{			
			if (credentialMobileKeysResponse == null)
				credentialMobileKeysResponse = new ArrayList<CredentialMobileKey>();
			
			credentialMobileKeysResponse.add(credentialMobileKey);
			credentialMobileKey = null;
			credentialMobileKeyTag = false;
		}
		
		super.endNode(nodeName);
	}
}
