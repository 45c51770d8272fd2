/*
 * Parses an XML reply string with a SAX parser inside the constructor and keeps the common
 * ResCode, Description and ApiVersion values. Element starts and ends call setStatusNode through
 * startNode and endNode to toggle a per-element flag, and each text chunk reaches storeValue,
 * which subclasses override to capture their own elements. Because parsing runs inside this
 * constructor, subclass field initializers and subclass constructor bodies run only after it ends.
 */
package com.valmerel.soap.webresponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebResponse 
{
	private boolean mTagResCode = false;
	private boolean mTagMessage = false;
	private boolean mTagApi = false;
	
	/**
	 * Stays -1 when no ResCode is read or when parsing fails.
	 */
	protected int resCode = -1;
	protected String message = "";
	protected int apiVersion = 0;
	protected String xmlString = "";
	
	/**
	 * Builds an empty response without parsing, so resCode stays -1 and xmlString stays empty.
	 */
	public WebResponse()
	{
		
	}
	
	public WebResponse(String _xmlString)
	{
		xmlString = _xmlString;
		
		try 
        {
			// UTF-8 matches the encoding an XML parser assumes when the document declares none.
			ByteArrayInputStream stringInputStream = new ByteArrayInputStream(xmlString.getBytes(Charset.forName("UTF-8")));
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try
			{
				// keep external entities from being resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception featureExc)
			{
				// parser does not support these features
			}
			SAXParser sp = factory.newSAXParser();
    		sp.parse(stringInputStream, new DefaultHandler()
    		{	
    			@Override
    			public void startElement(String uri, String localName,String qName, Attributes attributes) throws SAXException 
    			{
    				startNode(qName);
    			}

    			@Override
    			public void endElement(String uri, String localName, String qName) throws SAXException 
    			{
    				endNode(qName);
    			}

    			@Override
    			public void characters(char ch[], int start, int length) throws SAXException 
    			{
    				storeValue(ch, start, length);
    			}          
    		});
    	} 
        catch (Exception exc)
    	{
    		// Any failure lands here, including a NumberFormatException thrown from a storeValue
    		// override. Values stored before the failure are kept; only resCode and message are
    		// reset.
    		System.out.println(exc.getMessage());
    		resCode = -1;
    		message = "";
    	}
	}
	
	public int getResCode() 
	{
		return resCode;
	}

	public String getMessage() 
	{
		return message;
	}

	public int getApiVersion() 
	{
		return apiVersion;
	}
	
	public String getXmlString()
    {
        return xmlString;
    }
	
	protected void setStatusNode(String nodeName, boolean val) 
	{
		if (nodeName.equalsIgnoreCase("ns:ResCode"))
			mTagResCode = val;
		else if (nodeName.equalsIgnoreCase("ns:Description"))
			mTagMessage = val;
		else if (nodeName.equalsIgnoreCase("ns:ApiVersion"))
			mTagApi = val;
	}
	
	protected void startNode(String qName)
	{
		setStatusNode(qName, true);
	}
	
	protected void endNode(String qName)
	{
		setStatusNode(qName, false);
	}
	
	protected void storeValue(char[] ch, int start, int length)
	{
		String value = new String(ch, start, length);
		
		if (mTagResCode)
			resCode = Integer.parseInt(value);
		// Description text is appended, so a message split into chunks is rebuilt whole, while
		// resCode and apiVersion are each parsed from a single chunk.
		if (mTagMessage)
			message += value;
		if (mTagApi)
			apiVersion = Integer.parseInt(value);
	}
}
