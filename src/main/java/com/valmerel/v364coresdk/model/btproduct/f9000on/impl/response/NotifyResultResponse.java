/*
 * Holds a result value and a signals value, both zero until set, under a command id fixed at 0xbe
 * that no setter can change.
 */
package com.valmerel.v364coresdk.model.btproduct.f9000on.impl.response;

public class NotifyResultResponse
{
    private int commandId = 0xbe;
    private int result    = 0;
    private int signals   = 0;

    public int getCommandId()
    {
        return commandId;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public int getSignals()
    {
        return signals;
    }

    public void setSignals(int signals)
    {
        this.signals = signals;
    }
}
