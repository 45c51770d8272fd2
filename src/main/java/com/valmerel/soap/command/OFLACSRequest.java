/*
 * Base for the SOAP commands: a subclass names the operation in the constructor and stores its
 * inner XML in data. getXML wraps that fragment in a SOAP 1.1 envelope whose body element carries
 * the operation name under the urn prefix.
 */
package com.valmerel.soap.command;

public class OFLACSRequest {

    protected String methodName = "";
    /**
     * Empty until a subclass assigns it, so getXML before that yields an empty operation element.
     */
    protected String data = "";

    public OFLACSRequest(String method) {
        this.methodName = method;
    }

    /**
     * Built on each call from the current data, so a subclass that reassigns data changes later
     * output. Example: method "SystemPolling" with data "<urn:x>1</urn:x>" gives a Body holding
     * <urn:SystemPolling><urn:x>1</urn:x></urn:SystemPolling>.
     */
    public String getXML() {
        String xml = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:IseoOFLACS\">";
        xml += "<soapenv:Header/>";
        xml += "<soapenv:Body>";
        xml += "<urn:" + this.methodName +">";
        xml += data;
        xml += "</urn:" + this.methodName +">";
        xml += "</soapenv:Body>";
        xml += "</soapenv:Envelope>";

        return xml;
    }

    // Escapes XML special characters in free-text values placed inside the envelope
    protected static String escapeXml(String value) {
        if (value == null)
            return null;
        // "&" is replaced first so the ampersands added by the later replacements are not escaped
        // twice; "a<b" becomes "a&lt;b". Null comes back as null, which string concatenation
        // writes as the text null.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
