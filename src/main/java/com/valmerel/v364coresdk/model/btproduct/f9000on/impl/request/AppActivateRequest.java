/*
 * Holds the PIN code for an activation request under a command id fixed at 0xbf; the id has no
 * setter, while the PIN can be replaced after construction.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.impl.request;

public class AppActivateRequest
{
    private       int    commandId = 0xbf;
    private       String pinCode;

    public AppActivateRequest(String pinCode)
    {
        this.pinCode = pinCode;
    }

    public int getCommandId()
    {
        return commandId;
    }

    public String getPinCode()
    {
        return pinCode;
    }

    public void setPinCode(String pinCode)
    {
        this.pinCode = pinCode;
    }
}
