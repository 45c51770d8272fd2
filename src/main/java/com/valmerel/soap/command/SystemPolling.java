/*
 * Builds the body of a SystemPolling call from the uppercased MAC address, the current local time,
 * a fixed autonomous-mode flag of true, the mobile encoder device type and an optional delay. The
 * XML is generated once in the constructor, so the time stamp is the construction time, not the
 * send time.
 */
package com.valmerel.soap.command;

import com.valmerel.v364coresdk.core.platformservice.model.EncoderDeviceType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class SystemPolling extends OFLACSRequest {

    private String macAddress;
    private Boolean supportsAutonomousMode;
    private EncoderDeviceType mDeviceType;
    private short delayTime;

    /**
     * -1 marks no delay, so the delayTime element is left out.
     */
    public SystemPolling(String mac) {
        this(mac, (short) -1);
    }

    public SystemPolling(String mac, short delayTime) {
        super("SystemPolling");

        // A null mac throws NullPointerException here.
        macAddress = mac.toUpperCase();
        supportsAutonomousMode = true;
        this.delayTime = delayTime;
        mDeviceType = EncoderDeviceType.MobileEncoder;

        data = generateXML();
    }

    private String generateXML() {

        Date date = GregorianCalendar.getInstance().getTime();
        // Local time in the default time zone, with no zone offset; replacing the space gives the
        // form yyyy-MM-ddTHH:mm:ss.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).replace(" ","T");

        String dataXML = "";

        dataXML += "<urn:MACAddress>" + macAddress + "</urn:MACAddress>";
        dataXML += "<urn:timeStamp>" + timeStamp + "</urn:timeStamp>";
        dataXML += "<urn:supportsAutonomousMode>" + supportsAutonomousMode + "</urn:supportsAutonomousMode>";
        // The enum is written through its toString.
        dataXML += "<urn:deviceType>" + mDeviceType + "</urn:deviceType>";
        // Zero is sent; only negative values are left out.
        if (delayTime >= 0 )
            dataXML += "<urn:delayTime>" + delayTime + "</urn:delayTime>";

        return dataXML;
    }

}
