/*
 * Builds the body of a SystemRemoteInit call in this order: an optional uppercased InitKey, then
 * the uppercased MAC address, the mobile encoder device type and the escaped device name.
 */
package com.valmerel.soap.command;

import com.valmerel.v364coresdk.core.platformservice.model.EncoderDeviceType;

public class SystemRemoteInit extends OFLACSRequest {

    private String mMacAddress;
    private String mName;
    private EncoderDeviceType mDeviceType;
    private String mKey;

    public SystemRemoteInit(String macAddress, String key, String name) {
        super("SystemRemoteInit");

        mMacAddress = macAddress.toUpperCase();

        // A null key stays null, so generateXML omits the InitKey element.
        if (key != null)
            mKey = key.toUpperCase();
        else
            mKey = null;

        mDeviceType = EncoderDeviceType.MobileEncoder;
        mName = name;

        data = generateXML();
    }

    /**
     * Delegates with a null key, so no InitKey is sent.
     */
    public SystemRemoteInit(String macAddress, String name) {

        this(macAddress, null, name);
    }

    private String generateXML() {

        String dataXML = "";

        if(mKey != null)
            dataXML += "<urn:InitKey>" + mKey + "</urn:InitKey>";

        dataXML += "<urn:MacAddress>" + mMacAddress + "</urn:MacAddress>";
        dataXML += "<urn:deviceType>" + mDeviceType.toString() + "</urn:deviceType>";
        // escapeXml passes null through, so a null name is written as the text null.
        dataXML += "<urn:deviceName>" + escapeXml(mName) + "</urn:deviceName>";

        return dataXML;
    }
}
