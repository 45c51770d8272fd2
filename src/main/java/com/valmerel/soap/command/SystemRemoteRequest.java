/*
 * Builds the body of a SystemRemoteRequest call for one of three request types, chosen by the
 * constructor used: KeyRequest, KeyBootPresentation with a firmware name, or AppResultNotification
 * with a result code. Each typed constructor first delegates to the base constructor, which
 * generates the XML before the extra field is set. It then sets that field and generates the XML
 * again so data includes it.
 */
package com.valmerel.soap.command;

import com.valmerel.v364coresdk.core.platformservice.model.RequestType;

public class SystemRemoteRequest extends OFLACSRequest {

    private String macAddress;
    private String requestDataString;
    private RequestType requestType;
    private String firmwareName = null;
    private boolean appResult;


    /**
     * Both mac and data are uppercased; a null mac throws, and a null data leaves out requestData.
     */
    public SystemRemoteRequest(String mac, String data, RequestType requestType) {
        super("SystemRemoteRequest");

        macAddress = mac.toUpperCase();
        requestDataString = data != null ? data.toUpperCase() : null;
        this.requestType = requestType;

        this.data = generateXML();
    }

    public SystemRemoteRequest(String mac, String data) {
        this(mac, data, RequestType.KeyRequest);
        this.data = generateXML();
    }

    public SystemRemoteRequest(String mac, String data, String firmwareName) {

        this(mac, data, RequestType.KeyBootPresentation);
        // Set after delegation, so the second generateXML is the one that adds firmwareName.
        this.firmwareName = firmwareName;
        this.data = generateXML();
    }

    public SystemRemoteRequest(String mac, String data, boolean result) {

        this(mac, data, RequestType.AppResultNotification);
        // appResult is still false during the first generation and takes its real value only in
        // the regenerated XML.
        appResult = result;
        this.data = generateXML();
    }

    private String generateXML() {

        String dataXML = "";

        dataXML += "<urn:MACAddress>" + macAddress + "</urn:MACAddress>";
        dataXML += "<urn:requestType>" + requestType + "</urn:requestType>";

        if(requestDataString != null)
            dataXML += "<urn:requestData>" + requestDataString + "</urn:requestData>";

        if(firmwareName != null)
            dataXML += "<urn:firmwareName>" + firmwareName + "</urn:firmwareName>";

        // appResult is written only for this type, with true mapped to 0 and false to -1. For
        // example, a failed result sends <urn:appResult>-1</urn:appResult>.
        if(requestType == RequestType.AppResultNotification) {
            if (appResult) {
                dataXML += "<urn:appResult>" + 0 + "</urn:appResult>";
            } else {
                dataXML += "<urn:appResult>" + -1 + "</urn:appResult>";
            }
        }

        return dataXML;
    }

}
