/*
 * Writes a request's random value as a MessagePack string header followed by its raw bytes, and
 * reads it back through CodecUtils.unpackValue. IOException, and the DecoderException that
 * getRndValueBytes can throw, both become LockCodecException, keeping only the message.
 */
package com.valmerel.v364coresdk.model.btproduct.lock.codec.request.codec;

import com.valmerel.v364coresdk.model.btproduct.CodecUtils;
import com.valmerel.v364coresdk.model.btproduct.ICodec;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.LockCodecException;
import com.valmerel.v364coresdk.model.btproduct.lock.codec.request.model.LockRandomValue;

import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessageUnpacker;

public class RandomValueCodec implements ICodec<LockRandomValue>
{
    @Override
    public void encode(MessageBufferPacker packer, LockRandomValue randomValue) throws LockCodecException
    {
        try
        {
            // getRndValueBytes is called for the header and again for the payload, so both calls
            // must return bytes of the same length, or the length in the header will not match the
            // data written.
            packer.packRawStringHeader(randomValue.getRndValueBytes().length);
            packer.writePayload(randomValue.getRndValueBytes());
        }
        catch (IOException | DecoderException e)
        {
            throw new LockCodecException(e.getMessage());
        }
    }

    @Override
    public LockRandomValue decode(MessageUnpacker unpacker) throws LockCodecException
    {
        LockRandomValue randomValue = new LockRandomValue();

        try
        {
            Object id = CodecUtils.unpackValue(unpacker);
            // A null value gives null instead of the empty LockRandomValue built above.
            if (id == null)
            {
                return null;
            }
            randomValue.setRndValue( (byte[])id );

        }
        catch (IOException e)
        {
          throw new LockCodecException(e.getMessage());
        }

        return randomValue;
    }
}
