/*
 * Writes an optional PIN as a MessagePack string header plus raw bytes, and reads it back. A
 * missing PIN still takes up one element, so the four-element array built by RequestCodec keeps
 * its shape.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockPin;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class PinCodec implements ICodec<LockPin>
{
    @Override
    public void encode(MessageBufferPacker packer, LockPin lockPin) throws LockCodecException
    {
        try
        {
            // A null PIN becomes a zero-length string header with no payload, so the reader always
            // finds a value in this position.
            if (lockPin == null)
            {
                packer.packRawStringHeader( 0 );
            }
            else
            {
                // getPin is read twice, so it must return the same bytes both times; for example,
                // a 4-byte PIN writes a header for 4 and then 4 bytes.
                packer.packRawStringHeader(lockPin.getPin().length);
                packer.writePayload(lockPin.getPin());
            }
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockPin decode(MessageUnpacker unpacker) throws LockCodecException
    {
        LockPin lockPin = new LockPin();

        try
        {
            Object pin = CodecUtils.unpackValue(unpacker);
            // A null value returns null instead of the empty LockPin built above, so a request
            // decoded this way reports no PIN.
            if (pin == null)
            {
                return null;
            }

            lockPin.setPin( (byte[])pin );
        }
        catch (IOException e)
        {
            throw new LockCodecException(e.getMessage());
        }


        return lockPin;
    }
}
