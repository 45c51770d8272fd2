/*
 * Reads the ns:Version text from a reply, alongside the ResCode, Description and ApiVersion that
 * the base class handles. Chunked text is joined, so "1." followed by "2" gives "1.2".
 */
package com.valmerel.soap.webresponse;

public class SystemGetVersionResponse extends WebResponse 
{
	private boolean mVersionTag = false;
	private String version;
	
	public String getVersion() {
		return version;
	}

	public SystemGetVersionResponse(String xmlString) {
		super(xmlString);
	}
	
	@Override
	protected void setStatusNode(String nodeName, boolean val) 
	{
		super.setStatusNode(nodeName, val);
		
		if (nodeName.equalsIgnoreCase("ns:Version"))
            mVersionTag = val;
	}
	
	@Override
	protected void storeValue(char[] ch, int start, int length) 
	{
		super.storeValue(ch, start, length);
		
		String value = new String(ch, start, length);
		
		if (mVersionTag)
			version = (version == null) ? value : version + value;
	}
}
