/*
 * Request whose only own data is the name SystemGetVersion, passed to OFLACSRequest.
 */
package com.valmerel.soap.command;

public class SystemGetVersion extends OFLACSRequest {

    public SystemGetVersion() {
        super("SystemGetVersion");
    }

}
