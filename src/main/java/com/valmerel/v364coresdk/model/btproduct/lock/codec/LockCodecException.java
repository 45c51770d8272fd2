/*
 * Checked exception thrown by the lock codecs, carrying only a message.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec;

public class LockCodecException extends Exception
{
    public LockCodecException(String message)
    {
        super(message);
    }
}
